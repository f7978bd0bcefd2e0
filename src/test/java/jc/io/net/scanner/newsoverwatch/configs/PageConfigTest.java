/*
 * Checks how page configs are loaded and how PageConfig turns fetched text into reports, using
 * AppConfig's configs and saves directories. Each load writes a config file and reloads every
 * config through PageConfigManager, so a new PageConfig sees earlier results only through the
 * numbered save files. The tests cover CHANGES mode, text-cutting options, missing tags, PRESENCE
 * counting, JSON find commands, and the Settings parsing rules.
 */
package jc.io.net.scanner.newsoverwatch.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jc.io.net.scanner.newsoverwatch.util.Settings;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

/** Runs in target/test-work (see the pom), where AppConfig's default configs/ and saves/ lie. */
class PageConfigTest {

	/**
	 * Clears both directories once before all tests so that saves left by earlier runs cannot act
	 * as old values.
	 */
	@BeforeAll
	static void clean() {
		for (final File dir : new File[] { AppConfig.getConfigsDir(), AppConfig.getSavesDir() }) {
			dir.mkdirs();
			for (final File f : dir.listFiles()) f.delete();
		}
	}

	/** Writes the page config and loads it the way each cycle of the program does. */
	static PageConfig load(final String pName, final String... pLines) throws IOException {
		// Every config gets NAME and a URL, with pLines adding mode, tags and options; orElseThrow
		// fails the test when the named config was not loaded.
		Files.writeString(new File(AppConfig.getConfigsDir(), pName + PageConfigManager.FILE_EXT).toPath(),
				"NAME:" + pName + "\nURL:http://127.0.0.1/\n" + String.join("\n", pLines) + "\n");
		return PageConfigManager.loadConfigs(1).stream().filter(c -> c.mName.equals(pName)).findFirst().orElseThrow();
	}

	/**
	 * The index is padded to three digits only while it is below 10; for example save("changes",
	 * 2) reads the file changes_002 with PageConfig's extension.
	 */
	static String save(final String pName, final int pIndex) throws IOException {
		return Files.readString(new File(AppConfig.getSavesDir(), pName + "_00" + pIndex + PageConfig.FILE_EXT).toPath());
	}

	/**
	 * Watches the text between the first <b> and </b>.
	 */
	static final String[] CHANGES = { "MODE:CHANGES", "STARTTAG:<b>", "ENDTAG:</b>" };

	/**
	 * The first text is reported; the same text with surrounding spaces counts as unchanged, and a
	 * new text is reported once, with its old and new values.
	 */
	@Test
	void changesAreReportedOnceWithOldAndNewText() throws IOException {
		assertTrue(load("changes", CHANGES).getUpdatedString("<p><b>one</b></p>") != null);
		assertNull(load("changes", CHANGES).getUpdatedString("<p><b> one </b></p>"));

		final PageConfig c = load("changes", CHANGES);
		// Only the first <b> element is taken, so "three" is ignored and the report shows old
		// "one" and new "two".
		assertEquals("\n\t\t'one'\n\t\t'two'", c.getUpdatedString("<b>two</b><b>three</b>"));
		assertTrue(c.toStringFull().contains("Old: <pre style='border: 1px solid black; display: inline;'>one</pre>"));
		assertTrue(c.toStringFull().contains(">two</pre>"));
		assertNull(load("changes", CHANGES).getUpdatedString("<b>two</b>"));
		assertEquals("one", save("changes", 1));
		assertEquals("two", save("changes", 2));
	}

	@Test
	void optionsCutTheFoundText() throws IOException {
		// LEFT:3 keeps the first three characters, so "abcdef" is saved as "abc".
		load("left", "MODE:CHANGES", "STARTTAG:<b>", "ENDTAG:</b>", "OPTIONS:LEFT:3").getUpdatedString("<b>abcdef</b>");
		assertEquals("abc", save("left", 1));
		// NOHOURINDICATOR drops the trailing " – 3h" after the en dash but keeps the plain hyphen
		// inside the headline.
		load("hours", "MODE:CHANGES", "STARTTAG:<b>", "ENDTAG:</b>", "OPTIONS:NOHOURINDICATOR").getUpdatedString("<b>Big - news – 3h</b>");
		assertEquals("Big - news", save("hours", 1));
	}

