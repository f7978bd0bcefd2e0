/*
 * Finds a directory by trying the given path, then the path under the working directory, then
 * under its parent. If none exists it creates the directory under the working directory, and it
 * throws if that fails.
 */
package jc.io.net.scanner.newsoverwatch.util;

import java.io.File;

public class UFile {
	public static File checkCreateDir(final String pSubfolder) {
		File f = new File(pSubfolder);
		if (f.exists()) return f;
		f = new File(".", pSubfolder);
		if (f.exists()) return f;
		f = new File("..", pSubfolder);
		if (f.exists()) return f;
		f = new File(".", pSubfolder);
		f.mkdirs();
		if (f.exists()) return f;
		throw new IllegalArgumentException("Cannot find or create subdir '" + pSubfolder + "'!");
	}
}
