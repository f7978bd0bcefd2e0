/*
 * Unchecked exception for an entity that was not found; the message says which one.
 */
package jc.lib.java.lang.exceptions.clientside.entity;

public class JcXEntityNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 4120874216640377385L;

	public JcXEntityNotFoundException(final String pMessage) {
		super(pMessage);
	}
}
