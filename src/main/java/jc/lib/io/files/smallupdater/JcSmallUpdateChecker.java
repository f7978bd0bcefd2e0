/*
 * Checks a remote versions list for a newer build of a registered app and, if the user agrees,
 * replaces the app's jar and ends the process. The public checkForUpdate overloads start a daemon
 * thread that runs checkForUpdate_. That method checks a per-app block flag in user preferences,
 * downloads and parses the list, and picks the entry with the app's title. If that entry is newer,
 * it asks the user, locates the current jar and downloads into a temp file beside it. On success
 * it copies the temp file over the jar and schedules exit. The block flag, keyed by app title, is
 * the only state shared between runs.
 */
package jc.lib.io.files.smallupdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.prefs.Preferences;

import jc.lib.gui.util.JcUGui;
import jc.lib.gui.window.dialog.JcEDialogMessageType;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.gui.window.dialog.JcGProgressWindow;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.gui.window.dialog.files.JcFileFilter;
import jc.lib.io.stream.JcStreamTransfer;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUFile;
import jc.lib.lang.app.JcApp;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUThread;

@JcAppInfo (
		aTitle = "JC Test App",
		bVMjr = 1,
		cVMnr = 2,
		dVSec = 6,
		eVState = JcEAppReleaseState.BETA,
		fRelYr = 2023,
		gRelMth = 6,
		hRelDy = 2)
public class JcSmallUpdateChecker {

	static {
		// Runs once when the class loads, so every dialog shown later by the check uses the
		// platform look and feel.
		JcUGui.setSystemLookAndFeel();
	}

	// The system property jc.updater.baseurl overrides the default; both the versions list and
	// each jar download are built by appending a name, so the value must end with a slash.
	public static final String JAYC_APPS_BASE_URL 		= System.getProperty("jc.updater.baseurl", "https://updates.example/apps/");
	// Text list with one app entry per line, parsed by downloadAppInfos.
	public static final String JAYC_APPS_VERSIONS_URL 	= JAYC_APPS_BASE_URL+"JcAppVersions.txt";

	public static void main(final String[] args) throws InterruptedException {
		// Forcing ignores any stored block flag; join keeps main alive, since the daemon check
		// thread alone would not stop the JVM from exiting.
		checkForUpdate(true).join();
	}

	/**
	 *
	 * @return update check thread, or null if no app is registered
	 */
	@Deprecated
	public static Thread checkForUpdate() {
		// Passing false means an app the user has blocked is skipped.
		return checkForUpdate(false);
	}

	/**
	 *
	 * @return update check thread, or null if no app is registered
	 */
	public static Thread checkForUpdate(final boolean pForceCheckForUpdate) {
		// If no app is registered, the null is passed on and null is returned without a thread.
		return checkForUpdate (pForceCheckForUpdate, JcUApp.getRegisteredApp());
	}

	/**
	 *
	 * @return update check thread, or null if pApp is null
	 */
	public static Thread checkForUpdate(final boolean pForceCheckForUpdate, final JcApp pApp) {
		// With no app there is nothing to match against, so the method logs, skips the thread and
		// falls through to return null.
		if (pApp == null) {
			System.err.println ("JcApp passed is null, cannot check for updates! Resuming normal execution...");
		} else {

			// The check runs off the caller's thread, so dialogs and downloads never block
			// startup, and as a daemon it does not hold the JVM open.
			return JcUThread.startDaemonThread(JcSmallUpdateChecker.class, () -> {
				try {

					checkForUpdate_(pForceCheckForUpdate, pApp);

				} catch (Exception e) {
					System.err.println("Error while searching for update: "+e);
					e.printStackTrace();
				}
			});
		}

		return null;
	}

