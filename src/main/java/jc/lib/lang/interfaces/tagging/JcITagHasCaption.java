/*
 * Single-method contract, usable as a lambda, that returns a caption string.
 */
package jc.lib.lang.interfaces.tagging;

@FunctionalInterface
public interface JcITagHasCaption {

	String getCaption();

}
