/*
 * Bridges a red-packet dialog view to Hongbao2Service. Each public request method submits a task
 * to ZentaVoThreadManager's shared pool and calls the service synchronously there. It then pushes
 * the result to Hongbao2View and, where one is given, to a callback. Failures are caught inside
 * the task and mostly surface as toastError with the exception message, so callers never receive
 * an exception. Four actions first pass their submission through their own SGHongbaoThrottler. Two
 * static helpers bypass the view and build a fresh service per call, so they need no controller
 * instance.
 */
package com.zentavo.mobile.dialog.hongbao2.controller;

import android.content.Context;
import android.text.TextUtils;

import com.zentavo.mobile.dialog.hongbao2.model.AmountModel;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.FirstRechargeModel;
import com.zentavo.mobile.dialog.hongbao2.model.GetPopUpDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindWxModel;
import com.zentavo.mobile.dialog.hongbao2.model.IsBindZfbModel;
import com.zentavo.mobile.dialog.hongbao2.model.LiveRedListModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveActivityModel;
import com.zentavo.mobile.dialog.hongbao2.model.ReceiveLiveRedModel;
import com.zentavo.mobile.dialog.hongbao2.model.RedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.SendLiveRedModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.TipsModel;
import com.zentavo.mobile.dialog.hongbao2.model.WalletListModel;
import com.zentavo.mobile.dialog.hongbao2.service.Hongbao2Service;
import com.zentavo.mobile.dialog.hongbao2.utils.SGHongbaoThrottler;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ZentaVoThreadManager;

public class Hongbao2Controller {
    /**
     * Each throttled action (amount, bindAli, receiveLiveRed, sendLiveRed) has its own instance
     * built with 1000L, so the four actions never share a throttler.
     */
    SGHongbaoThrottler amountThrottler = new SGHongbaoThrottler(1000L);

    SGHongbaoThrottler bindAliThrottler = new SGHongbaoThrottler(1000L);

    SGHongbaoThrottler receiveThrottler = new SGHongbaoThrottler(1000L);

    SGHongbaoThrottler sendThrottler = new SGHongbaoThrottler(1000L);

    /**
     * Set once in the constructor and read through getContext at the moment each pool task runs.
     */
    private Context mContext;
    private final Hongbao2View mHongbao2View;
    private final Hongbao2Service mHongbao2Service;

    /**
     * Every request below runs on ZentaVoThreadManager's pool. The view and any callback are
     * invoked on that pool thread, not on the caller's thread.
     */
    public Hongbao2Controller(Context context, Hongbao2View hongbao2View) {
        this.mContext = context;
        this.mHongbao2View = hongbao2View;
        this.mHongbao2Service = new Hongbao2Service();
    }

    public Context getContext() {
        return mContext;
    }

