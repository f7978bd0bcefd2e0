/*
 * Release stage of an app, which JcApp's title line prints by name.
 */
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	PRE_ALPHA, BETA
}
