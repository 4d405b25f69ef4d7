package com.zentavo.mobile;

import android.os.Handler;

/**
 * The game's listener, handed to SGSDK.init.
 */
public abstract class ZentaVoCallBackListener {

    /** The game's login-process handler; receives the logout code. May be null. */
    public static Handler mOnLoginProcessListener;

    /** -62: paid, -61: not paid. */
    public abstract void onPayResult(int code);

    public interface OnCallbackListener {
        void callback(int code);
    }
}
