/*
 * Defines the callback surface the controller drives; almost every method is called from a
 * ZentaVoThreadManager pool thread. Implementations that touch Android widgets therefore have to
 * switch to the main thread themselves. Only showGetGiftPopup and showPaymentSelect are invoked on
 * the caller's thread.
 */
package com.zentavo.mobile.dialog.hongbao2.controller;

import com.zentavo.mobile.dialog.hongbao2.model.AmountModel;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.FirstRechargeModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindWxModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindZfbModel;
import com.zentavo.mobile.dialog.hongbao2.model.LiveRedListModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveActivityModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveLiveRedModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.TipsModel;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;
import com.zentavo.mobile.dialog.hongbao2.model.WalletListModel;

public interface Hongbao2View {
    void onGiftPackDataResult(GiftPackDataModel data);

    void initRoleInfo(UserInfo userInfo);

    void setTaskRedData(TaskModel data);

    /**
     * Receives exception messages, which may be null, and raw tips from amount and sendLiveRed,
     * which may be empty.
     */
    void toastError(String msg);

    void setFirstRechargeData(FirstRechargeModel data);

    /**
     * Gets null when loading the three-day login data fails, so implementations must accept null.
     */
    void setLoginRedDataModel(LoginRedDataModel data);

    void onLoginRedReceiveModel(LoginRedReceiveModel data);

    void onTaskReceiveModel(TaskReceiveModel data);

    void onGiftPackReceiveResult(GiftPackReceiveModel data);

    public void onReceiveActivityResult(ReceiveActivityModel data);

    public void onIsBindWx(IsBindWxModel data);

    public void onIsBindZfb(IsBindZfbModel data);

    /**
     * amountParams is the same object the caller passed to amount, so the view can match the
     * result to its request.
     */
    public void onAmountModel(AmountParams amountParams, AmountModel data);

    public void onBindAli(TipsModel data);

    public void onLiveRedListResult(LiveRedListModel data);

    public void onReceiveLiveRedResult(ReceiveLiveRedModel data);

    public void onWalletListResult(WalletListModel data);

    public void showGetGiftPopup(String money);

    public void showPaymentSelect(Hongbao2PaymentSelectCallback callback);
}
