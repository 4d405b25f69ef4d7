package com.zentavo.mobile.utils;

import android.content.Context;

import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;
import com.zentavo.sdk.net.model.OrderMesDetail;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

public class SGUtils {

    private static SGUtils instance;

    public static synchronized SGUtils getInstance() {
        if (instance == null) {
            instance = new SGUtils();
        }
        return instance;
    }

    /** The statistics server's address from the SDK's settings. */
    public String getZentavoStatDomain() {
        return SGSDK.getInstance().getStatDomain();
    }

    /** The customer-service address from the SDK's settings. */
    public String getKfUrl(Context context) {
        return SGSDK.getInstance().getSettings().kfUrl;
    }

    /**
     * Reports a paid order to the statistics server, then, once it accepts the report (code 0),
     * marks it reported on the game server. Runs on the calling thread.
     */
    public void onUploadPay(Context context, OrderMesDetail detail) {
        try {
            BaseService service = new BaseService();
            String params = service.commonParams(context, true) + "&order_id=" + detail.orderId;
            HttpCallResult report = service.callHttpRequestAndResponse(service.ZENTAVO_SDKREPORT_URL, "utf8",
                    params + "&money=" + detail.money, HttpUtility.HttpMethod.POST);
            SGLog.i("sdkReport: " + report.result);
            if (report.state == 200 && new JSONObject(report.result).getInt("code") == 0) {
                HttpCallResult update = service.callHttpRequestAndResponse(service.ZENTAVO_UPDATEORDERUPREQUITE_URL, "utf8",
                        params, HttpUtility.HttpMethod.POST);
                SGLog.i("updateOrderUpRequite: " + update.result);
            }
        } catch (Exception e) {
            SGLog.e("onUploadPay: " + e);
        }
    }
}
