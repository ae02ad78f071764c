/*
 * Stand-in for the chat SDK's kit entry point (io.rong.imkit.RongIM), which no public Maven
 * repository serves. It opens no screen and reaches no chat server: it keeps what the app hands
 * it (user infos, the private chat asked to open and its title, messages inserted) where a run
 * can read it.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM instance = new RongIM();

	/** User infos by user id, as last refreshed. */
	public final Map<String, UserInfo> userInfos = new ConcurrentHashMap<>();
	public boolean messageAttachedUserInfo;
	/** The private chat last asked to open, and the title it was given. */
	public String chatTargetId;
	public String chatTitle;
	/** Messages inserted locally, oldest first. */
	public final List<Message> inserted = new CopyOnWriteArrayList<>();

	public static RongIM getInstance() {
		return instance;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfos.put(userInfo.userId, userInfo);
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		chatTargetId = targetId;
		chatTitle = title;
	}

	public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		Message message = new Message(type, targetId, senderUserId, content);
		inserted.add(message);
		return message;
	}
}
