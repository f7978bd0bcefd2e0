/*
 * Manual test that logs in with the given account and sends one timestamped message to a single
 * address, printing progress to the console.
 */
package jc.lib.io.net.comm.mail;

import java.util.ArrayList;
import java.util.Date;

import javax.mail.MessagingException;

public class Test_JcMail {

	public static void main(final String[] args) throws MessagingException {
		testLogin("sender@mail.example", "YOUR_PASSWORD", "recipient@mail.example");
	}

	public static boolean testLogin (final String pUsername, final String pPassword, final String pSendToAddress) throws MessagingException {
		try {
			System.out.println("Sending email via '"+pUsername+"' to '"+pSendToAddress+"'...");

			JcMail.login(pUsername, pPassword);
			final ArrayList<String> addresses = new ArrayList<>();
			addresses.add(pSendToAddress);
			final String mailtext = "This is a test EMail sent from account '"+pUsername+"' to '"+pSendToAddress+"' at "+new Date();
			JcMail.sendMail(addresses, "Test EMail from '"+pUsername+"'", mailtext);
			System.out.println("EMail sent!");
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}


}
