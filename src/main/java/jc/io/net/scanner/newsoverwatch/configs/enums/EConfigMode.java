/*
 * Resolves a text to the first mode, in declaration order, whose name the text ends with;
 * "SCAN_PRESENCE" gives PRESENCE, and a text matching no mode throws.
 */
package jc.io.net.scanner.newsoverwatch.configs.enums;

import jc.lib.java.lang.exceptions.lang.enums.JcXEnumResolveException;

public enum EConfigMode {
	CHANGES, PRESENCE;

	public static EConfigMode resolve(final String pString) {
		for (final EConfigMode mode : values())
			if (pString.endsWith(mode.name())) return mode;
		throw new JcXEnumResolveException(pString);
	}
}
