package jc.lib.lang.variable.resolver;

public interface JcIValueResolver<T> {

	boolean isMissing();

	boolean isNull();

	String getParamValue();

	String[] getParamValues();

	String getParamName();

	/**
	 * @return the value, or pDefault when it is null or missing
	 */
	default String getString(final String pDefault) {
		return isNull() ? pDefault : getParamValue();
	}
}
