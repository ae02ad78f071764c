package com.fm.openinstall.a;

import android.content.Context;

/**
 * The reply of a request to the link service: its code (0 for success) and its body.
 */
final class a {
    /** The preferences that keep the link part's values, such as FM_market. */
    static final String PREFS = "openinstall";

    private int code;
    private String body;

    a(int code, String body) {
        this.code = code;
        this.body = body;
    }

    final int a() {
        return code;
    }

    final String b() {
        return body;
    }

    /** Keeps a value in the app's preferences. */
    static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
