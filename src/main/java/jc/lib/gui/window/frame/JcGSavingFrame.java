package jc.lib.gui.window.frame;

import java.awt.Rectangle;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * A frame that keeps its bounds between runs, in the user preferences of its class. It packs when
 * none are kept.
 */
public class JcGSavingFrame extends JFrame {

	private static final long serialVersionUID = -4968931719633705563L;

	/**
	 * Set on the first showing, so later hides and shows keep the bounds the frame has then.
	 */
	private boolean mBoundsRestored = false;

	private Preferences getPreferences() {
		return Preferences.userNodeForPackage(getClass());
	}

	private String getBoundsKey() {
		// Built from the runtime class's simple name, so each subclass keeps bounds of its own.
		return getClass().getSimpleName() + ".bounds";
	}

	@Override
	public void setVisible(final boolean pVisible) {
		if (pVisible && !mBoundsRestored) {
			mBoundsRestored = true;
			// With no stored value, "" splits into one part and the frame packs; "10,20,800,600"
			// gives four parts.
			final String[] b = getPreferences().get(getBoundsKey(), "").split(",");
			if (b.length == 4) setBounds(new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3])));
			else pack();
		}
		super.setVisible(pVisible);
	}

	@Override
	public void dispose() {
		// Bounds are stored only while the frame is shown; disposing a hidden frame keeps the
		// earlier ones.
		if (isShowing()) {
			final Rectangle b = getBounds();
			getPreferences().put(getBoundsKey(), b.x + "," + b.y + "," + b.width + "," + b.height);
		}
		super.dispose();
	}
}
