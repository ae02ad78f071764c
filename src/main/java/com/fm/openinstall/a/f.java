package com.fm.openinstall.a;

import java.util.HashMap;

/**
 * Reports an install to the link service. Its reply is only logged.
 */
final class f implements Runnable {
    private HashMap params;

    f(HashMap params) {
        this.params = params;
    }

    @Override
    public final void run() {
        a response = g.a(g.HOST + "/report/install", params);
        com.fm.openinstall.b.a.a("reportInstall : code = " + response.a());
    }
}
