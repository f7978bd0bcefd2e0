/*
 * Runs the page-watching program end to end, with a local HTTP server that serves the pages in
 * sPages and records Telegram sendMessage posts, and a GreenMail SMTP server that collects the
 * mails. Setup points the program at both through system properties and writes its app config into
 * the working directory. Each test first writes its own page configs into overwatch/configs. It
 * then runs main, mostly with -once, and compares the received mail count and the recorded
 * messages with a count taken beforehand. Mail, the recorded messages and the static stop flag on
 * the program's class are shared by all tests.
 */
package jc.io.net.scanner.newsoverwatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import jc.io.net.scanner.newsoverwatch.gui.ProgressWindow;

/** The program as it is started, with its progress window, under Xvfb; runs in target/test-work. */
class JcNewsOverwatchTest {

	/**
	 * The SMTP server accepts any login and lives for the whole class, so received mails pile up
	 * across tests and each test compares against a count read before its runs.
	 */
	@RegisterExtension
	static final GreenMailExtension			sGreenMail	= new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication()).withPerMethodLifecycle(false);
	/**
	 * Maps a request path such as "/a" to the page body the server returns; the server's thread
	 * reads it while the test thread writes it.
	 */
	static final Map<String, String>		sPages		= new ConcurrentHashMap<>();
	/**
	 * The URL-decoded body of each sendMessage post, in arrival order; tests read it only after
	 * the run has ended.
	 */
	static final List<String>				sTelegrams	= new ArrayList<>();
	/**
	 * The same relative directory that CONFIGS_DIR names in the app config written below.
	 */
	static final File						sConfigs	= new File("overwatch/configs");
	static HttpServer						sServer;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from getAddress()
		// wherever a URL is built.
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler serves every path: a sendMessage post is recorded and answered with an ok
		// JSON, any other path is looked up in sPages, and an unknown path gets a 404 with "not
		// found".
		sServer.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().endsWith("/sendMessage"))
				sTelegrams.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
			final String page = exchange.getRequestURI().getPath().endsWith("/sendMessage") ? "{\"ok\":true}" : sPages.get(exchange.getRequestURI().getPath());
			final byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		sServer.start();
		// The program reads its SMTP host and port and the Telegram API base URL from these
		// properties, so everything it sends reaches the local servers.
		System.setProperty("jc.mail.smtp.host", "127.0.0.1");
		System.setProperty("jc.mail.smtp.port", String.valueOf(sGreenMail.getSmtp().getPort()));
		System.setProperty("jc.telegram.api", "http://127.0.0.1:" + sServer.getAddress().getPort());
		// Empties the config and save directories so that pages and saved texts from an earlier
		// run cannot count as old values.
		for (final File dir : new File[] { sConfigs, new File("overwatch/saves") }) {
			dir.mkdirs();
			for (final File f : dir.listFiles()) f.delete();
		}
		new File("configs").mkdirs();
		// The 60000 ms interval is longer than any wait in these tests, and the directories match
		// sConfigs and the save directory cleared above.
		Files.writeString(new File("configs/overwatch.appcfg.txt").toPath(),
				"INTERVAL_MS:60000\nCONFIGS_DIR:overwatch/configs\nSAVES_DIR:overwatch/saves\nSHOW_GUI:true\nMAIL_USER:overwatch@mail.example\nMAIL_PASSWORD:x\n");
	}

	@AfterAll
	static void stop() {
		sServer.stop(0);
	}

	/**
	 * Writes a CHANGES-mode config that watches the text between <h1> and </h1>; a path starting
	 * with "/" becomes a URL on the local server, and anything else is used as the URL unchanged.
	 */
	static void page(final String pName, final String pPath) throws Exception {
		Files.writeString(new File(sConfigs, pName + ".pagecfg.txt").toPath(), "NAME:" + pName + "\nMODE:CHANGES\nURL:"
				+ (pPath.startsWith("/") ? "http://127.0.0.1:" + sServer.getAddress().getPort() + pPath : pPath) + "\nSTARTTAG:<h1>\nENDTAG:</h1>\n");
	}

	/** Runs main on a thread of its own, as closing the window interrupts the thread that ran main. */
	static Thread startMain(final String... pArgs) {
		final Thread t = new Thread(() -> JcNewsOverwatch.main(pArgs));
		t.start();
		return t;
	}

	/**
	 * Prepends -once so main runs a single cycle, waits for it at most 30 s, and returns the total
	 * number of mails received so far.
	 */
	static int runOnce(final String... pArgs) throws Exception {
		final String[] args = new String[pArgs.length + 1];
		args[0] = "-once";
		System.arraycopy(pArgs, 0, args, 1, pArgs.length);
		startMain(args).join(30_000);
		SwingUtilities.invokeAndWait(() -> {}); // lets the window's close event pass
		// The flag is static, so clearing it lets the next main in this JVM start with it false.
		JcNewsOverwatch.sStopRequested = false;
		return sGreenMail.getReceivedMessages().length;
	}

	/**
	 * Deletes every page config so that each test watches only the pages it writes itself.
	 */
	static void clearPages() {
		for (final File f : sConfigs.listFiles()) f.delete();
	}

	/**
	 * The first run reports the first text, a second run with the same text sends nothing, and a
	 * changed text sends one more mail and message with both old and new text.
	 */
	@Test
	void changedPageIsReportedOnceByMailAndTelegram() throws Exception {
		clearPages();
		page("Page A", "/a");
		sPages.put("/a", "<h1>first</h1>");
		final int before = sGreenMail.getReceivedMessages().length;
		assertEquals(before + 1, runOnce());
		assertEquals(before + 1, runOnce());
		sPages.put("/a", "<h1>second</h1>");
		assertEquals(before + 2, runOnce());

		assertEquals("overwatch@mail.example", sGreenMail.getReceivedMessages()[before].getFrom()[0].toString());
		final String mail = GreenMailUtil.getBody(sGreenMail.getReceivedMessages()[before + 1]);
		assertTrue(mail.contains("<h2>Page A</h2>") && mail.contains(">first</pre>") && mail.contains(">second</pre>"), mail);
		// Only this test runs without -noTelegram, so the list holds just its two messages
		// whatever the test order.
		assertEquals(2, sTelegrams.size());
		assertTrue(sTelegrams.get(1).contains("Old: first\nNew: second\n"), sTelegrams.get(1));
	}

	/**
	 * The first run reports the readable text and its count becomes the baseline; losing the tags
	 * sends one error mail, a page still without tags sends nothing more, and readable text again
	 * sends one more.
	 */
	@Test
	void siteErrorIsReportedOnceAndALaterReadableChangeAgain() throws Exception {
		clearPages();
		page("Page B", "/b");
		sPages.put("/b", "<h1>one</h1>");
		final int before = runOnce("-noTelegram");
		sPages.put("/b", "<p>the tags are gone</p>");
		assertEquals(before + 1, runOnce("-noTelegram"));
		// The missing start tag appears HTML-escaped in the mail body.
		assertTrue(GreenMailUtil.getBody(sGreenMail.getReceivedMessages()[before]).contains("Not found: &lt;h1&gt;"));
		sPages.put("/b", "<p>still gone</p>");
		assertEquals(before + 1, runOnce("-noTelegram"));
		sPages.put("/b", "<h1>two</h1>");
		assertEquals(before + 2, runOnce("-noTelegram"));
	}

	/**
	 * Collects the window's text fields depth-first in component order and returns the one at
	 * pIndex.
	 */
	static String text(final Container pContainer, final int pIndex) {
		final List<JTextField> fields = new ArrayList<>();
		collect(pContainer, fields);
		return fields.get(pIndex).getText();
	}

	static void collect(final Container pContainer, final List<JTextField> pFields) {
		for (final Component c : pContainer.getComponents()) {
			if (c instanceof JTextField) pFields.add((JTextField) c);
			else if (c instanceof Container) collect((Container) c, pFields);
		}
	}

	/**
	 * One page answers 404 and the other has a host that cannot be resolved; main runs without
	 * -once, so it keeps looping until the window is closed.
	 */
	@Test
	void offlinePagesWarnInTheWindowWhichStopsTheLoopWhenClosed() throws Exception {
		clearPages();
		page("Missing", "/missing");
		page("Unknown", "http://no-such-host.invalid/");
		final int before = sGreenMail.getReceivedMessages().length;
		final Thread main = startMain("-noTelegram");

		ProgressWindow window = null;
		// Polls up to 100 times every 100 ms, about 10 s, for a showing progress window whose
		// first field reads "No eMail sent.".
		for (int i = 0; i < 100 && (window == null || !"No eMail sent.".equals(text(window, 0))); i++) {
			Thread.sleep(100);
			for (final Frame f : Frame.getFrames())
				if (f instanceof ProgressWindow && f.isShowing()) window = (ProgressWindow) f;
		}
		assertEquals("No eMail sent.", text(window, 0));
		assertTrue(text(window, 1).startsWith("Page Offline: "), text(window, 1));
		// The fourth component of the content pane is expected in red for the offline warning.
		assertEquals(Color.RED, window.getContentPane().getComponent(3).getForeground());
		assertEquals(before, sGreenMail.getReceivedMessages().length);

		// A closing event is expected to end the loop, so the main thread must finish within 5 s.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		main.join(5_000);
		assertFalse(main.isAlive());
		JcNewsOverwatch.sStopRequested = false;
	}
}
