package com.zentavo.mobile.dialog.hongbao.controller;

import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

import org.json.JSONArray;

/**
 * What SGHongbaoController reports back to the red-pack centre. SGHongbaoController calls every
 * method on the main thread.
 */
public interface HongbaoView {

    void showLoading();

    void hideLoading();

    /**
     * User, role and balance data.
     */
    void userInfo(RedPackService.UserInfo userInfo);

    /**
     * The tabs sent by the server: items {title, type}.
     */
    void updateLabelVisible(JSONArray tabs);

    /**
     * The red packs of one type: -1 guafen, 4 snatch, else a tab's type.
     */
    void redPacketList(int type, List<RedPackService.RedPack> list);

    /**
     * The withdraw amount choices.
     */
    void amountList(List<RedPackService.AmountListItem> amountListItems);

    /**
     * One page of the wallet details.
     */
    void redPackWalletList(List<RedPackService.RedPackWalletItem> payList, int page);

    void redPackWechatBindingStatus(RedPackService.isBindWechat isBind);

    /**
     * WeChat must be bound before a withdrawal: show the bind QR code.
     */
    void showBindWechatView();

    /**
     * The activity has ended: withdrawals are refused.
     */
    void closeActive();

    void showMessage(String msg);
}
