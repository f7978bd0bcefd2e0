/*
 * Reads, writes and copies files as UTF-8 text, and turns names into usable file names.
 */
package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class JcUFile {

	public static String readString(final File pFile) throws IOException {
		return readString_UTF8(pFile);
	}

	public static String readString_UTF8(final File pFile) throws IOException {
		return Files.readString(pFile.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Writes UTF-8, as readString reads, and creates the missing parent folders.
	 */
	public static void writeString(final File pFile, final String pText) throws IOException {
		// getAbsoluteFile gives a bare name such as "a.txt" the working folder as parent instead
		// of null.
		final File parent = pFile.getAbsoluteFile().getParentFile();
		// If the folders cannot be made, the write fails with an IOException.
		if (parent != null) parent.mkdirs();
		Files.writeString(pFile.toPath(), pText, StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the characters that are not allowed in file names by '_'.
	 */
	public static File toValidlyNamedFile(final File pDir, final String pName) {
		// For example "a/b:c?" becomes "a_b_c_".
		return new File(pDir, pName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_"));
	}

	public static void copy(final File pSource, final File pTarget) throws IOException {
		// An existing target is overwritten.
		Files.copy(pSource.toPath(), pTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
