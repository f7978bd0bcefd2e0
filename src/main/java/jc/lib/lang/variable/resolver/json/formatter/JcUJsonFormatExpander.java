package jc.lib.lang.variable.resolver.json.formatter;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JcUJsonFormatExpander {

	/**
	 * The JSON indented, one member or item a line.
	 */
	public static String expandJSON(final String pJson) {
		return new GsonBuilder().disableHtmlEscaping().serializeNulls().setPrettyPrinting().create().toJson(JsonParser.parseString(pJson));
	}
}
