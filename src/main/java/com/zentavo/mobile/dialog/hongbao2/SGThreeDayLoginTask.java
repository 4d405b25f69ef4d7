/*
 * Drives the login red-packet panel from a LoginRedDataModel. A list of five packets fills five
 * slots, and each slot shows a countdown, a claimable label or a claimed label according to its
 * status. A list of one shows a single gift view instead, and other sizes change neither. Every
 * tap goes to onClick, which claims a claimable packet through the controller, shows an error
 * toast for a locked one, or shows the gift code of a claimed one again. A successful claim sets
 * the packet to status 2 and stores its code on the same object, so later taps take the gift-code
 * branch.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2Adapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2View;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.RedPacket;
import com.zentavo.mobile.dialog.hongbao2.utils.SGHongbaoCountdownTimer;

public class SGThreeDayLoginTask {


    /**
     * True only when the single-packet gift view is in use.
     */
    private boolean isGiftTask = false;
    private final Hongbao2Controller hongbao2Controller;
    private final Hongbao2View hongbao2View;
    private final Context context;

    public SGThreeDayLoginTask(ViewGroup viewGroup, final View giftView, final LoginRedDataModel loginRedDataModel, final Hongbao2Controller hongbao2Controller, final Hongbao2View hongbao2View) {
        context = viewGroup.getContext();
        this.hongbao2View = hongbao2View;
        this.hongbao2Controller = hongbao2Controller;


        if (loginRedDataModel.getLoginRed().size() == 5) {
            viewGroup.findViewById(SGR.id.sg_hongbao2_three_day_red_items).setVisibility(View.VISIBLE);
            giftView.setVisibility(View.GONE);
            for (int i=0;i<5;i++) {
                ViewGroup vg = getViewGroup(viewGroup,i);
                // Each slot's first child must be the label TextView, or the cast fails.
                final TextView tv = (TextView)vg.getChildAt(0);
                final RedPacket currentLoginRedData = loginRedDataModel.getLoginRed().get(i);
                currentLoginRedData.getCountdownTime();
                // Status 0 with a nonzero countdown gets a running timer; status 0 with a zero
                // countdown falls to the last branch and shows its button text like a claimed
                // packet.
                if(currentLoginRedData.getStatus()==0 && currentLoginRedData.getCountdownTime() != 0){//不可领取

                    SGHongbaoCountdownTimer sgHongbaoCountdownTimer = new SGHongbaoCountdownTimer();
                    sgHongbaoCountdownTimer.start(tv, currentLoginRedData.getCountdownTime(), currentLoginRedData);
                    tv.setBackground(tv.getResources().getDrawable(SGR.drawable.sg_hongbao2_threeday_tv_background));

                }else if (currentLoginRedData.getStatus() == 1){//可领取
                    tv.setBackground(null);
                    tv.setText(currentLoginRedData.getButtonText());

                }else{//已领取
                    tv.setBackground(tv.getResources().getDrawable(SGR.drawable.sg_hongbao2_threeday_tv_background));
                    tv.setText(currentLoginRedData.getButtonText());
                }

                vg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SGThreeDayLoginTask.this.onClick(currentLoginRedData, tv);
                    }
                });
            }


        }else if(loginRedDataModel.getLoginRed().size() == 1){
            viewGroup.findViewById(SGR.id.sg_hongbao2_three_day_red_items).setVisibility(View.GONE);
            giftView.setVisibility(View.VISIBLE);
            isGiftTask = true;
            handleThreeDayGiftTask(giftView,loginRedDataModel);
        }
    }

    private void handleThreeDayGiftTask(View vg,final LoginRedDataModel loginRedDataModel) {
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This TextView is never attached to a layout; it only gives onClick a context and
                // a text target, so the label set after claiming is not shown.
                TextView tv = new TextView(v.getContext());
                SGThreeDayLoginTask.this.onClick(loginRedDataModel.getLoginRed().get(0), tv);
            }
        });
    }

    /**
     * Maps slot indexes 0 to 4 onto the five slot ids; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private ViewGroup getViewGroup(ViewGroup viewGroup,int index) {
        int[] ids = new int[]{
                SGR.id.sg_hongbao2_three_day_red_fl1,
                SGR.id.sg_hongbao2_three_day_red_fl2,
                SGR.id.sg_hongbao2_three_day_red_fl3,
                SGR.id.sg_hongbao2_three_day_red_fl4,
                SGR.id.sg_hongbao2_three_day_red_fl5
        };
        return viewGroup.findViewById(ids[index]);
    }


    private void onClick(final RedPacket redPacket, final TextView tv) {
        // Claims only a status 1 packet without a gift code; a status 1 packet that already has a
        // code goes to the copy branch, and a status 2 packet without a code does nothing.
        if (redPacket.getStatus() ==1 && TextUtils.isEmpty(redPacket.getGiftCode())) {
            hongbao2Controller.receiveLoginRed(redPacket.getId(), new Hongbao2Controller.Callback() {
                @Override
                public void onResult(final Object o) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoginRedReceiveModel redReceive = (LoginRedReceiveModel)o;
                            tv.setText(redReceive.getButtonText());
                            // Updating the shared packet makes the next tap on this slot skip the
                            // claim request.
                            redPacket.setStatus(2);//2已领取
                            redPacket.setGiftCode(redReceive.getGiftCode());
                            if (!TextUtils.isEmpty(redReceive.getGiftCode())) {
                                hongbao2Controller.showGetGiftPopup(redPacket.getGiftCode());
                            }
                        }
                    });
                }
            });
        }else if (redPacket.getStatus() == 0) {

            hongbao2View.toastError("当前红包不可领取");

        }else if (!TextUtils.isEmpty(redPacket.getGiftCode())){

            // Passes the stored code to copyText and shows the gift popup again.
            SGHongbao2Adapter.MyViewHolder.copyText(tv.getContext(),redPacket.getGiftCode());
            hongbao2Controller.showGetGiftPopup(redPacket.getGiftCode());

        }
    }

}
