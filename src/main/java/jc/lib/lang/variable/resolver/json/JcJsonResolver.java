/*
 * Wraps a Gson JSON element so callers can walk objects and arrays by key, by index or by a
 * matching field value. Each lookup returns a new resolver. A lookup that finds nothing gives a
 * resolver flagged missing, with no element. isNull is true for that case, for a null element and
 * for JSON null, so a chain of get calls over absent keys keeps going without throwing. Each
 * resolver carries its parser and a name for its position: the key, "Array[i]" for an array item,
 * or "[root]" for a parsed string. find(String) and getValue use default keys, "name" and "value",
 * which can be changed process-wide.
 */
package jc.lib.lang.variable.resolver.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import jc.lib.lang.variable.resolver.JcIValueResolver;

public class JcJsonResolver implements Iterable<JcJsonResolver>, JcIValueResolver<JcJsonResolver> {

	/**
	 * These are static and mutable, so setDefaultIdentifiers changes the keys used by find(String)
	 * and getValue on every resolver.
	 */
	private static String					DEFAULT_NAME_IDENTIFIER		= "name";
	private static String					DEFAULT_VALUE_IDENTIFIER	= "value";

	public static String getDefaultNameIdentifier() {
		return DEFAULT_NAME_IDENTIFIER;
	}

	public static String getDefaultValueIdentifier() {
		return DEFAULT_VALUE_IDENTIFIER;
	}

	public static void setDefaultIdentifiers(String pNameIdentifier, String pValueIdentifier) {
		DEFAULT_NAME_IDENTIFIER		= pNameIdentifier;
		DEFAULT_VALUE_IDENTIFIER	= pValueIdentifier;
	}

	private final JsonParser		mParser;
	private final JsonElement		mItem;
	private final String			mVarName;
	/**
	 * True when the lookup that built this resolver found nothing; each such construction in this
	 * class also passes a null element.
	 */
	private final boolean			mIsMissing;

	public JcJsonResolver(JsonParser pParser, JsonElement pItem, String pVarName, boolean pIsMissing) {
		this.mParser	= pParser;
		this.mItem		= pItem;
		this.mVarName	= pVarName;
		this.mIsMissing	= pIsMissing;
	}

	/**
	 * Names array items by index, so index 2 gives the param name "Array[2]".
	 */
	public JcJsonResolver(JsonParser pParser, JsonElement pItem, int pIndex, boolean pIsMissing) {
		this(pParser, pItem, "Array[" + pIndex + "]", pIsMissing);
	}

	/**
	 * Parses the whole string at once, so malformed JSON fails here with Gson's parse exception
	 * rather than on a later lookup.
	 */
	public JcJsonResolver(String pJsonString) {
		this(new JsonParser(), new JsonParser().parse(pJsonString), "[root]", false);
	}

	public JsonParser getParser() {
		return this.mParser;
	}

	@Override
	public boolean isMissing() {
		return this.mIsMissing;
	}

	@Override
	public boolean isNull() {
		// Three cases count as null: no element, the missing flag, and an explicit JSON null, as
		// get("a") on {"a":null} gives.
		if (this.mItem == null || isMissing() || this.mItem.isJsonNull()) { return true; }
		return false;
	}

	@Override
	public String toString() {
		if (isNull()) { return null; }
		// Primitives give their plain text, so strings come back unquoted. Arrays and objects give
		// their JSON text.
		if (this.mItem.isJsonObject()) { return this.mItem.toString(); }
		if (!this.mItem.isJsonArray()) { return this.mItem.getAsString(); }
		return this.mItem.getAsJsonArray().toString();
	}

	/**
	 * Unlike toString, primitives keep their JSON form here, so the string abc comes back quoted
	 * as "abc".
	 */
	public String toStringRaw() {
		if (isNull()) { return null; }
		if (!this.mItem.isJsonArray()) { return this.mItem.toString(); }
		return this.mItem.getAsJsonArray().toString();
	}

	@Override
	public Iterator<JcJsonResolver> iterator() {
		// A null, missing or non-array resolver iterates as empty instead of failing.
		if (isNull() || !this.mItem.isJsonArray()) { return new Iterator<>() {

			@Override
			public JcJsonResolver next() {
				return null;
			}

			@Override
			public boolean hasNext() {
				return false;
			}
		};

		}

		final JsonArray array = this.mItem.getAsJsonArray();

		return new Iterator<>() {

			final JsonArray	mArray = array;
			int				mIndex = 0;

			@Override
			public JcJsonResolver next() {
				// mIndex is advanced before the new resolver is built, so the name uses mIndex -
				// 1: the first call reads element 0 and names it Array[0].
				final JsonElement item = this.mArray.get(this.mIndex++);
				return new JcJsonResolver(getParser(), item, this.mIndex - 1, false);
			}

			@Override
			public boolean hasNext() {
				if (this.mIndex < this.mArray.size()) { return true; }
				return false;
			}
		};
	}

