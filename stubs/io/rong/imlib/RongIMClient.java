/*
 * Stand-in for the chat SDK's client (io.rong.imlib.RongIMClient), which no public Maven
 * repository serves. It keeps the conversations removed and the messages sent where a run can
 * read them; a send tells the callback that the message was attached and then sent, or fails when
 * the image to upload is not there.
 */
package io.rong.imlib;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();

	/** Target ids of the conversations removed, in order. */
	public final List<String> removedConversations = new CopyOnWriteArrayList<>();
	/** Messages sent, oldest first. */
	public final List<Message> sent = new CopyOnWriteArrayList<>();

	public static RongIMClient getInstance() {
		return instance;
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		removedConversations.add(targetId);
		return true;
	}

	public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, SendImageMessageCallback callback) {
		Message message = new Message(type, targetId, null, content);
		callback.onAttached(message);
		Uri local = ((ImageMessage) content).localUri;
		if (local == null || !new File(local.getPath()).isFile()) {
			callback.onError(message, ErrorCode.PARAMETER_ERROR);
			return;
		}
		sent.add(message);
		callback.onProgress(message, 100);
		callback.onSuccess(message);
	}

	public enum ErrorCode {
		PARAMETER_ERROR
	}

	public static abstract class SendImageMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onError(Message message, ErrorCode code);

		public abstract void onSuccess(Message message);

		public abstract void onProgress(Message message, int progress);
	}
}
