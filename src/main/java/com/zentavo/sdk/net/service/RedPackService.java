/*
 * Red-pack centre client. Each public method hands an "&"-prefixed string of its own pairs to
 * post, which adds the role-info common parameters, parses the whole reply and turns a nonzero
 * code into an Exception. postList and postTips then take "data" either as an array of models or
 * as its tips text. setting and user need no extra pairs and send an empty string. The nested
 * classes are the models jsonToObject fills; their String fields start as "", so a reply without a
 * field cannot leave it null.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the red-pack centre endpoints of SGHongbao2Dialog. Every call posts the role-info
 * common parameters plus call-specific pairs, like Hongbao2Service does; models are filled from
 * "data" by jsonToObject (field names = JSON keys).
 */
public class RedPackService extends BaseService {

    //红包列表(按类型)
    public String ZENTAVO_GET_RED_PACK_LIST = "/sdk/red/getRedPackList";

    //领取红包
    public String ZENTAVO_RECEIVE_RED_PACK = "/sdk/red/receiveRedPack";

    //绑定邀请人
    public String ZENTAVO_BIND_INVITE = "/sdk/red/bindInvite";

    //查询是否绑定微信
    public String ZENTAVO_GET_IS_BIND_WX = "/sdk/red/getIsBindWx";

    /**
     * pStr is appended to the common parameters, so it must be empty or begin with "&". Returns
     * the whole reply; a nonzero code becomes an Exception carrying the server's msg.
     */
    private JSONObject post(Context context, String url, String pStr) throws Exception {
        // With pStr "&type=4", the body is the common parameters followed directly by &type=4. A
        // pStr without a leading "&" would run into the last common value.
        String params = getBringRoleInfoCommonParameters(context) + pStr;
        HttpCallResult httpResult = callHttpRequestAndResponse(url, "utf8", params, HttpUtility.HttpMethod.POST);
        // The HTTP state is not checked; only the body decides. A result that is not a JSON
        // object, such as an error text, makes this constructor throw, so failed calls also reach
        // the caller as exceptions.
        JSONObject object = new JSONObject(httpResult.result);
        // getInt throws when code is absent. getString throws when msg is absent, so a nonzero
        // code without msg surfaces as a JSONException instead of the server's text.
        if (object.getInt("code") != 0) {
            throw new Exception(object.getString("msg"));
        }
        return object;
    }

