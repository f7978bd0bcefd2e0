/*
 * Reads and writes plain text on the system clipboard.
 */
package jc.lib.lang;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class JcUClipboard {

	/**
	 * @return the system clipboard's text, or null when it holds none
	 */
	public static String getContents() {
		try {
			// Data of the string flavour is a String, so the cast holds.
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (final UnsupportedFlavorException | IOException e) {
			// Reached when the clipboard holds no text or its data can no longer be read.
			return null;
		}
	}

	public static void setContents(final String pText) {
		final StringSelection selection = new StringSelection(pText);
		// The selection is also the owner; its lostOwnership does nothing when another program
		// takes the clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
