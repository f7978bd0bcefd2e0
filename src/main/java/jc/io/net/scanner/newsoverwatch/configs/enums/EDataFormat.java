/*
 * Resolves a text to the first format, in declaration order, whose name it ends with, as tested by
 * JcUString.endsWith. One overload falls back to a given default and the other throws.
 */
package jc.io.net.scanner.newsoverwatch.configs.enums;

import jc.lib.java.lang.exceptions.lang.enums.JcXEnumResolveException;
import jc.lib.lang.string.JcUString;

public enum EDataFormat {
	HTML, JSON;

	public static EDataFormat resolve(final String pString, final EDataFormat pDefault) {
		for (final EDataFormat mode : values())
			if (JcUString.endsWith(pString, mode.name(), false)) return mode;
		return pDefault;
	}

	public static EDataFormat resolve(final String pString) {
		// Passing null as the default makes null the no-match signal, which this overload turns
		// into an exception.
		final EDataFormat ret = resolve(pString, null);
		if (ret != null) return ret;
		throw new JcXEnumResolveException(pString);
	}
}
