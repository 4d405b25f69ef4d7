/*
 * Shows short toasts from any thread by posting them to the main looper.
 */
package com.zentavo.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /** Shows msg in a short toast, from any thread. */
    public static void toastShow(final Context context, final String msg) {
        // A new Handler on the main looper is created for each call, so nothing is shared between
        // calls.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
