/*
 * Reads the device's ANDROID_ID from the platform's secure settings through the given context's
 * content resolver.
 */
package com.zentavo.mobile.base;

import android.content.Context;
import android.provider.Settings;

public class PhoneBaseInfoHelper {

    /** The device's ANDROID_ID. */
    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
