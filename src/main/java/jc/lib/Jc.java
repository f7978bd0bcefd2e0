package jc.lib;

import jc.lib.lang.lambdas.JcULambda;

public class Jc {

	/**
	 * @return the lambda's value, or pDefault when it throws
	 */
	public static int safe(final JcULambda.JcLambda_rInt_Ex pLambda, final int pDefault) {
		try {
			return pLambda.run();
		} catch (final Exception e) {
			return pDefault;
		}
	}
}
