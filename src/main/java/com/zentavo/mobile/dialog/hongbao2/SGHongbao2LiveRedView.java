/*
 * Binds the live red-packet popup. The close button only dismisses. The open button passes redId,
 * together with the text currently in the popup's text view, to mHongbao2Controller.receiveLiveRed
 * and then dismisses. The info parameter is not read here.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;

/**
 * Popup for opening a live red packet identified by redId.
 */
public class SGHongbao2LiveRedView {

    public SGHongbao2LiveRedView(final PopupWindow popupWindow, final UserInfo info, final View view, final Hongbao2Controller mHongbao2Controller, final String redId) {
        View closeBtn = view.findViewById(SGR.id.sg_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final TextView redTextTv = view.findViewById(SGR.id.sg_hongbao_live_popup_view_text);

        view.findViewById(SGR.id.sg_hongbao_live_popup_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, not at construction. The popup is dismissed
                // straight after the request call, without waiting for any result.
                mHongbao2Controller.receiveLiveRed(redId, redTextTv.getText().toString());
                popupWindow.dismiss();
            }
        });
    }
}
