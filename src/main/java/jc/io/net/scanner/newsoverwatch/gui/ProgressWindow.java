/*
 * Small status frame with a read-only Status row and a Warning row. Callers push text through
 * setStatus and setWarning, and the colour of the warning field shows whether a warning is
 * present.
 */
package jc.io.net.scanner.newsoverwatch.gui;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jc.lib.gui.layouts.table4.JcTL4Constr;
import jc.lib.gui.layouts.table4.JcTableLayout4;
import jc.lib.gui.util.JcUWindow;
import jc.lib.lang.app.JcUApp;

public class ProgressWindow extends JFrame {

	private static final long serialVersionUID	= 3717111182166357196L;

	private JTextField		  gTxt;
	private JTextField		  gTxtWarning;

	public ProgressWindow() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(JcUApp.getRegisteredApp().getDialogTitle());
		setLayout(new JcTableLayout4(new float[] { -50f, -350f }, new float[] { -20f, -20f }, 5));
		setResizable(false);
		add(new JLabel("Status"), new JcTL4Constr(1f));
		add(gTxt = new JTextField(30));
		gTxt.setEditable(false);
		add(new JLabel("Warning"), new JcTL4Constr(1f));
		add(gTxtWarning = new JTextField(30));
		gTxtWarning.setEditable(false);
		// pack sizes the frame to its rows before centering, so the centering uses the final size.
		pack();
		JcUWindow.centerOnScreen(this);
	}

	public void setStatus(final String pString) { gTxt.setText(pString); }

	/**
	 * null means there is no warning and shows a green placeholder, while any other text is shown
	 * in red. One method therefore both sets and clears the warning.
	 */
	public void setWarning(final String pString) {
		if (pString == null) {
			gTxtWarning.setText(" [ no warnings ] ");
			gTxtWarning.setForeground(Color.GREEN);
		} else {
			gTxtWarning.setText(pString);
			gTxtWarning.setForeground(Color.RED);
		}
	}

}
