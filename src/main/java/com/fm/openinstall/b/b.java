package com.fm.openinstall.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The device side of the link part: the device's params, the network state and the install data
 * that the app's package carries.
 */
public final class b {
    /** The application meta-data entry that holds the local install data. */
    public static final String DATA_KEY = "FM_DATA";

    private static final HashMap<String, String> DEVICE = new HashMap<String, String>();

    /** Set-up: collects the device's params once. */
    public static synchronized void a() {
        if (DEVICE.isEmpty()) {
            DEVICE.put("model", Build.MODEL);
            DEVICE.put("os", Build.VERSION.RELEASE);
        }
    }

    /** Whether a network is up. */
    public static boolean b(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A new map of the device's params, for an install request to add to. */
    public static synchronized Map b() {
        return new HashMap<String, String>(DEVICE);
    }

    /**
     * The local install data: the JSON string (keys c, d or m) that the package's meta-data
     * FM_DATA holds, or "" when it holds none.
     */
    public static String a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String data = metaData == null ? null : metaData.getString(DATA_KEY);
            return data == null ? "" : data;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