	private static void checkForUpdate_(final boolean pForceCheckForUpdate, final JcApp pApp) throws IOException, InterruptedException {

		// A forced check overrides an earlier "No" answer; an unforced one returns at once when
		// blocked.
		if (!pForceCheckForUpdate && isUpdateBlockedForApp(pApp)) {
			return;
		}

		final JcSmallUpdateAppInfo[] appInfos 	= downloadAppInfos();
		final JcSmallUpdateAppInfo appInfo 		= getMatchingAppInfo (appInfos, pApp);

		if (appInfo == null) {
			throw new IOException("No matching update file found for "+pApp);
		}

		// An entry that is not newer ends the check without any dialog.
		if (!isInfoBetterThan (appInfo, pApp)) {
			return;
		}

		// Update available. Ask user if they want to update or not.
		final JcEDialogResult ans = JcUDialog.showConfirm(null,   new StringBuilder()
				.append  ("A different version is available for download.").append  ("\n")
				.append  ("Current version:   ").append (pApp.getDialogTitle()).append  ("\n")
				.append  ("Available version: ").append (appInfo.getDialogTitle()).append  ("\n")
				.append  ("Do you want to download the update?").append  ("\n")
				.append  ("\n")
				.append  ("Yes: Download the update").append  ("\n\n")
				.append  ("No: Do not download, never ask for automatic update for [").append  (pApp.mTitle).append  ("] again.").append  ("\n")
					.append  ("You can manually check for updates in the menu.").append  ("\n\n")
				.append  ("Cancel: Do not download the update this time, but ask again next time.").append  ("\n\n")
				.toString());
		// "No" stores the block flag, so later unforced checks stop at the first test.
		if (ans == JcEDialogResult.NO) {
			setUpdateBlockedForApp(pApp, true);
			return;
		}

		// "Cancel" leaves the flag as it is, so the next check asks again.
		if (ans == JcEDialogResult.CANCEL) {
			return;
		}

		// "Yes" clears any earlier block.
		setUpdateBlockedForApp(pApp, false);

		final File currentJar = getCurrentJar(appInfo);
		System.out.println("Cur jar: " + currentJar);

		// Null means no jar was found and the user declined, or the chooser returned nothing.
		if (currentJar == null) {
			return;
		}

		// Downloading into a sibling file keeps the current jar intact until the transfer
		// completes; for example, "App.jar" downloads to "App.jar_downloading.tmp".
		final File tempFile = new File(currentJar+"_downloading.tmp");
		final boolean done = downloadJarFile(appInfo, tempFile);

		if (!done) {
			return;
		}

		JcUThread.sleep(1);


		// The old jar is only deleted after a completed download, then overwritten by a copy of
		// the temp file, which is removed when the JVM exits.
		currentJar.delete();
		JcUFile.copy(tempFile, currentJar);
		tempFile.deleteOnExit();

		System.out.println("File download complete.");
		JcUDialog.showMessageDialog(null, "Download complete.\nThe app will now close.\nPlease run it again.", "Update Download Complete", JcEDialogMessageType.INFORMATION);

		// Once the message dialog returns, a separate thread ends the process, about two seconds
		// later as its name says, which also triggers the temp file deletion.
		JcUThread.startDaemonThread("App shutdown after 2 seconds.", () -> {
			JcUThread.sleep(2_000);
			System.exit(0);
		});

	}



	private static String getUpdateBlockedKey(final JcApp pApp) {
		// One key per title, so apps with the same title share a flag; for example, "JC Test App"
		// maps to "blockUpdateFor_JC Test App".
		return "blockUpdateFor_"+pApp.mTitle;
	}

	private static boolean isUpdateBlockedForApp(final JcApp pApp) {
		final Preferences prefs = Preferences.userNodeForPackage(JcSmallUpdateChecker.class);
		// Defaults to false, so an app never answered "No" for is not blocked.
		return prefs.getBoolean(getUpdateBlockedKey(pApp), false);
	}
	private static void setUpdateBlockedForApp(final JcApp pApp, final boolean pBlocked) {
		final Preferences prefs = Preferences.userNodeForPackage(JcSmallUpdateChecker.class);
		// Stored in the user preferences node for this package, so the choice persists across
		// runs.
		prefs.putBoolean(getUpdateBlockedKey(pApp), pBlocked);
	}


	private static JcSmallUpdateAppInfo[] downloadAppInfos () throws IOException {
		final URL url = new URL(JAYC_APPS_VERSIONS_URL);
		try (InputStream contentInputStream = (InputStream) url.getContent();) {
			final String content = JcUInputStream.readAllString(contentInputStream);

			final String[] lines = JcUString.toLines(content);
			// One slot per line, so blank lines leave null slots, which getMatchingAppInfo skips.
			final JcSmallUpdateAppInfo[] infos = new JcSmallUpdateAppInfo[lines.length];
			for (int i=0; i<lines.length; ++i) {
				final String line = lines[i];
				if (line == null) 				continue;
				if (line.trim().length() < 1) 	continue;
				try {
					infos[i] = new JcSmallUpdateAppInfo(line);
				} catch (Exception e) {
					// The index is zero-based; rethrowing means one malformed line aborts the
					// whole check.
					System.err.println("Error in line "+(i)+": "+line);
					e.printStackTrace();
					throw e;
				}
			}

			return infos;
		}
	}

