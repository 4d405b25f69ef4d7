package com.zentavo.mobile;

public class SGChannelAPI {

    private static SGChannelAPI instance;

    /** True until the red-packet centre has been opened once in this run. */
    public boolean isFirstOpenHongbao = true;

    public static synchronized SGChannelAPI getInstance() {
        if (instance == null) {
            instance = new SGChannelAPI();
        }
        return instance;
    }
}
