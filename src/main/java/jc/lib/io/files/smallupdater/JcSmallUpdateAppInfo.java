package jc.lib.io.files.smallupdater;

import java.time.LocalDate;

import jc.lib.lang.app.JcApp;
import jc.lib.lang.app.JcEAppReleaseState;

/**
 * One line of the versions list: title;version;release state;release date;jar file name;jar size
 * in bytes, for example "JC Test App;1.2.7;BETA;2023-07-01;JcTestApp.jar;1234".
 */
public class JcSmallUpdateAppInfo {

	public final String		Title;
	public final String		FileName;
	public final long		FileSizeBytes;
	public final LocalDate	ReleaseDate;
	private final JcApp		mApp;

	public JcSmallUpdateAppInfo(final String pLine) {
		final String[] parts = pLine.split(";");
		final String[] version = parts[1].trim().split("\\.");
		Title = parts[0].trim();
		ReleaseDate = LocalDate.parse(parts[3].trim());
		FileName = parts[4].trim();
		FileSizeBytes = Long.parseLong(parts[5].trim());
		mApp = new JcApp(Title, Integer.parseInt(version[0]), Integer.parseInt(version[1]), Integer.parseInt(version[2]), JcEAppReleaseState.valueOf(parts[2].trim()), ReleaseDate);
	}

	/**
	 * @return true when the version (major, minor, security) is higher than pApp's
	 */
	public boolean isNewerThan(final JcApp pApp) {
		if (mApp.mVersionMajor != pApp.mVersionMajor) return mApp.mVersionMajor > pApp.mVersionMajor;
		if (mApp.mVersionMinor != pApp.mVersionMinor) return mApp.mVersionMinor > pApp.mVersionMinor;
		return mApp.mVersionSecurity > pApp.mVersionSecurity;
	}

	public String getDialogTitle() {
		return mApp.getDialogTitle();
	}
}
