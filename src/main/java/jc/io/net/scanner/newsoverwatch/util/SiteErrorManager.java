/*
 * Process-wide record of which page configs have already had a site error reported, shared by all
 * PageChecker threads. Every method is synchronized on the class, and a null config is ignored or
 * reads as not sent. Configs with the same name share one flag.
 */
package jc.io.net.scanner.newsoverwatch.util;

import java.util.HashSet;

import jc.io.net.scanner.newsoverwatch.configs.PageConfig;

public class SiteErrorManager {
	/**unique key by config name.*/
	private static final HashSet<String> sSentErrorconfignames = new HashSet<>();
	
	public static synchronized void setErrorSent(final PageConfig pConfig) {
		if(pConfig == null) return;
		sSentErrorconfignames.add(pConfig.mName);
	}
	
	public static synchronized boolean isErrorSent(final PageConfig pConfig) {
		if(pConfig == null) return false;
		return sSentErrorconfignames.contains(pConfig.mName);
	}

	public static synchronized void clearError(final PageConfig pConfig) {
		if(pConfig == null) return;
		sSentErrorconfignames.remove(pConfig.mName);
	}
}
