// Stand-in for the LogUtils library: only the members this app calls, written from its callers.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, String.format(msg, args));
    }
}
