/*
 * Stand-in for the share SDK's entry point (com.umeng.socialize.UMShareAPI), which no public Maven
 * repository serves. It keeps the last share (platform and card) where a run can read it.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class UMShareAPI {
	private static final UMShareAPI api = new UMShareAPI();

	/** The last share: where it went and the card sent. */
	public SHARE_MEDIA platform;
	public UMWeb web;

	public static UMShareAPI get(Context context) {
		return api;
	}

	/** No platform app is opened by the stand-in, so no result comes back to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
