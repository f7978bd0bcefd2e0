/*
 * Opens the JcJsonFormatter window and finds its two text areas and its buttons by label. It
 * checks that Extend writes the upper area's JSON to the lower one with a two-space indent and
 * copies it to the clipboard. After Clear, Compress must leave the expanded text in the upper area
 * and its one-line form in the lower one and on the clipboard.
 */
package jc.lib.lang.variable.resolver.json.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jc.lib.lang.JcUClipboard;

/** Under Xvfb. */
class JcJsonFormatterTest {

	/**
	 * Adds every component depth-first, containers included, so the text areas come in layout
	 * order.
	 */
	static void collect(final Container pContainer, final List<Component> pComponents) {
		for (final Component c : pContainer.getComponents()) {
			pComponents.add(c);
			if (c instanceof Container) collect((Container) c, pComponents);
		}
	}

	@Test
	void extendAndCompressTheUpperFieldOrTheClipboard() throws Exception {
		final JcJsonFormatter[] frame = new JcJsonFormatter[1];
		// The frame is created and shown on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JcJsonFormatter();
			frame[0].setVisible(true);
		});
		final List<Component> all = new ArrayList<>();
		collect(frame[0].getContentPane(), all);
		final List<JTextArea> areas = new ArrayList<>();
		final Map<String, AbstractButton> buttons = new HashMap<>();
		for (final Component c : all) {
			if (c instanceof JTextArea) areas.add((JTextArea) c);
			if (c instanceof AbstractButton) buttons.put(((AbstractButton) c).getText(), (AbstractButton) c);
		}
		// The first text area found is the input and the second the output.
		final JTextArea source = areas.get(0), sink = areas.get(1);

		SwingUtilities.invokeAndWait(() -> {
			// Extra spaces and a newline must vanish, while <, = and > must stay unescaped.
			source.setText("{ \"a\" : [1, 2],\n \"b\":\"<x=y>\" }");
			buttons.get("Extend").doClick();
		});
		assertEquals("{\n  \"a\": [\n    1,\n    2\n  ],\n  \"b\": \"<x=y>\"\n}", sink.getText());
		assertEquals(sink.getText(), JcUClipboard.getContents());

		SwingUtilities.invokeAndWait(() -> {
			buttons.get("Clear").doClick();
			buttons.get("Compress").doClick();
		});
		assertEquals("{\"a\":[1,2],\"b\":\"<x=y>\"}", sink.getText());
		assertEquals("{\n  \"a\": [\n    1,\n    2\n  ],\n  \"b\": \"<x=y>\"\n}", source.getText());
		assertEquals(sink.getText(), JcUClipboard.getContents());
		// Disposed on the event thread.
		SwingUtilities.invokeAndWait(frame[0]::dispose);
	}
}
