/*
 * Runs one install request on a background thread and reports it on the main thread.
 * doInBackground posts the params to the install path through g.a, and onPostExecute turns the
 * reply into one listener call. A code of 0 means the body is JSON whose c and d keys become the
 * channel and data; any other code is passed on as an Error with the body as its message.
 */
package com.fm.openinstall.a;

import android.os.AsyncTask;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the link service for the install data of this device. onPostExecute runs on the main
 * thread, so the listener is called there.
 */
final class c
        extends AsyncTask {
    private Map params;
    private AppInstallListener listener;

    c(Map params, AppInstallListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // g.a catches I/O failures and returns a reply with code NETWORK_NULL, so onPostExecute
        // gets a reply instead of an exception.
        return g.a(g.HOST + "/install", this.params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        a response = (a) result;
        if (response.a() == 0) {
            com.fm.openinstall.b.a.a("executeInstall : remote data = " + response.b());
            try {
                JSONObject json = new JSONObject(response.b());
                AppData appData = new AppData();
                if (json.has("c")) {
                    appData.setChannel(json.getString("c"));
                }
                if (json.has("d")) {
                    appData.setData(json.getString("d"));
                }
                // Absent keys leave channel or data null, yet the call still reports success with
                // no error.
                this.listener.onInstallFinish(appData, null);
            } catch (JSONException e) {
                this.listener.onInstallFinish(null, new Error(Error.DATA_ERROR, e.toString()));
            }
        } else {
            com.fm.openinstall.b.a.a("executeInstall : remote error = " + response.b());
            this.listener.onInstallFinish(null, new Error(response.a(), response.b()));
        }
    }
}
