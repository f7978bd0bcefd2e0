/*
 * Shows itself as soon as it is built. update() may be called from any thread and queues its
 * changes onto the Swing event thread. close(), also reached through try-with-resources, disposes
 * the window. The Stop button only fires the event, and its listeners must react to it.
 */
package jc.lib.gui.window.dialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import jc.lib.lang.events.JcEvent;

/**
 * A window with a text and a progress bar, shown from creation until close().
 */
public class JcGProgressWindow extends JDialog implements AutoCloseable {

	private static final long serialVersionUID = -3326441665281011528L;

	public final JcEvent<JcGProgressWindow> EVENT_STOP_CLICKED = new JcEvent<>();

	private final JLabel		gLabel	= new JLabel(" ");
	/**
	 * The range is 0 to 1000, so update scales 0..1: a progress of 0.25 sets 250.
	 */
	private final JProgressBar	gBar	= new JProgressBar(0, 1000);

	/**
	 * @param pShowStopButton true: a Stop button triggers EVENT_STOP_CLICKED
	 */
	public JcGProgressWindow(final String pTitle, final Component pParent, final boolean pShowStopButton) {
		setTitle(pTitle);
		// The title bar's close button does nothing; only close() ends the window.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		add(gLabel, BorderLayout.NORTH);
		add(gBar, BorderLayout.CENTER);
		if (pShowStopButton) {
			final JButton stop = new JButton("Stop");
			stop.addActionListener(e -> EVENT_STOP_CLICKED.trigger(this));
			add(stop, BorderLayout.SOUTH);
		}
		setSize(400, 120);
		setLocationRelativeTo(pParent);
		setVisible(true);
	}

	/**
	 * @param pProgress from 0 to 1
	 */
	public void update(final float pProgress, final String pText) {
		SwingUtilities.invokeLater(() -> {
			gBar.setValue((int) (pProgress * 1000));
			gLabel.setText(pText);
		});
	}

	@Override
	public void close() {
		dispose();
	}
}
