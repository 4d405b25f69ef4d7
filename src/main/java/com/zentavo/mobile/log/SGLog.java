/*
 * Thin wrappers over android.util.Log: the one-argument methods log under the fixed tag, and the
 * two-argument methods use the caller's tag.
 */
package com.zentavo.mobile.log;

import android.util.Log;

public class SGLog {

    private static final String TAG = "ZentaVoSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
