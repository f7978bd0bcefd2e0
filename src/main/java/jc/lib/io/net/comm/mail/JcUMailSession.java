package jc.lib.io.net.comm.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

public class JcUMailSession {

	/** System properties that point the SMTP server elsewhere, e.g. at a local test server. */
	public static final String	PROPERTY_SMTP_HOST	= "jc.mail.smtp.host";
	public static final String	PROPERTY_SMTP_PORT	= "jc.mail.smtp.port";

	/**
	 * Gmail's SMTP server with authentication and STARTTLS.
	 */
	public static Session createGMailSession(final String pUserName, final String pPassword) {
		final Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty(PROPERTY_SMTP_HOST, "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty(PROPERTY_SMTP_PORT, "587"));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(pUserName, pPassword);
			}
		});
	}
}
