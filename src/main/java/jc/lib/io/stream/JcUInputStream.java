/*
 * Reads an input stream to its end and decodes it as UTF-8; the stream is not closed.
 */
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;

import jc.lib.lang.string.JcUString;

public class JcUInputStream {

	public static String readAllString(final InputStream pInputStream) throws IOException {
		return JcUString.readString_UTF8(pInputStream);
	}
}
