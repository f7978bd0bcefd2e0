/*
 * Runs the update checker against a local HTTP server that it reaches through the
 * jc.updater.baseurl property. The server answers a .txt path with a list of version lines and any
 * other path with the jar body. The checker runs on a thread of its own and asks through Swing
 * dialogs, which the tests answer by finding and clicking buttons by their text. The tests cover
 * replacing the jar after Yes, a No that stops the unforced check, and version lists that must ask
 * nothing.
 */
package jc.lib.io.files.smallupdater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Under Xvfb; the dialogs are answered by pressing their buttons. Runs in target/test-work. */
class JcSmallUpdateCheckerTest {

	/**
	 * Served for any path not ending in .txt; its length is the size field of the NEWER line.
	 */
	static final byte[]		NEW_JAR		= "the new jar".getBytes(StandardCharsets.UTF_8);
	/**
	 * Relative to the working directory; this is the file the update overwrites.
	 */
	static final File		CURRENT_JAR	= new File("JcTestApp.jar");
	/**
	 * Set by the test thread and read on the server's thread.
	 */
	static volatile String	sVersions;
	static HttpServer		sServer;

	@BeforeAll
	static void start() throws Exception {
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sServer.createContext("/apps/", exchange -> {
			final byte[] body = exchange.getRequestURI().getPath().endsWith(".txt") ? sVersions.getBytes(StandardCharsets.UTF_8) : NEW_JAR;
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		sServer.start();
		System.setProperty("jc.updater.baseurl", "http://127.0.0.1:" + sServer.getAddress().getPort() + "/apps/");
	}

	@AfterAll
	static void stop() {
		sServer.stop(0);
	}

	/**
	 * Depth-first search for a button with exactly this text; null when there is none.
	 */
	static AbstractButton findButton(final Container pContainer, final String pText) {
		for (final Component c : pContainer.getComponents()) {
			if (c instanceof AbstractButton && pText.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				final AbstractButton b = findButton((Container) c, pText);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Waits for a showing dialog with that button. */
	static AbstractButton waitForButton(final String pText) throws InterruptedException {
		// Checks every 100 ms, up to 100 times, only showing JDialogs, and returns null after
		// about 10 s.
		for (int i = 0; i < 100; i++) {
			for (final Window w : Window.getWindows()) {
				final AbstractButton b = w instanceof JDialog && w.isShowing() ? findButton(w, pText) : null;
				if (b != null) return b;
			}
			Thread.sleep(100);
		}
		return null;
	}

	static void press(final String pText) throws Exception {
		final AbstractButton button = waitForButton(pText);
		assertNotNull(button, pText);
		// JOptionPane resets its answer when the dialog's shown event arrives; a click before that is lost
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/**
	 * Its version 1.2.7 is above the 1.2.6 used in the case that must not ask.
	 */
	static final String NEWER = "JC Test App;1.2.7;BETA;2023-07-01;JcTestApp.jar;" + NEW_JAR.length + "\n";

	/**
	 * The other app's line is skipped, and answering Yes writes the NEW_JAR bytes over the current
	 * jar.
	 */
	@Test
	void newerVersionAnsweredYesReplacesTheJar() throws Exception {
		Files.writeString(CURRENT_JAR.toPath(), "the old jar");
		sVersions = "Other App;9.9.9;BETA;2030-01-01;Other.jar;1\n" + NEWER;
		JcSmallUpdateChecker.checkForUpdate(true);
		press("Yes");
		// the last message stays open: pressing OK would end the JVM
		assertNotNull(waitForButton("OK"));
		// Read only after the OK message shows, when the download has been written.
		assertArrayEquals(NEW_JAR, Files.readAllBytes(CURRENT_JAR.toPath()));
	}

	/**
	 * The check must end within 10 s; a thread still alive means it waits on a dialog.
	 */
	static void assertEndsWithoutDialog(final boolean pForced) throws InterruptedException {
		final Thread t = JcSmallUpdateChecker.checkForUpdate(pForced);
		t.join(10_000);
		assertFalse(t.isAlive());
	}

	/**
	 * After a forced check is answered with No, an unforced check ends without asking.
	 */
	@Test
	void answeredNoBlocksTheUnforcedCheck() throws Exception {
		sVersions = NEWER;
		final Thread t = JcSmallUpdateChecker.checkForUpdate(true);
		press("No");
		t.join(10_000);
		assertEndsWithoutDialog(false);
	}

	/**
	 * Neither a list holding only another app's line nor one holding the 1.2.6 line may open a
	 * dialog, even when forced.
	 */
	@Test
	void noMatchingLineOrNoNewerVersionAsksNothing() throws Exception {
		sVersions = "Other App;9.9.9;BETA;2030-01-01;Other.jar;1\n";
		assertEndsWithoutDialog(true);
		sVersions = "JC Test App;1.2.6;BETA;2023-06-02;JcTestApp.jar;1\n";
		assertEndsWithoutDialog(true);
	}
}
