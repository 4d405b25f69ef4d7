/*
 * Builds the query strings and signatures that SDK HTTP calls share, sends requests through the
 * parent HTTP utility, and turns JSON replies into Response codes and plain objects. commonParams
 * gathers device, channel, game and session values into one ampersand-joined string;
 * getBringRoleInfoCommonParameters extends it with stored role data, and getJSONCommonParams
 * reshapes it into a JSON string for log uploads. Every reply passing through
 * callHttpRequestAndResponse is checked for data.token, which is written to the session and to
 * shared preferences, so later commonParams calls send the new token. translationResult,
 * translationResponse and jsonToObject then read reply bodies into a caller-supplied Response and
 * into model objects built by reflection.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentavo.game.sdk.SGSDK;
import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.game.sdk.utils.SGEncryptUtils;
import com.zentavo.mobile.SGOtherChannelApi;
import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.PhoneBaseInfoHelper;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.sdk.net.HttpCallResult;
import com.zentavo.sdk.net.HttpUtility;
import com.zentavo.sdk.net.context.ApplicationContext;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends HttpUtility {
	private static final String GAME_LOAD_IMG = "/sdk/h5/gameLoadImg";
	/**
	 * Holds the UUID last read from preferences by commonParams; each call to commonParams
	 * overwrites it.
	 */
	String uuid = "";
	String agentId = "";
	String siteId = "";
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread.
	 */
	public  static Handler mainHandelr = new Handler(Looper.getMainLooper());

	/**
	 * Parsing step that translationResponse runs only after a 200 status; any exception it throws
	 * is caught there and turned into code -1.
	 */
	public interface BodyRun {
		public void commit() throws Exception;
	}

	public static class Response {
		/**
		 * Code stays -1 and msg stays empty until translationResult, translationResponse or the
		 * caller sets them, so an untouched Response reads as a failure.
		 */
		int code = -1;
		String msg = "";
		Object data = null;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public String toString() {
			return "Response{" + "code=" + this.code + ", msg='" + this.msg
					+ '\'' + ", data=" + this.data + '}';
		}
	}

	protected void transformsException(HttpCallResult httpResult)
			throws Exception {
		// Any status other than 200 becomes an Exception whose message is the raw response body.
		if (httpResult.state != 200)
			throw new Exception(httpResult.result);
	}

	protected String encryptUDID() throws Exception {
		return ApplicationContext.shareContext().UDID;
	}

	public static BaseService baseService;

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static BaseService getInstance() {
		if (baseService == null) {
			baseService = new BaseService();
		}
		return baseService;
	}

	// Hides the session token so it never reaches the log
	private static String maskToken(String params) {
		// The match stops at the next ampersand, so "uid=5&token=abc&x=1" becomes
		// "uid=5&token=***&x=1" and only the token value is replaced.
		return params.replaceAll("token=[^&]*", "token=***");
	}

	/**
	 * isToken decides whether session identity is sent; the returned string is unencoded
	 * "key=value" pairs joined by "&".
	 */
	public String commonParams(Context context, boolean isToken)
			throws Exception {
		String sdk_version = CommonFunctionUtils.getSDKVersion(context);
		long time = System.currentTimeMillis() / 1000;
		String uid = "0";
		// uid becomes the session uid only when isToken is true and a session exists; every other
		// path sends "0".
		if (isToken) {
			if (SGBaseInfo.gSessionObj != null) {
				uid = SGBaseInfo.gSessionObj.getUid();
			} else{
				uid = "0";
			}
		}else{
			uid = "0";
		}
		uuid = ImageUtils.getStringKeyForValue(context, "spfUUID");
		int agentId = ImageUtils.getIntKeyForValue(context, "spfAngetId");
		int siteId = ImageUtils.getIntKeyForValue(context, "spfSiteId");
		// Negative stored ids are clamped to 0, so neither the query nor the sign hash ever
		// carries a minus value.
		if(agentId < 0) agentId = 0;
		if(siteId < 0) siteId = 0;

		// signature is md5(md5(md5(appKey) + time) + uid), so it changes every second and per
		// user; sign hashes app id, site id, SDK version and the same seconds timestamp with a
		// fixed suffix, so both must be built from the same time value.
		String params = "agent_id=" +agentId
				+ "&site_id="+siteId
				+ "&plat_id=" +SGOtherChannelApi.getKey()
				+ "&game_id=" +  SGBaseInfo.gAppId
				+ "&new_version="+ "2.6.2.4"
				+ "&os=" + 0
				+ "&device_id=" + PhoneBaseInfoHelper.getUDID(context)
				+ "&uuid=" + uuid
				+ "&versoin=" + CommonFunctionUtils.getVersion(context)
				+ "&package=" + CommonFunctionUtils.getPackageName(context)
				+ "&time=" + time  + "&uid=" + uid
				+ "&sdk_version=" + sdk_version
				+ "&signature=" + SGEncryptUtils.md5(SGEncryptUtils.md5(SGEncryptUtils.md5(SGBaseInfo.gAppKey) + time) + uid)
				+ "&sign=" + SGEncryptUtils.md5(SGBaseInfo.gAppId + "androidLog_" + SGBaseInfo.gAppId + "_" + siteId + "_" + sdk_version+time+"SIGN_KEY_PLACEHOLDER");
		// With a live session the username and session token are appended; otherwise the token
		// saved under sg_union_token is appended when non-empty, which also covers isToken being
		// true with no session.
		if (isToken && SGBaseInfo.gSessionObj != null) {
			String name = SGBaseInfo.gSessionObj.getUname();
			String token = SGBaseInfo.gSessionObj.getToken();
			params += "&username=" + name + "&token=" + token;
		}else{
			String token = ImageUtils.getStringKeyForValue(context, "sg_union_token");
			if(!TextUtils.isEmpty(token)){
				params += "&token=" + token;
			}
		}
		SGLog.i("请求的公共参数：" + maskToken(params));
		return params;
	}
	/*
	 * 上传日志的公共参数：url参数转化成log_data的格式
	 */
	public String getJSONCommonParams(String params) throws JSONException {
		// Each pair is split only at its first "=", and pairs with empty values are dropped; for
		// example "a=1&b=&c=x=y" yields {"a":"1","c":"x=y"}.
		String[] paramsArray = params.split("&");
		JSONObject log_data = new JSONObject();
		if(paramsArray.length > 0){
			for (String string : paramsArray) {
				String[] params_key_value = string.split("=", 2);
				if(params_key_value.length == 2 && params_key_value[1].length() > 0){
					log_data.put(params_key_value[0], params_key_value[1]);
				}
			}
		}
		// Only a copy is masked for the log; the returned string still carries the real token.
		JSONObject logged = new JSONObject(log_data.toString());
		if (logged.has("token")) {
			logged.put("token", "***");
		}
		SGLog.i("log params ::" + logged.toString());
		return log_data.toString();
	}

	@Override
	public synchronized HttpCallResult callHttpRequestAndResponse(String urlStr,String charset,String postStr,HttpMethod method) {
		HttpCallResult result = super.callHttpRequestAndResponse(urlStr, charset, postStr, method);
		try {
			// A body that is not JSON only prints the JSONException; the result is returned
			// unchanged.
			JSONObject response = new JSONObject(result.result);
			if(!response.isNull("data")){
				JSONObject data = response.optJSONObject("data");
				if(data != null){
					// A non-null data.token updates the session and loginToken only when a session
					// exists, while sg_union_token is stored whenever a main activity exists, so
					// commonParams can send it before login.
					if(!data.isNull("token")){
						String token = data.optString("token");
						if(SGBaseInfo.gSessionObj != null){
							SGBaseInfo.gSessionObj.setToken(token);
							ImageUtils.setSharePreferences(SGConnectSDK.getInstance().getMainActivity(), "loginToken", token);
						}
						if(SGConnectSDK.getInstance().getMainActivity() != null){
							ImageUtils.setSharePreferences(SGConnectSDK.getInstance().getMainActivity(), "sg_union_token", token);
						}
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Handler getMainHandelr() {
		return mainHandelr;
	}

	/**
	 * The stat domain and the two full URLs built from it below are read once, when the instance
	 * is constructed; the other endpoint strings are paths.
	 */
	public String ZENTAVO_DOMAIN_STAT = SGSDK.getInstance().getStatDomain();
	public String ZENTAVO_REG_URL = "/sdk/user/reg";
	public String ZENTAVO_FASTREG_URL = "/sdk/user/fastReg";
	public String ZENTAVO_LOGIN_URL = "/sdk/user/login";
	public String ZENTAVO_GETSECONDSFORMINOR_URL = "/sdk/game/getSecondsForMinor";
	public String ZENTAVO_LOGOUT_URL = "/sdk/user/unLogin";
	public String ZENTAVO_BINDPHONECODE_URL = "/sdk/user/bindPhoneCode";
	public String ZENTAVO_BINDPHONE_URL = "/sdk/user/bindPhone";
	public String ZENTAVO_PASSWORD_URL = "/sdk/user/password";
	public String ZENTAVO_PASSWORDPHONECOEDE_URL = "/sdk/user/passwordPhoneCode";
	public String ZENTAVO_PASSWORDPHONESETNEW_URL = "/sdk/user/passwordPhoneSetNew";
	public String ZENTAVO_TRUENAME_URL = "/sdk/user/trueName";
	public String ZENTAVO_ACTIVE_URL = "/sdk/info/active";
	public String ZENTAVO_OPEN_SDK_URL = "/sdk/info/openSdk";
	public String ZENTAVO_ROLEREPORT_URL = "/sdk/user/roleReport";
	public String ZENTAVO_VERSIONUPDATE_URL = "/sdk/info/versionUpdate";
	public String ZENTAVO_GETORDERID_URL = "/sdk/pay/getOrderId";
	public String ZENTAVO_GETORDER_PARAMES_URL = "/sdk/third_sdk/getOrderParam";
	public String ZENTAVO_CHOOSEWAY_URL = "/sdk/pay/chooseWay";
	public String ZENTAVO_GET_H5WAY = "/sdk/pay/getH5Way";
	public String ZENTAVO_GETPAYWAY_URL = "/sdk/pay/getNewPayWay";
	public String ZENTAVO_THIRD_SDK_SYNC_URL = "/sdk/third_sdk/sync";
	public String ZENTAVO_THIRD_SDK_GET_KS_PAY_SIGN = "/sdk/third_sdk/getKsPaySign";
	public String ZENTAVO_GETORDERINFO_URL = "/sdk/pay/getOrderInfo";
	public String ZENTAVO_GETORDERUPREQUITELIST_URL = "/sdk/pay/getOrderUpRequiteList";
	public String ZENTAVO_UPDATEORDERUPREQUITE_URL = "/sdk/pay/updateOrderUpRequite";
	public String ZENTAVO_MINOR_NOTICE = "/sdk/pay/minorNotice";
	public String ZENTAVO_LOGDATA_URL = SGUtils.getInstance().getZentavoStatDomain() + "/api/Log_Data/info";

	public String ZENTAVO_GETUNDERAGECONTENT_URL = "/sdk/setting/getUnderAgeContent";
	public String ZENTAVO_GETSETTING_URL = "/sdk/setting/getSetting";
	public String ZENTAVO_QA_URL = "/sdk/question/getQuestion";
	public String ZENTAVO_GETNOTICE_URL = "/sdk/notice/getNotice";
	public String ZENTAVO_GET_UPDATE_URL = "/sdk/game/getForcedUpdateSetting";
	public String ZENTAVO_GETUSERLOTTERYCONF_URL = "/sdk/setting/getUserLotteryConf";
	public String ZENTAVO_HOTUPDATE_URL = "/sdk/setting/hotUpdate";
	public String ZENTAVO_HONGBAO_SETTING_URL = "/sdk/red/setting";
	public String ZENTAVO_HONGBAO_AMOUNT_URL = "/sdk/red/amount";
	public String ZENTAVO_HONGBAO_WALLETLIST_URL = "/sdk/red/walletList";
	public String ZENTAVO_HONGBAO_SAVEWECHATINFO_URL = "/sdk/red/saveWeChatInfo";
	public String ZENTAVO_HONGBAO_USER_URL = "/sdk/red/user";
	public String ZENTAVO_HONGBAO_EXCHANGE_URL = "/sdk/red/exchange";
	public String ZENTAVO_HONGBAO_ROLE_URL = "/sdk/red/role";
	public String ZENTAVO_REGPHONECODE_URL = "/sdk/user/regPhoneCode";
	public String ZENTAVO_LOGINPHONECODE_URL = "/sdk/user/loginPhoneCode";
	public String ZENTAVO_REGPHONE_URL = "/sdk/user/regPhone";
	public String ZENTAVO_LOGINPHONE_URL = "/sdk/user/loginPhone";
	public String ZENTAVO_AUTOLOGIN_URL = "/sdk/user/autoLogin";
	public String ZENTAVO_GET_PHONE_BIND_USER = "/sdk/user/getPhoneBindUsername";
	public String ZENTAVO_VOUCHER_GETPUSHCOUPON = "/sdk/coupon/getPushCoupon";
	public String ZENTAVO_VOUCHER_GETCOUPONPAY = "/sdk/coupon/getCouponPay";
	public String ZENTAVO_VOUCHER_MYCOUPON = "sdk/coupon/h5MyCoupon";
	public String ZENTAVO_FIX_GETURL = "/sdk/setting/testFix";
	public String ZENTAVO_JGLOGIN = "/sdk/user/JGLogin";
	public String ZENTAVO_THIRD_LOGIN_URL = "/sdk/third_sdk/login";
	public String ZENTAVO_SDKREPORT_URL = SGUtils.getInstance().getZentavoStatDomain() + "/api/Ads_Report_Sdk_Count/sdkReport";

	public String ZENTAVO_AMASS_PAY_SETTING_URL = "/sdk/amass_pay/amassPaySetting";
	public String ZENTAVO_AMASS_GET_AMASS_PAY_SET_URL = "/sdk/amass_pay/getAmassPaySet";
	public String THIRD_XIAOQI_GETPAYSIGN = "/sdk/third_sdk/getXqOrderId";

	/**
	 * Starts from commonParams with isToken true, then appends the server and role values saved in
	 * preferences; role and server names are URL-encoded as UTF-8, while server_id and role_id are
	 * sent as stored.
	 */
	public String getBringRoleInfoCommonParameters(Context context)
			throws Exception {
		String common = commonParams(context, true);
		String serverName=ImageUtils.getStringKeyForValue(context, "serverName");
		common += "&server_id=" + ImageUtils.getStringKeyForValue(context, "serverId")
				+ "&role_id="+ImageUtils.getStringKeyForValue(context, "roleId")
				+ "&role_name="+URLEncoder.encode(ImageUtils.getStringKeyForValue(context, "roleName"), "utf8")
				+ "&server_name="+URLEncoder.encode(serverName, "utf8");
		return common;
	}

	/**
	 * Copies code and msg into response only when the keys are present and returns the parsed
	 * object so the caller can read data.
	 */
	public JSONObject translationResult(Response response, String result) throws Exception {
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("code"))
			response.setCode(jsonObject.getInt("code"));
		if (jsonObject.has("msg"))
			response.setMsg(jsonObject.getString("msg"));
		return jsonObject;
	}

	/**
	 * Returns null when data is absent; getJSONObject throws a JSONException when data is present
	 * but is not an object, for example null or an array.
	 */
	public static JSONObject hasData(JSONObject result) throws JSONException {
		if (result.has("data")) {
			return result.getJSONObject("data");
		} else {
			return null;
		}
	}

	public static JSONArray hasDataReturnList(JSONObject result) throws JSONException {
		if (result.has("data")) {
			return result.getJSONArray("data");
		} else {
			return null;
		}
	}

	/**
	 * Requires a no-argument constructor for newInstance and matches only fields declared directly
	 * on clazz, by exact name.
	 */
	public static Object jsonToObject(JSONObject result, Class<?> clazz) throws Exception {
		if (result == null || clazz == null) {
			return null;
		}
		Object obj = clazz.newInstance();
		Field[] keys = clazz.getDeclaredFields();
		for (Field field : keys) {
			String key = field.getName();
			if (result.has(key)) {
				field.setAccessible(true);
				Object value = result.get(key);
				// Null and JSONObject.NULL are skipped, so the field keeps its default.
				if (value != null && value != JSONObject.NULL) {
					// Nested objects recurse using the field's declared type; other values,
					// including arrays in non-List fields, are assigned as they are, and a type
					// mismatch makes field.set throw.
					if (value instanceof JSONObject) {
						field.set(obj, jsonToObject((JSONObject) value, field.getType()));
					} else if (value instanceof JSONArray && isListType(field)) {
						JSONArray list = (JSONArray) value;
						// The element class comes from the first type argument, so a List<Item>
						// field gets Item instances built by jsonArrayToObject.
						Class<?> listType = getListType(field);
						List<Object> tempList = new ArrayList<Object>();
						for (int i = 0; i < list.length(); i++) {
							tempList.add(jsonArrayToObject(list.get(i), listType));
						}
						field.set(obj, tempList);
					} else {
						field.set(obj, value);
					}
				}
			}
		}
		return obj;
	}

	/**
	 * Nested arrays become nested ArrayLists, objects become clazz instances, and scalars are
	 * returned unchanged.
	 */
	private static Object jsonArrayToObject(Object json, Class<?> clazz) throws Exception {
		if (json instanceof JSONArray) {
			JSONArray jsonArr = (JSONArray) json;
			List<Object> objList = new ArrayList<Object>();
			for (int i = 0; i < jsonArr.length(); i++) {
				objList.add(jsonArrayToObject(jsonArr.get(i), clazz));
			}
			return objList;
		}
		if (json instanceof JSONObject) {
			return BaseService.jsonToObject((JSONObject) json, clazz);
		}
		return json;
	}

	/**
	 * Returns true only for fields declared with type arguments whose raw type is a List; a raw
	 * List field returns false, so its array is assigned directly.
	 */
	private static boolean isListType(Field field) {
		Type type = field.getGenericType();
		// 校验空
		if (type == null || !(type instanceof ParameterizedType)) {
			return false;
		}
		// 校验是否为泛型
		Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
		if (typeArguments == null || typeArguments.length <= 0) {
			return false;
		}
		// 校验是否为List类型
		Class<?> clazz = field.getType();
		if (List.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

	/**
	 * Call only after isListType returns true; the first type argument must be a plain class for
	 * the cast to succeed.
	 */
	private static Class<?> getListType(Field field) {
		Type type = field.getGenericType();
		ParameterizedType pt = (ParameterizedType) type;
		return (Class<?>) pt.getActualTypeArguments()[0];
	}

	/**
	 * Field names come from clazz but are looked up on object's runtime class, so a name missing
	 * there throws NoSuchFieldException; values are assigned with no conversion.
	 */
	public Object jsonFromObject(JSONObject json, Class clazz, Object object)
			throws Exception {
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; ++i) {
			String name = fields[i].getName();
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			if (json.has(name) && !json.isNull(name)) {
				Object value = json.get(name);
				Field field = object.getClass().getDeclaredField(name);
				field.set(object, value);
			}

		}
		return object;
	}

	/**
	 * A non-200 status sets -1 and "请求失败" without running bodyRun; on 200, a failing bodyRun sets
	 * -1 and "服务器返回错误", and on success the code is whatever bodyRun set.
	 */
	public static void translationResponse(HttpCallResult httpResult,
			BodyRun bodyRun, Response response) {
		if (httpResult.state != 200) {
			response.setCode(-1);
			response.setMsg("请求失败");
		} else {
			try {
				bodyRun.commit();
			} catch (Exception e) {
				e.printStackTrace();
				response.setCode(-1);
				response.setMsg("服务器返回错误");
			}
		}

	}
	 /**
	  * Sends the common parameters without session identity and returns data.load_img; a non-200
	  * status, a body that is not JSON, or a missing data or load_img key all end in an empty
	  * string.
	  */
	 public String getH5loadImg(Context context) throws Exception{
		    String url = GAME_LOAD_IMG;
		    String common = commonParams(context,false);
		    HttpCallResult httpResult = this.callHttpRequestAndResponse(url, "utf8", common, HttpMethod.GET);
		    if (httpResult.state == 200) {
		      try {
		        JSONObject jsonObject = new JSONObject(httpResult.result);
		        JSONObject dataObject = jsonObject.getJSONObject("data");
		        return dataObject.getString("load_img");
		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		    }
		    return "";
		  }
}
