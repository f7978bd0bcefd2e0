/*
 * Holds an app's title, three-part version, release state and release date, built directly or from
 * a @JcAppInfo annotation, and formats them as a title line.
 */
package jc.lib.lang.app;

import java.time.LocalDate;

public class JcApp {

	public final String				mTitle;
	public final int				mVersionMajor;
	public final int				mVersionMinor;
	public final int				mVersionSecurity;
	public final JcEAppReleaseState	mReleaseState;
	public final LocalDate			mReleaseDate;

	public JcApp(final String pTitle, final int pVersionMajor, final int pVersionMinor, final int pVersionSecurity, final JcEAppReleaseState pReleaseState, final LocalDate pReleaseDate) {
		mTitle = pTitle;
		mVersionMajor = pVersionMajor;
		mVersionMinor = pVersionMinor;
		mVersionSecurity = pVersionSecurity;
		mReleaseState = pReleaseState;
		mReleaseDate = pReleaseDate;
	}

	public JcApp(final JcAppInfo pInfo) {
		// LocalDate.of throws a DateTimeException for an impossible date, such as month 13.
		this(pInfo.aTitle(), pInfo.bVMjr(), pInfo.cVMnr(), pInfo.dVSec(), pInfo.eVState(), LocalDate.of(pInfo.fRelYr(), pInfo.gRelMth(), pInfo.hRelDy()));
	}

	/**
	 * For example "JC News Overwatch 0.3.2 BETA (2023-10-22)".
	 */
	public String getDialogTitle() {
		// The LocalDate part prints as yyyy-MM-dd.
		return mTitle + " " + mVersionMajor + "." + mVersionMinor + "." + mVersionSecurity + " " + mReleaseState + " (" + mReleaseDate + ")";
	}

	/**
	 * No separate patch date is kept; this returns the release date.
	 */
	public LocalDate getPatchDate() {
		return mReleaseDate;
	}

	@Override
	public String toString() {
		// Gives the same text as getDialogTitle.
		return getDialogTitle();
	}
}
