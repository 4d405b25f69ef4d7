/*
 * Turns the server's list of withdraw amounts into radio buttons inside a RadioGroup and keeps the
 * amount of the checked button, which the caller reads with getCurrentAmount.
 */
package com.zentavo.mobile.dialog.hongbao;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

/**
 * The withdraw amount choices: one radio button per amount inside the given RadioGroup. Nothing
 * is chosen at first.
 */
public class SGHongbaoWithdrawChooseGroup {
    private String mCurrentAmount = null;

    public SGHongbaoWithdrawChooseGroup(View group, final List<RedPackService.AmountListItem> items) {
        RadioGroup radioGroup = (RadioGroup) group;
        // The listener is detached before clearCheck and removeAllViews, so any earlier listener
        // does not fire while the group is rebuilt.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (RedPackService.AmountListItem item : items) {
            RadioButton button = new RadioButton(group.getContext());
            button.setText(item.getAmount() + "元");
            // The listener below casts this tag back to String to give the chosen amount.
            button.setTag(item.getAmount());
            radioGroup.addView(button);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                View checked = g.findViewById(checkedId);
                // When the check is cleared, checkedId is -1, no view is found and the amount
                // becomes null.
                mCurrentAmount = checked == null ? null : (String) checked.getTag();
            }
        });
    }

    /**
     * The chosen amount, or null.
     */
    public String getCurrentAmount() {
        return mCurrentAmount;
    }
}
