/*
 * Renders content as a square QR code bitmap and puts it in the popup's image view, passing a
 * drawable to QRCodeUtil along with the size. A dismiss listener calls
 * mHongbao2Controller.getIsBindWx. Because the listener is attached to the popup itself, it runs
 * however the popup closes, not only when the close button is tapped.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.QRCodeUtil;

public class SGHongbao2QrView {

    public SGHongbao2QrView(final PopupWindow popupWindow, final View popupView, final String content, final Hongbao2Controller mHongbao2Controller) {

        final View btn = popupView.findViewById(SGR.id.sg_close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // setOnDismissListener replaces any dismiss listener already set on this popupWindow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHongbao2Controller.getIsBindWx();
            }
        });

        ImageView hongbaoQr = popupView.findViewById(SGR.id.sg_hongbao_qr_img);
        // The single size from ImageUtils.dip2px for 220 is used for both width and height, so the
        // bitmap is square.
        int dp220 = ImageUtils.dip2px(popupView.getContext(), 220F);
        Drawable drawable = popupView.getContext().getResources().getDrawable(SGR.drawable.sg_pay_zentavo_wechat);
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(content, dp220, dp220, drawable);
        hongbaoQr.setImageBitmap(qrCodeBitmap);
    }
}
