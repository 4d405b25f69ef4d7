/*
 * Drives SGHongbaoDialog on the test activity, taps its views and then checks two things: what the
 * views show, and which requests with which parameters the stub recorded. Every dialog is opened
 * through show or open, or added by hand, so it lands in dialogs and the @After method dismisses
 * it. Tests change stub.red2 or stub.core fields before opening a dialog so that the next load
 * reflects them, and then wait with waitUntil on a condition over the views. Popups outside the
 * dialog are found with inWindows. Toasts are detected through the log lines they write, and
 * copied codes are read back from the activity's ClipboardManager.
 */
package com.zentavo.mobile.dialog.hongbao2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zentavo.SdkTestBase;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.SGChannelAPI;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2GiftListAdapter;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2LiveListAdapter;
import com.zentavo.mobile.dialog.hongbao2.utils.HongbaoToastUtils;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.stubs.CoreApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The red-packet centre as the game opens it on its Activity, against the game-server stand-in.
 */
public class SGHongbaoDialogTest extends SdkTestBase {

    /**
     * Path of the withdrawal endpoint. Tests read its recorded requests by index, so a test's nth
     * withdrawal is get(n-1).
     */
    private static final String AMOUNT = "/sdk/red2/amount";
    /**
     * Holds every dialog a test opened, so closeDialogs can dismiss each one even when an
     * assertion fails partway through a test.
     */
    private final List<SGHongbaoDialog> dialogs = new ArrayList<>();

