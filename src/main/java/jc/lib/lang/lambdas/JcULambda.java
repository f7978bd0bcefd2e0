package jc.lib.lang.lambdas;

public class JcULambda {

	/** Returns an int and may throw. */
	@FunctionalInterface
	public interface JcLambda_rInt_Ex {
		int run() throws Exception;
	}

	/** Takes a T and returns a U. */
	@FunctionalInterface
	public interface JcLambda_TrU<T, U> {
		U run(T pValue);
	}
}
