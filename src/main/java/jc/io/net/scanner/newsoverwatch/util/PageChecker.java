/*
 * Checks one configured page on its own thread. It downloads the page, asks its PageConfig whether
 * the content changed, and records changed checkers in a list shared with sibling checkers. When
 * done it counts down a latch, so a caller can wait for a whole round. Site errors are tracked
 * through SiteErrorManager, so a page that stays in error is reported once. Failures are printed
 * and, when a progress window is given, shown as its warning.
 */
package jc.io.net.scanner.newsoverwatch.util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import jc.io.net.scanner.newsoverwatch.JcNewsOverwatch;
import jc.io.net.scanner.newsoverwatch.configs.PageConfig;
import jc.io.net.scanner.newsoverwatch.gui.ProgressWindowWrapper;
import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.lang.string.JcUString;

public class PageChecker {
	private final PageConfig						mConfig;
	/**
	 * Shared with the other checkers of the same round; the finally block in run counts it down
	 * once per run.
	 */
	private final CountDownLatch							mLatch;
	/**
	 * Caller-owned list shared across checker threads, guarded by synchronizing on the list
	 * itself.
	 */
	private final ArrayList<PageChecker>			mUpdatedCheckers;
	private final ProgressWindowWrapper				mProgWindow;
	/**
	 * Cycle number from the caller; it is only compared with JcNewsOverwatch.PRINT_CYCLES to limit
	 * logging.
	 */
	private final int mCycle;

	public PageChecker(
			final PageConfig pConfig, 
			final CountDownLatch pLatch,
			final ArrayList<PageChecker> pUpdatedCheckers, 
			final ProgressWindowWrapper pProgWindow, 
			final int pCycle) {
		mConfig = pConfig;
		mLatch = pLatch;
		mUpdatedCheckers = pUpdatedCheckers;
		mProgWindow = pProgWindow;
		mCycle = pCycle;
	}

	public PageConfig getConfig() { return mConfig; }

	/**
	 * Returns at once; the result shows up later in the shared list and the latch.
	 */
	public void start() { new Thread(() -> run()).start(); }
	
	private void run () {
		try {
			// Cycles above PRINT_CYCLES log only changes and errors.
			if(mCycle <= JcNewsOverwatch.PRINT_CYCLES) //skip most verbose
				System.out.println("\tDownloading "+mConfig);
			final URL u = new URL(mConfig.mURL);
			final URLConnection connection = u.openConnection();
			
			// headers are given as "key: value"
			for (String httpHeader: mConfig.mHttpHeaders) {
				// Limit 2 keeps any further colons in the value, so "X-Time: 12:30" splits only at
				// the first colon. A header without a colon throws here and ends in the generic
				// failure branch.
				final String[] parts = httpHeader.split(":", 2);
				connection.setRequestProperty(parts[0], parts[1]);
			}
			JcEHttpUserAgentType.FIREFOX_44_NOZIP.applyRequestProperties(connection);
			
			try (InputStream is = (InputStream) connection.getContent()) {
				final String content = JcUString.readString_UTF8(is);
				// null means the page matched its stored state.
				final String us = mConfig.getUpdatedString(content);
				
				if (us != null) {
					// While an error is marked as sent for this config name and the page still has
					// it, changes are only logged and not reported again.
					if(SiteErrorManager.isErrorSent(mConfig) && mConfig.hasSiteError()) {
						System.out.println("\tPage error continues: "+mConfig.mName+": Difference: "+us);
					} else {
						SiteErrorManager.clearError(mConfig);
						System.out.println("\tPage error cleared.");
						System.out.println("\tPage changed: "+mConfig.mName+": Difference: "+us);
						// Checkers of other pages add to the same list from their own threads.
						synchronized (mUpdatedCheckers) {
							mUpdatedCheckers.add(this);
						}
					}
					
					// Marking happens after the report decision, so the first change seen with a
					// site error is still reported. Only later changes are suppressed, until the
					// page no longer has the error.
					if(mConfig.hasSiteError()) {
						SiteErrorManager.setErrorSent(mConfig);
					}
				}
				else {
					if(mCycle <= JcNewsOverwatch.PRINT_CYCLES) //skip most verbose
						System.out.println("\tPages same: "+mConfig.mName);
				}
			}
			catch (Throwable t) {
				// Logs which config and file the failure belongs to, then rethrows so the outer
				// handlers classify it.
				System.err.println("ERROR while connecting to "+u);
				System.err.println("\tin PageConfig: "+mConfig);
				System.err.println("\tread from file: "+mConfig.getFile().getAbsolutePath());
				throw t;
			}
		} catch (final UnknownHostException | FileNotFoundException e) {
			// UnknownHostException and FileNotFoundException, which HttpURLConnection throws for a
			// missing page such as a 404, count as the page being offline rather than as an
			// unexpected error.
			final String msg = "\tPage Offline: " + e.getLocalizedMessage();
			System.err.println(msg);
			if (mProgWindow != null) mProgWindow.setWarning(msg.replace("\t", ""));
		} catch (final Throwable e) {
			e.printStackTrace();
			if (mProgWindow != null) mProgWindow.setWarning(e.toString());
		} finally {
			// Runs on every path, so a waiting caller is released even when this check fails.
			mLatch.countDown();
		}
	}

	@Override public String toString() { return mConfig.toStringFull(); }

	public String toString_telegram () { return mConfig.toStringFull_telegram(); }
}
