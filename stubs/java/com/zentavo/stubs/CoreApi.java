/*
 * Part of the stand-in for the game's server (see GameServerStub): the core endpoints — logout,
 * orders, lottery settings, coupons, the log and ad-report endpoints of the statistics server,
 * and the game's loading image.
 */
package com.zentavo.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreApi {

    /** An order the game created; it stays unpaid unless the payment provider pays it. */
    public static class Order {
        public final String money;
        public int payStatus;
        public int requite;

        public Order(String money) {
            this.money = money;
        }
    }

    public final Map<String, Order> orders = new HashMap<>();
    /** Order ids reported to the statistics server, in order. */
    public final List<String> reported = new ArrayList<>();
    /** Coupons not yet pushed to the player. */
    public final List<String> coupons = new ArrayList<>();

    CoreApi(final GameServerStub stub) {
        stub.route("/sdk/user/unLogin", p -> {
            if (GameServerStub.required(p, "uid").equals("0")) {
                throw new GameServerStub.Refused("未登录");
            }
            GameServerStub.required(p, "token");
            return null;
        });
        stub.route("/sdk/pay/getOrderInfo", p -> {
            String id = GameServerStub.required(p, "order_id");
            Order order = order(id);
            return new JSONObject().put("orderId", id).put("money", order.money)
                    .put("orderPayStatus", order.payStatus).put("orderRequite", String.valueOf(order.requite));
        });
        stub.route("/sdk/pay/updateOrderUpRequite", p -> {
            Order order = order(GameServerStub.required(p, "order_id"));
            if (order.payStatus != 1) {
                throw new GameServerStub.Refused("订单未支付");
            }
            order.requite = 1;
            return null;
        });
        stub.route("/api/Ads_Report_Sdk_Count/sdkReport", p -> {
            String id = GameServerStub.required(p, "order_id");
            if (order(id).payStatus != 1) {
                throw new GameServerStub.Refused("订单未支付");
            }
            reported.add(id);
            return null;
        });
        stub.route("/api/Log_Data/info", p -> {
            new JSONObject(GameServerStub.required(p, "log_data"));
            GameServerStub.required(p, "title");
            return null;
        });
        stub.route("/sdk/setting/getUserLotteryConf", p -> new JSONObject()
                .put("is_open", GameServerStub.required(p, "uid").equals("0") ? 0 : 1));
        stub.route("/sdk/coupon/getPushCoupon", p -> {
            GameServerStub.required(p, "uid");
            JSONArray pushed = new JSONArray(coupons);
            coupons.clear();
            return new JSONObject().put("list", pushed);
        });
        stub.route("/sdk/h5/gameLoadImg", p -> new JSONObject()
                .put("load_img", stub.baseUrl() + "/static/" + GameServerStub.required(p, "game_id") + "/load.png"));
    }

    private Order order(String id) throws GameServerStub.Refused {
        Order order = orders.get(id);
        if (order == null) {
            throw new GameServerStub.Refused("订单不存在");
        }
        return order;
    }
}
