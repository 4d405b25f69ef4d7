package com.zentavo.mobile.utils;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewUtils {

    /** Turns on JavaScript and DOM storage, which the SDK's pages need. */
    public static WebView init(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }

    public static class PaxWebChromeClient extends WebChromeClient {

        public PaxWebChromeClient(Activity activity) {
        }
    }
}
