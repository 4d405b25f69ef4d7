/*
 * Wraps a set of red-packet HTTP endpoints. Each public method picks a path from the fields below,
 * builds an extra parameter fragment from its arguments, and hands both to post. post prepends the
 * common role parameters, sends a UTF-8 POST through the base service, and converts the reply.
 * getData checks the server's status code first. As a result, each method either returns the model
 * built from the reply's "data" object or throws an Exception carrying the server's "msg". Results
 * come back as return values, not through callbacks, and failures surface as thrown exceptions.
 */
package com.zentavo.mobile.dialog.hongbao2.service;

import android.content.Context;

import com.zentavo.mobile.dialog.hongbao2.model.AmountModel;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.FirstRechargeModel;
import com.zentavo.mobile.dialog.hongbao2.model.GetPopUpDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindWxModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindZfbModel;
import com.zentavo.mobile.dialog.hongbao2.model.LiveRedListModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveActivityModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveLiveRedModel;
import com.zentavo.mobile.dialog.hongbao2.model.RedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.SendLiveRedModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.TipsModel;
import com.zentavo.mobile.dialog.hongbao2.model.WalletListModel;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Endpoint paths are public, non-final instance fields, so post sends whatever path a field holds
 * at the moment of the call.
 */
public class Hongbao2Service extends BaseService {

    //获取红包基础参数
    public String ZENTAVO_GET_RED_DATA= "/sdk/red2/getRedData";

    //获取首冲活动数据
    public String ZENTAVO_GET_ACTIVITY1= "/sdk/red2/getActivity1";

    //领取首冲活动红包
    public String ZENTAVO_RECEIVE_ACTIVITY1 = "/sdk/red2/receiveActivity1";

    //获取登录红包
    public String ZENTAVO_GET_LOGIN_RED_DATA="/sdk/red2/getLoginRedData";

    //领取登录红包
    public String ZENTAVO_RECEIVE_LOGIN_RED="/sdk/red2/receiveLoginRed";

    //获取任务中心数据
    public String ZENTAVO_GET_TASK_RED_DATA="/sdk/red2/getTaskRedData";

    //领取红包
    public String ZENTAVO_RECEIVE="/sdk/red2/receive";

    //绑定支付宝
    public String ZENTAVO_BIND_ALI="/sdk/red2/bindAli";

    //查询是否绑定微信
    public String ZENTAVO_GET_IS_BIND_WX="/sdk/red2/getIsBindWx";

    //查询是否绑定支付宝
    public String ZENTAVO_GET_IS_BIND_ZFB="/sdk/red2/getIsBindZfb";

    //兑换红包
    public String ZENTAVO_AMOUNT="/sdk/red2/amount";

    //发送直播间红包
    public String ZENTAVO_SEND_LIVE_RED = "/sdk/red2/sendLiveRed";

    //直播间红包列表
    public String ZENTAVO_LIVE_RED_LIST = "/sdk/red2/liveRedList";

    //抢直播间红包
    public String ZENTAVO_RECEIVE_LIVE_RED = "/sdk/red2/receiveLiveRed";

    //用户流水列表
    public String ZENTAVO_WALLET_LIST = "/sdk/red2/walletList";

    //获取礼包宝箱数据
    public String ZENTAVO_GET_GIFT_PACK_DATA = "/sdk/red2/getGiftPackData";

    //领取礼包
    public String ZENTAVO_GET_GIFT_PACK_RECEIVE = "/sdk/red2/getGiftPackReceive";

    //弹窗活动接口
    public String ZENTAVO_GET_POP_UP_DATA = "/sdk/red2/getPopUpData";

    /**
     * Sends one request and decodes its reply. pStr is appended straight after the common
     * parameters, so it must be empty or begin with "&", as every caller's format string does; for
     * example, receive with id "7" sends the common parameters followed by "&id=7". Passing
     * Void.class skips reading "data" and returns null. For any other class, the reply's "data"
     * object goes to jsonToObject, and getJSONObject throws if that key is absent or not an
     * object.
     */
    private Object post(Context context,String url,Class<?> cls,String pStr) throws Exception{
        String params = getBringRoleInfoCommonParameters(context) + pStr;
        HttpCallResult httpResult = callHttpRequestAndResponse(url, "utf8",params, HttpUtility.HttpMethod.POST);
        JSONObject object = getData(httpResult);
        if(cls==Void.class){
            return null;
        }
        return jsonToObject(object.getJSONObject("data"),cls);
    }

    /**
     * Form used by endpoints that need only the common parameters, so no extra fragment is
     * appended.
     */
    private Object post(Context context,String url,Class<?> cls) throws Exception{
        return post(context,url,cls,"");
    }

    /**
     * Parses the raw response text as JSON and treats code 0 as success. Any other code, such as
     * {"code":1,"msg":"..."}, becomes an Exception whose message is the msg string. A missing code
     * or msg key makes the JSON accessors throw instead.
     */
    private JSONObject getData(HttpCallResult httpResult) throws Exception{
        JSONObject object = new JSONObject(httpResult.result);
        if(object.getInt("code")!=0){
            throw new Exception(object.getString("msg"));
        }
        return object;
    }

    //获取红包基础参数
    public RedDataModel getRedData(Context context) throws Exception{
        return (RedDataModel) post(context,ZENTAVO_GET_RED_DATA,RedDataModel.class);
    }

    //获取首冲活动数据
    public FirstRechargeModel getActivity1(Context context) throws Exception{
        return (FirstRechargeModel) post(context,ZENTAVO_GET_ACTIVITY1,FirstRechargeModel.class);
    }

