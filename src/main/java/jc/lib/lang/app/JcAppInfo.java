package jc.lib.lang.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a program's main class with its title, version (major, minor, security), release state
 * and release date. The letters keep the members in this order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JcAppInfo {
	String aTitle();

	int bVMjr();

	int cVMnr();

	int dVSec();

	JcEAppReleaseState eVState();

	int fRelYr();

	int gRelMth();

	int hRelDy();
}
