/*
 * Checks whether one argument appears among the command-line arguments, exactly and
 * case-sensitively.
 */
package jc.lib.lang.commandlineargs;

public class JcUArgProcessor {

	public static boolean contains(final String[] pArgs, final String pArg) {
		for (final String arg : pArgs) {
			if (arg.equals(pArg)) return true;
		}
		return false;
	}
}
