package com.zentavo.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Util {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Opens the customer-service address: in QQ when witchQQ is 1 and QQ is installed, else with
     * whatever app views the address.
     */
    public static void dumpQQ(Activity activity, int witchQQ, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (witchQQ == 1 && ImageUtils.isQQClientAvailable(activity)) {
            intent.setPackage(QQ_PACKAGE);
        }
        activity.startActivity(intent);
    }

    /** seconds as "N天N时N分N秒", with the given labels after each number. */
    public static String secondsToMinutes(long seconds, String day, String hour, String minute, String second) {
        return seconds / 86400 + day + seconds % 86400 / 3600 + hour + seconds % 3600 / 60 + minute + seconds % 60 + second;
    }
}