	/**
	 * @param pVarValue null = Alles
	 * @param pReturnAtFirst false = Alle finden
	 */
	public ArrayList<JcJsonResolver> findAll(String pVarName, String pVarValue, boolean pReturnAtFirst) {

		final ArrayList<JcJsonResolver> ret = new ArrayList<>();

		// The result is never empty: a null or missing receiver, like a scan with no match below,
		// yields one missing placeholder, so find can take element 0 without a check.
		if (isNull()) {
			// just return null object
			ret.add(new JcJsonResolver(this.mParser, null, pVarName, true));
			return ret;
		}

		// The receiver must be a JSON array; on an object or primitive, getAsJsonArray throws
		// IllegalStateException.
		final JsonArray array = this.mItem.getAsJsonArray();

		for (final JsonElement e : array) {
			if (!e.isJsonObject()) {
				continue;
			}
			final JsonObject o = e.getAsJsonObject();

			// A hit wraps the whole object o, not the field: findAll("name","a") on
			// [{"name":"a","x":1}] gives a resolver whose get("x") reads 1.
			final JsonElement var = o.get(pVarName);
			if (var == null) {
				continue;
			}

			// Values are compared in string form, so a JSON number 5 matches "5". JSON null, objects
			// and arrays have no string form and give null.
			final String value = var.isJsonPrimitive() ? var.getAsString() : null;

			// With no value filter, each object holding the key is collected, but one whose key
			// maps to JSON null, an object or an array adds a missing placeholder instead.
			if (pVarValue == null) {
				final JcJsonResolver niu = value != null ?
						new JcJsonResolver(this.mParser, o, pVarName, false) :
						new JcJsonResolver(this.mParser, null, pVarName, true);
				ret.add(niu);

				// The size check is met on the first add, so the scan stops at the first hit.
				if (pReturnAtFirst) {
					if (ret.size() == 1) {
						return ret;
					}
				}

			} else if (pVarValue.equals(value)) {
				ret.add(new JcJsonResolver(this.mParser, o, pVarName, false));

				if (pReturnAtFirst) {
					if (ret.size() == 1) {
						return ret;
					}
				}
			}
		}

		if (ret.size() < 1) {
			ret.add(new JcJsonResolver(this.mParser, null, pVarName, true));
		}

		return ret;
	}

	public ArrayList<JcJsonResolver> findAll(String pVarName, String pVarValue) {
		return findAll(pVarName, pVarValue, false);
	}

	/**
	 * Scans the whole array and then takes the first match, which gives the same result as
	 * stopping early but always costs a full pass.
	 */
	public JcJsonResolver find(String pVarName, String pVarValue) {
		return findAll(pVarName, pVarValue, false).get(0);
	}

	public JcJsonResolver find(String pVarValue) {
		return find(DEFAULT_NAME_IDENTIFIER, pVarValue);
	}

	public JcJsonResolver index(int pIndex) {

		// A missing receiver stays missing, while a JSON null receiver gives a non-missing
		// resolver with no element, which isNull still reports as null.
		if (isMissing()) { return new JcJsonResolver(this.mParser, null, pIndex, true); }
		if (isNull()) { return new JcJsonResolver(this.mParser, null, pIndex, false); }

		final JsonArray array = this.mItem.getAsJsonArray();

		// Negative and out-of-range indexes give a missing resolver, but a present non-array
		// receiver has already thrown in getAsJsonArray.
		if (pIndex >= 0 && array.size() > pIndex) {
			final JsonElement var = array.get(pIndex);
			if (var == null) {
				return new JcJsonResolver(this.mParser, null, pIndex, true);
			}
			return new JcJsonResolver(this.mParser, var, pIndex, false);
		}

		return new JcJsonResolver(this.mParser, null, pIndex, true);
	}

	public JcJsonResolver get(String pVarName) {
		// A resolver with no parser gives missing for every key, even when its element is an
		// object.
		if (this.mParser == null) { return new JcJsonResolver(this.mParser, null, pVarName, true); }
		if (this.mItem == null) { return new JcJsonResolver(this.mParser, null, pVarName, true); }
		if (this.mItem.isJsonNull()) { return new JcJsonResolver(this.mParser, null, pVarName, true); }
		// This is reached only when an element is present but the missing flag is set, which the
		// public constructor allows; the resolver is returned unchanged.
		if (isNull()) { return this; }
		// Arrays and primitives have no keys and give a missing resolver here rather than
		// throwing, unlike index and findAll on the wrong type.
		if (!this.mItem.isJsonObject()) { return new JcJsonResolver(this.mParser, null, pVarName, true); }

		final JsonObject o = this.mItem.getAsJsonObject();

		final JsonElement var = o.get(pVarName);
		if (var == null) {
			return new JcJsonResolver(this.mParser, null, pVarName, true);
		}

		return new JcJsonResolver(this.mParser, var, pVarName, false);
	}

	/**
	 * Has no null handling: it returns Gson's raw element, or null for an absent key, and a
	 * receiver with no element or a non-object element throws.
	 */
	public JsonElement getAsJsonElement(String pVarName) {
		final JsonObject o = this.mItem.getAsJsonObject();
		return o.get(pVarName);
	}

	/**
	 * For [{"name":"a","value":"7"}], find("a").getValue().toString() yields "7".
	 */
	public JcJsonResolver getValue() {
		return get(DEFAULT_VALUE_IDENTIFIER);
	}

	@Override
	public String getParamValue() {
		return toString();
	}

	@Override
	public String[] getParamValues() {
		if (isNull()) { return null; }

		// Each item is read with getAsString, so [1,"b"] gives {"1","b"}; a receiver that is not
		// an array throws here.
		final JsonArray ja = this.mItem.getAsJsonArray();
		final String[] ret = new String[ja.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ja.get(i).getAsString();
		}
		return ret;
	}

	@Override
	public String getParamName() {
		return this.mVarName;
	}
}
