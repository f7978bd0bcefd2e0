package jc.lib.io.net.messaging.telegram.entities;

public enum JcETelegramBot {
	/** The token is the owner's; put it in place of the placeholder. */
	PAJ("<BOT_TOKEN>");

	public final String mToken;

	private JcETelegramBot(final String pToken) {
		mToken = pToken;
	}
}
