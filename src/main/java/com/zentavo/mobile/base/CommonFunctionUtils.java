/*
 * Static helpers that read facts about the device and installed packages from the Android
 * platform.
 */
package com.zentavo.mobile.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CommonFunctionUtils {

    /** The Android API level the SDK runs on. */
    public static String getSDKVersion(Context context) {
        // Ignores context and returns the numeric API level as text, e.g. level 30 gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** The app's version name, "" when unknown. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName gives "" here, so callers get "" rather than null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Treats NameNotFoundException from PackageManager as "not installed"; any successful lookup
     * counts as installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
