package jc.lib.java.environment;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.net.URI;

public class JcEnvironmentDesktop {

	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

	/**
	 * Opens pURI with java.awt.Desktop where it can browse, else with the desktop's xdg-open, which
	 * hands it to the user's browser.
	 */
	public static void browseWithDefaultApp(final URI pURI) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(pURI);
		} else {
			new ProcessBuilder("xdg-open", pURI.toString()).inheritIO().start();
		}
	}
}
