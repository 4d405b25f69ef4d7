/*
 * Hosts a payment page in a full-screen WebView and follows the order once the user comes back
 * from the payment app. onCreate reads the URL, order id and display options from intent extras,
 * loads the page (with a Referer header if one was given) and routes app-scheme and .apk links to
 * external apps. Scripts injected after each page load let a page button close the screen. A
 * shared-preferences flag is set true in onCreate and cleared by the first onResume, so only a
 * later resume starts uploadChannel on the thread pool. uploadChannel queries pay status, reports
 * a paid order to the channel, retries once, and schedules a red-packet dialog.
 */
package com.zentavo.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.custom.SGProgressDialog;
import com.zentavo.mobile.dialog.hongbao2.SGHongbaoDialog;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveActivityModel;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.OrderMesDetail;
import com.zentavo.sdk.net.service.AnalysisService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SGWebReActivity extends Activity implements SGRequestCallback {
	private WebView mWeb_Recharge;
	private TextView mTextBtnClose;
	private RelativeLayout mRelativeLayout;

	/**
	 * Keys of the intent extras read in onCreate, plus the URL prefixes checked in
	 * shouldOverrideUrlLoading.
	 */
	private final String ORDER_ID = "order_id";
	private final String PAY_URL = "pay_url";
	private final String WEIXIN_H5 = "weixin_h5";
	private final String REFERER_URL = "referer_url";
	private final String BACKGROUND = "bg";
	private final String BACKGROUND_ALIPAY = "alipay";
	private final String PAY_WX = "weixin:";
	private final String PAY_ALIPAY = "alipays://";
	private final String CLOSE = "close";
	/**
	 * Static, so every uploadChannel run, including its delayed retry, overwrites the same two
	 * values.
	 */
	private static int orderPayStatus;// 订单状态
	private static int orderRequite;// 订单上报次数

	private String mSelectBgStr = "";
	private String mOrderId;
	private String mPath;
	private String mPayWay;
	private String mRefererUrl;
	private int mCnt;
	/**
	 * Bound to the main looper, so posts from JavaScript or timer threads run their work on the UI
	 * thread.
	 */
	private static Handler mHandler;
	private boolean mIsCallBack = false;


	static {
		// Forwards the two message codes unchanged to the SDK's pay-result listener; any other
		// code is ignored.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case -62:
						SGConnectSDK.getInstance().getCallBackListener().onPayResult(-62);
						break;
					case -61:
						SGConnectSDK.getInstance().getCallBackListener().onPayResult(-61);
						break;
				}
			}
		};
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(SGR.layout.sg_web_recharge);

		Intent intent = getIntent();
		mPath = intent.getStringExtra(PAY_URL);
		mOrderId = intent.getStringExtra(ORDER_ID);
		mSelectBgStr = intent.getStringExtra(BACKGROUND);
		mPayWay = intent.getStringExtra(WEIXIN_H5);
		mRefererUrl = intent.getStringExtra(REFERER_URL);

		mWeb_Recharge = (WebView) findViewById(SGR.id.sg_web_recharge);
		mRelativeLayout = (RelativeLayout) findViewById(SGR.id.sg_web_recharge_layout);
		mTextBtnClose = (TextView) findViewById(SGR.id.sg_web_recharge_close);

		mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);

		mTextBtnClose.setVisibility(View.VISIBLE);
		// Expects the bg extra to be present, since equals is called on it directly. Any value
		// other than alipay gives a black background.
		if (!(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY))) {
			SGLog.i("bg", "enter ");
			mWeb_Recharge.setVisibility(View.VISIBLE);
			mRelativeLayout.setBackgroundResource(SGR.color.sg_black);
		} else {
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
		mWeb_Recharge.setVisibility(View.VISIBLE);
		mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
		mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		mWeb_Recharge.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		mWeb_Recharge.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWeb_Recharge.getSettings().setLoadsImagesAutomatically(true);
		mWeb_Recharge.getSettings().setDomStorageEnabled(true);
		String appCachePath = getFilesDir().getAbsolutePath() + "/cache/";

		mWeb_Recharge.getSettings().setAppCachePath(appCachePath);

		mWeb_Recharge.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);

		mWeb_Recharge.getSettings().setAppCacheEnabled(true);

		// Without a referer_url extra the page loads with the WebView's default headers.
		if (mRefererUrl != null) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", mRefererUrl);
			mWeb_Recharge.loadUrl(mPath, extraHeaders);
		} else {
			mWeb_Recharge.loadUrl(mPath);
		}
		// The name imagelistner must match the window.imagelistner object used by the scripts in
		// openImage and closewft.
		mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this),
				"imagelistner");

		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

		// finish is posted to the static handler rather than called inline.
		mTextBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});

		// Resetting the flag here makes the first onResume after creation skip the order upload.
		ImageUtils.setSharePreferences(this, "isFirstOpen", true);

	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			url.indexOf("return_wap");
			SGLog.i("URL:::" + url);
			if (parseAlipayScheme(url) || url.lastIndexOf(".apk") != -1) {

				Uri uri;
				Intent intent;
				try {
					cancelProgressdialog();

					uri = Uri.parse(url);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);

					// Only the .apk case closes this screen; the Alipay case stays open so the
					// user can come back to it.
					if (url.lastIndexOf(".apk") != -1) {
						finish();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else if (url.startsWith(PAY_WX)) {
				try {

					cancelProgressdialog();

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);

					// A weixin: URL goes to the outside app, and the current page load is stopped.
					// Failures such as no app for the scheme are only printed, and the URL still
					// counts as handled.
					view.stopLoading();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				SGLog.i("wx times :" + mCnt);

				// Any other URL is left to the default WebViewClient handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The scripts are injected again on each finished page, because a new page drops the
			// handlers set on the old one.
			openImage();
			if(mSelectBgStr.equals("wei"))
				closewft();
			// Hides the layout that was made visible in onCreate for the alipay case once the page
			// has loaded.
			mRelativeLayout.setVisibility(View.GONE);

		}

		private boolean parseAlipayScheme(String url) {
			if (url.contains("alipays://")) {
				return true;
			} else {
				SGLog.i("pay", "return fasle ");
				return false;
			}
		}
	}
	/**
	 * Attaches a click handler to the first anchor on the page that calls the bridge's openImage
	 * with the element's src.
	 */
	private void openImage() {
		String call = "javascript:(function(){var objs = document.getElementsByTagName(\"a\");"
				+ "objs[0].onclick=function(){"
				+ "window.imagelistner.openImage(this.src);  }"
				+ "})()";
		mWeb_Recharge.loadUrl(call);
	}

	/**
	 * Makes the first button on the page call the bridge's close, which ends this activity.
	 */
	private void closewft(){
		String call ="javascript:(function(){var objs = document.getElementsByTagName(\"button\");"
				+"objs[0].onclick=function(){window.imagelistner.close();}"
				+"})()";
		mWeb_Recharge.loadUrl(call);
	}

	public class JavascriptInterfaces {

		private Context context;

		public JavascriptInterfaces(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(final String img) {
		}

		@JavascriptInterface
		public void close(){
			// Bridge methods are called on a WebView thread, not the UI thread, so finish is
			// posted to the main-looper handler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// setBackground exists only above Jelly Bean; older releases use setBackgroundDrawable.
		// The method does not call super, so back only clears the background.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			mWeb_Recharge.setBackground(null);
		} else {
			mWeb_Recharge.setBackgroundDrawable(null);
		}

		SGLog.e("onBackPressed payCallback()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SGLog.d("zentavo", "OnKeyDown:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				mWeb_Recharge.setBackground(null);
			} else {
				mWeb_Recharge.setBackgroundDrawable(null);
			}
		}

		// Back is consumed here without reaching super. Every other key goes to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSGRequestFinished(String apiName, Object obj) {
		if (apiName.equals("check_pay_state")) {
			String json = (String) obj;
			hideProgressDialog(SGWebReActivity.this);
			// Only a reply starting with { is read. For code 1, state 1 sends -62 and any other
			// state sends -61.
			if (json != null && json.startsWith("{")) {
				// A reply that does not parse is read as an empty one.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int code = jsonObject.optInt("code");
				int state = jsonObject.optInt("state");
				String msg = jsonObject.optString("msg");
				if (code == 1) {
					if (state == 1) {
						mHandler.sendEmptyMessage(-62);
					} else {
						mHandler.sendEmptyMessage(-61);
					}
					// A non-empty msg is shown as a toast after the result code is posted.
					if (msg == null)
						return;
					if (!msg.equals(""))
						ToastUtils.toastShow(SGWebReActivity.this, msg);
				}
			}
			mIsCallBack = false;
			SGLog.i("关闭webview");
		}

	}

	private SGProgressDialog progressDialog = null;

	/**
	 * Only one dialog exists at a time; a second call while one is showing does nothing.
	 */
	public void showProgressDialog(Activity context, String text) {
		if (progressDialog != null) {
			return;
		}
		progressDialog = new SGProgressDialog(context,
				android.R.style.Theme_Dialog, text);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
					}
				});
		progressDialog.show();
	}

	public void hideProgressDialog(Activity context) {
		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
		// Clearing the field lets the next showProgressDialog build a fresh dialog.
		progressDialog = null;
	}

	private void cancelProgressdialog() {
	}

	private void payCallback() {
	}

	@Override
	protected void onResume() {
		// False only once the first resume has cleared the flag, which usually means the user has
		// returned from an outside pay app.
		boolean isFirstOpen = ImageUtils.getStringKeyForBoolValue(this, "isFirstOpen");
		if (!isFirstOpen) {
			// The status query is a blocking network call, so it runs on the pool. The activity
			// finishes from that thread once the upload attempt ends.
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					uploadChannel(true, SGWebReActivity.this, mOrderId);
					finish();
				}
			});
			SGConnectSDK.getInstance().getUserLotteryConf();

			SGLog.i("onResumeXXXXX");
		} else {
			ImageUtils.setSharePreferences(this, "isFirstOpen", false);
		}

		super.onResume();

	}

	/**
	 * Runs on the caller's thread and blocks on the status request. With again true, an unreported
	 * order is retried once; the retry passes false, so it never schedules another.
	 */
	public static void uploadChannel(final boolean again, final Context context, final String orderid) {
		final Timer timer = new Timer();
		// Two seconds later, fetches the red-packet data and shows its dialog on the main thread.
		// The timer cancels itself after one run. Each call schedules this, so a retry shows it
		// again.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Hongbao2Controller.receiveActivity(context, new Hongbao2Controller.onReceiveActivity() {
					@Override
					public void onResult(ReceiveActivityModel receiveActivityModel) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								SGHongbaoDialog dialog = new SGHongbaoDialog(SGConnectSDK.getInstance().getMainActivity());
								dialog.showPopupWindow(receiveActivityModel.getBalance());
							}
						});
					}
				});
				timer.cancel();
			}
		}, 2000);
		try {
			SGLog.i("uploadChannel");
			String result = new AnalysisService().getOrderMesAndPayStatus(
					context, orderid);
			JSONObject jsonObject = new JSONObject(result);
			new AnalysisService().logData(context, true, "getOrderMesAndPayStatus result:", result);
			// Only code 0 is acted on. A missing key or an unparsable reply throws, which is
			// caught below, so nothing is reported or retried.
			if (jsonObject.getInt("code") == 0) {
				JSONObject json = jsonObject.getJSONObject("data");
				if (json != null) {
					orderPayStatus = json.getInt("orderPayStatus");
					orderRequite = Integer.parseInt(json
							.getString("orderRequite"));
				} else {
					orderPayStatus = 0;
					orderRequite = 0;
				}
				SGLog.i("新订单状态22：" + orderPayStatus + "@" + orderRequite);
				// Reports only a paid order with zero earlier reports. For example, status 1 with
				// count 0 uploads, while status 1 with count 1 falls to the retry path.
				if (orderPayStatus == 1 && orderRequite == 0) {
					OrderMesDetail detail = OrderMesDetail
							.jsonToOrderMesDetail(json);
					SGLog.i("新开始上报支付到渠道");
					SGUtils.getInstance()
							.onUploadPay(context, detail);
					SGLog.i("代金卷是否需要推送[上报位置处]");
					SGConnectSDK.getInstance().getPushCoupon();
				} else {
					// Retry fires after 2 * 60 * 1000 = 120000 ms.
					if (again) {
						// retry once after two minutes
						final Timer retry = new Timer();
						retry.schedule(new TimerTask() {
							@Override
							public void run() {
								SGLog.i("两分钟后开始重新上报");
								uploadChannel(false, context, orderid);
								retry.cancel();
							}
						}, 2 * 60 * 1000);
					}
					SGLog.i("没有查询到可上报订单状态，不上报！");
				}

			}
		} catch (Exception e) {
			// Errors are printed and otherwise dropped; the caller gets no signal.
			e.printStackTrace();
		}
	}
}
