/*
 * Maps the library's message types to the JOptionPane message constants that JcUDialog passes on.
 */
package jc.lib.gui.window.dialog;

import javax.swing.JOptionPane;

public enum JcEDialogMessageType {
	INFORMATION(JOptionPane.INFORMATION_MESSAGE);

	public final int mOptionPaneType;

	private JcEDialogMessageType(final int pOptionPaneType) {
		mOptionPaneType = pOptionPaneType;
	}
}
