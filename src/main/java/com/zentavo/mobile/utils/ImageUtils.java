/*
 * Reads and writes keys in one private SharedPreferences file, and each getter returns a fixed
 * default when its key is absent. Also converts dp to pixels and checks whether QQ is installed.
 */
package com.zentavo.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavo.mobile.base.CommonFunctionUtils;

/**
 * The SDK's stored settings (one SharedPreferences file) and size helpers.
 */
public class ImageUtils {

    private static final String PREFS = "zentavo_sdk";

    /**
     * Every accessor opens the file by the same name, so they all share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** -1 when the key is not set. */
    public static int getIntKeyForValue(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    /** "" when the key is not set. */
    public static String getStringKeyForValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // apply writes to disk in the background; readers in this process see the new value at
        // once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 7dp at density 1.5
        // gives 10.5 + 0.5 = 11.0, which becomes 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isQQClientAvailable(Context context) {
        return CommonFunctionUtils.isAppInstalled(context, Util.QQ_PACKAGE);
    }
}
