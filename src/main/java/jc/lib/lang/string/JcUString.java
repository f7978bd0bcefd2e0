package jc.lib.lang.string;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JcUString {

	/**
	 * Finds the text between pStart and the next pEnd after it, searching from pFromIndex. The
	 * needle of the result names both tags.
	 */
	public static JcStringSearchResult getBetween_ext(final String pHaystack, final String pStart, final String pEnd, final int pFromIndex) {
		final String needle = pStart + " ... " + pEnd;
		final int startIndex = pHaystack.indexOf(pStart, pFromIndex);
		if (startIndex < 0) return new JcStringSearchResult(pHaystack, needle, -1, "");
		final int textIndex = startIndex + pStart.length();
		final int endIndex = pHaystack.indexOf(pEnd, textIndex);
		if (endIndex < 0) return new JcStringSearchResult(pHaystack, needle, -1, "");
		return new JcStringSearchResult(pHaystack, needle, textIndex, pHaystack.substring(textIndex, endIndex));
	}

	public static boolean isValid(final String pString) {
		return isValid(pString, false);
	}

	/**
	 * @param pTrim true: a text of only whitespace is not valid
	 */
	public static boolean isValid(final String pString, final boolean pTrim) {
		return pString != null && (pTrim ? pString.trim() : pString).length() > 0;
	}

	/**
	 * Counts the matches that do not overlap.
	 */
	public static int countSubstrings(final String pHaystack, final String pNeedle) {
		if (pNeedle.isEmpty()) return 0;
		int count = 0;
		for (int i = pHaystack.indexOf(pNeedle); i >= 0; i = pHaystack.indexOf(pNeedle, i + pNeedle.length())) {
			++count;
		}
		return count;
	}

	public static String left(final String pString, final int pLength) {
		if (pString == null || pString.length() <= pLength) return pString;
		return pString.substring(0, pLength);
	}

	public static boolean equals(final String pString1, final String pString2) {
		if (pString1 == null) return pString2 == null;
		return pString1.equals(pString2);
	}

	public static String trim(final String pString) {
		return pString == null ? null : pString.trim();
	}

	public static String trim(final JcStringSearchResult pResult) {
		return trim(pResult.getFoundText());
	}

	public static int toInt(final String pString, final int pDefault) {
		try {
			return Integer.parseInt(pString.trim());
		} catch (final Exception e) {
			return pDefault;
		}
	}

	/**
	 * Splits at \r\n, \n or \r. Empty lines at the end are dropped.
	 */
	public static String[] toLines(final String pText) {
		return pText.split("\r\n|\n|\r");
	}

	public static String readString_UTF8(final InputStream pInputStream) throws IOException {
		return new String(pInputStream.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Puts pPad in front of pString until it is at least pLength long: ("7", 3, "0") gives "007".
	 */
	public static String prefix(final String pString, final int pLength, final String pPad) {
		final StringBuilder sb = new StringBuilder(pString);
		while (sb.length() < pLength) {
			sb.insert(0, pPad);
		}
		return sb.toString();
	}

	public static boolean endsWith(final String pString, final String pEnd, final boolean pCaseSensitive) {
		if (pString == null || pEnd == null) return false;
		return pString.regionMatches(!pCaseSensitive, pString.length() - pEnd.length(), pEnd, 0, pEnd.length());
	}
}
