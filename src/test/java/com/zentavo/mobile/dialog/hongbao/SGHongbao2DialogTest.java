/*
 * Exercises SGHongbao2Dialog from start to finish against GameServerStub's red-pack endpoints,
 * with account, server and role names saved in shared preferences before each opening. open waits
 * for the replies that build the home page, and settle advances the main looper two seconds of
 * virtual time so animations and posted work finish. Checks read TextViews by id and poll with
 * waitUntil for results of background calls. The stub's redPack fields (tabs, packs per type,
 * wechatBound, closed, expireTime, inviter) set each scenario. sent and types read back what the
 * dialog posted, in order.
 */
package com.zentavo.mobile.dialog.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentavo.SdkTestBase;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.floatView.SGNewFloatView;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.stubs.RedPackApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The earlier red-pack centre shown on the game's Activity, against the stand-in server.
 */
public class SGHongbao2DialogTest extends SdkTestBase {

    private SGHongbao2Dialog dialog;

    @After
    public void dismissDialog() {
        // mOnLoginProcessListener is static and set by the logout test; clearing it keeps that
        // Handler from collecting codes in later tests.
        ZentaVoCallBackListener.mOnLoginProcessListener = null;
        // A dialog left showing would keep its window, so it is dismissed after each test.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the centre; waits for the user info, the tabs and the first tab's list. */
    private void open() {
        // The header later shows these as the account line and "S1.Hero(36级)"; the level is not
        // stored here.
        ImageUtils.setSharePreferences(activity, "zentavo_account", "player42");
        ImageUtils.setSharePreferences(activity, "serverName", "S1");
        ImageUtils.setSharePreferences(activity, "roleName", "Hero");
        dialog = new SGHongbao2Dialog(activity);
        dialog.show();
        // Three conditions, filled by separate requests: tab1 exists once the setting reply built
        // the tabs, the role line is filled from the user reply, and tab 1's list has its adapter.
        waitUntil(() -> dialog.tab1 != null && !text(home(), SGR.id.sg_hongbao_userinfo_roleinfo_tv).isEmpty()
                && list(dialog.tab1ListViewLayout, SGR.id.sg_hongbao_home_tab1_hongbao_list).getAdapter() != null);
        settle();
    }

    /** Runs the animations and what they post. */
    private static void settle() {
        // idleFor moves Robolectric's clock, so delayed runnables and animations due within two
        // seconds run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Every click is followed by settle, so a page change has finished before the next check.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    private View home() {
        return dialog.findViewById(SGR.id.sg_hongbao_route_page_home);
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    /**
     * A mask box counts as shown only when both the shared mask layer and that box are VISIBLE.
     */
    private boolean shown(int boxId) {
        return view(SGR.id.sg_hongbao_mask_layout).getVisibility() == View.VISIBLE && view(boxId).getVisibility() == View.VISIBLE;
    }

    /** Waits for msg in the mask's text box, then closes it. */
    private void waitMessage(String msg) {
        // The message box appears only after a server reply, so its text is polled. Closing it
        // afterwards lets later waitMessage calls match their own messages in turn.
        waitUntil(() -> shown(SGR.id.sg_hongbao_mask_text_box) && msg.equals(text(view(SGR.id.sg_hongbao_mask_layout), SGR.id.sg_hongbao_mask_text_tv)));
        click(view(SGR.id.sg_hongbao_mask_layout), SGR.id.sg_hongbao_mask_text_btn);
    }

    private List<Map<String, String>> sent(String path) {
        return stub.requests(path);
    }

    /**
     * The type of each getRedPackList call in send order, repeats included; tests check for
     * membership or build a sorted set.
     */
    private List<String> types() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> p : sent(RedPackApi.RED_PACK_LIST)) {
            types.add(p.get("type"));
        }
        return types;
    }