    //领取首冲活动红包
    public ReceiveActivityModel receiveActivity1(Context context) throws Exception{
        return (ReceiveActivityModel) post(context,ZENTAVO_RECEIVE_ACTIVITY1,ReceiveActivityModel.class);
    }

    //获取任务中心数据
    public TaskModel getTaskRedData(Context context) throws Exception{
        return (TaskModel) post(context,ZENTAVO_GET_TASK_RED_DATA,TaskModel.class);
    }

    //获取登录红包
    public LoginRedDataModel getLoginRedData(Context context) throws Exception{
        return (LoginRedDataModel) post(context,ZENTAVO_GET_LOGIN_RED_DATA,LoginRedDataModel.class);
    }

    //领取登录红包
    public LoginRedReceiveModel receiveLoginRed(Context context, Integer id) throws Exception{
        // The id is formatted with %s, so a null Integer is sent as the text "null" rather than
        // failing before the request.
        return (LoginRedReceiveModel) post(context,ZENTAVO_RECEIVE_LOGIN_RED,LoginRedReceiveModel.class,String.format("&red_id=%s",id));
    }

    //领取红包
    public TaskReceiveModel receive(Context context, String id) throws Exception{
        return (TaskReceiveModel) post(context,ZENTAVO_RECEIVE,TaskReceiveModel.class,String.format("&id=%s",id));
    }

    //兑换红包
    public AmountModel amount(Context context,AmountParams params) throws Exception{
        // AmountParams supplies its own fragment through toGetParamsStr, which has to follow the
        // same leading "&" rule as the other callers' format strings.
        return (AmountModel) post(context,ZENTAVO_AMOUNT,AmountModel.class,params.toGetParamsStr());
    }

    //查询是否绑定微信
    public IsBindWxModel getIsBindWx(Context context) throws Exception{
        return (IsBindWxModel) post(context,ZENTAVO_GET_IS_BIND_WX,IsBindWxModel.class);
    }

    //查询是否绑定支付宝
    public IsBindZfbModel getIsBindZfb(Context context) throws Exception{
        return (IsBindZfbModel) post(context,ZENTAVO_GET_IS_BIND_ZFB,IsBindZfbModel.class);
    }

    //绑定支付宝
    public TipsModel bindAli(Context context,String account, String truename) throws Exception{
        // account and truename are URL-encoded as UTF-8 so characters such as spaces, "&" or "="
        // cannot split the parameter list; a space, for instance, is sent as "+".
        return (TipsModel) post(context,ZENTAVO_BIND_ALI,TipsModel.class,String.format("&account=%s&truename=%s",URLEncoder.encode(account, "utf8"),URLEncoder.encode(truename, "utf8")));
    }

    //发送直播间红包
    public SendLiveRedModel sendLiveRed(Context context, String red_num, String red_amount, String red_title, String red_text) throws Exception{
        // Only the title and text are URL-encoded; red_num and red_amount are inserted exactly as
        // given.
        return (SendLiveRedModel) post(context,ZENTAVO_SEND_LIVE_RED,SendLiveRedModel.class,String.format("&red_num=%s&red_amount=%s&red_title=%s&red_text=%s",red_num,red_amount,URLEncoder.encode(red_title, "utf8"),URLEncoder.encode(red_text, "utf8")));
    }

    //直播间红包列表
    public LiveRedListModel liveRedList(Context context, int page, int pageNum) throws Exception{
        // page and pageNum are written as decimal text, so page 2 with pageNum 20 appends
        // "&page=2&pageNum=20".
        return (LiveRedListModel) post(context,ZENTAVO_LIVE_RED_LIST,LiveRedListModel.class,String.format("&page=%s&pageNum=%s",page,pageNum));
    }

    //抢直播间红包
    public ReceiveLiveRedModel receiveLiveRed(Context context, String red_id, String red_text) throws Exception{
        return (ReceiveLiveRedModel) post(context,ZENTAVO_RECEIVE_LIVE_RED,ReceiveLiveRedModel.class,String.format("&red_id=%s&red_text=%s",red_id,red_text));
    }

    //用户流水列表
    public WalletListModel walletList(Context context, String type, String page, String pageNum, String redType) throws Exception{
        // The redType argument goes out under the key red_type, and all four values are inserted
        // as given.
        return (WalletListModel) post(context,ZENTAVO_WALLET_LIST,WalletListModel.class,String.format("&type=%s&page=%s&pageNum=%s&red_type=%s",type,page,pageNum,redType));
    }

    //获取礼包宝箱数据
    public GiftPackDataModel getGiftPackData(Context context, int page, int pageNum) throws Exception{
        return (GiftPackDataModel) post(context,ZENTAVO_GET_GIFT_PACK_DATA,GiftPackDataModel.class,String.format("&page=%s&pageNum=%s",page,pageNum));
    }

    //领取礼包
    public GiftPackReceiveModel getGiftPackReceive(Context context, String redId) throws Exception{
        // The packet id is sent under the key "id", the same key that receive uses.
        return (GiftPackReceiveModel) post(context,ZENTAVO_GET_GIFT_PACK_RECEIVE,GiftPackReceiveModel.class,String.format("&id=%s",redId));
    }

    //弹窗活动接口
    public GetPopUpDataModel getPopUpData(Context context) throws Exception{
        return (GetPopUpDataModel) post(context,ZENTAVO_GET_POP_UP_DATA,GetPopUpDataModel.class);
    }
}
