/*
 * Stand-in for the chat SDK's message (io.rong.imlib.model.Message): where it goes, who sent it
 * (null when sent by the signed-in side) and its content.
 */
package io.rong.imlib.model;

public class Message {
	public final Conversation.ConversationType conversationType;
	public final String targetId;
	public final String senderUserId;
	public final MessageContent content;

	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public int describeContents() {
		return 0;
	}
}
