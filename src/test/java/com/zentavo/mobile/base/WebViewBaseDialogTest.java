/*
 * Tests WebViewBaseDialog through PageDialog, a minimal subclass that shows a server page.
 * PageDialog receives the SDK's forwarded onResume only until the forwarded onDestroy. The tests
 * also cover how the dialog's WebViewClient treats chat-app, pay-app and .apk addresses, and how a
 * main-frame load error hides the page behind a notice whose button closes both dialogs.
 */
package com.zentavo.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentavo.SdkTestBase;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.dialog.SGNoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class WebViewBaseDialogTest extends SdkTestBase {

    /** The caller: a page of the game server shown in a dialog. */
    static class PageDialog extends WebViewBaseDialog {
        /**
         * Counts the onResume calls that reach the dialog through SGSDK's lifecycle forwarding.
         */
        int resumes;

        PageDialog(Activity activity) {
            super(activity);
        }

        /**
         * Left empty, because these tests click none of the dialog's own views.
         */
        @Override
        public void onClick(View v) {
        }

        @Override
        public void onResume() {
            resumes++;
        }
    }

    private PageDialog dialog;
    private WebView web;
    private WebViewClient client;

    @Before
    public void showPage() {
        dialog = new PageDialog(activity);
        dialog.show();
        web = dialog.findViewById(SGR.id.sg_online_webview);
        // The shadow WebView only records this load, which gives web.getUrl() a value for the
        // error callbacks and the request proxy.
        web.loadUrl(stub.baseUrl() + "/kf");
        // The client is taken from the shadow so its callbacks can be invoked directly.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void listensToTheActivityUntilTheForwardedDestroy() {
        // Resume, destroy, resume: only the first resume may count, so the forwarded destroy must
        // stop further forwarding to the dialog.
        SGSDK.getInstance().onResume();
        SGSDK.getInstance().onDestroy();
        SGSDK.getInstance().onResume();
        assertEquals(1, dialog.resumes);
    }

    @Test
    public void chatAppsMissingGiveAHintPayAddressesGoToAViewIntent() {
        // A WeChat chat address returns false and shows an install hint, because the test device
        // has no WeChat. A QQ chat link below behaves the same way.
        assertFalse(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://wpa.qq.com/msgrd?uin=1"));
        idle();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // Pay-app schemes and .apk links return true and start an Activity from the game's
        // Activity with the same Uri.
        for (String url : new String[]{"alipays://platformapi/startapp?o=1", stub.baseUrl() + "/a.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void aPageThatFailsIsHiddenAndTheNoticeClosesTheDialog() {
        // an image that fails leaves the page shown
        client.onReceivedError(web, request(false), connectError());
        // The dialog acts on a recorded error when the page finishes. An error on a sub-resource
        // (isForMainFrame false) leaves the WebView VISIBLE.
        client.onPageFinished(web, web.getUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        client.onReceivedError(web, request(true), connectError());
        client.onPageFinished(web, web.getUrl());
        // A main-frame error makes the next onPageFinished hide the WebView and open an
        // SGNoticeDialog.
        assertEquals(View.GONE, web.getVisibility());
        SGNoticeDialog notice = (SGNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载失败", ((TextView) notice.findViewById(SGR.id.sg_notice_dialog_text)).getText().toString());
        // The notice's button dismisses the notice and the page dialog together.
        notice.findViewById(SGR.id.sg_notice_dialog_btn).performClick();
        assertFalse(notice.isShowing());
        assertFalse(dialog.isShowing());
    }

    /**
     * A dynamic Proxy implements WebResourceRequest. getUrl returns the WebView's current URL,
     * isForMainFrame returns mainFrame, and every other method returns true, so only boolean
     * methods may be called on it.
     */
    private WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(web.getUrl()) : m.getName().equals("isForMainFrame") ? mainFrame : true);
    }

    /**
     * A connection error with ERROR_CONNECT and a refused-connection description, passed to
     * onReceivedError.
     */
    private static WebResourceError connectError() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
    }
}
