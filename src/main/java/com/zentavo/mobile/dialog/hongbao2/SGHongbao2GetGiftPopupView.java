/*
 * Shows a gift code in a popup and lets the user copy it. The copy button puts giftCode on the
 * clipboard through the adapter's shared copyText helper, shows a toast and closes the popup. The
 * close button only dismisses, and the info parameter is not read here.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2Adapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;

public class SGHongbao2GetGiftPopupView {

    public SGHongbao2GetGiftPopupView(final PopupWindow popupWindow, final UserInfo info, final View popupView, final Hongbao2Controller mHongbao2Controller, final String giftCode) {
        View btn = popupView.findViewById(SGR.id.sg_close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView textView = popupView.findViewById(SGR.id.sg_hongbao2_gift_code_tv);
        // The code is shown after a fixed prefix. A null giftCode would appear as the text "null",
        // because String.format prints null that way.
        textView.setText(String.format("您的礼包码：%s", giftCode));

        View hongbao2GetGiftBtn = popupView.findViewById(SGR.id.sg_hongbao2_gift_code_btn);
        hongbao2GetGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SGHongbao2Adapter.MyViewHolder.copyText(popupView.getContext(), giftCode);
                mHongbao2Controller.toastMsg("复制成功");
                popupWindow.dismiss();
            }
        });
    }
}
