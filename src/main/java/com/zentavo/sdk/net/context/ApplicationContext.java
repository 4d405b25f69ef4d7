/*
 * Keeps a single lazily built ApplicationContext; the first shareContext call reads UDID from the
 * SGConnectSDK main Activity, and later calls return that same object.
 */
package com.zentavo.sdk.net.context;

import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.base.PhoneBaseInfoHelper;

public class ApplicationContext {

    private static ApplicationContext instance;

    /** The device's id, read once from the game's Activity. */
    public String UDID;

    public static synchronized ApplicationContext shareContext() {
        if (instance == null) {
            instance = new ApplicationContext();
            instance.UDID = PhoneBaseInfoHelper.getUDID(SGConnectSDK.getInstance().getMainActivity());
        }
        return instance;
    }
}
