/*
 * Centres a window on the screen by placing it relative to no component.
 */
package jc.lib.gui.util;

import java.awt.Window;

public class JcUWindow {

	public static void centerOnScreen(final Window pWindow) {
		pWindow.setLocationRelativeTo(null);
	}
}
