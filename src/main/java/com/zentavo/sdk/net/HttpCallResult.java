package com.zentavo.sdk.net;

public class HttpCallResult {

    /** The HTTP status; 200 on success, -1 when no answer came. */
    public int state;
    /** The reply's body, or the error text; never null. */
    public String result = "";

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }
}
