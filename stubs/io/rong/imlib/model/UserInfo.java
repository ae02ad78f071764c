/*
 * Stand-in for the chat SDK's user info (io.rong.imlib.model.UserInfo): id, name and portrait.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	public final String userId;
	public final String name;
	public final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}
}
