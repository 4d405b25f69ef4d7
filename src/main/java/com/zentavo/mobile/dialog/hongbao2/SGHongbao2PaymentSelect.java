/*
 * Turns the payment-method popup into a single integer choice. The WeChat button reports 1 and the
 * Alipay button reports 2 through onSelect, each after dismissing the popup. The close button
 * dismisses without calling onSelect, so callers must treat the absence of a callback as a cancel.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.view.View;
import android.widget.PopupWindow;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2PaymentSelectCallback;

public class SGHongbao2PaymentSelect {
    public SGHongbao2PaymentSelect(final PopupWindow popupWindow, final Hongbao2PaymentSelectCallback onSelect, final View popupView) {
        // 微信支付
        View hongbaoWechatBtn = popupView.findViewById(SGR.id.sg_hongbao_wechat_btn);
        hongbaoWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so anything the callback shows
                // appears after this popup has closed.
                popupWindow.dismiss();
                // 1 is the code callers receive for the WeChat choice.
                onSelect.onSelect(1);
            }
        });

        // 支付宝支付
        View hongbaoAlipay = popupView.findViewById(SGR.id.sg_hongbao_alipay_btn);
        hongbaoAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // 2 is the code for the Alipay choice. These two values are the only ones this
                // popup passes.
                onSelect.onSelect(2);
            }
        });

        // 关闭
        View close = popupView.findViewById(SGR.id.sg_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
