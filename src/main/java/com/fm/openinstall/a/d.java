package com.fm.openinstall.a;

import android.os.AsyncTask;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes an "h" link through the remote service. onPostExecute runs on the main thread, so the
 * listener is called there.
 */
final class d
        extends AsyncTask {
    private b e;
    private String a_3;
    private HashMap b_3;
    private AppWakeUpListener c;
    private String d;

    d(b handler, String url, HashMap params, AppWakeUpListener listener, String uri) {
        this.e = handler;
        this.a_3 = url;
        this.b_3 = params;
        this.c = listener;
        this.d = uri;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return g.a(this.a_3, this.b_3);
    }

    @Override
    protected final void onPostExecute(Object result) {
        a response = (a) result;
        // A code of 0 is treated as success, and the body is parsed as JSON with optional "c"
        // (channel) and "d" (data) keys.
        if (response.a() == 0) {
            com.fm.openinstall.b.a.a("executeLink : remote data = " + response.b());
            try {
                JSONObject json = new JSONObject(response.b());
                AppData appData = new AppData();
                if (json.has("c")) {
                    appData.setChannel(json.getString("c"));
                }
                if (json.has("d")) {
                    appData.setData(json.getString("d"));
                }
                this.c.onWakeUpFinish(appData, null);
                String channelCode = appData.getChannel();
                // Every branch reports the wake-up with the original link. The failure branches
                // report it with an empty channel.
                this.e.a(channelCode, this.d);
            } catch (JSONException e) {
                Error error = new Error(Error.DATA_ERROR, e.toString());
                this.c.onWakeUpFinish(null, error);
                this.e.a("", this.d);
            }
        } else {
            com.fm.openinstall.b.a.a("executeLink : remote error = " + response.b());
            // A non-zero code and its body are passed to the listener unchanged as the error.
            Error error = new Error(response.a(), response.b());
            this.c.onWakeUpFinish(null, error);
            this.e.a("", this.d);
        }

    }
}
