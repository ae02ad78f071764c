/*
 * Stand-in for the share SDK's image (com.umeng.socialize.media.UMImage): a picture from the
 * app's resources.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
