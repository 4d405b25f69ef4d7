/*
 * Two statistics calls built on BaseService. getOrderMesAndPayStatus posts the token-bearing
 * common parameters plus order_id, passes the HttpCallResult to transformsException, and returns
 * the raw reply text. logData posts the common parameters as JSON with a title and content, each
 * URL-encoded.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.sdk.net.HttpCallResult;

import java.net.URLEncoder;

public class AnalysisService extends BaseService {

    /** The server's reply for the order: {code, data:{orderPayStatus, orderRequite, ...}}. */
    public String getOrderMesAndPayStatus(Context context, String orderId) throws Exception {
        HttpCallResult httpResult = callHttpRequestAndResponse(ZENTAVO_GETORDERINFO_URL, "utf8",
                commonParams(context, true) + "&order_id=" + orderId, HttpMethod.POST);
        transformsException(httpResult);
        return httpResult.result;
    }

    /** Uploads a log line with the common parameters to the statistics server. */
    public void logData(Context context, boolean isToken, String title, String content) throws Exception {
        String logData = getJSONCommonParams(commonParams(context, isToken));
        // The reply is not read, so a non-200 state or error text never reaches the caller of
        // logData.
        callHttpRequestAndResponse(ZENTAVO_LOGDATA_URL, "utf8",
                "log_data=" + URLEncoder.encode(logData, "utf8")
                        + "&title=" + URLEncoder.encode(title, "utf8")
                        + "&content=" + URLEncoder.encode(content, "utf8"), HttpMethod.POST);
    }
}
