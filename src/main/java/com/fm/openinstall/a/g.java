package com.fm.openinstall.a;

import com.fm.openinstall.model.Error;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The HTTP call behind every request to the link service.
 */
final class g {
    /** The link service's address. */
    static final String HOST = "https://openlink.cc";
    /** The setting (a system property) that points the calls at another address. */
    static final String HOST_SETTING = "openinstall.server";

    /**
     * Posts the params form-encoded to url, on the address the setting names. An HTTP 200 gives
     * code 0; another status gives that status and the error body. When no reply can be had the
     * code is NETWORK_NULL and the body the failure.
     */
    static a a(String url, Map params) {
        String host = System.getProperty(HOST_SETTING, HOST);
        if (url.startsWith(HOST)) {
            url = host + url.substring(HOST.length());
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : read(in);
            return new a(status == HttpURLConnection.HTTP_OK ? 0 : status, body);
        } catch (IOException e) {
            com.fm.openinstall.b.a.a("request " + url + " failed : " + e);
            return new a(Error.NETWORK_NULL, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