    public void init() {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The three calls run in order inside one task. An exception at any step,
                    // including null data before getInfo, skips the remaining steps. For example,
                    // a failing getActivity1 leaves the task data unset, even though the role info
                    // is already shown.
                    RedDataModel data = mHongbao2Service.getRedData(getContext());
                    mHongbao2View.initRoleInfo(data.getInfo());

                    FirstRechargeModel firstRechargeData = mHongbao2Service.getActivity1(getContext());
                    mHongbao2View.setFirstRechargeData(firstRechargeData);

                    TaskModel taskRedData = mHongbao2Service.getTaskRedData(getContext());
                    mHongbao2View.setTaskRedData(taskRedData);
                } catch (Exception e) {
                    e.printStackTrace();

                    toastMsg(e.getMessage());
                }
            }
        });

        // Queued as a separate pool task, so three-day login data still loads when the block above
        // fails; the two tasks may finish in either order.
        getThreeDayTask();
    }


    public void getThreeDayTask() {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginRedDataModel data = mHongbao2Service.getLoginRedData(getContext());
                    mHongbao2View.setLoginRedDataModel(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the other loaders, this one reports failure by handing the view null
                    // instead of toasting.
                    mHongbao2View.setLoginRedDataModel(null);
                }
            }
        });
    }

    public void getIsBindWx() {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IsBindWxModel data = mHongbao2Service.getIsBindWx(getContext());
                    mHongbao2View.onIsBindWx(data);
                } catch (Exception e) {
                    e.printStackTrace();

                    toastMsg(e.getMessage());
                }
            }
        });
    }

    public void getIsbindZfb() {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IsBindZfbModel data = mHongbao2Service.getIsBindZfb(getContext());
                    mHongbao2View.onIsBindZfb(data);
                } catch (Exception e) {
                    e.printStackTrace();

                    toastMsg(e.getMessage());
                }
            }
        });
    }


    /**
     * Drops null or empty tips, so a successful receive with no message raises no toast. amount
     * and sendLiveRed call toastMsg directly and skip this check.
     */
    private void toastTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            toastMsg(tips);
        }
    }

    /**
     * Generic result hook whose data is the concrete model of the calling method, e.g.
     * GiftPackReceiveModel for getGiftPackReceive, so receivers must cast.
     */
    public interface Callback {
        void onResult(Object data);
    }


    public void getGiftPackReceive(String red_id, Callback callback) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GiftPackReceiveModel data = mHongbao2Service.getGiftPackReceive(getContext(), red_id);
                    // The order is view, then callback, then tips. A null callback or null data
                    // throws here, so the view may already be updated when the catch toasts the
                    // NullPointerException message.
                    mHongbao2View.onGiftPackReceiveResult(data);
                    callback.onResult(data);

                    toastTips(data.getTips());
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg(e.getMessage());

                    SGLog.e("任务红包弹窗失败");

                }
            }
        });
    }

    /**
     * 获取礼包弹窗
     */
    public static void getPopUpData(Context context, Callback callback) {
        // Uses a throwaway Hongbao2Service and no view. On failure the error is only printed and
        // callback is never invoked, so the caller gets no signal.
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GetPopUpDataModel data = new Hongbao2Service().getPopUpData(context);
                    callback.onResult(data);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 展示礼包领取弹窗
     *
     * @param money
     */
    public void showGetGiftPopup(String money) {
        // Runs directly on the caller's thread, unlike the pool-based methods.
        mHongbao2View.showGetGiftPopup(money);
    }

    /**
     * 首冲大礼活动领取
     */
    public interface onReceiveActivity {
        void onResult(ReceiveActivityModel data);
    }

    public static void receiveActivity(Context context, onReceiveActivity onReceiveActivity) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Follows the same pattern as getPopUpData: no view call, and on failure only
                    // an SGLog entry, with onReceiveActivity left uncalled.
                    ReceiveActivityModel data = new Hongbao2Service().receiveActivity1(context);
                    onReceiveActivity.onResult(data);
                } catch (Exception e) {
                    e.printStackTrace();

                    SGLog.e("领取首冲红包失败");
                }
            }
        });
    }

    /**
     * 三日登入领取
     *
     * @param red_id
     */
    public void receiveLoginRed(Integer red_id, Callback callback) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boxed red_id is forwarded unchanged to the service, null included.
                    LoginRedReceiveModel data = mHongbao2Service.receiveLoginRed(getContext(), red_id);
                    mHongbao2View.onLoginRedReceiveModel(data);
                    callback.onResult(data);

                    toastTips(data.getTips());
                } catch (Exception e) {
                    e.printStackTrace();

                    toastMsg(e.getMessage());
                }
            }
        });
    }

    public void toastMsg(String msg) {
        // Every error path funnels here, and msg can be null because an exception's message may be
        // null.
        mHongbao2View.toastError(msg);
    }

    /**
     * 领取任务红包
     */
    public void receive(String red_id, Callback callback) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TaskReceiveModel data = mHongbao2Service.receive(getContext(), red_id);
                    mHongbao2View.onTaskReceiveModel(data);
                    callback.onResult(data);

                    toastTips(data.getTips());
                } catch (Exception e) {
                    e.printStackTrace();

                    toastMsg(e.getMessage());
                }
            }
        });
    }

    public void amount(AmountParams amountParams, Callback callback) {
        // The throttler receives only the submission step, while the service call runs later on
        // the pool. A slow request therefore does not hold the throttler while it runs.
        amountThrottler.throttle(new Runnable() {
            @Override
            public void run() {
                ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AmountModel data = mHongbao2Service.amount(getContext(), amountParams);
                            mHongbao2View.onAmountModel(amountParams, data);
                            callback.onResult(data);

                            // Tips go to toastMsg unfiltered, so an empty or null tip still
                            // reaches toastError.
                            toastMsg(data.getTips());
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastMsg(e.getMessage());
                        }
                    }
                });
            }
        });
    }


    public void bindAli(String account, String truename, Runnable success) {
        bindAliThrottler.throttle(new Runnable() {
            @Override
            public void run() {
                ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TipsModel data = mHongbao2Service.bindAli(getContext(), account, truename);
                            mHongbao2View.onBindAli(data);
                            // success runs only after both the service call and the view update
                            // return without throwing.
                            success.run();
                        } catch (Exception e) {
                            e.printStackTrace();

                            toastMsg(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * page and pageNum are forwarded as given; sendLiveRed calls this with 1 and 1000 to reload
     * the list after sending.
     */
    public void getLiveRedList(int page, int pageNum) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LiveRedListModel data = mHongbao2Service.liveRedList(getContext(), page, pageNum);
                    mHongbao2View.onLiveRedListResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg(e.getMessage());

                }
            }
        });
    }

    public void getGiftPackData(int page, int pageNum) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GiftPackDataModel data = mHongbao2Service.getGiftPackData(getContext(), page, pageNum);
                    mHongbao2View.onGiftPackDataResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg(e.getMessage());

                }
            }
        });
    }

    /**
     * There is no callback here: the result reaches only the view, and the tips are filtered
     * through toastTips.
     */
    public void receiveLiveRed(String red_id, String red_text) {
        receiveThrottler.throttle(new Runnable() {
            @Override
            public void run() {
                ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ReceiveLiveRedModel data = mHongbao2Service.receiveLiveRed(getContext(), red_id, red_text);
                            mHongbao2View.onReceiveLiveRedResult(data);

                            toastTips(data.getTips());
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastMsg(e.getMessage());

                        }
                    }
                });
            }
        });
    }

    /**
     * All paging arguments are strings here, unlike the ints of getLiveRedList, and they pass to
     * the service unchanged.
     */
    public void walletList(String type, String page, String pageNum, String red_type, Callback callback) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WalletListModel data = mHongbao2Service.walletList(getContext(), type, page, pageNum, red_type);
                    mHongbao2View.onWalletListResult(data);
                    callback.onResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMsg(e.getMessage());

                }
            }
        });
    }

    public void sendLiveRed(String red_num, String red_amount, String red_title, String red_text, Runnable success) {
        sendThrottler.throttle(new Runnable() {
            @Override
            public void run() {
                ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SendLiveRedModel data = mHongbao2Service.sendLiveRed(getContext(), red_num, red_amount, red_title, red_text);
                            // The tips are toasted unfiltered, then a list reload is queued as a
                            // separate pool task. success.run() does not wait for that refreshed
                            // list to arrive.
                            toastMsg(data.getTips());
                            getLiveRedList(1, 1000);
                            success.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastMsg(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    public void showPaymentSelect(Hongbao2PaymentSelectCallback callback) {
        // Runs on the caller's thread; the view later reports the choice through
        // callback.onSelect.
        mHongbao2View.showPaymentSelect(callback);
    }
}
