/*
 * Unchecked exception for a case that is not handled, for example "Case not implemented: FOO".
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedCaseException extends RuntimeException {

	private static final long serialVersionUID = -2446339129421957127L;

	public JcXNotImplementedCaseException(final Object pCase) {
		super("Case not implemented: " + pCase);
	}
}
