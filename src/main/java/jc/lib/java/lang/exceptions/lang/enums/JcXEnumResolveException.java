/*
 * Unchecked exception for a text that no enum constant matches; the message quotes that text.
 */
package jc.lib.java.lang.exceptions.lang.enums;

public class JcXEnumResolveException extends RuntimeException {

	private static final long serialVersionUID = -7069766123405812744L;

	public JcXEnumResolveException(final String pValue) {
		super("Cannot resolve enum value '" + pValue + "'!");
	}
}
