/*
 * Carries one link lookup off the main thread and delivers the result to a wake-up listener.
 * doInBackground calls g.a with the request URL and parameters on the executor the task was
 * started on. onPostExecute, on the main thread, reads the returned object as type a. A zero
 * status becomes AppData built from keys "c" and "d"; any other status becomes an error made from
 * the status and text. Every path informs the listener first and then calls the owning b's
 * a(String, String) once with the original link.
 */
package com.fm.openinstall.a;

import android.os.AsyncTask;

import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class d
        extends AsyncTask {
    private b handler;
    private String url;
    private HashMap params;
    private AppWakeUpListener listener;
    /**
     * The original link string, passed back to b. It differs from url, which is the request
     * address.
     */
    private String uri;

    d(b handler, String url, HashMap params, AppWakeUpListener listener, String uri) {
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return g.a(this.url, this.params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        a response = (a) result;
        // Status 0 marks success. Any other value becomes the error code.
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
                this.listener.onWakeUpFinish(appData, null);
                String channelCode = appData.getChannel();
                this.handler.a(channelCode, this.uri);
            } catch (JSONException e) {
                // A success reply whose text is not valid JSON gives DATA_ERROR with the exception
                // text, and the link is passed on with an empty channel.
                Error error = new Error(Error.DATA_ERROR, e.toString());
                this.listener.onWakeUpFinish(null, error);
                this.handler.a("", this.uri);
            }
        } else {
            com.fm.openinstall.b.a.a("executeLink : remote error = " + response.b());
            // The error takes the status from a() as its code and the text from b() as its
            // message.
            Error error = new Error(response.a(), response.b());
            this.listener.onWakeUpFinish(null, error);
            this.handler.a("", this.uri);
        }

    }
}
