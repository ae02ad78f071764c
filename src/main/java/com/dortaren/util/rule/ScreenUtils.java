package com.dortaren.util.rule;

import android.content.Context;

public class ScreenUtils {

	/** The status bar's height in pixels, 0 when the system does not name one. */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
