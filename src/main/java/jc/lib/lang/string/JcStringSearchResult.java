package jc.lib.lang.string;

/**
 * The outcome of a search in a text. A result that was not found has the position -1 and an empty
 * found text.
 */
public class JcStringSearchResult {

	private final String	mHaystack;
	private final String	mNeedle;
	private final int		mPositionFound;
	private final String	mFoundText;

	public JcStringSearchResult(final String pHaystack, final String pNeedle, final int pPositionFound, final String pFoundText) {
		mHaystack = pHaystack;
		mNeedle = pNeedle;
		mPositionFound = pPositionFound;
		mFoundText = pFoundText;
	}

	public boolean wasFound() {
		return mPositionFound >= 0;
	}

	public String getFoundText() {
		return mFoundText;
	}

	public String getHaystack() {
		return mHaystack;
	}

	public String getNeedle() {
		return mNeedle;
	}

	public int getPositionFound() {
		return mPositionFound;
	}

	@Override
	public String toString() {
		return "Search for '" + mNeedle + "': " + (wasFound() ? "found at " + mPositionFound + ": '" + mFoundText + "'" : "not found");
	}
}
