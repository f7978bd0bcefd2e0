/*
 * Sends HTML email through JavaMail. login stores one user name and password in static fields
 * shared by all callers. The overloads without a session require that login and build a Gmail
 * session from those credentials. The session overloads send through any given session but still
 * take the sender from the stored user name. The _internalException variants rethrow
 * MessagingException as IOException.
 */
package jc.lib.io.net.comm.mail;

import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class JcMail {


	/**
	 * Set only by login and never reset, so one login serves every later send.
	 */
	private static boolean sLoggedIn = false;
	private static String sUserName;
	private static String sPassword;

	public static void login (final String pUserName, final String pPassword) {
		sLoggedIn = true;
		sUserName = pUserName;
		sPassword = pPassword;
	}

	public static void sendMail (final Iterable<String> pTo, final String pSubject, final String pText, final Session pSession) throws MessagingException {
		final Message message = new MimeMessage(pSession);

		// Sender comes from the stored user name even when the caller supplies the session.
		message.setFrom(new InternetAddress(sUserName));
		for (final String to : pTo) {
			// InternetAddress.parse accepts a comma-separated list, so one entry may add several
			// recipients.
			message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		}
		message.setSubject(pSubject);

		message.setText(pText);
		// This call replaces the plain body set just above, so the message goes out as UTF-8 HTML.
		message.setContent(pText, "text/html; charset=utf-8");

		Transport.send(message);

	}

	public static void sendMail (final Iterable<String> pTo, final String pSubject, final String pText) throws MessagingException {

		// Guards against building a session from unset credentials.
		if (!sLoggedIn)
			throw new RuntimeException ("Need to log in first!");

		final Session mailSession = JcUMailSession.createGMailSession(sUserName, sPassword);

		sendMail(pTo, pSubject, pText, mailSession);
	}

	public static void sendMail_internalException (final Iterable<String> pTo, final String pSubject, final String pText, final Session pSession) throws IOException {
		try {
			sendMail(pTo, pSubject, pText, pSession);
		} catch (final MessagingException me) {
			// The original exception is kept as the cause.
			throw new IOException(me);
		}
	}

	public static void sendMail_internalException (final Iterable<String> pTo, final String pSubject, final String pText) throws IOException {
		try {
			sendMail(pTo, pSubject, pText);
		} catch (final MessagingException me) {
			throw new IOException(me);
		}
	}

}