    @Before
    public void enterGameWithRole() throws Exception {
        // An empty roleId makes the server refuse the centre's data, as the first test shows, so
        // every test starts with a role stored.
        ImageUtils.setSharePreferences(activity, "roleId", "9001");
        // the toast keeps one shared popup in static fields; a test may end while one still fades
        for (String name : new String[]{"popupWindow", "toastItem"}) {
            // Both fields are static, so the reflective set below passes null as the target
            // object; setAccessible lets the write go through whatever access the fields declare.
            Field field = HongbaoToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void closeDialogs() {
        // Dismisses in the order the dialogs were opened, including dialogs a test never waited
        // on.
        for (SGHongbaoDialog d : dialogs) {
            d.dismiss();
        }
    }

    @Test
    public void openingFillsTheCentreAndAFailedLoadToastsTheServersMsg() {
        // open returns only once the account text, the task rows and the login packets are filled,
        // so the values below are the stub's first answer.
        SGHongbaoDialog d = open();
        assertEquals("角色名：逍遥子", text(d, SGR.id.sg_hongbao_userinfo_role_name));
        assertEquals("等级：35", text(d, SGR.id.sg_hongbao_userinfo_role_level));
        assertEquals("42", text(d, SGR.id.sg_hongbao_account_tv));
        assertEquals("余额：1.30元", text(d, SGR.id.sg_hongbao_three_day_login_task_balance));
        assertEquals("限时送首充", text(d, SGR.id.sg_hongbao_first_recharge_title));
        assertEquals("首次充值任意金额，立得8.88元红包", text(d, SGR.id.sg_hongbao_first_recharge_desc));
        assertEquals("活动截止：2030-12-31", text(d, SGR.id.sg_hongbao_first_recharge_time_text));
        assertEquals("等级红包", tabTitle(d.findViewById(SGR.id.sg_hongbao_tab1)));
        assertEquals("充值红包", tabTitle(d.findViewById(SGR.id.sg_hongbao_tab2)));
        assertEquals("直播红包", tabTitle(d.findViewById(SGR.id.sg_hongbao_tab3)));
        assertEquals("余额：3.00元", text(d, SGR.id.sg_hongbao_task_red_balance));
        RecyclerView tasks = d.findViewById(SGR.id.sg_hongbao_recyclerView);
        // Six task rows are attached in the level tab before any claim; the next test relies on
        // this count when a payout removes one row.
        assertEquals(6, tasks.getChildCount());
        assertEquals("已领取", text(d, SGR.id.sg_hongbao2_three_day_red_fl1));
        assertEquals("领取", text(d, SGR.id.sg_hongbao2_three_day_red_fl2));
        // The third login packet is still locked, so its slot shows an mm:ss countdown. The
        // pattern accepts minutes 01 or 02 because the countdown moves while the test runs.
        assertTrue(text(d, SGR.id.sg_hongbao2_three_day_red_fl3).matches("0[12]:\\d\\d"));
        assertEquals("未开始", text(d, SGR.id.sg_hongbao2_three_day_red_fl4));

        // The live tab refills the same RecyclerView held in tasks, with its own balance and a
        // single row.
        d.findViewById(SGR.id.sg_hongbao_tab3).performClick();
        idle();
        assertEquals("余额：0.80元", text(d, SGR.id.sg_hongbao_task_red_balance));
        assertEquals("观看直播30分钟", text(tasks.getChildAt(0), SGR.id.sg_hongbao_list_item_title));
        assertEquals(1, tasks.getChildCount());

        // without a role the server refuses the centre's data
        ImageUtils.setSharePreferences(activity, "roleId", "");
        // Uses show rather than open, because open would wait for account data that this refused
        // load never fills.
        SGHongbaoDialog failed = show(new SGHongbaoDialog(activity));
        // Waits for both the toasted server message and the hidden three-day section, so neither
        // check races the response.
        waitUntil(() -> toasted("请先进入游戏选择角色")
                && failed.findViewById(SGR.id.sg_hongbao_three_day_login_task_parent_layout).getVisibility() == View.GONE);
        // The role-name label keeps only its prefix when the load fails.
        assertEquals("角色名：", text(failed, SGR.id.sg_hongbao_userinfo_role_name));
    }

    @Test
    public void taskListClaimsPaysOutAndCopiesGiftCodes() {
        // 80级 reached too, below the row that a payout takes out of the list
        stub.red2.taskTabs.get(0).tasks.get(2).status = 1;
        SGHongbaoDialog d = open();
        RecyclerView tasks = d.findViewById(SGR.id.sg_hongbao_recyclerView);
        TextView level80 = taskButton(tasks, "角色等级达到80级");
        // Captures the listener bound to the level-80 button before the payout removes a row and
        // rows are rebound. Calling it later stands for a tap whose answer arrives after the list
        // has shifted.
        View.OnClickListener level80BoundBeforeThePayout = shadowOf(level80).getOnClickListener();
        taskButton(tasks, "角色等级达到30级").performClick();
        // Claiming the level-30 task moves the task balance from 3.00 to 3.50. The row's button
        // must also turn to the claimed label before the checks go on.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_task_red_balance).equals("余额：3.50元")
                && taskButton(tasks, "角色等级达到30级").getText().toString().equals("已领取"));
        // The claim request carries the task's id, 101 for the level-30 row.
        assertEquals("101", stub.requests("/sdk/red2/receive").get(0).get("id"));
        // rows rebound to another holder keep their own look: only received and expired ones are grey
        assertFalse(grey(taskButton(tasks, "角色等级达到80级")));
        assertTrue(grey(taskButton(tasks, "角色等级达到30级")));

        // is_ktx "1": paid out to the account the player picks, then the row leaves the list
        taskButton(tasks, "角色等级达到50级").performClick();
        idle();
        // The account picker opens in its own window, so its Alipay button is found through
        // inWindows and not through the dialog.
        inWindows(SGR.id.sg_hongbao_alipay_btn).performClick();
        waitUntil(() -> taskButton(tasks, "角色等级达到50级") == null);
        // Six rows minus the paid-out level-50 row leaves five.
        assertEquals(5, tasks.getChildCount());
        Map<String, String> payout = stub.requests(AMOUNT).get(0);
        assertEquals("102", payout.get("red_id"));
        assertEquals("16", payout.get("type"));
        assertEquals("1", payout.get("red_type"));
        // account_type 2 is what picking the Alipay button sends here; the typed-withdrawal test
        // sends the same value for the same choice.
        assertEquals("2", payout.get("account_type"));
        assertTrue(toasted("提现成功，1.00元将转入支付宝"));

        // a claim tapped before that answers after it: the claimed row changes, not the one now in its place
        level80BoundBeforeThePayout.onClick(level80);
        // The late level-80 claim adds 2.00, taking 3.50 to 5.50. The check also looks up the
        // level-80 row by title, so the update must land on that row and not on the row now at the
        // old position.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_task_red_balance).equals("余额：5.50元")
                && taskButton(tasks, "角色等级达到80级").getText().toString().equals("已领取"));
        // The bind-phone gift row already holds a code, so its button copies instead of claiming.
        assertEquals("复制", taskButton(tasks, "绑定手机礼包").getText().toString());

        taskButton(tasks, "绑定手机礼包").performClick();
        // Copying needs no request; the code goes straight to the clipboard.
        assertEquals("PHONE-5201", clip());
        assertTrue(toasted("PHONE-5201,礼包码已复制."));
        // a task not reached sends nothing
        d.findViewById(SGR.id.sg_hongbao_tab2).performClick();
        idle();
        taskButton(tasks, "累计充值6元").performClick();
        idle();
        // Two claims only, level 30 and level 80; the tap on the unreached recharge task added
        // none.
        assertEquals(2, stub.requests("/sdk/red2/receive").size());
    }

