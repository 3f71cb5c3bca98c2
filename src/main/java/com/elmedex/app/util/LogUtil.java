/*
 * Thin wrappers over android.util.Log at the info, debug and error levels. Each one-argument form
 * forwards to the two-argument form with the fixed tag.
 */
package com.elmedex.app.util;

import android.util.Log;

/**
 * Log shortcuts; the one-argument forms log under the app's tag.
 */
public class LogUtil {

    private static final String TAG = "elmedex";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
