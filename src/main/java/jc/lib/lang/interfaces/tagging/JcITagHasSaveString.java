/*
 * Single-method contract, usable as a lambda, that returns a save string.
 */
package jc.lib.lang.interfaces.tagging;

@FunctionalInterface
public interface JcITagHasSaveString {

	String getSaveString();

}
