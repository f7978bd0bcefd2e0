/*
 * Answer of a Yes/No/Cancel dialog, where only YES counts as confirming.
 */
package jc.lib.gui.window.dialog;

public enum JcEDialogResult {
	YES, NO, CANCEL;

	public boolean isConfirm() {
		return this == YES;
	}
}
