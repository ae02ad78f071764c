package com.fm.openinstall.b;

import android.util.Log;

/**
 * The log of the link part.
 */
public final class a {
    private static final String TAG = "openinstall";

    public static void a(String message) {
        Log.d(TAG, message);
    }
}
