package com.zentavo.sdk.net;

public interface SGRequestCallback {

    /** A request named apiName finished with obj (for "check_pay_state", a JSON string). */
    void onSGRequestFinished(String apiName, Object obj);
}
