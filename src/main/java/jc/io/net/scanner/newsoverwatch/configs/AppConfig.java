/*
 * Holds the application settings as static fields with defaults. Each "*.appcfg.txt" file found in
 * the configs dir overwrites them, and files are applied in listFiles order, so later ones win. A
 * CONFIGS_DIR key can move that dir, so each file load calls loadConfig again, and that call scans
 * the new dir. sLoadedConfigDirs makes sure each absolute path is scanned only once, which ends
 * this recursion.
 */
package jc.io.net.scanner.newsoverwatch.configs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;

import jc.io.net.scanner.newsoverwatch.util.Settings;
import jc.io.net.scanner.newsoverwatch.util.UFile;

public class AppConfig {
	public static final String FILE_EXT = ".appcfg.txt";
	/**
	 * Holds the absolute paths of the dirs already scanned, so a config naming an already scanned
	 * dir causes no rescan or endless recursion.
	 */
	private static final HashSet<String> sLoadedConfigDirs = new HashSet<>();

	/**
	 * The check interval defaults to 60 s.
	 */
	private static int sIntervalMs = 60_000;

	private static File sConfigsDir = new File("configs/");
	private static File sSavesDir = new File("saves/");
	private static boolean sShowGUI = true;
	// The mail account that sends the reports. Its password is read from the config only.
	private static String sMailUser = "newsoverwatch@mail.example";
	/**
	 * The password stays null unless some file sets MAIL_PASSWORD.
	 */
	private static String sMailPassword = null;

	public static int getIntervalMs() {
		return sIntervalMs;
	}

	public static File getConfigsDir() {
		return sConfigsDir;
	}

	public static File getSavesDir() {
		return sSavesDir;
	}

	public static boolean isShowGUI() {
		return sShowGUI;
	}

	public static String getMailUser() {
		return sMailUser;
	}

	public static String getMailPassword() {
		return sMailPassword;
	}

	public static void loadConfig() {
		final FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.toString().endsWith(FILE_EXT);
			}
		};
		boolean loaded = false;

		final File configDir = getConfigsDir();

		if (sLoadedConfigDirs.contains(configDir.getAbsolutePath()))
			return;

		System.out.println("Loading config dir '" + configDir.getAbsolutePath() + "'...");
		// The path is recorded before scanning, so the recursive call from loadAppConfig for an
		// unchanged dir returns at once.
		sLoadedConfigDirs.add(configDir.getAbsolutePath());

		final File[] files = configDir.listFiles(fileFilter);
		// listFiles returns null for a missing or unreadable dir, and that case falls through to
		// the warning.
		if (files != null) {
			for (final File f : files) {
				try {
					AppConfig.loadAppConfig(f);
					// This flag is set only after a file loads without an exception.
					loaded = true;
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!loaded) {
			System.out.println("Warning! No app config (" + FILE_EXT + ") found! Resuming with default values.");
		}
	}

	private static void loadAppConfig(File file) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		System.out.println("\tLoading app config from " + file.getAbsolutePath() + "... ");

		final Settings settings = new Settings(file);

		// Each key has its own try block, so a bad value prints a warning and keeps the earlier
		// value while the other keys still load.
		try {
			final String value = settings.get("INTERVAL_MS");
			if (value != null) {
				sIntervalMs = Integer.parseInt(value);
				System.out.println("\t\tCheck Interval:\t" + sIntervalMs + "ms");
			}
		} catch (final Exception e) {
			System.out.println("\t\tWARNING: Invalid INTERVAL_MS in File '" + file + "'!");
		}

		try {
			final String value = settings.get("CONFIGS_DIR");
			if (value != null) {
				sConfigsDir = UFile.checkCreateDir(value);
				System.out.println("\t\tConfigs Folder:" + "\t" + sConfigsDir);
			}
		} catch (final Exception e) {
			System.out.println("\t\tWARNING: Invalid CONFIGS_DIR in File '" + file + "'!");
		}

		try {
			final String value = settings.get("SAVES_DIR");
			if (value != null) {
				sSavesDir = UFile.checkCreateDir(value);
				System.out.println("\t\tSaves Folder:" + "\t" + sSavesDir);
			}
		} catch (final Exception e) {
			System.out.println("\t\tWARNING: Invalid SAVES_DIR in File '" + file + "'!");
		}

		try {
			final String value = settings.get("SHOW_GUI");
			if (value != null) {
				sShowGUI = Boolean.parseBoolean(value);
				System.out.println("\t\tShow GUI:" + "\t" + isShowGUI());
			}
		} catch (final Exception e) {
			System.out.println("\t\tWARNING: Invalid SHOW_GUI in File '" + file + "'!");
		}

		// The mail keys are copied as given, with no parsing.
		if (settings.get("MAIL_USER") != null) sMailUser = settings.get("MAIL_USER");
		if (settings.get("MAIL_PASSWORD") != null) sMailPassword = settings.get("MAIL_PASSWORD");

		// load the app configs of a possibly changed configs dir
		loadConfig();
	}

}
