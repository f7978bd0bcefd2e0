package jc.lib.lang.variable.resolver.json.builder;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.function.Consumer;

import com.google.gson.JsonPrimitive;

import jc.lib.lang.date.JcUDate;

/**
 * Writes JSON step by step. Names are left out inside arrays; nulls and empty arrays are left out
 * when globalConfig says so; dates are written as strings.
 */
public class JcJsonBuilder {

	public static class Config {
		public boolean	SerializeNulls			= true;
		public boolean	SerializeEmptyArrays	= true;
	}

	public static final Config globalConfig = new Config();

	/** An open object or array: whether it is an array, its item count, and where its entry began. */
	private static class Level {
		final boolean	mArray;
		final int		mStart;
		int				mCount	= 0;

		Level(final boolean pArray, final int pStart) {
			mArray = pArray;
			mStart = pStart;
		}
	}

	private final StringBuilder		mSb		= new StringBuilder();
	private final ArrayDeque<Level>	mLevels	= new ArrayDeque<>();

	/** Writes the separator and, inside an object, the name of the next entry. */
	private void writeName(final String pName) {
		final Level level = mLevels.peek();
		if (level == null) return;
		if (level.mCount++ > 0) mSb.append(',');
		if (!level.mArray) mSb.append(new JsonPrimitive(String.valueOf(pName))).append(':');
	}

	private JcJsonBuilder open(final String pName, final boolean pArray) {
		final int start = mSb.length();
		writeName(pName);
		mSb.append(pArray ? '[' : '{');
		mLevels.push(new Level(pArray, start));
		return this;
	}

	public JcJsonBuilder openObject() {
		return openObject(null);
	}

	public JcJsonBuilder openObject(final String pName) {
		return open(pName, false);
	}

	public JcJsonBuilder closeObject() {
		mLevels.pop();
		mSb.append('}');
		return this;
	}

	public JcJsonBuilder openArray(final String pName) {
		return open(pName, true);
	}

	public JcJsonBuilder closeArray() {
		final Level level = mLevels.pop();
		if (level.mCount == 0 && !globalConfig.SerializeEmptyArrays) {
			mSb.setLength(level.mStart);
			if (!mLevels.isEmpty()) --mLevels.peek().mCount;
		} else {
			mSb.append(']');
		}
		return this;
	}

	private JcJsonBuilder addRaw(final String pName, final String pJsonValue) {
		writeName(pName);
		mSb.append(pJsonValue);
		return this;
	}

	public JcJsonBuilder addNull(final String pName) {
		return globalConfig.SerializeNulls ? addRaw(pName, "null") : this;
	}

	public JcJsonBuilder add(final String pName, final String pValue) {
		return pValue == null ? addNull(pName) : addRaw(pName, new JsonPrimitive(pValue).toString());
	}

	public JcJsonBuilder add(final String pName, final long pValue) {
		return addRaw(pName, String.valueOf(pValue));
	}

	public JcJsonBuilder add(final String pName, final int pValue) {
		return addRaw(pName, String.valueOf(pValue));
	}

	public JcJsonBuilder add(final String pName, final Date pValue) {
		return add(pName, pValue == null ? null : JcUDate.createSimpleDateFormat().format(pValue));
	}

	/**
	 * Opens an array, lets pItemWriter write each item and closes it; a null array is written as
	 * null.
	 */
	public <T> JcJsonBuilder addArray(final String pName, final Consumer<T> pItemWriter, final T[] pItems) {
		if (pItems == null) return addNull(pName);
		openArray(pName);
		for (final T item : pItems) {
			pItemWriter.accept(item);
		}
		return closeArray();
	}

	@Override
	public String toString() {
		return mSb.toString();
	}
}
