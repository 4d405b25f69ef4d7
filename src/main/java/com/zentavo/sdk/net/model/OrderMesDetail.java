package com.zentavo.sdk.net.model;

import org.json.JSONObject;

/** A paid order as the server describes it, for the report to the statistics server. */
public class OrderMesDetail {

    public String orderId;
    public String money;

    public static OrderMesDetail jsonToOrderMesDetail(JSONObject json) {
        OrderMesDetail detail = new OrderMesDetail();
        detail.orderId = json.optString("orderId");
        detail.money = json.optString("money");
        return detail;
    }
}
