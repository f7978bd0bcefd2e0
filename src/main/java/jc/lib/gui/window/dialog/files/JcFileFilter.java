/*
 * A file-chooser filter that shows folders and the files whose names end in one extension.
 */
package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JcFileFilter extends FileFilter {

	public static final JcFileFilter JAR = new JcFileFilter("Java archives (*.jar)", ".jar");

	private final String	mDescription;
	private final String	mExtension;

	public JcFileFilter(final String pDescription, final String pExtension) {
		mDescription = pDescription;
		mExtension = pExtension;
	}

	@Override
	public boolean accept(final File pFile) {
		// Folders pass so the user can browse. The name is lower-cased but mExtension is not, so
		// extensions must be given in lower case: "App.JAR" passes ".jar".
		return pFile.isDirectory() || pFile.getName().toLowerCase().endsWith(mExtension);
	}

	@Override
	public String getDescription() {
		return mDescription;
	}
}
