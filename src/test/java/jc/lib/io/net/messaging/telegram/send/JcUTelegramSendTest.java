/*
 * Sends one message through JcUTelegramSend to a local HTTP server set as the API base URL. It
 * checks that the path carries the bot's token followed by /sendMessage, and that the URL-decoded
 * form body starts with the chat id and the text unchanged, including the newline, the tags and
 * the ampersand.
 */
package jc.lib.io.net.messaging.telegram.send;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import jc.lib.io.net.messaging.telegram.entities.JcETelegramBot;
import jc.lib.io.net.messaging.telegram.entities.JcETelegramUser;

class JcUTelegramSendTest {

	@Test
	void postsChatIdAndTextToTheBotsSendMessage() throws Exception {
		// Path and decoded body, written on the server's thread and read after sendMessage has
		// returned.
		final String[] request = new String[2];
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			request[0] = exchange.getRequestURI().getPath();
			request[1] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			final byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			System.setProperty(JcUTelegramSend.PROPERTY_API_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
			final String answer = JcUTelegramSend.sendMessage(JcETelegramBot.PAJ, JcETelegramUser.ChrisBecker, "Hello there\n<b>A & B</b>", false);
			// The server's reply body comes back as sendMessage's result.
			assertEquals("{\"ok\":true}", answer);
			assertEquals("/bot" + JcETelegramBot.PAJ.mToken + "/sendMessage", request[0]);
			assertTrue(request[1].startsWith("chat_id=" + JcETelegramUser.ChrisBecker.mChatId + "&text=Hello there\n<b>A & B</b>"), request[1]);
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}
}
