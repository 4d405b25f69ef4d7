/*
 * Holds, for the whole process, the Activity and listener that SGSDK.init hands over, and sends
 * two fire-and-forget POST requests. getUserLotteryConf and getPushCoupon each build a new
 * BaseService and pass one of its URLs to post. post runs the request on the shared thread pool,
 * using the common parameters built from the stored Activity, and only logs the reply or the
 * exception. Before init, commonParams receives a null Activity.
 */
package com.zentavo.game.sdk.connect;

import android.app.Activity;

import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;
import com.zentavo.sdk.net.service.BaseService;

/**
 * Holds the game's Activity and callback listener given to SGSDK.init, and the calls the
 * payment page makes to the game server after a payment.
 */
public class SGConnectSDK {

    private static SGConnectSDK instance;

    /**
     * Replaced on each init; until then it stays referenced here, along with the listener.
     */
    private Activity mainActivity;
    private ZentaVoCallBackListener callBackListener;

    public static synchronized SGConnectSDK getInstance() {
        if (instance == null) {
            instance = new SGConnectSDK();
        }
        return instance;
    }

    public void init(Activity activity, ZentaVoCallBackListener listener) {
        this.mainActivity = activity;
        this.callBackListener = listener;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public ZentaVoCallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void getUserLotteryConf() {
        BaseService service = new BaseService();
        post(service, service.ZENTAVO_GETUSERLOTTERYCONF_URL);
    }

    public void getPushCoupon() {
        BaseService service = new BaseService();
        post(service, service.ZENTAVO_VOUCHER_GETPUSHCOUPON);
    }

    // posts the common parameters off the main thread and logs the reply
    private void post(final BaseService service, final String url) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply body is logged whatever its HTTP state. Any exception is logged
                    // instead of being thrown, so callers never learn the outcome.
                    HttpCallResult result = service.callHttpRequestAndResponse(url, "utf8",
                            service.commonParams(mainActivity, true), HttpUtility.HttpMethod.POST);
                    SGLog.i(url + " : " + result.result);
                } catch (Exception e) {
                    SGLog.e(url + " : " + e);
                }
            }
        });
    }
}
