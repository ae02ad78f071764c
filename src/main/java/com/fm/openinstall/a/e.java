package com.fm.openinstall.a;

import java.util.HashMap;

/**
 * Reports a wake-up to the link service. Its reply is only logged.
 */
final class e implements Runnable {
    private HashMap a_3;

    e(HashMap params) {
        this.a_3 = params;
    }

    @Override
    public final void run() {
        a response = g.a(g.HOST + "/report/wakeup", a_3);
        com.fm.openinstall.b.a.a("reportWakeUp : code = " + response.a());
    }
}
