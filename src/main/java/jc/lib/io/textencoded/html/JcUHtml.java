/*
 * Escapes text for use in HTML.
 */
package jc.lib.io.textencoded.html;

public class JcUHtml {

	public static String escapeHTML(final String pText) {
		// The ampersand goes first, so "<" becomes "&lt;" and not "&amp;lt;".
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
