/*
 * Turns app-open links and install checks into AppData for the caller's listeners, then queues a
 * background task with a parameter map after each outcome. The link method reads the URI path. An
 * "h" path with one token is passed to task d with a URL built from g.HOST, and a "c" path with
 * one token carries Base64 JSON that is decoded locally. Other path shapes give empty data or an
 * error. The install method first reads a locally stored JSON string and falls back to b(listener)
 * when that string is empty or has an "m" key. All tasks share one pool, and every method reads
 * the stored context.
 */
package com.fm.openinstall.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    private Context context;
    private String appKey;
    /**
     * A fixed pool of five threads is shared by every task this class queues, so at most five run
     * at once and the rest wait.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(5);

    public b(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        com.fm.openinstall.b.b.a();
    }

    // Reports a wake-up with its channel code and the link that opened the app.
    void a(String channelCode, String url) {
        // A null channel code goes into the map as an empty string. The map is handed to task e on
        // the pool, so the caller does not wait.
        HashMap params = new HashMap();
        String packageName = context.getPackageName();
        params.put("appKey", appKey);
        params.put("pkg", packageName);
        params.put("platform", "android");
        params.put("url", url);
        params.put("channelCode", channelCode == null ? "" : channelCode);
        pool.execute(new e(params));
    }

    private void b(AppInstallListener listener) {
        // When this check on the context returns false, the listener gets NETWORK_NULL at once and
        // no task is queued.
        if (!com.fm.openinstall.b.b.b(context)) {
            listener.onInstallFinish(null, new Error(Error.NETWORK_NULL, "network unavailable"));
            return;
        }
        // Starts from the map that com.fm.openinstall.b.b.b() returns and adds the app key,
        // package name and platform before task c runs with the listener.
        Map params = com.fm.openinstall.b.b.b();
        String packageName = context.getPackageName();
        params.put("appKey", appKey);
        params.put("pkg", packageName);
        params.put("platform", "android");
        new c(params, listener).executeOnExecutor(pool);
    }

    public final void a() {
        // Drops the context. Every other method reads it, so none of them should be called after
        // this.
        context = null;
    }

    public final void a(Uri uri, AppWakeUpListener listener) {
        String url = uri.toString();
        com.fm.openinstall.b.a.a("executeLink : uri.getPath() = " + uri.getPath());
        List<String> paths = uri.getPathSegments();
        // "h" links are decoded remotely, "c" links carry Base64 encoded data
        if (paths != null && paths.size() > 0 && paths.get(0).equalsIgnoreCase("h")) {
            // Exactly two segments, as in /h/abc, give the request URL g.HOST + "/decode/abc". The
            // original link string also goes to d so that the outcome can be passed back through
            // a(String, String).
            if (paths.size() == 2) {
                if (!com.fm.openinstall.b.b.b(context)) {
                    listener.onWakeUpFinish(null, new Error(Error.NETWORK_NULL, "network unavailable"));
                    return;
                }
                String requestURL = g.HOST + "/decode/" + paths.get(1);
                HashMap params = new HashMap();
                String packageName = context.getPackageName();
                params.put("appKey", appKey);
                params.put("pkg", packageName);
                params.put("platform", "android");
                new d(this, requestURL, params, listener, url).executeOnExecutor(pool);
            } else {
                // An "h" path with any other segment count carries no data. The listener gets an
                // empty AppData and the link is passed on with an empty channel.
                listener.onWakeUpFinish(new AppData(), null);
                a("", url);
            }
        } else if ((paths == null || paths.size() <= 0 || !paths.get(0).equalsIgnoreCase("c"))) {
            // Reached when there are no segments or the first segment is neither "h" nor "c". The
            // listener gets NO_USE, and, unlike in the other branches, the link is not passed to
            // a(String, String).
            com.fm.openinstall.b.a.a("executeLink : scheme don't match OpenInstall");
            listener.onWakeUpFinish(null, new Error(Error.NO_USE, ""));
        } else if (paths.size() == 2) {
            try {
                // The second segment is decoded with the URL-safe Base64 alphabet, where - and _
                // take the place of + and /. Bad Base64 throws IllegalArgumentException and bad
                // JSON throws JSONException, and both are caught below.
                byte[] data = Base64.decode(paths.get(1), Base64.URL_SAFE);
                String jsonString = new String(data, Charset.forName("UTF-8"));
                com.fm.openinstall.b.a.a("executeLink : local data = " + jsonString);
                JSONObject json = new JSONObject(jsonString);
                AppData appData = new AppData();
                // Keys "c" and "d" are each optional and fill the channel and the data only when
                // present.
                if (json.has("c")) {
                    appData.setChannel(json.getString("c"));
                }

                if (json.has("d")) {
                    appData.setData(json.getString("d"));
                }
                // The listener gets its result before the link is passed on.
                listener.onWakeUpFinish(appData, null);
                String channelCode = appData.getChannel();
                a(channelCode, url);
            } catch (JSONException | IllegalArgumentException e) {
                com.fm.openinstall.b.a.a("executeLink : local data parse error");
                // On a parse failure the listener gets DATA_ERROR with the exception text, and the
                // link is still passed on with an empty channel.
                listener.onWakeUpFinish(null, new Error(Error.DATA_ERROR, e.toString()));
                a("", url);
            }
        } else {
            listener.onWakeUpFinish(new AppData(), null);
            a("", url);
        }
    }

    public final void a(AppInstallListener listener) {
        // TextUtils.isEmpty treats null and "" alike, so either one sends the check to
        // b(listener).
        String jsonString = com.fm.openinstall.b.b.a(context);
        if (TextUtils.isEmpty(jsonString)) {
            b(listener);
        } else {
            com.fm.openinstall.b.a.a("executeInstall : local data = " + jsonString);
            try {
                JSONObject json = new JSONObject(jsonString);

                // An "m" key stores its value under FM_market and then defers to b(listener),
                // ignoring any local "c" and "d".
                if (json.has("m")) {
                    String market = json.getString("m");
                    a.a(context, "FM_market", market);
                    b(listener);
                    return;
                }
                // Without "m", FM_market is stored as an empty string before the local data is
                // used.
                a.a(context, "FM_market", "");

                AppData appData = new AppData();
                if (json.has("c")) {
                    appData.setChannel(json.getString("c"));
                }

                if (json.has("d")) {
                    appData.setData(json.getString("d"));
                }
                listener.onInstallFinish(appData, null);
                String channelCode = appData.getChannel();
                HashMap params = new HashMap();
                String packageName = context.getPackageName();
                params.put("appKey", appKey);
                params.put("pkg", packageName);
                params.put("platform", "android");
                params.put("channelCode", channelCode == null ? "" : channelCode);
                // Task f runs on the pool after the listener has its result. Its map carries the
                // channel code, which is empty when absent.
                pool.execute(new f(params));
            } catch (JSONException e) {
                com.fm.openinstall.b.a.a("executeInstall : local data parse error ");
                // Unparsable local data gives DATA_ERROR with an empty message, and no task is
                // queued.
                listener.onInstallFinish(null, new Error(Error.DATA_ERROR, ""));
            }
        }
    }
}