    @Test
    public void threeDayPacketsClaimCountDownAndRefuse() {
        SGHongbaoDialog d = open();
        // A not-started packet shows its refusal as a visible text in a window, which shown finds,
        // and sends no claim request.
        d.findViewById(SGR.id.sg_hongbao2_three_day_red_fl4).performClick();
        assertTrue(shown("当前红包不可领取"));
        assertTrue(stub.requests("/sdk/red2/receiveLoginRed").isEmpty());

        // The second packet is claimable. Its claim opens a popup with the gift code once the
        // response arrives.
        d.findViewById(SGR.id.sg_hongbao2_three_day_red_fl2).performClick();
        waitUntil(() -> inWindows(SGR.id.sg_hongbao2_gift_code_tv) != null);
        assertEquals("您的礼包码：LOGIN-0002-42", text(inWindows(SGR.id.sg_hongbao2_gift_code_tv)));
        assertEquals("已领取", text(d, SGR.id.sg_hongbao2_three_day_red_fl2));
        // Claiming copies the code at once, before the popup's button is pressed.
        assertEquals("LOGIN-0002-42", clip());
        // Empties the clipboard so the next check proves that the popup button copies the code
        // again.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, ""));
        inWindows(SGR.id.sg_hongbao2_gift_code_btn).performClick();
        idle();
        assertEquals("LOGIN-0002-42", clip());
        assertTrue(toasted("复制成功"));
        // Copying also closes the popup.
        assertNull(inWindows(SGR.id.sg_hongbao2_gift_code_tv));

        // For example, a countdown of "01:45" gives 105 seconds.
        int before = seconds(text(d, SGR.id.sg_hongbao2_three_day_red_fl3));
        // Advancing the main looper's clock by two seconds runs the countdown's pending ticks, so
        // the remaining time must have dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(seconds(text(d, SGR.id.sg_hongbao2_three_day_red_fl3)) < before);
        // Advancing by the whole remaining time passes zero, and the slot's text is then emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(before));
        assertEquals("", text(d, SGR.id.sg_hongbao2_three_day_red_fl3));
        // at zero it is claimable; the server's clock has come round too
        stub.red2.loginPackets.get(2).unlockAt = System.currentTimeMillis();
        d.findViewById(SGR.id.sg_hongbao2_three_day_red_fl3).performClick();
        // The claim adds 0.50 to the login balance, taking 1.30 to 1.80.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_three_day_login_task_balance).equals("余额：1.80元")
                && text(d, SGR.id.sg_hongbao2_three_day_red_fl3).equals("已领取"));
        // Second login claim of the test, after the one for the second packet; it names the third
        // packet.
        assertEquals("3", stub.requests("/sdk/red2/receiveLoginRed").get(1).get("red_id"));

