package com.fm.openinstall.a;

import java.util.HashMap;

/**
 * Reports a wake-up to the link service. Its reply is only logged.
 */
final class e implements Runnable {
    private HashMap params;

    e(HashMap params) {
        this.params = params;
    }

    @Override
    public final void run() {
        a response = g.a(g.HOST + "/report/wakeup", params);
        com.fm.openinstall.b.a.a("reportWakeUp : code = " + response.a());
    }
}
