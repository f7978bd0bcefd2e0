package jc.lib.io.net.messaging.telegram.entities;

public enum JcETelegramUser {
	/** The chat id is the owner's; put it in place of the placeholder. */
	ChrisBecker("<CHAT_ID>");

	public final String mChatId;

	private JcETelegramUser(final String pChatId) {
		mChatId = pChatId;
	}
}
