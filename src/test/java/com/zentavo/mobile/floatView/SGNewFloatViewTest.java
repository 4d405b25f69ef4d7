/*
 * Checks the floating icon's red-packet flow on a Robolectric activity. Setup shows the icon and
 * waits for the live-task popup, so each test starts with that popup open. The first test checks
 * the bubble, the shake and the popup. It then clicks the popup, which claims the packet on the
 * stub server, closes the popup and opens the float menu, whose red-packet entry opens the
 * red-packet dialog. The second test checks that destroying the float view detaches both the icon
 * and the bubble.
 */
package com.zentavo.mobile.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zentavo.SdkTestBase;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.SGHongbaoLiveTaskPopup;
import com.zentavo.mobile.dialog.hongbao2.SGHongbaoDialog;
import com.zentavo.mobile.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SGNewFloatViewTest extends SdkTestBase {

    private View icon;

    @Before
    public void showIcon() {
        // A role id is stored in preferences before showFloatView runs, so the float view starts
        // with it already set.
        ImageUtils.setSharePreferences(activity, "roleId", "9001");
        SGNewFloatView.getInstance().showFloatView(activity);
        icon = SGNewFloatView.getInstance().getMainFloatView();
        // The popup appears only after asynchronous work, so setup blocks until it is the latest
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SGHongbaoLiveTaskPopup);
    }

    @Test
    public void aWaitingRedPacketGivesBubbleShakeAndPopupThenTheMenuOpensTheCentre() {
        // The icon is added straight into the activity's content view, not into a separate window.
        assertSame(activity.findViewById(android.R.id.content), icon.getParent());
        TextView bubble = (TextView) inWindows(SGR.id.sg_hongbao_bubble_tv);
        assertEquals("直播红包", bubble.getText().toString());
        // A non-empty animation list on the icon is what counts here as the shake.
        assertFalse(shadowOf(icon).getAnimations().isEmpty());

        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(SGR.id.sg_hongbao2_task_live_popup_img).performClick();
        waitUntil(() -> SGFloatMenuDialog.getInstance(activity).isShowing());
        assertFalse(popup.isShowing());
        // The click sends a receive request to the stub, and the first such request carries id
        // 301.
        assertEquals("301", stub.requests("/sdk/red2/receive").get(0).get("id"));
        assertEquals(3, stub.red2.taskTabs.get(2).tasks.get(0).status);
        // The bubble's container is hidden, not the TextView itself.
        assertEquals(View.GONE, ((View) bubble.getParent()).getVisibility());

        SGFloatMenuDialog.getInstance(activity).findViewById(SGR.id.sg_float_menu_hongbao).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SGHongbaoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void destroyRemovesIconAndBubble() {
        SGNewFloatView.getInstance().onDestroyFloatView();
        // The checks run only after idle(), so any removal that onDestroyFloatView defers has
        // already happened.
        idle();
        assertNull(icon.getParent());
        assertNull(inWindows(SGR.id.sg_hongbao_bubble_tv));
    }
}
