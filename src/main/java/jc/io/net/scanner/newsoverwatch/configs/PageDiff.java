/*
 * Immutable holder for an old and new text plus an optional warning; the shorter constructors
 * leave the missing parts null.
 */
package jc.io.net.scanner.newsoverwatch.configs;

public class PageDiff {

	public final String	mOldText;
	public final String	mNewText;
	public final String	mWarning;

	public PageDiff(String pOldText, String pNewText, String pWarning) {
		this.mOldText	= pOldText;
		this.mNewText	= pNewText;
		this.mWarning	= pWarning;
	}

	public PageDiff(String pOldText, String pNewText) {
		this(pOldText, pNewText, null);
	}

	public PageDiff(String pWarning) {
		this(null, null, pWarning);
	}
}