    /**
     * The first item of the primary clip as text, used to see what the last copy action put there.
     */
    private String clipboard() {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void openingShowsAccountRoleBalancesCountdownTabsAndGuafen() throws Exception {
        // A fourth tab of type 9 is added. The dialog uses at most three, so no list of type 9 is
        // ever requested, as checked below.
        stub.redPack.tabs.put(new JSONObject().put("title", "第四个").put("type", 9));
        open();
        assertEquals("player42", text(home(), SGR.id.sg_hongbao_account_tv));
        assertEquals("S1.Hero(36级)", text(home(), SGR.id.sg_hongbao_userinfo_roleinfo_tv));
        assertEquals("余额：￥12.50", text(home(), SGR.id.sg_hongbao_userinfo_amount_tv));
        assertEquals("1.54元", text(home(), SGR.id.sg_hongbao_can_receiv_amount_tv));
        // Only the prefix is compared, because the rest of the countdown keeps moving with the
        // clock; the days part must read 3.
        waitUntil(() -> text(home(), SGR.id.sg_hongbao_exprice_time_tv).startsWith("剩余领取时间     3 天 "));
        // at most three tabs, in the server's order, each with its pager page
        assertEquals("等级红包", dialog.tab1.getTitleView().getText().toString());
        assertEquals("邀请红包", dialog.tab3.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, dialog.tab3.getContainer().getVisibility());
        // Three tabs give three pager pages, and tab 3's header is visible.
        assertEquals(3, dialog.viewPager.getAdapter().getCount());
        // Each tab's list layout is itself a page of the ViewPager.
        assertEquals(dialog.viewPager, dialog.tab1ListViewLayout.getParent());
        assertTrue(dialog.tab1.getContainer().isSelected());
        ListView tab1List = list(dialog.tab1ListViewLayout, SGR.id.sg_hongbao_home_tab1_hongbao_list);
        assertEquals(2, tab1List.getAdapter().getCount());
        // getView builds row 1 straight from the adapter, with no layout pass on the ListView.
        View row = tab1List.getAdapter().getView(1, null, tab1List);
        assertEquals("角色达到50级", text(row, SGR.id.sg_hongbao_red_pack_item_title));
        assertEquals("3.00元", text(row, SGR.id.sg_hongbao_red_pack_item_info));
        assertEquals("未达成", text(row, SGR.id.sg_hongbao_red_pack_item_btn));
        assertFalse(types().contains("9"));
        // the guafen block with its two items
        View item1 = view(SGR.id.sg_hongbao_guafen_item1_ly);
        // The guafen list (type -1) arrives from its own request, so the first item's title is
        // waited for.
        waitUntil(() -> text(item1, SGR.id.sg_hongbao_guafen_item_title).equals("瓜分红包·第一天"));
        assertEquals(View.VISIBLE, view(SGR.id.sg_hongbao_guafen_layout).getVisibility());
        assertEquals("余额：￥3.00", text(home(), SGR.id.sg_hongbao_guafen_amount));
        assertEquals("0.88元", text(item1, SGR.id.sg_hongbao_guafen_item_red_info));
        // A background on the money image is the only check on the item's picture.
        assertNotNull(((ImageView) item1.findViewById(SGR.id.sg_hongbao_guafen_center_money_bg)).getBackground());
        assertEquals("提现", text(view(SGR.id.sg_hongbao_guafen_item2_ly), SGR.id.sg_hongbao_guafen_item_btn));
        assertEquals(View.VISIBLE, view(SGR.id.sg_hongbao_guafen_item2_ly).getVisibility());
        // With two guafen packs, the third slot stays GONE.
        assertEquals(View.GONE, view(SGR.id.sg_hongbao_guafen_item3_ly).getVisibility());
    }

    @Test
    public void endedActivityShowsItsEndHidesEmptyGuafenAndRefusesWithdrawals() throws Exception {
        // An expire time a minute in the past, in seconds since the epoch, together with closed
        // set to true ends the activity. The guafen packs are emptied and only one tab is offered.
        stub.redPack.expireTime = System.currentTimeMillis() / 1000 - 60;
        stub.redPack.closed = true;
        stub.redPack.wechatBound = true;
        stub.redPack.packs.get(-1).clear();
        stub.redPack.tabs = new JSONArray().put(new JSONObject().put("title", "等级红包").put("type", 1));
        open();
        waitUntil(() -> text(home(), SGR.id.sg_hongbao_exprice_time_tv).equals("活动已结束"));
        // With one tab, the second tab's header is hidden and the pager has a single page.
        assertEquals(View.GONE, dialog.tab2.getContainer().getVisibility());
        assertEquals(1, dialog.viewPager.getAdapter().getCount());
        click(home(), SGR.id.sg_hongbao_go_withdraw_page_btn);
        RadioGroup group = dialog.withdrawPage.findViewById(SGR.id.sg_hongbao_withdraw_choose_group);
        // The three choices come from the amount reply and are added after it returns.
        waitUntil(() -> group.getChildCount() == 3);
        group.getChildAt(0).performClick();
        click(dialog.withdrawPage, SGR.id.sg_hongbao_withdraw_confirm_btn);
        // Even with WeChat bound and an amount chosen, an ended activity stops the withdrawal
        // before any exchange request is sent.
        waitMessage("活动已结束");
        assertTrue(sent(RedPackApi.EXCHANGE).isEmpty());
        // The guafen list is still requested, and its empty reply hides the whole guafen block.
        assertTrue(types().contains("-1"));
        assertEquals(View.GONE, view(SGR.id.sg_hongbao_guafen_layout).getVisibility());
    }

    @Test
    public void tabClickOrSwipeSelectsTheTabAndLoadsItsList() {
        open();
        // Clicking tab 2's header moves the pager to page 1 and loads that tab's list.
        dialog.tab2.getContainer().performClick();
        waitUntil(() -> list(dialog.tab2ListViewLayout, SGR.id.sg_hongbao_home_tab2_hongbao_list).getAdapter() != null);
        assertEquals(1, dialog.viewPager.getCurrentItem());
        assertTrue(dialog.tab2.getContainer().isSelected());
        assertFalse(dialog.tab1.getContainer().isSelected());
        // Moving the pager by code selects the matching tab header, the same as a click.
        dialog.viewPager.setCurrentItem(2);
        ListView tab3List = list(dialog.tab3ListViewLayout, SGR.id.sg_hongbao_home_tab3_hongbao_list);
        waitUntil(() -> tab3List.getAdapter() != null);
        assertTrue(dialog.tab3.getContainer().isSelected());
        // Distinct types sent so far, sorted as strings: guafen -1 and the three tab types. "-1"
        // sorts first because "-" comes before digits.
        assertEquals("[-1, 1, 2, 3]", new java.util.TreeSet<>(types()).toString());
        int requests = sent(RedPackApi.RED_PACK_LIST).size();
        dialog.tab3.getContainer().performClick();
        settle();
        // Reselecting a tab whose list is already loaded sends no new list request.
        assertEquals(requests, sent(RedPackApi.RED_PACK_LIST).size());
        // a row's button shows the pack's tips through the dialog's handler
        tab3List.getAdapter().getView(0, null, tab3List).findViewById(SGR.id.sg_hongbao_red_pack_item_btn).performClick();
        waitMessage("好友填写你的邀请码后可领取");
    }

    @Test
    public void snatchPageListsType4AndItsConfirmShowsTheBindQrWhileUnbound() {
        open();
        // The snatch page's list is filled from type 4 packs.
        click(home(), SGR.id.sg_hongbao_router_view_go_snatch);
        assertEquals(View.VISIBLE, dialog.snatchPage.getVisibility());
        ListView snatch = list(dialog.snatchPage, SGR.id.sg_hongbao_snatch_hongbao_list);
        waitUntil(() -> snatch.getAdapter() != null);
        assertEquals("整点红包", text(snatch.getAdapter().getView(0, null, snatch), SGR.id.sg_hongbao_red_pack_item_title));
        assertTrue(types().contains("4"));
        // The stub starts with WeChat unbound, so confirming on the snatch page opens the bind QR
        // box instead of sending a request.
        click(dialog.snatchPage, SGR.id.sg_hongbao_input_box_confrim);
        assertTrue(shown(SGR.id.sg_hongbao_mask_qr_box));
        assertNotNull(((ImageView) view(SGR.id.sg_hongbao_mask_qr_img)).getDrawable());
    }

    @Test
    public void withdrawFromTaskAndGuafenEntriesNeedsAChoiceAndWechat() {
        stub.redPack.wechatBound = true;
        open();
        View page = dialog.withdrawPage;
        RadioGroup group = page.findViewById(SGR.id.sg_hongbao_withdraw_choose_group);
        // The home withdraw button opens the withdraw page set up for task packs, with its own
        // title and rule text.
        click(home(), SGR.id.sg_hongbao_go_withdraw_page_btn);
        assertEquals("任务红包提现", text(page, SGR.id.sg_hongbao_home_withdraw_title));
        assertEquals("任务红包满1元可提现，每天限1次", text(page, SGR.id.sg_hongbao_rule_tv));
        waitUntil(() -> group.getChildCount() == 3);
        assertEquals("已绑定", text(page, SGR.id.sg_hongbao_width_is_bind_wechat_tv));
        // Confirming with no choice made sends no exchange.
        click(page, SGR.id.sg_hongbao_withdraw_confirm_btn);
        assertTrue(sent(RedPackApi.EXCHANGE).isEmpty());
        // The second choice sends amount 5, type 1 and an empty id, meaning a withdrawal from the
        // task balance. The balance then drops from 12.50 to 7.50.
        group.getChildAt(1).performClick();
        click(page, SGR.id.sg_hongbao_withdraw_confirm_btn);
        waitMessage("提现成功，5.00元将转入微信零钱");
        Map<String, String> task = sent(RedPackApi.EXCHANGE).get(0);
        assertEquals("5|1|", task.get("amount") + "|" + task.get("type") + "|" + task.get("id"));
        waitUntil(() -> text(home(), SGR.id.sg_hongbao_userinfo_amount_tv).equals("余额：￥7.50"));

        // The guafen button reuses the same page and RadioGroup, refilled for guafen. Waiting for
        // the first option to read "0.3元" ensures the task choices are gone before one is picked.
        click(home(), SGR.id.sg_hongbao_guafen_withdraw_btn);
        assertEquals("瓜分红包提现", text(page, SGR.id.sg_hongbao_home_withdraw_title));
        waitUntil(() -> group.getChildCount() == 3 && ((TextView) group.getChildAt(0)).getText().toString().equals("0.3元"));
        // The third choice is 2.00 with type 2, and the guafen balance goes from 3.00 to 1.00.
        group.getChildAt(2).performClick();
        click(page, SGR.id.sg_hongbao_withdraw_confirm_btn);
        waitMessage("提现成功，2.00元将转入微信零钱");
        assertEquals("2", sent(RedPackApi.EXCHANGE).get(1).get("type"));
        waitUntil(() -> text(home(), SGR.id.sg_hongbao_guafen_amount).equals("余额：￥1.00"));

        // unbound: the bind QR code instead of a withdrawal
        stub.redPack.wechatBound = false;
        // The stub is switched to unbound between confirms. The dialog shows the QR box and sends
        // no third exchange, so the binding is asked again on each confirm.
        group.getChildAt(0).performClick();
        click(page, SGR.id.sg_hongbao_withdraw_confirm_btn);
        waitUntil(() -> shown(SGR.id.sg_hongbao_mask_qr_box));
        assertEquals(2, sent(RedPackApi.EXCHANGE).size());
    }

    @Test
    public void guafenItemIsClaimedOrWithdrawnByItsKtx() {
        stub.redPack.wechatBound = true;
        open();
        View item1 = view(SGR.id.sg_hongbao_guafen_item1_ly);
        View item2 = view(SGR.id.sg_hongbao_guafen_item2_ly);
        // Item 1 is a claimable pack; its button is waited for because the guafen list arrives
        // separately.
        waitUntil(() -> text(item1, SGR.id.sg_hongbao_guafen_item_btn).equals("领取"));
        // Item 1 (id 101) is claimed into the balance through receiveRedPack, while item 2 below
        // is withdrawn directly, as their is_ktx values decide.
        click(item1, SGR.id.sg_hongbao_guafen_item_btn);
        waitMessage("领取成功，0.88元已存入余额");
        assertEquals("101", sent(RedPackApi.RECEIVE).get(0).get("id"));
        // After the claim, the button text changes and the guafen balance rises by 0.88, from 3.00
        // to 3.88.
        waitUntil(() -> text(item1, SGR.id.sg_hongbao_guafen_item_btn).equals("已领取")
                && text(home(), SGR.id.sg_hongbao_guafen_amount).equals("余额：￥3.88"));
        click(item2, SGR.id.sg_hongbao_guafen_item_btn);
        waitMessage("提现成功，0.66元将转入微信零钱");
        Map<String, String> direct = sent(RedPackApi.EXCHANGE).get(0);
        // A direct withdrawal sends amount 0, the pack's id 102 and type 2, so the server pays out
        // that pack itself.
        assertEquals("0|102|2", direct.get("amount") + "|" + direct.get("id") + "|" + direct.get("type"));
        waitUntil(() -> text(item2, SGR.id.sg_hongbao_guafen_item_btn).equals("已提现"));
        // no longer claimable: nothing is sent
        click(item1, SGR.id.sg_hongbao_guafen_item_btn);
        // The click on item 1 must not have sent a second receive.
        assertEquals(1, sent(RedPackApi.RECEIVE).size());
    }

    @Test
    public void detailsPageShowsTheWalletRowsOfPage1() {
        open();
        click(home(), SGR.id.sg_hongbao_detail_btn);
        ListView details = list(dialog.detailPage, SGR.id.sg_hongbao_detail_list);
        waitUntil(() -> details.getAdapter() != null);
        // The details page asks for page 1 and lists its 20 rows; row 0 shows the title and a
        // signed amount.
        assertEquals(20, details.getAdapter().getCount());
        assertEquals("1", sent(RedPackApi.WALLET_LIST).get(0).get("page"));
        View row = details.getAdapter().getView(0, null, details);
        assertEquals("任务红包25", text(row, SGR.id.sg_hongbao_detail_item_title));
        assertEquals("+0.50", text(row, SGR.id.sg_hongbao_detail_item_amount));
    }

    @Test
    public void contactPageLoadsTheServiceAddressOnceAndClosesThroughTheBridge() {
        String kf = "https://zentavo.qiyukf.com/client?k=1";
        SGSDK.Settings settings = SGSDK.getInstance().getSettings();
        // Re-running init with new Settings changes the customer-service address the contact page
        // reads.
        SGSDK.getInstance().init(activity, "1001", "appkey", null, new SGSDK.Settings(settings.apiDomain, settings.statDomain, kf, "7"));
        open();
        View contact = view(SGR.id.sg_hongbao_contact);
        WebView web = contact.findViewById(SGR.id.sg_hongbao_contact_webView);
        click(home(), SGR.id.sg_hongbao_contact_btn);
        // Opening the contact page loads that address into its WebView and shows the page.
        assertEquals(kf, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, contact.getVisibility());
        ((SGHongbaoContactJsBridge) shadowOf(web).getJavascriptInterface("sghongbao")).closeContact();
        settle();
        // The bridge's closeContact hides the WebView and the contact page and brings the home
        // page back.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, contact.getVisibility());
        assertEquals(View.VISIBLE, home().getVisibility());
        // A second init with a different address is ignored by the contact page, which reloads
        // nothing and only shows its WebView again; the address is loaded once per dialog.
        SGSDK.getInstance().init(activity, "1001", "appkey", null, new SGSDK.Settings(settings.apiDomain, settings.statDomain, kf + "2", "7"));
        click(home(), SGR.id.sg_hongbao_contact_btn);
        assertEquals(kf, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void settingsShowBindingsBindAnInviterAndLogOut() {
        open();
        View page = dialog.settingPage;
        click(home(), SGR.id.sg_hongbao_setting_btn);
        waitUntil(() -> !sent(RedPackApi.IS_BIND_WX).isEmpty());
        // While unbound, the WeChat bind image shows and the invite end text stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_endTv).getVisibility());
        // First a wrong code and then a right one; each opens the invite box, is typed, is sent
        // and gets its own message.
        for (String code : new String[]{"XX0000", "AB1234"}) {
            click(page, SGR.id.sg_hongbao_setting_bindding_invite_person);
            assertTrue(shown(SGR.id.sg_hongbao_mask_invite_box));
            ((TextView) view(SGR.id.sg_hongbao_mask_invite_input)).setText(code);
            click(view(SGR.id.sg_hongbao_mask_layout), SGR.id.sg_hongbao_mask_invite_btn);
            waitMessage(code.equals("AB1234") ? "绑定邀请人成功" : "邀请码不存在");
        }
        // Only AB1234 was accepted and recorded by the stub.
        assertEquals("AB1234", stub.redPack.inviter);
        waitUntil(() -> page.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_endTv).getVisibility() == View.VISIBLE);
        // Once an inviter is bound, the invite entry answers with a message instead of the input
        // box.
        click(page, SGR.id.sg_hongbao_setting_bindding_invite_person);
        waitMessage("您已绑定邀请人");
        // WeChat bound meanwhile (the player scanned the QR code): shown on entering again
        stub.redPack.wechatBound = true;
        click(page, SGR.id.sg_hongbao_back);
        // Leaving and re-entering the settings page asks the server again, so the new WeChat
        // binding shows up.
        click(home(), SGR.id.sg_hongbao_setting_btn);
        waitUntil(() -> page.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_endTv).getVisibility() == View.VISIBLE);
        click(page, SGR.id.sg_hongbao_setting_bindding_wechat);
        waitMessage("您已绑定微信");

        List<Integer> codes = new ArrayList<>();
        // A Handler on the main looper records the what of each message that logout sends to the
        // login listener.
        ZentaVoCallBackListener.mOnLoginProcessListener = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));
        // The float view is shown first, so its removal by logout can be checked.
        SGNewFloatView.getInstance().showFloatView(activity);
        click(page, SGR.id.sg_hongbao_setting_logout);
        waitUntil(() -> !dialog.isShowing());
        assertNull(SGNewFloatView.getInstance().getMainFloatView());
        // -81 is the same code that SGAPI.logout reports on success.
        assertEquals("[-81]", codes.toString());
    }

    @Test
    public void tabPageButtonsShareAndGoToWechat() {
        open();
        View mask = view(SGR.id.sg_hongbao_mask_layout);
        // Tab 3's QR button opens the bind QR box.
        click(dialog.tab3ListViewLayout, SGR.id.sg_hongbao_share_qr_btn);
        assertTrue(shown(SGR.id.sg_hongbao_mask_qr_box));
        click(dialog.tab3ListViewLayout, SGR.id.sg_hongbao_share_code_btn);
        // The invite-code button shows the code in a confirm box; confirming copies it and hides
        // the mask.
        assertEquals("邀请码已生成:ZT8888", text(mask, SGR.id.sg_hongbao_mask_confirm_msg));
        click(mask, SGR.id.sg_hongbao_mask_confirm_btn);
        assertEquals("ZT8888", clipboard());
        assertEquals(View.GONE, mask.getVisibility());
        click(dialog.tab3ListViewLayout, SGR.id.sg_hongbao_share_link_btn);
        // The link text after the colon is empty, and confirming copies an empty string.
        assertEquals("链接已生成:", text(mask, SGR.id.sg_hongbao_mask_confirm_msg));
        click(mask, SGR.id.sg_hongbao_mask_confirm_btn);
        assertEquals("", clipboard());

        View goWechat = dialog.tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_pay_list_go_wecaht);
        // The go-WeChat view reacts to a touch DOWN, not a click: it copies the account name and
        // shows a confirm box.
        assertEquals("  关注微信公众号：zentavo_game", text(dialog.tab2ListViewLayout, SGR.id.sg_hongbao_wechat_gzh_v));
        goWechat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("zentavo_game", clipboard());
        assertEquals("公众号已复制", text(mask, SGR.id.sg_hongbao_mask_confirm_msg));
        click(mask, SGR.id.sg_hongbao_mask_confirm_btn);
        // Without WeChat installed, confirming leads to an install hint.
        waitMessage("请先安装微信");

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Installing a package under WeChat's package name in the shadow package manager makes
        // WeChat count as installed.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        goWechat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(mask, SGR.id.sg_hongbao_mask_confirm_btn);
        // This time, confirming starts WeChat's launcher Activity for a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
    }
}
