/*
 * Sends mail through JcMail to a GreenMail SMTP server that knows one user and password, with
 * JcUMailSession pointed at it through system properties. A send before login must throw, and
 * after login exactly one HTML message must arrive with the given recipient, sender, subject and
 * body.
 */
package jc.lib.io.net.comm.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

class JcMailTest {

	/**
	 * The server has a configured user, so sending only succeeds with that login.
	 */
	@RegisterExtension
	static final GreenMailExtension sGreenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@mail.example", "secret"));

	@Test
	void sendsHtmlMailThroughTheSmtpServerOnlyAfterLogin() throws Exception {
		// Set before any send, so the attempt before login also goes to this server.
		System.setProperty(JcUMailSession.PROPERTY_SMTP_HOST, "127.0.0.1");
		System.setProperty(JcUMailSession.PROPERTY_SMTP_PORT, String.valueOf(sGreenMail.getSmtp().getPort()));
		final List<String> to = List.of("reader@mail.example");

		// No login has happened yet, so this send must throw a RuntimeException.
		assertThrows(RuntimeException.class, () -> JcMail.sendMail_internalException(to, "early", "<b>no</b>"));

		JcMail.login("sender@mail.example", "secret");
		JcMail.sendMail_internalException(to, "Page-News", "<html><body>Changed: <b>one</b></body></html>");

		final MimeMessage[] received = sGreenMail.getReceivedMessages();
		// Exactly one message: the failed attempt delivered nothing.
		assertEquals(1, received.length);
		assertEquals("reader@mail.example", received[0].getAllRecipients()[0].toString());
		assertEquals("sender@mail.example", received[0].getFrom()[0].toString());
		assertEquals("Page-News", received[0].getSubject());
		assertTrue(received[0].getContentType().startsWith("text/html"));
		assertTrue(GreenMailUtil.getBody(received[0]).contains("Changed: <b>one</b>"));
	}
}
