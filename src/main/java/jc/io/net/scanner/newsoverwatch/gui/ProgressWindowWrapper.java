/*
 * Null-safe front for ProgressWindow: in a headless environment no window is built and every call
 * becomes a no-op. Callers can report progress the same way with or without a display.
 */
package jc.io.net.scanner.newsoverwatch.gui;

import java.awt.event.WindowAdapter;
import java.io.Closeable;

import jc.lib.java.environment.JcEnvironmentDesktop;

/** Necessary to run this without GUI. (throws HeadlessException when invisible) */
@SuppressWarnings("resource")
public class ProgressWindowWrapper implements Closeable {
	private final ProgressWindow mWindow;

	/**
	 * Returns null when headless, because building the frame there would fail.
	 */
	private static final ProgressWindow getProgressWindow() {
		if (JcEnvironmentDesktop.isHeadless()) return null;
		return new ProgressWindow();
	}

	public ProgressWindowWrapper() { mWindow = getProgressWindow(); }

	public void setVisible(final boolean pVisible) {
		if (mWindow != null) mWindow.setVisible(pVisible);
	}

	public void setStatus(final String pStatus) {
		if (mWindow != null) mWindow.setStatus(pStatus);
	}

	public void addWindowListener(final WindowAdapter pWindowAdapter) {
		if (mWindow != null) mWindow.addWindowListener(pWindowAdapter);
	}

	public void setWarning(final String pWarning) {
		if (mWindow != null) mWindow.setWarning(pWarning);
	}

	public void dispose() {
		if (mWindow != null) mWindow.dispose();
	}

	/**
	 * Lets the wrapper sit in try-with-resources, where closing disposes the window.
	 */
	@Override
	public void close() {
		dispose();
	}

}
