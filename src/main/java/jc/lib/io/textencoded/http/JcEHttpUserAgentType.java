/*
 * Browser identities that a URLConnection can send as User-Agent and Accept-Encoding headers.
 */
package jc.lib.io.textencoded.http;

import java.net.URLConnection;

public enum JcEHttpUserAgentType {
	/** Firefox 44 that asks for the content without compression. */
	FIREFOX_44_NOZIP("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0", "identity");

	private final String	mUserAgent;
	private final String	mAcceptEncoding;

	private JcEHttpUserAgentType(final String pUserAgent, final String pAcceptEncoding) {
		mUserAgent = pUserAgent;
		mAcceptEncoding = pAcceptEncoding;
	}

	/**
	 * Call before the connection connects; URLConnection rejects request properties after that.
	 */
	public void applyRequestProperties(final URLConnection pConnection) {
		pConnection.setRequestProperty("User-Agent", mUserAgent);
		// "identity" asks the server for a body without content encoding.
		pConnection.setRequestProperty("Accept-Encoding", mAcceptEncoding);
	}
}
