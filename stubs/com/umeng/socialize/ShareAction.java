/*
 * Stand-in for the share SDK's share request (com.umeng.socialize.ShareAction), which no public
 * Maven repository serves. No platform app is opened: share() hands the platform and the card to
 * UMShareAPI, which keeps the last share.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Keeps the card; the listener hears of the start and, the card being kept, of the result. */
	public void share() {
		if (listener != null) {
			listener.onStart(platform);
		}
		UMShareAPI api = UMShareAPI.get(activity);
		api.platform = platform;
		api.web = web;
		if (listener != null) {
			listener.onResult(platform);
		}
	}
}
