package com.fm.openinstall.a;

import android.content.Context;

/**
 * The reply of a request to the link service: its code (0 for success) and its body.
 */
final class a {
    /** The preferences that keep the link part's values, such as FM_market. */
    static final String PREFS = "openinstall";

    private int a_3;
    private String b_3;

    a(int code, String body) {
        this.a_3 = code;
        this.b_3 = body;
    }

    final int a() {
        return a_3;
    }

    final String b() {
        return b_3;
    }

    /** Keeps a value in the app's preferences. */
    static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
