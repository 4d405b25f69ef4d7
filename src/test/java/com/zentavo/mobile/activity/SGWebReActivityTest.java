/*
 * Drives SGWebReActivity, which loads a pay address in a WebView, against GameServerStub. start
 * builds the Activity from pay_url, order_id, bg and referer_url extras. The tests check the load
 * and its Referer header, which addresses leave the page for another app, closing through the text
 * view and through the JavaScript bridge of a wei page, and the order lookup, report and
 * first-recharge reward after a pause and resume. The last test checks how check_pay_state replies
 * become pay codes for the game's listener.
 */
package com.zentavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentavo.SdkTestBase;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.stubs.CoreApi;
import com.zentavo.stubs.GameServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGWebReActivityTest extends SdkTestBase {

    /**
     * Each test uses order o1 and bg "wei". referer may be null when no Referer header is needed.
     * setup() carries the Activity through create, start and resume.
     */
    private ActivityController<SGWebReActivity> start(String referer) {
        Intent intent = new Intent(activity, SGWebReActivity.class).putExtra("pay_url", stub.baseUrl() + "/pay?o=o1")
                .putExtra("order_id", "o1").putExtra("bg", "wei").putExtra("referer_url", referer);
        return Robolectric.buildActivity(SGWebReActivity.class, intent).setup();
    }

    @Test
    public void loadsThePayAddressWithTheReferer() {
        WebView web = start(stub.baseUrl() + "/shop").get().findViewById(SGR.id.sg_web_recharge);
        assertEquals(stub.baseUrl() + "/pay?o=o1", shadowOf(web).getLastLoadedUrl());
        // The referer extra reaches the WebView as the Referer header of that same load.
        assertEquals(stub.baseUrl() + "/shop", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void payAppAddressesGoToAViewIntentOthersLoadInPlace() {
        SGWebReActivity page = start(null).get();
        WebView web = page.findViewById(SGR.id.sg_web_recharge);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two pay-app schemes and an .apk address: each must be intercepted (true) and start an
        // Activity whose data is that same Uri.
        for (String url : new String[]{"alipays://platformapi/startapp?o=1", "weixin://wap/pay?id=1", stub.baseUrl() + "/a.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            assertEquals(Uri.parse(url), shadowOf(page).getNextStartedActivity().getData());
        }
        // Handing a URL off to another app also finishes the page.
        assertTrue(page.isFinishing());
        // An ordinary address on the server stays in the WebView, so false is returned and no
        // Activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, stub.baseUrl() + "/pay/next"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void closeTextFinishes() {
        SGWebReActivity page = start(null).get();
        page.findViewById(SGR.id.sg_web_recharge_close).performClick();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCloseButtonScriptOfAWeiPageCallsABridgeThatFinishesThePage() {
        SGWebReActivity page = start(null).get();
        WebView web = page.findViewById(SGR.id.sg_web_recharge);
        // onPageFinished is called by hand because the shadow WebView only records loads. For a
        // wei page it then loads a script, and the regex takes the bridge's name from
        // window.NAME.close().
        shadowOf(web).getWebViewClient().onPageFinished(web, stub.baseUrl() + "/pay?o=o1");
        Matcher script = Pattern.compile("window\\.(\\w+)\\.close\\(\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(script.find());
        ((SGWebReActivity.JavascriptInterfaces) shadowOf(web).getJavascriptInterface(script.group(1))).close();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backFromThePayAppReportsThePaidOrderAndShowsTheFirstRechargeReward() {
        CoreApi.Order order = new CoreApi.Order("6.00");
        // payStatus 1 marks o1 as paid, worth 6.00. firstReceived false and the saved roleId set
        // up the first-recharge reward checked at the end.
        order.payStatus = 1;
        stub.core.orders.put("o1", order);
        stub.red2.firstReceived = false;
        ImageUtils.setSharePreferences(activity, "roleId", "9001");
        ActivityController<SGWebReActivity> page = start(null);
        // Pausing and then resuming is how returning from the pay app looks to the Activity, and
        // that resume starts the order lookup.
        page.pause().resume();
        // Both must hold: the page has finished, and getPushCoupon has been asked exactly once.
        waitUntil(() -> page.get().isFinishing() && stub.requests("/sdk/coupon/getPushCoupon").size() == 1);
        assertEquals(Arrays.asList("o1"), stub.core.reported);
        // requite becomes 1 only after the statistics server accepts the report; the
        // refused-report test below shows it staying 0.
        assertEquals(1, order.requite);
        waitUntil(() -> inWindows(SGR.id.sg_hongbao_popup_window_tv) != null);
        assertEquals("14.88", ((TextView) inWindows(SGR.id.sg_hongbao_popup_window_tv)).getText().toString());
    }

    @Test
    public void backFromThePayAppLeavesAnUnpaidOrderUnreportedWithNoFirstRechargeReward() {
        stub.core.orders.put("o1", new CoreApi.Order("6.00"));
        stub.red2.firstReceived = false;
        ImageUtils.setSharePreferences(activity, "roleId", "9001");
        ActivityController<SGWebReActivity> page = start(null);
        page.pause().resume();
        waitUntil(() -> page.get().isFinishing());
        // An unpaid order is still looked up once, but it is neither reported nor marked as
        // requited.
        assertEquals(1, stub.requests("/sdk/pay/getOrderInfo").size());
        assertTrue(stub.core.reported.isEmpty());
        assertTrue(stub.requests("/sdk/pay/updateOrderUpRequite").isEmpty());
        // The test waits for either outcome, the popup or the ZentaVoSDK log line, so the null
        // check below cannot pass just because the claim had not finished yet.
        waitUntil(() -> inWindows(SGR.id.sg_hongbao_popup_window_tv) != null
                || ShadowLog.getLogsForTag("ZentaVoSDK").stream().anyMatch(log -> log.msg.equals("领取首冲红包失败")));
        assertNull(inWindows(SGR.id.sg_hongbao_popup_window_tv));
    }

    @Test
    public void aReportTheStatisticsServerRefusesLeavesThePaidOrderUnreported() {
        CoreApi.Order order = new CoreApi.Order("6.00");
        order.payStatus = 1;
        stub.core.orders.put("o1", order);
        // Every report to sdkReport is refused, so the statistics step fails.
        stub.route("/api/Ads_Report_Sdk_Count/sdkReport", p -> {
            throw new GameServerStub.Refused("上报失败");
        });
        ActivityController<SGWebReActivity> page = start(null);
        page.pause().resume();
        waitUntil(() -> page.get().isFinishing());
        assertEquals(1, stub.requests("/api/Ads_Report_Sdk_Count/sdkReport").size());
        // requite stays 0 and updateOrderUpRequite is never called, so marking an order requited
        // depends on the report succeeding.
        assertEquals(0, order.requite);
        assertTrue(stub.requests("/sdk/pay/updateOrderUpRequite").isEmpty());
    }

    @Test
    public void checkPayStatePassesTheResultToTheGame() {
        SGWebReActivity page = start(null).get();
        // The callback is called directly with check_pay_state replies. State 1 gives -62 and a
        // toast of msg. State 0 gives -61, and its empty msg leaves the earlier toast as the
        // latest.
        page.onSGRequestFinished("check_pay_state", "{\"code\":1,\"state\":1,\"msg\":\"支付成功\"}");
        page.onSGRequestFinished("check_pay_state", "{\"code\":1,\"state\":0,\"msg\":\"\"}");
        // a reply cut short is passed over
        page.onSGRequestFinished("check_pay_state", "{\"code\":1,");
        idle();
        // The reply that was cut short adds no code, so exactly two codes arrive, in call order.
        assertEquals(Arrays.asList(-62, -61), payResults);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
