package jc.lib.lang.app;

import java.io.File;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import lombok.SneakyThrows;

public class JcUApp {

	/**
	 * The running app: the outermost class on the calling thread's stack that carries @JcAppInfo,
	 * so the program that was started wins over a library class that carries one too.
	 *
	 * @return null when no such class runs
	 */
	public static JcApp getRegisteredApp() {
		final Class<?> appClass = getAppClass();
		return appClass == null ? null : new JcApp(appClass.getAnnotation(JcAppInfo.class));
	}

	private static Class<?> getAppClass() {
		return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
				.map(StackWalker.StackFrame::getDeclaringClass)
				.filter(c -> c.isAnnotationPresent(JcAppInfo.class))
				.reduce((inner, outer) -> outer)
				.orElse(null));
	}

	public static String getDefaultDialogTitle() {
		final JcApp app = getRegisteredApp();
		return app == null ? "" : app.getDialogTitle();
	}

	/**
	 * The command that starts the running app: "java -jar JAR" when it is the main class of its
	 * jar, else "java -cp PATH CLASS".
	 */
	@SneakyThrows
	public static String getDefaultCommandLine() {
		final Class<?> appClass = getAppClass();
		if (appClass == null) return "java";
		final File location = new File(appClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		if (location.isFile()) {
			try (JarFile jar = new JarFile(location)) {
				final Manifest manifest = jar.getManifest();
				if (manifest != null && appClass.getName().equals(manifest.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS))) return "java -jar " + location.getName();
			}
		}
		return "java -cp " + location.getPath() + " " + appClass.getName();
	}
}
