/*
 * Shows a message popup with two exits. The action button dismisses the popup and then runs
 * goWithdrawPage. The close button only dismisses. content is set once, at construction.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

public class SGHongbaoPopupView {

    public SGHongbaoPopupView(View popupView, String content, final PopupWindow popupWindow, final Runnable goWithdrawPage) {
        TextView tv = popupView.findViewById(SGR.id.sg_hongbao_popup_window_tv);
        tv.setText(content);

        View btn = popupView.findViewById(SGR.id.sg_hongbao_popup_window_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before goWithdrawPage runs, so whatever that opens
                // appears with this popup already closed.
                popupWindow.dismiss();
                goWithdrawPage.run();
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