	// The first entry whose title equals the app's title exactly wins, later duplicates are
	// ignored, and null means no match.
	private static JcSmallUpdateAppInfo getMatchingAppInfo(final JcSmallUpdateAppInfo[] pAppInfos, final JcApp pApp) {
		for (final JcSmallUpdateAppInfo ai : pAppInfos) {
			if (ai == null) 						continue;
			if (!pApp.mTitle.equals(ai.Title)) 	continue;

			return ai;
		}
		return null;
	}

	// An entry counts as an update when its version is newer or, failing that, when its release
	// date is after the app's patch date.
	private static boolean isInfoBetterThan(final JcSmallUpdateAppInfo pNewAppInfo, final JcApp pCurrentApp) {
		if (pNewAppInfo.isNewerThan(pCurrentApp)) 				return true;
		if (pNewAppInfo.ReleaseDate.isAfter(pCurrentApp.getPatchDate())) 	return true;

		return false;
	}

	private static File getCurrentJar (final JcSmallUpdateAppInfo pAppInfo) {
		// Resolves the process working directory, which is searched first, then its parent, and
		// only then is the user asked.
		final File dir 				= new File("").getAbsoluteFile();
		final File possibleFile 	= new File (dir, pAppInfo.FileName);
		if (possibleFile.exists()) {
			return possibleFile;
		}

		// At a filesystem root getParentFile is null, and File with a null parent treats the name
		// as relative, so this repeats the first lookup.
		final File possibleParentFile = new File (dir.getParentFile(), pAppInfo.FileName);
		if (possibleParentFile.exists()) {
			return possibleParentFile;
		}

		final JcEDialogResult ans = JcUDialog.showConfirm(null, "Could not locate current .jar file.\nDo you want to select it manually?");
		System.out.println("ANS: "+ans);
		if (!ans.isConfirm()) {
			return null;
		}

		return JcFileChooser.getFile (dir, JcFileFilter.JAR);
	}

	private static boolean downloadJarFile(final JcSmallUpdateAppInfo pAppInfo, final File pTargetFile) throws IOException, InterruptedException {
		// The jar is fetched by appending the entry's file name to the same base URL as the
		// versions list.
		final URL downloadUrl = new URL(JAYC_APPS_BASE_URL+pAppInfo.FileName);

		JcStreamTransfer transfer;

		try (final InputStream contentInputStream = (InputStream) downloadUrl.getContent();) {

			try (FileOutputStream fos = new FileOutputStream(pTargetFile)) {
				try (JcGProgressWindow pw = new JcGProgressWindow("Download progress", null, true);) {
					transfer = new JcStreamTransfer(contentInputStream, fos,
							500_000,
							false,
							false,
							false);
					// Stopping makes the final status something other than COMPLETED, so the
					// partial file is deleted below.
					pw.EVENT_STOP_CLICKED.addListener(pStopEvent -> transfer.stop());

					// Integer division truncates, so 5_500_000 bytes shows as 5 MB.
					final long totalMb = (pAppInfo.FileSizeBytes / 1024 / 1024);

					transfer.EVENT.addListener(pEvent -> {
						// Progress is measured against the size stated in the list; for example,
						// 2_750_000 of 5_500_000 bytes gives 0.5, shown as 2 of 5 MB (50%).
						final float progress = (float) pEvent.bytesTransferred / pAppInfo.FileSizeBytes;
						final long doneMb = pEvent.bytesTransferred / 1024 / 1024;
						final int donePerc = (int) (progress * 100);
						pw.update(progress, "Downloading "+doneMb+" of "+totalMb+" ("+donePerc+"%)");
					});

					// join blocks until the transfer finishes or is stopped; the resources then
					// close in reverse order: window, file, input stream.
					transfer.start().join();
				}
			}
		}

		// The status is read after the output file is closed, so deleting a partial download does
		// not collide with an open stream.
		if (transfer.getStatus() != JcStreamTransfer.JcEStreamTransferStatus.COMPLETED) {
			System.out.println("Transfer aborted.");
			pTargetFile.delete();
			return false;
		}
		return true;
	}

}
