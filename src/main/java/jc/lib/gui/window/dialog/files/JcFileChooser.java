package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.JFileChooser;

public class JcFileChooser {

	/**
	 * @return the file the user chose in pDir, or null when the user cancelled
	 */
	public static File getFile(final File pDir, final JcFileFilter pFilter) {
		final JFileChooser chooser = new JFileChooser(pDir);
		chooser.setFileFilter(pFilter);
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
