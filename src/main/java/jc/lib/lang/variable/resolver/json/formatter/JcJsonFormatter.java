/*
 * A Swing window that reformats JSON text: the top text area holds the input, a row of buttons
 * acts on it, and the bottom area shows the result. Extend and Compress both go through one shared
 * helper, which applies a string transform and sends its output to the lower area and the
 * clipboard. Extend compresses before expanding.
 */
package jc.lib.lang.variable.resolver.json.formatter;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jc.lib.gui.JcIContainer;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.lambdas.JcULambda;

@JcAppInfo ( aTitle = "JC JSON Formatter", bVMjr = 0, cVMnr = 5, dVSec = 1, eVState = JcEAppReleaseState.PRE_ALPHA, fRelYr = 2022, gRelMth = 11, hRelDy = 22 )
public class JcJsonFormatter extends JcGSavingFrame implements JcIContainer {
	private static final long serialVersionUID = 2499352738052252734L;

	public static void main(String[] args) {
		new JcJsonFormatter().setVisible(true);
	}

	private final JTextArea	gTxtSource	= new JTextArea(10, 10);
	// Clear empties only the source area, so the sink keeps its last result.
	private final JcCButton	gBtnClear	= new JcCButton("Clear", p -> this.gTxtSource.setText(""));
	private final JcCButton	gBtnExtend	= new JcCButton("Extend", p -> this.gBtnExtend_click());
	private final JcCButton	gBtnCompress= new JcCButton("Compress", p -> this.gBtnCompress_click());
	private final JTextArea	gTxtSink	= new JTextArea(10, 10);

	public JcJsonFormatter() {
		this.setTitle(JcUApp.getDefaultDialogTitle());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.setLayout(new BorderLayout());

		this.add(new JScrollPane(this.gTxtSource), BorderLayout.NORTH);
		// The 10-pixel strut keeps Clear apart from the two transform buttons.
		this.addX(this.gBtnClear, Box.createHorizontalStrut(10), this.gBtnExtend, this.gBtnCompress);
		this.add(new JScrollPane(this.gTxtSink), BorderLayout.SOUTH);

	}

	// uses the clipboard as source if the source field is blank; the result goes to the sink field and the clipboard
	private void manipulateJSON(JcULambda.JcLambda_TrU<String, String> pLambda) {
		String orig = this.gTxtSource.getText();
		// Whitespace-only input counts as blank: for example, "  \n" has a trimmed length of 0, so
		// the clipboard text is loaded and shown in the source area.
		if (orig.trim().length() < 1) {
			orig = JcUClipboard.getContents();
			this.gTxtSource.setText(orig);
		}

		final String newText = pLambda.run(orig);
			this.gTxtSink.setText(newText);
			JcUClipboard.setContents(newText);
	}

	private void gBtnCompress_click() {
		this.manipulateJSON(s -> JcUJsonFormatCompressor.compressJSON(s));
	}

	private void gBtnExtend_click() {
		// Compressing first strips the existing layout, so the expander always starts from the
		// same compact form.
		this.manipulateJSON(s -> JcUJsonFormatExpander.expandJSON(JcUJsonFormatCompressor.compressJSON(s)));
	}

	@Override
	public Container getContrianer() {
		// The frame itself is handed out as the container.
		return this;
	}

}
