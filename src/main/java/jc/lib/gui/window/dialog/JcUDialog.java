/*
 * Thin wrappers around JOptionPane that return or take the library's dialog enums.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class JcUDialog {

	/**
	 * Asks with Yes, No and Cancel; closing the dialog counts as Cancel.
	 */
	public static JcEDialogResult showConfirm(final Component pParent, final String pMessage) {
		// Yes/No/Cancel is JOptionPane's default option set; CANCEL_OPTION and CLOSED_OPTION both
		// reach default.
		switch (JOptionPane.showConfirmDialog(pParent, pMessage)) {
			case JOptionPane.YES_OPTION:
				return JcEDialogResult.YES;
			case JOptionPane.NO_OPTION:
				return JcEDialogResult.NO;
			default:
				return JcEDialogResult.CANCEL;
		}
	}

	public static void showMessageDialog(final Component pParent, final String pMessage, final String pTitle, final JcEDialogMessageType pType) {
		// pType must not be null, since its JOptionPane constant is read here.
		JOptionPane.showMessageDialog(pParent, pMessage, pTitle, pType.mOptionPaneType);
	}
}