        // a single gift packet takes the place of the five
        stub.red2.singleGift = true;
        SGHongbaoDialog gift = open();
        // With singleGift the row of five packets is hidden and one gift packet is shown, which
        // open also accepts as loaded.
        assertEquals(View.GONE, gift.findViewById(SGR.id.sg_hongbao2_three_day_red_items).getVisibility());
        gift.findViewById(SGR.id.sg_hongbao2_three_day_red_gift).performClick();
        waitUntil(() -> inWindows(SGR.id.sg_hongbao2_gift_code_tv) != null);
        assertEquals("您的礼包码：LOGIN-0009-42", text(inWindows(SGR.id.sg_hongbao2_gift_code_tv)));
    }

    @Test
    public void typedWithdrawalsFromFirstRechargeAndLive() {
        SGHongbaoDialog d = open();
        // The entry on the first-recharge card opens the withdraw page in place of the main page,
        // inside the same dialog.
        d.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).performClick();
        idle();
        View page = d.findViewById(SGR.id.sg_hongbao_withdraw_layout);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, d.findViewById(SGR.id.sg_hongbao_main_layout).getVisibility());
        assertEquals("限时送首充 - 提现", text(d, SGR.id.sg_hongbao_withdraw_layout_title_tv));
        assertEquals("6.00 元", text(d, SGR.id.sg_hongbao_withdraw_ye_tv));
        // This kind of withdrawal takes a typed amount, so the grid of fixed amounts stays hidden;
        // the grid test checks the reverse.
        assertEquals(View.GONE, d.findViewById(SGR.id.sg_hongbao_withdraw_select_number_layout).getVisibility());
        d.findViewById(SGR.id.sg_hongbao_show_withdraw_rule).performClick();
        idle();
        // The rule text is trimmed because only its content is fixed, not the whitespace around
        // it.
        assertEquals("首充红包\n满1元可提现", text(inWindows(SGR.id.sg_hongbao_withdraw_rule_tv)).trim());
        inWindows(SGR.id.sg_close_btn).performClick();
        // Fills the input with the whole balance, formatted with two decimals.
        d.findViewById(SGR.id.sg_hongbao2_all_push_money).performClick();
        TextView input = d.findViewById(SGR.id.sg_hongbao_withdraw_input_number_tv);
        assertEquals("6.00", input.getText().toString());
        input.setText("2.5");
        d.findViewById(SGR.id.sg_oppo_pay_part_layout_alipay).performClick();
        d.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        // 6.00 minus the typed 2.5 leaves 3.50.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_withdraw_ye_tv).equals("3.50 元"));
        // The amount goes out as typed, "2.5", not in the displayed two-decimal form. account_type
        // 2 follows the Alipay pick made just before.
        assertRequest(stub.requests(AMOUNT).get(0), "6", "2.5", "2");
        assertTrue(toasted("提现成功，2.50元将转入支付宝"));
        // back on the main page, the entry opens with the new balance
        page.findViewById(SGR.id.sg_hongbao_back).performClick();
        idle();
        assertEquals(View.VISIBLE, d.findViewById(SGR.id.sg_hongbao_main_layout).getVisibility());
        d.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).performClick();
        idle();
        assertEquals("3.50 元", text(d, SGR.id.sg_hongbao_withdraw_ye_tv));

        SGHongbaoDialog live = openSnatchPage();
        // The snatch page has its own button with the same id as the main page's, so the lookup
        // starts from the snatch layout.
        live.findViewById(SGR.id.sg_hongbao_snatch_layout).findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).performClick();
        idle();
        assertEquals("主播红包 - 提现", text(live, SGR.id.sg_hongbao_withdraw_layout_title_tv));
        assertEquals("2.50 元", text(live, SGR.id.sg_hongbao_withdraw_ye_tv));
        live.findViewById(SGR.id.sg_hongbao2_all_push_money).performClick();
        assertEquals("2.50", text(live, SGR.id.sg_hongbao_withdraw_input_number_tv));
        ((TextView) live.findViewById(SGR.id.sg_hongbao_withdraw_input_number_tv)).setText("1");
        live.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        // The live withdrawal updates both the withdraw page and the snatch page's balance: 2.50
        // minus 1 leaves 1.50.
        waitUntil(() -> text(live, SGR.id.sg_hongbao_withdraw_ye_tv).equals("1.50 元")
                && text(live, SGR.id.sg_hongbao_snatch_live_red_balance_tv).equals("1.50元"));
        assertRequest(stub.requests(AMOUNT).get(1), "5", "1", "1");
    }

    @Test
    public void gridWithdrawalsFromThreeDayAndTaskAndARefusal() {
        SGHongbaoDialog d = open();
        d.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn2).performClick();
        idle();
        assertEquals("三天登录礼 - 提现", text(d, SGR.id.sg_hongbao_withdraw_layout_title_tv));
        assertEquals("1.30 元", text(d, SGR.id.sg_hongbao_withdraw_ye_tv));
        // The three-day withdrawal has no typed input, only a grid of three fixed amounts.
        assertEquals(View.GONE, d.findViewById(SGR.id.sg_hongbao_withdraw_input_number_layout).getVisibility());
        RecyclerView grid = d.findViewById(SGR.id.sg_hongbao_withdraw_recycler_view);
        assertEquals(3, grid.getChildCount());
        // The first amount is selected when the grid opens.
        assertTrue(amountButton(grid, "0.3元").isChecked());
        amountButton(grid, "1元").performClick();
        idle();
        // The amounts act as a single choice, so picking 1元 clears 0.3元.
        assertFalse(amountButton(grid, "0.3元").isChecked());
        d.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        // 1.30 minus 1 leaves 0.30, shown on the withdraw page and on the main page's three-day
        // card.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_withdraw_ye_tv).equals("0.30 元")
                && text(d, SGR.id.sg_hongbao_three_day_login_task_balance).equals("余额：0.30元"));
        assertRequest(stub.requests(AMOUNT).get(0), "3", "1", "1");

        SGHongbaoDialog task = open();
        task.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn3).performClick();
        idle();
        assertEquals("等级红包 - 提现", text(task, SGR.id.sg_hongbao_withdraw_layout_title_tv));
        assertEquals("3.00 元", text(task, SGR.id.sg_hongbao_withdraw_ye_tv));
        RecyclerView taskGrid = task.findViewById(SGR.id.sg_hongbao_withdraw_recycler_view);
        amountButton(taskGrid, "2元").performClick();
        task.findViewById(SGR.id.sg_oppo_pay_part_layout_alipay).performClick();
        // WeChat tapped after Alipay replaces it: the request carries 1, not the 2 that Alipay
        // alone gives in the typed test.
        task.findViewById(SGR.id.sg_oppo_pay_part_layout_weichat).performClick();
        task.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        // 3.00 minus 2 leaves 1.00 on both the withdraw page and the task card.
        waitUntil(() -> text(task, SGR.id.sg_hongbao_withdraw_ye_tv).equals("1.00 元")
                && text(task, SGR.id.sg_hongbao_task_red_balance).equals("余额：1.00元"));
        assertRequest(stub.requests(AMOUNT).get(1), "1", "2", "1");
        // The task pool's withdrawal carries type 16, the same value the payout from the task list
        // sent.
        assertEquals("16", stub.requests(AMOUNT).get(1).get("type"));

        SGHongbaoDialog refused = open();
        refused.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn3).performClick();
        idle();
        // 5元 exceeds the 1.00 left in the task pool, so the server refuses and the balance stays
        // as it was.
        amountButton(refused.findViewById(SGR.id.sg_hongbao_withdraw_recycler_view), "5元").performClick();
        refused.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        waitUntil(() -> toasted("余额不足"));
        assertEquals("1.00 元", text(refused, SGR.id.sg_hongbao_withdraw_ye_tv));

        // before the task data has come, the task entry opens nothing
        SGHongbaoDialog early = show(new SGHongbaoDialog(activity));
        early.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn3).performClick();
        idle();
        assertEquals(View.VISIBLE, early.findViewById(SGR.id.sg_hongbao_main_layout).getVisibility());
    }

    @Test
    public void walletListHasTwoTabsPagesAndAnEmptyView() {
        SGHongbaoDialog d = open();
        d.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn3).performClick();
        idle();
        d.findViewById(SGR.id.sg_hongbao_go_wallet_list_layout_tv).performClick();
        RecyclerView list = d.findViewById(SGR.id.sg_hongbao_wallet_hongbao_list);
        // The first page fills 20 rows, matching the pageNum the request sends.
        waitUntil(() -> list.getChildCount() == 20);
        assertEquals(View.VISIBLE, d.findViewById(SGR.id.sg_hongbao2_wallet_list_layout).getVisibility());
        assertEquals("等级红包 +0.10元 #1", text(list.getChildAt(0), SGR.id.sg_hongbao2_wallet_describe_text_view));
        Map<String, String> first = stub.requests("/sdk/red2/walletList").get(0);
        // Joins four parameters so one assertion reports them all: type 1, page 1, pageNum 20,
        // red_type 16.
        assertEquals("1|1|20|16", first.get("type") + "|" + first.get("page") + "|" + first.get("pageNum") + "|" + first.get("red_type"));

        NestedScrollView scroll = d.findViewById(SGR.id.sg_hongbao_scrollview);
        // Scrolls to the end of the content: the child's measured height minus the viewport's
        // height is the largest scroll offset. Reaching it loads page 2.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Page 2 adds five entries, taking the adapter from 20 to 25 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", stub.requests("/sdk/red2/walletList").get(1).get("page"));

        ((ViewGroup) d.findViewById(SGR.id.sg_hongbao_wallet_nav_tabs)).getChildAt(1).performClick();
        waitUntil(() -> d.findViewById(SGR.id.sg_hongbao_not_has_wallet_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("2", stub.requests("/sdk/red2/walletList").get(2).get("type"));
    }

    @Test
    public void snatchPageGrabsLivePacketsAndClaimsGiftPacks() {
        SGHongbaoDialog d = openSnatchPage();
        RecyclerView list = d.findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
        View row = row(list, SGR.id.sg_hongbao_snatch_item_title, "主播小美的红包");
        // A fresh live packet shows all ten of its shares left.
        assertEquals("剩余10/10个", text(row, SGR.id.sg_hongbao_lucky_tips));
        row.findViewById(SGR.id.sg_hongbao_lucky_btn).performClick();
        idle();
        // The grab popup shows the packet's greeting, and the grab request later sends that same
        // text back as red_text.
        assertEquals("恭喜发财，大吉大利", text(inWindows(SGR.id.sg_hongbao_live_popup_view_text)));
        inWindows(SGR.id.sg_hongbao_live_popup_view_btn).performClick();
        // Grabbing 0.50 raises the live balance from 2.50, the balance the live withdrawal starts
        // from, to 3.00.
        waitUntil(() -> text(d, SGR.id.sg_hongbao_snatch_live_red_balance_tv).equals("3.00元"));
        Map<String, String> grab = stub.requests("/sdk/red2/receiveLiveRed").get(0);
        assertEquals("1", grab.get("red_id"));
        assertEquals("恭喜发财，大吉大利", grab.get("red_text"));
        assertTrue(toasted("抢到0.50元"));

        ((ViewGroup) d.findViewById(SGR.id.sg_hongbao_snatch_nav_tabs)).getChildAt(1).performClick();
        // The gift tab swaps in another adapter on the same list, so the wait checks the adapter
        // type as well as the row count.
        waitUntil(() -> list.getAdapter() instanceof SGHongbao2GiftListAdapter && list.getChildCount() == 3);
        assertEquals(View.GONE, d.findViewById(SGR.id.sg_hongbao_go_send_red_btn).getVisibility());
        giftButton(list, "新手礼包").performClick();
        idle();
        assertEquals("新手礼包", text(inWindows(SGR.id.sg_hongbao_gift_popup_title)));
        // Before claiming, the popup's code label holds only its prefix.
        assertEquals("礼包码：", text(inWindows(SGR.id.sg_hongbao_gift_popup_gift_code)));
        inWindows(SGR.id.sg_hongbao_gift_popup_btn).performClick();
        // Claiming copies the returned code and turns the row's button into a copy button.
        waitUntil(() -> "GIFT-1-42".equals(clip()) && giftButton(list, "新手礼包").getText().toString().equals("复制"));
        assertEquals("1", stub.requests("/sdk/red2/getGiftPackReceive").get(0).get("id"));

        giftButton(list, "VIP礼包").performClick();
        idle();
        inWindows(SGR.id.sg_hongbao_gift_popup_btn).performClick();
        assertEquals("VIP-8888", clip());
        assertTrue(toasted("礼包码:VIP-8888，已经复制"));
        // A pack that already has a code is copied without a request, so the count stays at one.
        assertEquals(1, stub.requests("/sdk/red2/getGiftPackReceive").size());

        giftButton(list, "充值礼包").performClick();
        idle();
        inWindows(SGR.id.sg_hongbao_gift_popup_btn).performClick();
        waitUntil(() -> toasted("未满足领取条件"));
    }

    @Test
    public void sendingALivePacketReloadsTheListAndGoesBack() {
        SGHongbaoDialog d = openSnatchPage();
        d.findViewById(SGR.id.sg_hongbao_go_send_red_btn).performClick();
        idle();
        View send = d.findViewById(SGR.id.sg_hongbao2_send_live_red);
        assertEquals(View.VISIBLE, send.getVisibility());
        // The title input comes filled with a default title, and that title is sent when left
        // unchanged.
        assertEquals("主播发大红包啦，速度抢！", text(send, SGR.id.sg_hongbao_live_title_input_text));
        ((TextView) send.findViewById(SGR.id.sg_hongbao_live_number_input_text)).setText("5");
        ((TextView) send.findViewById(SGR.id.sg_hongbao_live_amount_input_text)).setText("1.5");
        ((TextView) send.findViewById(SGR.id.sg_hongbao_live_text_input_text)).setText("来抢");
        // Lets the main looper run so the preview amount follows the typed amount.
        idle();
        assertEquals("¥ 1.5", text(send, SGR.id.sg_hongbao2_snatch_view_amount_tv));
        send.findViewById(SGR.id.sg_hongbao_input_box_confrim).performClick();
        RecyclerView list = d.findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
        // Sending hides the send page and reloads the list, now three rows with the new packet
        // first.
        waitUntil(() -> send.getVisibility() == View.GONE && list.getChildCount() == 3);
        assertEquals(View.VISIBLE, d.findViewById(SGR.id.sg_hongbao_snatch_layout).getVisibility());
        assertEquals("主播发大红包啦，速度抢！", text(list.getChildAt(0), SGR.id.sg_hongbao_snatch_item_title));
        Map<String, String> sent = stub.requests("/sdk/red2/sendLiveRed").get(0);
        assertEquals("5|1.5|主播发大红包啦，速度抢！|来抢",
                sent.get("red_num") + "|" + sent.get("red_amount") + "|" + sent.get("red_title") + "|" + sent.get("red_text"));
        // At least two list loads: the page's first load and the reload after sending.
        assertTrue(stub.requests("/sdk/red2/liveRedList").size() >= 2);
        assertTrue(toasted("红包已发出"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsBindWechatByQrAndLogOut() throws Exception {
        SGHongbaoDialog d = openSettings();
        d.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat).performClick();
        idle();
        Bitmap qr = ((BitmapDrawable) ((ImageView) inWindows(SGR.id.sg_hongbao_qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the ARGB pixels row by row; RGBLuminanceSource takes them as an int array of
        // width times height.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader then yields
        // the encoded text.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(stub.baseUrl() + "/wx/bind?uid=42", url);
        // the player scans it in WeChat, which opens the address, then closes the QR code
        new URL(url).openStream().close();
        inWindows(SGR.id.sg_close_btn).performClick();
        // Closing the QR popup is what makes the dialog show the bound state; the arrow image
        // hides as the end text appears.
        waitUntil(() -> d.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_endTv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_image).getVisibility());
        d.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat).performClick();
        idle();
        // Once bound, the entry only toasts.
        assertTrue(toasted("你已绑定微信!"));

        d.findViewById(SGR.id.sg_hongbao_setting_logout).performClick();
        // Logging out sends one unLogin request and dismisses the dialog.
        waitUntil(() -> !d.isShowing());
        assertEquals(1, stub.requests("/sdk/user/unLogin").size());
    }

    @Test
    public void settingsBindAlipayChecksTheNameThenBindsDirectlyOrThroughAlipay() throws Exception {
        stub.red2.trueName = null;
        SGHongbaoDialog d = openSettings();
        d.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay).performClick();
        idle();
        // With no real name on the server, confirming is refused before any bind request is sent.
        inWindows(SGR.id.sg_hongbao_input_box_confrim).performClick();
        assertTrue(toasted("请先完成实名认证"));
        inWindows(SGR.id.sg_close_btn).performClick();

        stub.red2.trueName = "张三";
        SGHongbaoDialog direct = openSettings();
        direct.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay).performClick();
        idle();
        fillAlipay("李四");
        // A name that differs from the real name is refused, and no bindAli request is sent for
        // it.
        assertTrue(toasted("您输入的姓名与实名信息不一致，请重新输入"));
        fillAlipay("张三");
        // Waits for both the bound state in settings and the input popup's window to be gone.
        waitUntil(() -> direct.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_endTv).getVisibility() == View.VISIBLE
                && inWindows(SGR.id.sg_hongbao_name_input_text) == null);
        assertEquals(1, stub.requests("/sdk/red2/bindAli").size());
        assertEquals("zs@pay.cn", stub.requests("/sdk/red2/bindAli").get(0).get("account"));
        assertTrue(toasted("支付宝绑定成功"));
        // A new dialog reads the bound account from the server and only toasts it.
        openSettings().findViewById(SGR.id.sg_hongbao_setting_bindding_alipay).performClick();
        assertTrue(toasted("你已绑定支付宝账号:zs@pay.cn"));

        // with an Alipay address the player authorises in Alipay and comes back to the game
        stub.red2.aliBound = false;
        // With a bind address set, the query values the test reads back are the Base64 name and
        // the account.
        stub.red2.zfbBindUrl = stub.baseUrl() + "/alipay/auth?name=zfb_truename&account=zfb_account";
        stub.red2.trueName = "诸葛亮";
        SGHongbaoDialog viaAlipay = openSettings();
        viaAlipay.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay).performClick();
        idle();
        fillAlipay("诸葛亮");
        idle();
        // Confirming the alert starts an Activity with the address and its query filled in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        // the name's Base64 holds a "+", which the address must carry as it is
        String name = new String(Base64.decode(uri.getQueryParameter("name"), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals("诸葛亮", name);
        // The Alipay route sends no bindAli of its own; the count is still the one from the direct
        // bind.
        assertEquals(1, stub.requests("/sdk/red2/bindAli").size());
        // Completes the binding on the stub's side, as the Alipay authorisation would.
        stub.red2.bindAlipay(uri.getQueryParameter("account"), name);
        // Resuming the SDK makes the dialog ask getIsBindZfb exactly once and show the bound
        // state.
        SGSDK.getInstance().onResume();
        waitUntil(() -> viaAlipay.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_endTv).getVisibility() == View.VISIBLE);
        assertTrue(toasted("已绑定支付宝账号:zs@pay.cn"));
        assertEquals(1, stub.requests("/sdk/red2/getIsBindZfb").size());
    }

    @Test
    public void contactButtonShowsOnlyWithSwitchKefuAndOpensCustomerService() {
        // commit writes synchronously, so the dialog opened next already reads the switch.
        activity.getSharedPreferences("zentavo_sdk", Context.MODE_PRIVATE).edit().putInt("switchKefu", 1).commit();
        SGHongbaoDialog d = open();
        View contact = d.findViewById(SGR.id.sg_hongbao_contact_btn);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        // The contact button starts a VIEW intent on the stub's customer-service address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(stub.baseUrl() + "/kf", intent.getDataString());

        activity.getSharedPreferences("zentavo_sdk", Context.MODE_PRIVATE).edit().putInt("switchKefu", 0).commit();
        assertEquals(View.GONE, open().findViewById(SGR.id.sg_hongbao_contact_btn).getVisibility());
    }

    @Test
    public void firstPayPopupLeadsToItsWithdrawPageAndAnUnclaimedRewardIsClaimedOncePerRun() {
        // Added to dialogs by hand, since showPopupWindow is used here in place of show.
        SGHongbaoDialog d = new SGHongbaoDialog(activity);
        dialogs.add(d);
        d.showPopupWindow("6.00");
        // The popup appears and the dialog's own data loads alongside it.
        waitUntil(() -> inWindows(SGR.id.sg_hongbao_popup_window_tv) != null
                && !text(d, SGR.id.sg_hongbao_account_tv).isEmpty());
        assertEquals("6.00", text(inWindows(SGR.id.sg_hongbao_popup_window_tv)));
        // The popup's button closes it and opens the first-recharge withdraw page.
        inWindows(SGR.id.sg_hongbao_popup_window_btn).performClick();
        idle();
        assertNull(inWindows(SGR.id.sg_hongbao_popup_window_tv));
        assertEquals("限时送首充 - 提现", text(d, SGR.id.sg_hongbao_withdraw_layout_title_tv));
        assertEquals("6.00 元", text(d, SGR.id.sg_hongbao_withdraw_ye_tv));

        SGChannelAPI.getInstance().isFirstOpenHongbao = true;
        stub.red2.firstReceived = false;
        // A paid 6.00 order lets the first-recharge reward be claimed when the centre opens.
        CoreApi.Order paid = new CoreApi.Order("6.00");
        paid.payStatus = 1;
        stub.core.orders.put("o1", paid);
        open();
        waitUntil(() -> inWindows(SGR.id.sg_hongbao_popup_window_tv) != null);
        // 14.88 matches the 6.00 paid plus the 8.88 reward named in the first-recharge
        // description.
        assertEquals("14.88", text(inWindows(SGR.id.sg_hongbao_popup_window_tv)));
        inWindows(SGR.id.sg_close_btn).performClick();
        // The server again reports the reward unclaimed, yet the second open sends no second claim
        // and shows no popup.
        stub.red2.firstReceived = false;
        open();
        assertEquals(1, stub.requests("/sdk/red2/receiveActivity1").size());
        assertNull(inWindows(SGR.id.sg_hongbao_popup_window_tv));
    }

    // --- helpers ---

    private SGHongbaoDialog show(SGHongbaoDialog d) {
        // Registers before showing, so the dialog is dismissed even if showing throws.
        dialogs.add(d);
        d.show();
        return d;
    }

    /** Shows the centre as the game does and waits for its data. */
    private SGHongbaoDialog open() {
        // The wait accepts either form of the login section: filled packet slots or the single
        // gift packet.
        SGHongbaoDialog d = show(new SGHongbaoDialog(activity));
        waitUntil(() -> !text(d, SGR.id.sg_hongbao_account_tv).isEmpty()
                && ((RecyclerView) d.findViewById(SGR.id.sg_hongbao_recyclerView)).getChildCount() > 0
                && (!text(d, SGR.id.sg_hongbao2_three_day_red_fl1).isEmpty()
                || d.findViewById(SGR.id.sg_hongbao2_three_day_red_gift).getVisibility() == View.VISIBLE));
        return d;
    }

    private SGHongbaoDialog openSnatchPage() {
        SGHongbaoDialog d = open();
        d.findViewById(SGR.id.sg_hongbao_router_view_go_snatch).performClick();
        RecyclerView list = d.findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
        // Waits for the live adapter, since the list id is shared with the gift tab's adapter.
        waitUntil(() -> list.getAdapter() instanceof SGHongbao2LiveListAdapter && list.getChildCount() > 0);
        return d;
    }

    private SGHongbaoDialog openSettings() {
        SGHongbaoDialog d = open();
        d.findViewById(SGR.id.sg_hongbao_setting_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, d.findViewById(SGR.id.sg_hongbao_setting_layout).getVisibility());
        return d;
    }

    /**
     * Fills the Alipay popup with the given name and a fixed account and confirms it; tests read
     * the account back from bindAli.
     */
    private static void fillAlipay(String name) {
        ((TextView) inWindows(SGR.id.sg_hongbao_name_input_text)).setText(name);
        ((TextView) inWindows(SGR.id.sg_hongbao_alipay_account_input_text)).setText("zs@pay.cn");
        inWindows(SGR.id.sg_hongbao_input_box_confrim).performClick();
    }

    private static void assertRequest(Map<String, String> request, String redType, String amount, String accountType) {
        // Joins red_type, amount and account_type so one failure message shows all three.
        assertEquals(redType + "|" + amount + "|" + accountType,
                request.get("red_type") + "|" + request.get("amount") + "|" + request.get("account_type"));
    }

    private static String text(SGHongbaoDialog d, int id) {
        // Looks up from the mask layout, which is the root these tests search for the dialog's
        // views.
        return text(d.findViewById(SGR.id.sg_hongbao_mask_layout), id);
    }

    /** The text of the view with the id inside parent; a slot ViewGroup gives its first child's. */
    private static String text(View parent, int id) {
        View v = parent.findViewById(id);
        return text(v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * A tab wraps its title two levels down: its first child group, then that group's first child.
     */
    private static String tabTitle(ViewGroup tab) {
        return text(((ViewGroup) tab.getChildAt(0)).getChildAt(0));
    }

    private static int seconds(String mmss) {
        // Expects two-digit minutes, a colon at index 2 and seconds after it; "01:45" gives 60 +
        // 45 = 105.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    /** The row of a list whose title view shows title, or null. */
    private static View row(RecyclerView list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), titleId).equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null when no row has the title; tests use that to check that a row has left the
     * list.
     */
    private static TextView taskButton(RecyclerView list, String title) {
        View row = row(list, SGR.id.sg_hongbao_list_item_title, title);
        return row == null ? null : (TextView) row.findViewById(SGR.id.sg_hongbao_list_item_button);
    }

    private static boolean grey(TextView button) {
        // Compares the drawable resource the background was inflated from, so colour is judged by
        // resource and not by pixels.
        return shadowOf(button.getBackground()).getCreatedFromResId() == SGR.drawable.sg_hongbao_w_btn_gray_selector;
    }

    /**
     * Has no null check: an unknown title throws instead of returning null.
     */
    private static TextView giftButton(RecyclerView list, String title) {
        return row(list, SGR.id.sg_hongbao_snatch_item_title, title).findViewById(SGR.id.sg_hongbao_lucky_btn);
    }

    /**
     * Matches the radio button's own text, such as 1元, and returns null when no attached row has
     * it.
     */
    private static CompoundButton amountButton(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            CompoundButton button = grid.getChildAt(i).findViewById(SGR.id.sg_hongbao_withdraw_radio_button);
            if (text(button).equals(text)) {
                return button;
            }
        }
        return null;
    }

    /** Whether a window now shows a visible text view with exactly this text. */
    private static boolean shown(String text) {
        // Checks every window root, so text in popups and in the dialog both count.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (shows(root, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first. A view that is not visible cuts off its whole subtree, so text inside hidden
     * parents never counts.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text(v).equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the dialog toasted msg. toastError logs each toast as it shows it; the toast itself
     * fades within the frames the looper runs while a test waits.
     */
    private static boolean toasted(String msg) {
        // The log is kept through the whole test, so an earlier toast still matches; msg must be
        // the full text after the prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZentaVoSDK")) {
            if (item.msg.equals("redpack version:2.0 error: " + msg)) {
                return true;
            }
        }
        return false;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clip() {
        ClipData clip = clipboard().getPrimaryClip();
        // Null when no clip was set. A clip item with no text becomes the string "null" through
        // String.valueOf.
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }
}
