package com.zentavo.mobile;

import android.text.TextUtils;

import com.zentavo.game.sdk.SGSDK;

public class SGOtherChannelApi {

    /** The channel key from the SDK's settings, "0" when none is set. */
    public static String getKey() {
        String key = SGSDK.getInstance().getSettings().channelKey;
        return TextUtils.isEmpty(key) ? "0" : key;
    }
}
