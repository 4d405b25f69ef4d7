package com.zentavo.mobile.dialog.hongbao.controller;

import android.app.Activity;
import android.content.Context;

import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs the red-pack centre's requests on ZentaVoThreadManager's pool and answers through the
 * HongbaoView on the main thread. A refused or failed request answers with showMessage.
 */
public class SGHongbaoController {
    /**
     * Wallet detail rows per page.
     */
    private static final int PAGE_NUM = 20;

    private final Activity mActivity;
    private final HongbaoView mHongbaoView;
    private final RedPackService mRedPackService;

    /**
     * A request run on the pool. It returns what to do on the main thread with the reply.
     */
    private interface Request {
        Runnable call() throws Exception;
    }

    public SGHongbaoController(Activity activity, HongbaoView hongbaoView) {
        this.mActivity = activity;
        this.mHongbaoView = hongbaoView;
        this.mRedPackService = new RedPackService();
    }

    private void request(final Request request) {
        mHongbaoView.showLoading();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    answer = request.call();
                } catch (final Exception e) {
                    e.printStackTrace();
                    SGLog.e("red pack request failed: " + e.getMessage());
                    answer = () -> mHongbaoView.showMessage(e.getMessage());
                }
                final Runnable onMain = answer;
                mActivity.runOnUiThread(() -> {
                    mHongbaoView.hideLoading();
                    onMain.run();
                });
            }
        });
    }

    /**
     * User info, then the tabs and whether the activity is closed.
     */
    public void getRedData(final Context context) {
        request(() -> {
            final RedPackService.UserInfo userInfo = mRedPackService.user(context);
            final JSONObject setting = mRedPackService.setting(context);
            return () -> {
                mHongbaoView.userInfo(userInfo);
                mHongbaoView.updateLabelVisible(setting.optJSONArray("tabs"));
                if (setting.optInt("is_close") == 1) {
                    mHongbaoView.closeActive();
                }
            };
        });
    }

    public void initRedPackList(final int type) {
        request(() -> {
            final List<RedPackService.RedPack> list = mRedPackService.redPackList(mActivity, type);
            return () -> mHongbaoView.redPacketList(type, list);
        });
    }

    /**
     * type 1 = task red packs, 2 = guafen red packs.
     */
    public void initWithdrawList(final int type) {
        request(() -> {
            final List<RedPackService.AmountListItem> list = mRedPackService.amount(mActivity, type);
            return () -> mHongbaoView.amountList(list);
        });
    }

    /**
     * Withdraws amount from the balance of kind type.
     */
    public void withdraw(final String amount, final int type) {
        withdraw(amount, "", type);
    }

    /**
     * Withdraws a red pack (redPackId) or, with an empty id, amount from the balance. WeChat must
     * be bound first; while it is not, the bind QR code is shown and nothing is withdrawn.
     */
    public void withdraw(final String amount, final String redPackId, final int type) {
        request(() -> {
            if (mRedPackService.getIsBindWx(mActivity).getIs_bind_wx() != 1) {
                return () -> mHongbaoView.showBindWechatView();
            }
            final String tips = mRedPackService.exchange(mActivity, amount, redPackId, type);
            return afterChange(tips, type == 2);
        });
    }

    public void receiveRedPack(final int id) {
        request(() -> afterChange(mRedPackService.receiveRedPack(mActivity, id), true));
    }

    public void binddingInvitePersonBox(final String code) {
        request(() -> afterChange(mRedPackService.bindInvite(mActivity, code), false));
    }

    /**
     * After a change on the server: show its tips and reload the user info (balances, bindings)
     * and, if asked, the guafen list.
     */
    private Runnable afterChange(final String tips, final boolean reloadGuafen) throws Exception {
        final RedPackService.UserInfo userInfo = mRedPackService.user(mActivity);
        final List<RedPackService.RedPack> guafen = reloadGuafen ? mRedPackService.redPackList(mActivity, -1) : null;
        return () -> {
            mHongbaoView.userInfo(userInfo);
            if (guafen != null) {
                mHongbaoView.redPacketList(-1, guafen);
            }
            mHongbaoView.showMessage(tips);
        };
    }

    public void refreshIsBindWechatStatus() {
        request(() -> {
            final RedPackService.isBindWechat isBind = mRedPackService.getIsBindWx(mActivity);
            return () -> mHongbaoView.redPackWechatBindingStatus(isBind);
        });
    }

    public void getRedPackDetailsByPage(final int page) {
        request(() -> {
            final List<RedPackService.RedPackWalletItem> list = mRedPackService.walletList(mActivity, page, PAGE_NUM);
            return () -> mHongbaoView.redPackWalletList(list, page);
        });
    }

    /**
     * The customer-service address from the SDK settings.
     */
    public String getContactUrl(Context context) {
        return SGUtils.getInstance().getKfUrl(context);
    }
}
