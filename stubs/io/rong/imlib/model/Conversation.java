/*
 * Stand-in for the chat SDK's conversation model (io.rong.imlib.model.Conversation): only the
 * conversation type the app names.
 */
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
