/*
 * Checks JcJsonBuilder two ways: the demo's printed JSON is parsed back with Gson and checked for
 * its people and nesting, and a hand-built object is compared character by character for escaping,
 * nulls, empty arrays and names inside arrays.
 */
package jc.lib.lang.variable.resolver.json.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class JcJsonBuilderTest {

	@Test
	void demoPrintsTheSonWithHisFatherAsJson() {
		// Captures System.out during the demo and restores it in finally, even if main throws.
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			JcJsonBuilder_Test.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// The first line is a header, and the second holds the whole JSON.
		final String[] lines = out.toString(StandardCharsets.UTF_8).split("\n");
		assertEquals(" - - - Result - - - ", lines[0]);
		final JsonObject son = JsonParser.parseString(lines[1]).getAsJsonObject();
		assertEquals("Jonas Krause", son.get("name").getAsString());
		assertEquals("Software-Entwickler", son.getAsJsonArray("workings").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(80000, son.getAsJsonArray("workings").get(1).getAsJsonObject().get("pay").getAsInt());
		final JsonObject father = son.getAsJsonObject("parent");
		assertEquals("Walter Krause", father.get("name").getAsString());
		// The father is written without his own parent and siblings, and the brother without
		// siblings.
		assertFalse(father.has("parent") || father.has("siblings"));
		final JsonObject brother = son.getAsJsonArray("siblings").get(0).getAsJsonObject();
		assertEquals("Lukas Krause", brother.get("name").getAsString());
		assertFalse(brother.has("siblings"));
	}

	@Test
	void nullsAndEmptyArraysAreWrittenWhenConfigured() {
		// globalConfig is static and shared, so both flags are set here before building.
		JcJsonBuilder.globalConfig.SerializeNulls = true;
		JcJsonBuilder.globalConfig.SerializeEmptyArrays = true;
		final JcJsonBuilder b = new JcJsonBuilder().openObject();
		// Quote, backslash and tab are escaped while <, = and > stay as they are; the null string
		// and the null array each become null.
		b.add("text", "a \"q\"\\\t<=>").add("none", (String) null).addArray("items", p -> {}, (String[]) null);
		// The name "ignored" is dropped because writeName writes no names inside an array.
		b.openArray("empty").closeArray().openArray("list").openObject("ignored").add("n", 1).closeObject().closeArray();
		assertEquals("{\"text\":\"a \\\"q\\\"\\\\\\t<=>\",\"none\":null,\"items\":null,\"empty\":[],\"list\":[{\"n\":1}]}", b.closeObject().toString());
	}
}
