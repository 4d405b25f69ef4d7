/*
 * Shows one gift pack's title, description and code in a popup and handles its receive button.
 * Taps go through a throttler. Each accepted tap dismisses the popup first. If the pack has no
 * code yet, it asks the controller to receive the pack; otherwise it copies the existing code and
 * shows it in a toast. On a successful receive, the returned model goes to receiveCallback before
 * its new code is copied.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2Adapter;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2GiftListAdapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPack;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;
import com.zentavo.mobile.dialog.hongbao2.utils.SGHongbaoThrottler;

public class SGHongbao2ReceiveGiftView {

    public SGHongbao2ReceiveGiftView(final PopupWindow popupWindow, final UserInfo info, final View popupView, final Hongbao2Controller mHongbao2Controller, final GiftPack giftPack, final SGHongbao2GiftListAdapter.ReceiveCallback receiveCallback) {
        View btn = popupView.findViewById(SGR.id.sg_close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 节流
        final SGHongbaoThrottler throttler = new SGHongbaoThrottler(1000);
        // 领取按钮
        View hongbao2ReceiveGiftBtn = popupView.findViewById(SGR.id.sg_hongbao_gift_popup_btn);
        hongbao2ReceiveGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                throttler.throttle(new Runnable() {
                    @Override
                    public void run() {
                        // The popup closes before any request is made. The later copy still uses
                        // popupView's context.
                        popupWindow.dismiss();
                        // 若没有生成过礼包码. 请求接口
                        if (TextUtils.isEmpty(giftPack.getGiftCode())) {
                            // 接收礼包
                            mHongbao2Controller.getGiftPackReceive(giftPack.getId(), new Hongbao2Controller.Callback() {
                                @Override
                                public void onResult(Object data) {
                                    // The cast expects the controller to pass a
                                    // GiftPackReceiveModel for this call. Any other type throws
                                    // ClassCastException here.
                                    GiftPackReceiveModel res = (GiftPackReceiveModel) data;
                                    // 礼包领取成功
                                    receiveCallback.onResult(res);
                                    // 复制礼包码
                                    SGHongbao2Adapter.MyViewHolder.copyText(popupView.getContext(),res.getGiftCode());
                                }
                            });

                        } else {
                            // This reuse branch shows a toast with the code. The receive branch
                            // shows no toast of its own here.
                            SGHongbao2Adapter.MyViewHolder.copyText(popupView.getContext(), giftPack.getGiftCode());
                            mHongbao2Controller.toastMsg(String.format("礼包码:%s，已经复制", giftPack.getGiftCode()));
                        }
                    }
                });

            }
        });


        TextView title = popupView.findViewById(SGR.id.sg_hongbao_gift_popup_title);
        TextView desc = popupView.findViewById(SGR.id.sg_hongbao_gift_popup_desc);
        TextView giftCodeTv = popupView.findViewById(SGR.id.sg_hongbao_gift_popup_gift_code);
        // A pack without a code shows the prefix followed by an empty string or "null".
        giftCodeTv.setText(String.format("礼包码：%s", giftPack.getGiftCode()));
        // Formatting with "%s" turns a null value into the text "null" instead of passing null to
        // setText.
        desc.setText(String.format("%s", giftPack.getRedInfo()));
        title.setText(String.format("%s", giftPack.getTitle()));
    }
}
