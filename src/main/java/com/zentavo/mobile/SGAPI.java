/*
 * Holds one SGAPI object for the whole process. Its logout posts the common parameters to the
 * logout URL on the shared thread pool and reports LOGOUT_SUCCESS or LOGOUT_FAIL to the listener.
 * The session in SGBaseInfo is cleared only on success, and the listener runs on the pool thread,
 * not the main thread.
 */
package com.zentavo.mobile;

import android.app.Activity;

import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

public class SGAPI {

    /** The user is logged out. */
    public static final int LOGOUT_SUCCESS = -81;
    /** The server refused the logout or could not be reached. */
    public static final int LOGOUT_FAIL = -82;

    private static SGAPI instance;

    public static synchronized SGAPI getInstance() {
        if (instance == null) {
            instance = new SGAPI();
        }
        return instance;
    }

    /** Logs the user out on the server, off the main thread, and calls back with the result code. */
    public void logout(final Activity activity, final ZentaVoCallBackListener.OnCallbackListener listener) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as a failure, so every path that does not reach the success branch
                // reports LOGOUT_FAIL.
                int code = LOGOUT_FAIL;
                try {
                    BaseService service = new BaseService();
                    HttpCallResult result = service.callHttpRequestAndResponse(service.ZENTAVO_LOGOUT_URL, "utf8",
                            service.commonParams(activity, true), HttpUtility.HttpMethod.POST);
                    // Success needs HTTP 200 and a JSON "code" of 0. For example, 200 with
                    // {"code":1} gives a failure and keeps the session. A body that is not JSON,
                    // or lacks "code", throws and lands in the catch.
                    if (result.state == 200 && new JSONObject(result.result).getInt("code") == 0) {
                        SGBaseInfo.gSessionObj = null;
                        code = LOGOUT_SUCCESS;
                    }
                } catch (Exception e) {
                    SGLog.e("logout: " + e);
                }
                // Runs after the try/catch, so the listener is called once on every path,
                // including after an exception.
                listener.callback(code);
            }
        });
    }
}
