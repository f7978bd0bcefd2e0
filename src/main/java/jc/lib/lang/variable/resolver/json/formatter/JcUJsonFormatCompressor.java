package jc.lib.lang.variable.resolver.json.formatter;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JcUJsonFormatCompressor {

	/**
	 * The JSON on one line, without whitespace between its tokens.
	 */
	public static String compressJSON(final String pJson) {
		return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(JsonParser.parseString(pJson));
	}
}
