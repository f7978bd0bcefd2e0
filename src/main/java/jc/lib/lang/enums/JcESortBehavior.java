/*
 * Direction of a sort, either ascending or descending.
 */
package jc.lib.lang.enums;

public enum JcESortBehavior {
	ASCENDING, DESCENDING
}
