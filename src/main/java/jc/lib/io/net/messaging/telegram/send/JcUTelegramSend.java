package jc.lib.io.net.messaging.telegram.send;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;
import jc.lib.lang.string.JcUString;

public class JcUTelegramSend {

	/** System property that points the Bot API elsewhere, e.g. at a local test server. */
	public static final String PROPERTY_API_BASE_URL = "jc.telegram.api";

	/**
	 * Sends pText to the user through the bot with the Bot API's sendMessage.
	 *
	 * @param pHtml true: Telegram reads pText as HTML, false: as plain text
	 * @return the API's answer
	 */
	public static String sendMessage(final JcETelegramBot pBot, final JcETelegramUser pUser, final String pText, final boolean pHtml) throws IOException, URISyntaxException {
		final String path = new URI(null, null, "/bot" + pBot.mToken + "/sendMessage", null).getRawPath();
		final URL url = new URL(System.getProperty(PROPERTY_API_BASE_URL, "https://api.telegram.org") + path);
		final String body = "chat_id=" + URLEncoder.encode(pUser.mChatId, StandardCharsets.UTF_8)
				+ "&text=" + URLEncoder.encode(pText, StandardCharsets.UTF_8)
				+ (pHtml ? "&parse_mode=HTML" : "");

		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream os = connection.getOutputStream()) {
			os.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream is = connection.getInputStream()) {
			return JcUString.readString_UTF8(is);
		}
	}
}
