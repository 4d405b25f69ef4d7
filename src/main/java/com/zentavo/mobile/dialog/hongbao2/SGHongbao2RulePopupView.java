/*
 * Shows rule text that is already formatted in a popup. The Spanned is set as it is, so any
 * styling built from HTML by the caller is kept. The close button only dismisses.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

public class SGHongbao2RulePopupView {
    public SGHongbao2RulePopupView(final PopupWindow popupWindow, final View popupView, final Spanned htmlRules) {
        View btn = popupView.findViewById(SGR.id.sg_close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView rule = popupView.findViewById(SGR.id.sg_hongbao_withdraw_rule_tv);
        rule.setText(htmlRules);
    }
}
