/*
 * Prepares the page for sending a live red packet. It limits the count and amount inputs to
 * numbers, resets the four inputs with a default title and mirrors the typed amount into a preview
 * label. On confirm it passes the four raw strings to mHongbao2Controller.sendLiveRed. When the
 * controller reports success, the page goes back by simulating a tap on its own back view, posted
 * to the page's queue.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;

public class SGHongbao2SendLiveView {

    public SGHongbao2SendLiveView(final UserInfo info, final View sendPage, final Hongbao2Controller mHongbao2Controller) {
        // 数量
        final TextView redNumTv = sendPage.findViewById(SGR.id.sg_hongbao_live_number_input_text);
        // 金额
        final TextView redAmountTv = sendPage.findViewById(SGR.id.sg_hongbao_live_amount_input_text);
        // 标题
        final TextView redTitleTv = sendPage.findViewById(SGR.id.sg_hongbao_live_title_input_text);
        // 文描
        final TextView redTextTv = sendPage.findViewById(SGR.id.sg_hongbao_live_text_input_text);

        final TextView viewAmountTv = sendPage.findViewById(SGR.id.sg_hongbao2_snatch_view_amount_tv);

        // The count takes whole numbers only. The amount adds the decimal flag, so a value such as
        // "12.5" can be typed.
        redNumTv.setInputType(InputType.TYPE_CLASS_NUMBER);
        redAmountTv.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // The inputs are cleared each time this object is built, so values from an earlier visit
        // do not remain. Only the title gets default text.
        redNumTv.setText("");
        redAmountTv.setText("");
        redTitleTv.setText("主播发大红包啦，速度抢！");
        redTextTv.setText("");

        redAmountTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, int i, int i1, final int count) {
                // The label update is posted instead of being done inside the watcher callback.
                // Typing "8" and then ".8" ends with the label showing "¥ 8.8", and deleting all
                // the text clears it.
                viewAmountTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text.length() > 0) {
                            viewAmountTv.setText(String.format("¥ %s", text.toString()));
                        } else {
                            viewAmountTv.setText("");
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 确认
        View confirm = sendPage.findViewById(SGR.id.sg_hongbao_input_box_confrim);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The values are sent exactly as typed, including empty strings. Nothing here
                // checks them.
                mHongbao2Controller.sendLiveRed(redNumTv.getText().toString(), redAmountTv.getText().toString(), redTitleTv.getText().toString(), redTextTv.getText().toString(), new Runnable() {
                    @Override
                    public void run() {
                        // The success callback is not assumed to run on the UI thread, so the back
                        // tap is posted to sendPage's queue.
                        sendPage.post(new Runnable() {
                            @Override
                            public void run() {
                                // Going back reuses the back view's own click listener, so leaving
                                // after a send follows the same path as a user tap.
                                sendPage.findViewById(SGR.id.sg_hongbao_back).performClick();
                            }
                        });
                    }
                });
            }
        });
    }
}