    /**
     * "data" is an array; each element is mapped onto cls.
     */
    private <T> List<T> postList(Context context, String url, Class<T> cls, String pStr) throws Exception {
        // The loop tests array for null, so a null from hasDataReturnList yields an empty list
        // rather than a failure.
        JSONArray array = hasDataReturnList(post(context, url, pStr));
        List<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // jsonToObject returns Object; cls.cast throws ClassCastException if the result is not
            // a T.
            list.add(cls.cast(jsonToObject(array.getJSONObject(i), cls)));
        }
        return list;
    }

    /**
     * "data" is {tips}: the server's message for a done action.
     */
    private String postTips(Context context, String url, String pStr) throws Exception {
        // getJSONObject throws if data is missing or not an object. optString returns "" when tips
        // is missing, so a success reply without tips gives an empty string.
        return post(context, url, pStr).getJSONObject("data").optString("tips");
    }

    //活动设置: {tabs:[{title,type}], is_close}
    public JSONObject setting(Context context) throws Exception {
        // The caller gets the raw data object with its tabs array and is_close flag rather than a
        // model.
        return post(context, ZENTAVO_HONGBAO_SETTING_URL, "").getJSONObject("data");
    }

    //用户信息
    public UserInfo user(Context context) throws Exception {
        return (UserInfo) jsonToObject(post(context, ZENTAVO_HONGBAO_USER_URL, "").getJSONObject("data"), UserInfo.class);
    }

    //红包列表: type -1 瓜分, 4 抢红包, 其余为标签类型
    public List<RedPack> redPackList(Context context, int type) throws Exception {
        // %s prints the int in decimal, so the guafen list sends &type=-1 and the snatch list
        // sends &type=4.
        return postList(context, ZENTAVO_GET_RED_PACK_LIST, RedPack.class, String.format("&type=%s", type));
    }

    //领取红包
    public String receiveRedPack(Context context, int id) throws Exception {
        return postTips(context, ZENTAVO_RECEIVE_RED_PACK, String.format("&id=%s", id));
    }

    //可提现金额: type 1 任务红包, 2 瓜分红包
    public List<AmountListItem> amount(Context context, int type) throws Exception {
        return postList(context, ZENTAVO_HONGBAO_AMOUNT_URL, AmountListItem.class, String.format("&type=%s", type));
    }

    //提现: id 为空时从余额提现, 否则直接提现该红包
    public String exchange(Context context, String amount, String id, int type) throws Exception {
        // An empty id becomes "&id=", which the tests expect for a withdrawal from the balance.
        // String.format would print a null id as the text null.
        return postTips(context, ZENTAVO_HONGBAO_EXCHANGE_URL, String.format("&amount=%s&id=%s&type=%s", amount, id, type));
    }

    //钱包明细(分页)
    public List<RedPackWalletItem> walletList(Context context, int page, int pageNum) throws Exception {
        return postList(context, ZENTAVO_HONGBAO_WALLETLIST_URL, RedPackWalletItem.class, String.format("&page=%s&pageNum=%s", page, pageNum));
    }

    //绑定邀请人
    public String bindInvite(Context context, String inviteCode) throws Exception {
        // This is the only value here that is URL-encoded, so an "&" or space typed into the code
        // cannot split the form body.
        return postTips(context, ZENTAVO_BIND_INVITE, String.format("&invite_code=%s", URLEncoder.encode(inviteCode, "utf8")));
    }

    //查询是否绑定微信
    public isBindWechat getIsBindWx(Context context) throws Exception {
        // The class name starts in lower case and must match jsonToObject's Class argument and
        // every caller as written.
        return (isBindWechat) jsonToObject(post(context, ZENTAVO_GET_IS_BIND_WX, "").getJSONObject("data"), isBindWechat.class);
    }

    /**
     * Model of the user reply's data. jsonToObject matches these package-private fields to JSON
     * keys by name, so renaming a field loses its value. is_bind_wx, is_bind_invite and
     * expire_time start at 0.
     */
    public static class UserInfo {
        String invite_code = "";
        int is_bind_wx;
        int is_bind_invite;
        String bind_url = "";
        String rule = "";
        String grab_red_rule = "";
        String grab_red_balance = "";
        String server_name = "";
        String role_name = "";
        String role_level = "";
        String red_amount = "";
        String can_receive_amount = "";
        String fav_wxgzh = "";
        long expire_time;
        String desc = "";

        public String getInvite_code() {
            return invite_code;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public int getIs_bind_invite() {
            return is_bind_invite;
        }

        public String getBind_url() {
            return bind_url;
        }

        public String getRule() {
            return rule;
        }

        public String getGrab_red_rule() {
            return grab_red_rule;
        }

        public String getGrab_red_balance() {
            return grab_red_balance;
        }

        public String getServer_name() {
            return server_name;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getRole_level() {
            return role_level;
        }

        public String getRed_amount() {
            return red_amount;
        }

        public String getCan_receive_amount() {
            return can_receive_amount;
        }

        public String getFav_wxgzh() {
            return fav_wxgzh;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * One red pack. status 1 = claimable; is_ktx "0" = claimed into the balance, else withdrawn
     * directly. tips is the message a row shows when its button is tapped.
     */
    public static class RedPack {
        /**
         * id is kept as text, while receiveRedPack takes an int id.
         */
        String id = "";
        String title = "";
        String red_info = "";
        String expire_text = "";
        String button_text = "";
        String is_ktx = "";
        int status;
        String tips = "";

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRed_info() {
            return red_info;
        }

        public String getExpire_text() {
            return expire_text;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getIs_ktx() {
            return is_ktx;
        }

        public int getStatus() {
            return status;
        }

        public String getTips() {
            return tips;
        }
    }

    /**
     * One withdrawable amount from amount(); the withdraw page turns each one into a choice.
     */
    public static class AmountListItem {
        String amount = "";

        public String getAmount() {
            return amount;
        }
    }

    /**
     * One wallet-history row from walletList; amount and create_time are kept as text.
     */
    public static class RedPackWalletItem {
        String title = "";
        String amount = "";
        String create_time = "";

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * Holds only is_bind_wx, filled from the data of the getIsBindWx reply.
     */
    public static class isBindWechat {
        int is_bind_wx;

        public int getIs_bind_wx() {
            return is_bind_wx;
        }
    }
}