	/**
	 * Without the tags, the site error is flagged, the message shows the HTML-escaped tag, and the
	 * raw page is saved for inspection; a later load that finds the tags clears the flag.
	 */
	@Test
	void missingTagsWriteTheErrorContentAndFlagTheSiteError() throws IOException {
		final PageConfig c = load("broken", CHANGES);
		c.getUpdatedString("<i>no tags</i>");
		assertTrue(c.hasSiteError());
		assertTrue(c.toStringFull().contains("Not found: &lt;b&gt;"));
		assertEquals("<i>no tags</i>", Files.readString(new File(AppConfig.getSavesDir(), "broken_error_content.html").toPath()));

		final PageConfig again = load("broken", CHANGES);
		again.getUpdatedString("<b>back</b>");
		assertFalse(again.hasSiteError());
	}

	/**
	 * One "cat" is below MINCOUNT 2, so nothing is reported; two are reported against the old
	 * count of 1, and the count is saved as the second save.
	 */
	@Test
	void presenceReportsCountsFromMinCount() throws IOException {
		final String[] presence = { "MODE:PRESENCE", "FIND:cat", "MINCOUNT:2" };
		assertNull(load("presence", presence).getUpdatedString("a cat"));
		assertEquals("Found pattern 'cat' 2 (min=2, old=1) times.", load("presence", presence).getUpdatedString("cat and cat"));
		assertEquals("2", save("presence", 2));
	}

	/**
	 * Each FIND path steps through the JSON with dots, and ?filter, ?sort and ?select commands
	 * pick an item from the items array. Every case gets its own page name so that saves do not
	 * mix. The last case expects the items with a null type and with an object type to pass
	 * filter=title, and sortAsc=type to place the object-typed one last.
	 */
	@Test
	void jsonFindCommandsSelectFilterAndSort() throws IOException {
		final String json = "{'items':[{'type':'news','date':'2023-01-02','title':'B'},{'type':'ad','date':'2023-01-04','title':'X'},"
				+ "{'type':'news','date':'2023-01-01','title':'A'},{'type':'news','date':'2023-01-03','title':'C'},"
				+ "{'type':null,'title':'N'},{'type':{'a':1},'title':'O'}]}";
		final String[][] findAndExpected = {
				{ "items.?filter=type=news.?sortDesc=date.?selectFirst.title", "C" },
				{ "items.?filter=type=news.?sortAsc=date.?selectFirst.title", "A" },
				{ "items.?filter=type=news.?sortAsc=date.?selectLast.title", "C" },
				{ "items.?filter=type=news.?sortDesc=date.?selectIndex=1.title", "B" },
				{ "items.?select=title=X.type", "ad" },
				{ "items.?filter=title.?sortAsc=type.?selectLast.title", "O" } };
		for (int i = 0; i < findAndExpected.length; i++) {
			final PageConfig c = load("json" + i, "MODE:CHANGES", "DATAFORMAT:JSON", "FIND:" + findAndExpected[i][0]);
			// Single quotes are turned into double quotes to make valid JSON; the report ends with
			// the selected value, JSON-quoted inside single quotes.
			assertTrue(c.getUpdatedString(json.replace('\'', '"')).endsWith("'\"" + findAndExpected[i][1] + "\"'"), findAndExpected[i][0]);
		}
	}

	/**
	 * Keys match without regard to case, and a repeated key yields all its values in order while
	 * get returns the first. Only the first colon splits a line, so "Accept: text/html" stays
	 * whole. A line without a colon throws, and a file without the config extension, a config
	 * without URL, and one with such a line are each skipped while the good one still loads.
	 */
	@Test
	void settingsAndConfigLoadingRules() throws IOException {
		final Settings s = new Settings("HTTP_HEADER:Accept: text/html\nName:x\nhttp_header:X-A: b");
		assertEquals(List.of("Accept: text/html", "X-A: b"), s.getValues("HTTP_HEADER"));
		assertEquals("Accept: text/html", s.get("http_header"));
		assertThrows(JcXEntityNotFoundException.class, () -> s.getEx("URL"));
		assertThrows(IllegalArgumentException.class, () -> new Settings("NAME:x\nno colon here"));

		Files.writeString(new File(AppConfig.getConfigsDir(), "notes.txt").toPath(), "NAME:notes\nMODE:CHANGES\nURL:x");
		Files.writeString(new File(AppConfig.getConfigsDir(), "nourl.pagecfg.txt").toPath(), "NAME:nourl\nMODE:CHANGES");
		Files.writeString(new File(AppConfig.getConfigsDir(), "nocolon.pagecfg.txt").toPath(), "NAME:nocolon\nMODE");
		load("good", CHANGES);
		final List<String> names = PageConfigManager.loadConfigs(1).stream().map(c -> c.mName).toList();
		assertTrue(names.contains("good"));
		assertFalse(names.contains("notes") || names.contains("nourl") || names.contains("nocolon"));
	}
}
