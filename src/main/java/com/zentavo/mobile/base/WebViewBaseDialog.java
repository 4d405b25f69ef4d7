/*
 * Shows a web page inside a small dialog and decides where each link goes: URLs with the
 * PAY_ALIPAY scheme, ".apk" URLs and PAY_WX-prefixed URLs go to the system as ACTION_VIEW intents,
 * and other URLs load in the WebView. A main-frame load error sets a flag. On the next page finish
 * that flag hides the WebView and shows a notice whose button dismisses the dialog. After the
 * first page finish without that flag, the window switches to adjust-resize and the content
 * layout's height is pinned to its measured value. From then on every layout change runs
 * onSoftKeyEvent, which moves the layout up by the lost height or back to 0. The dialog registers
 * as an SDK activity callback in onStart and unregisters in onDestroy.
 */
package com.zentavo.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zentavo.game.sdk.SGActivityCallback;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.dialog.SGNoticeDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.WebViewUtils;

import java.util.Objects;

public abstract class WebViewBaseDialog extends SGSmallDialog implements View.OnClickListener, SGActivityCallback {

    /**
     * Assigned in initView, so getWebView returns null before the view has been bound.
     */
    private WebView webView;
    /**
     * Measured height of the content layout, captured once after the first successful page finish;
     * onSoftKeyEvent subtracts the current decor height from it.
     */
    private int currentHeight;
    /**
     * Root view from bindLayout; the keyboard handling later fixes its height and moves its Y
     * position.
     */
    private ViewGroup contentViewLayout;

    public WebViewBaseDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        // Paired with removeActivityCallback in onDestroy, so the SDK stops forwarding activity
        // events to this dialog once it is destroyed.
        SGSDK.getInstance().setActivityCallback(this);
        super.onStart(0.9,0.6);
    }

    @Override
    public void onDestroy() {
        SGSDK.getInstance().removeActivityCallback(this);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        contentViewLayout = (ViewGroup) inflater.inflate(SGR.layout.sg_webview_layout, null);
        return contentViewLayout;
    }

    @Override
    protected void initView(View view) {
        findViewById(SGR.id.sg_online_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        WebView webView = (WebView) findViewById(SGR.id.sg_online_webview);
        this.webView = webView;
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 让加载前白屏是透明的。
        webView.getBackground().setAlpha(0);
        WebViewUtils.PaxWebChromeClient paxWebChromeClient = new WebViewUtils.PaxWebChromeClient(getActivity());
        // 设置webChromeClient
        WebViewUtils.init(webView).setWebChromeClient(paxWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {

            // PAY_ALIPAY is matched anywhere in the URL by parseAlipayScheme, while PAY_WX is
            // matched only as a prefix.
            private final String PAY_ALIPAY = "alipays://";
            private final String PAY_WX = "weixin:";
            // Guards the one-time keyboard setup in onPageFinished, so later page loads in the
            // same WebView do not add another layout listener.
            private boolean softKeyboardLayoutAdapted = false;
            // Only main-frame errors set this, and nothing sets it back to false, so once it is
            // set every later onPageFinished takes the failure path.
            private boolean loadingFailed=false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform's default for this overload calls the String overload with the
                // request URL, so the routing below applies to both callbacks.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SGLog.i(String.format("webview shouldOverrideUrlLoading callback url is '%s'", url));
                if (url.contains("weixin://") && !CommonFunctionUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
                    ToastUtils.toastShow(getContext(), "请先安装微信");
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (url.contains("wpa.qq") && !ImageUtils.isQQClientAvailable(getContext())) {
                    ToastUtils.toastShow(getContext(), "请先安装QQ");
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Any occurrence of ".apk" matches, so "…/game.apk?v=2" is also handed to the
                // system. A failed launch is only printed, and true is still returned, so the
                // WebView never loads these URLs.
                if (parseAlipayScheme(url) || url.lastIndexOf(".apk") != -1) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith(PAY_WX)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                        view.stopLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SGLog.i("other network heard, the url is " + url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }


            // Only a substring test for PAY_ALIPAY; it logs when the scheme is absent.
            private boolean parseAlipayScheme(String payInfo) {
                if (payInfo.contains(PAY_ALIPAY)) {
                    return true;
                } else {
                    SGLog.i("pay", "return fasle");
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingFailed){
                    view.setVisibility(View.GONE);
                    // The notice's click action dismisses this dialog; the WebView is already
                    // hidden at this point.
                    SGNoticeDialog.getInstance(getActivity(),"加载失败",6).setOnCustomClickListener(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }).show();
                    return;
                }
                if (!softKeyboardLayoutAdapted) {
                    softKeyboardLayoutAdapted = true;
                    // requireNonNull throws if the dialog has no window. Adjust-resize shrinks the
                    // window when the keyboard opens, which the listener below reacts to.
                    Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Posted so it runs after a layout pass, when getMeasuredHeight holds the real
                    // size.
                    contentViewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            currentHeight = contentViewLayout.getMeasuredHeight();
                            ViewGroup.LayoutParams parms = contentViewLayout.getLayoutParams();
                            // With a fixed height, the resized window no longer shrinks this
                            // layout; onSoftKeyEvent moves it instead.
                            parms.height = currentHeight;
                            contentViewLayout.setLayoutParams(parms);
                            contentViewLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                boolean isOpen = false;

                                @Override
                                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                                    // Runs on every layout change of the content layout after the
                                    // one-time setup.
                                    onSoftKeyEvent();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing counts, not one of its images or scripts.
                if (request.isForMainFrame()) {
                    loadingFailed=true;
                }
            }
        });
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * Set when onSoftKeyEvent moves the layout and cleared when it restores it; onTouchEvent reads
     * it through isOpenKeyboard().
     */
    boolean isOpenKeyboard = false;

    /**
     * Example: currentHeight 1200 and decor height 900 give 300, so the layout moves up 300 px.
     * The second check restores Y to 0 only after a move was applied.
     */
    private void onSoftKeyEvent() {
        if (isSoftShowing()) {
            isOpenKeyboard = true;
            int height = currentHeight - getWindow().getDecorView().getHeight();
            SGLog.i(String.format("onSoftKeyEvent：%s", height));
            contentViewLayout.setY(-height);

        }
        if (isOpenKeyboard && !isSoftShowing()) {
            isOpenKeyboard = false;
            contentViewLayout.setY(0);
        }
    }

    /**
     * True exactly when the visible frame's bottom equals the decor view's height. For example,
     * decor 1920 and rect.bottom 1920 give true, and rect.bottom 1200 gives false.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom == 0;
    }

    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public ViewGroup getContentViewLayout() {
        return contentViewLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN events that isOutOfBounds2 reports as outside; every event is
        // still passed to super.
        if (WebViewBaseDialog.this.isOutOfBounds2(this.getContext(), event) && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOpenKeyboard()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the content layout's window token to close the keyboard for this dialog's
                // window.
                imm.hideSoftInputFromWindow(getContentViewLayout().getWindowToken(), 0);
            }

        }
        return super.onTouchEvent(event);
    }



    @Override
    protected void update(View rootView) {

    }

    /**
     * These SGActivityCallback methods do nothing here; only onStart and onDestroy use the
     * callback registration.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStop() {

    }

}
