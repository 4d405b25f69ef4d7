/*
 * Shows a QrDialog for order o7 with a 20 by 20 bitmap. The content root's first child must show
 * that same bitmap, and clicking the second child must close the dialog after getOrderInfo was
 * asked for o7.
 */
package com.zentavo.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentavo.SdkTestBase;
import com.zentavo.stubs.CoreApi;

import org.junit.Test;

public class QrDialogTest extends SdkTestBase {

    @Test
    public void closeAsksForTheOrderThenCloses() {
        stub.core.orders.put("o7", new CoreApi.Order("6.00"));
        Bitmap qr = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        QrDialog dialog = new QrDialog(activity, qr, "o7");
        dialog.show();
        // The views are reached by position within the content root's first child: 0 is the QR
        // image and 1 is the control that closes the dialog.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(qr, ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap());
        root.getChildAt(1).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("o7", stub.requests("/sdk/pay/getOrderInfo").get(0).get("order_id"));
    }
}
