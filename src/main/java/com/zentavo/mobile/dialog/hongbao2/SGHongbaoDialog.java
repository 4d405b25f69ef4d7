/*
 * Runs a side dialog for red-packet features, with the main, settings, snatch, send-red, withdraw
 * and wallet-list pages stacked in one NestedScrollView. goPageAnimation and backPageAnimation
 * switch pages by sliding them in and out. A Hongbao2Controller created in the constructor fetches
 * data and hands results back through the Hongbao2View methods, which write to the views on the UI
 * thread. Shared state links the steps: userInfo from initRoleInfo, the task red selected in
 * setTaskRedData, and the red types that goWithdrawPage fixes before the wallet list opens. Popups
 * share showPopupView, which adds a dim overlay and a scale-in animation.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.game.sdk.SGActivityCallback;
import com.zentavo.game.sdk.SGSDK;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.SGChannelAPI;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2Adapter;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2GiftListAdapter;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2LiveListAdapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2PaymentSelectCallback;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2View;
import com.zentavo.mobile.dialog.hongbao2.model.AmountModel;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.FirstRechargeModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPack;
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
import com.zentavo.mobile.dialog.hongbao2.model.TaskRed;
import com.zentavo.mobile.dialog.hongbao2.model.TipsModel;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;
import com.zentavo.mobile.dialog.hongbao2.model.WalletListModel;
import com.zentavo.mobile.dialog.hongbao2.utils.HongbaoToastUtils;
import com.zentavo.mobile.dialog.hongbao2.view.SGHongbaoCircleImageView;
import com.zentavo.mobile.floatView.SGNewFloatView;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the SDK activity callback in onStart and removes itself on dismiss; of the
 * lifecycle hooks, only onResume does any work.
 */
public class SGHongbaoDialog  extends SGSmallDialog implements Hongbao2View, SGActivityCallback {

    /**
     * Holds the three main-page tabs, built once in initMainHongbaoTabs; setTaskRedData indexes
     * them by the position of each task red in the model.
     */
    private final List<SGHongbaoTab> mainTabList = new ArrayList<>();
    /**
     * Holds the two snatch-page tabs: index 0 shows the live red list and index 1 shows the gift
     * pack list.
     */
    private final List<SGHongbaoTab> snatchTabList = new ArrayList<>();


    /**
     * goPageAnimation and its back handler compare their arguments with these page fields by
     * reference to pick list visibility and background colours.
     */
    private View mContentView;
    private View mainPage;
    private View settingPage;
    private View withdrawPage;
    private ConstraintLayout snatchPage;
    private View sendRedPage;
    private View walletListPage;


    /**
     * Built in the constructor with this dialog as its view, so every data result comes back
     * through the Hongbao2View overrides in this class.
     */
    final private Hongbao2Controller mHongbao2Controller;
    /**
     * Set only by initRoleInfo; the withdraw, bind, receive and send handlers read it, so they
     * depend on that call having happened first.
     */
    private UserInfo userInfo;
    private LoginRedDataModel loginRedDataModel;
    /**
     * The task red of the selected main tab, first set to the model's first entry; withdraw views
     * get it, and task withdrawals and receives update its balance.
     */
    private TaskRed currentWithDrawTaskRed;
    /**
     * Red type given to the wallet list view; goWithdrawPage overwrites it, so the wallet list
     * follows whichever withdraw page was opened last.
     */
    private String mRedType = "1" ;
    /**
     * Type of the selected task red kept as a string, e.g. a task red of type 16 gives "16";
     * goWithdrawPage copies it when its type is 1.
     */
    private String mTaskRedType = "16" ;
    /**
     * Set to true by the second runnable of the Alipay bind view; onResume clears it and asks the
     * controller for the binding state again.
     */
    private boolean goBindDialog = false ;
    /**
     * Amount from showPopupWindow waiting for initRoleInfo, which writes it into the first-red
     * balance and resets it; an empty string means nothing is waiting.
     */
    private String mFirstPayAmount = "" ;

    /**
     * The controller is created and initialised here, so its results can start arriving through
     * the Hongbao2View methods soon after construction.
     */
    public SGHongbaoDialog(Activity context) {
        super(context);
        this.mHongbao2Controller = new Hongbao2Controller(context, this);
        this.mHongbao2Controller.init();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Kept in a field and returned as the dialog content; getInflate inflates it with no
        // parent.
        this.mContentView = this.getInflate(SGR.layout.sg_hongbao2_home);
        return this.mContentView;
    }



    @Override
    protected void initView(View rootView) {

        // The back button in the header closes the whole dialog, not just the current page.
        findViewById(SGR.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Creates the three main tabs hidden; setTaskRedData gives them titles and click handlers
        // once task data arrives.
        initMainHongbaoTabs();

        /**
         *
         * homepages
         *
         */
        this.sendRedPage = findViewById(SGR.id.sg_hongbao2_send_live_red) ;

        this.mainPage = findViewById(SGR.id.sg_hongbao_main_layout) ;

        this.settingPage = findViewById(SGR.id.sg_hongbao_setting_layout) ;
        // Opens the settings page; its animation listener only calls the base class, so nothing
        // extra happens after the slide.
        this.mainPage.findViewById(SGR.id.sg_hongbao_setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPageAnimation(mainPage, settingPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
        });

        // Logout goes through SGAPI; the steps after the callback run for every result code, and
        // only destroying the float view depends on success.
        this.settingPage.findViewById(SGR.id.sg_hongbao_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SGAPI.getInstance().logout(getActivity(), new ZentaVoCallBackListener.OnCallbackListener() {
                    /*退出登陆后的回调*/
                    @Override
                    public void callback(final int code) {
                        // The logout callback may run off the UI thread, so the view and dialog
                        // work is posted to it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == SGAPI.LOGOUT_SUCCESS) {
                                    // 悬浮窗销毁
                                    SGNewFloatView.getInstance().onDestroyFloatView();
                                }
                                // Passes the raw logout code on to the shared login process
                                // handler, but only if one has been registered.
                                if (ZentaVoCallBackListener.mOnLoginProcessListener != null) {
                                    ZentaVoCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
                                }

                                // Clears three stored login flags, including the one-tap login
                                // cache, whatever the logout result.
                                ImageUtils.setSharePreferences(getActivity(), "SG_COM_PLATFORM_SUCCESS", false);
                                ImageUtils.setSharePreferences(getActivity(), "zentavo_login", false);
                                // 清除一键登录缓存信息
                                ImageUtils.setSharePreferences(getActivity(), "isFastReg", false);

                                // This already runs on the UI thread, so runOnUiThread dismisses
                                // the dialog at once rather than later.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SGHongbaoDialog.this.dismiss();
                                    }
                                });

                                // The float menu dialog is closed as well whenever getInstance
                                // returns one for this activity.
                                SGFloatMenuDialog menuDialog = SGFloatMenuDialog.getInstance(getActivity());
                                if(menuDialog != null){
                                    SGFloatMenuDialog.getInstance(getActivity()).dismiss() ;
                                }

                            }
                        });
                    }
                });
            }
        });

        this.snatchPage = (ConstraintLayout) findViewById(SGR.id.sg_hongbao_snatch_layout);

        // Entry to the snatch page; the live red list is requested only after the slide-in ends,
        // so the result fills a page that is already visible.
        findViewById(SGR.id.sg_hongbao_router_view_go_snatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPageAnimation(mainPage, snatchPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The same arguments, 1 and 1000, are used everywhere the live red list is
                        // reloaded.
                        mHongbao2Controller.getLiveRedList(1,1000); //初始化
                    }
                });
            }
        });

        // Creates the two snatch tabs hidden, with click handlers that swap the snatch layout and
        // load that tab's list.
        initSnatchHongbaoTabs();


        /***
         *
         * 客服按钮
         *
         * **/
        resetContactVisible(findViewById(SGR.id.sg_hongbao_contact_btn)) ;



        // Reads the stored "witchQQ" value and the service URL at click time and passes both to
        // Util.dumpQQ.
        findViewById(SGR.id.sg_hongbao_contact_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int witchQQ = ImageUtils.getIntKeyForValue(getContext(), "witchQQ");
                String url = SGUtils.getInstance().getKfUrl(getContext());
                Util.dumpQQ(getActivity(), witchQQ,url);
            }
        });

        /**
         *
         * withdraw page
         * */
        this.withdrawPage = findViewById(SGR.id.sg_hongbao_withdraw_layout);
        // Withdraw type 6 from the main page; on success only userInfo's first-red balance
        // changes, and no label is updated here.
        findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWithdrawPage(6,"限时送首充",mainPage,withdrawPage , new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        AmountModel amountModel = (AmountModel) o;
                        /**提现成功更改本地余额**/
                        SGHongbaoDialog.this.userInfo.setFirstRedBalance(amountModel.getRedAmount());
                    }
                });
            }
        });
        // Withdraw type 3; on success both userInfo's two-red balance and the three-day balance
        // label take the returned amount.
        findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWithdrawPage(3,"三天登录礼",mainPage,withdrawPage , new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        AmountModel amountModel = (AmountModel) o;
                        /**提现成功更改本地余额**/
                        SGHongbaoDialog.this.userInfo.setTwoRedBalance(amountModel.getRedAmount());
                        SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_three_day_login_task_balance).setText(String.format("余额：%s元",amountModel.getRedAmount()));
                    }
                });
            }
        });
        findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens nothing until setTaskRedData has set currentWithDrawTaskRed.
                if (currentWithDrawTaskRed == null) {
                    return;
                }
                // Withdraw type 1 uses the selected task red's title; on success the returned
                // amount becomes that task red's balance and its label.
                goWithdrawPage(1,currentWithDrawTaskRed.getTitle(),mainPage,withdrawPage , new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        AmountModel amountModel = (AmountModel) o;
                        /**提现成功更改本地余额**/
                        SGHongbaoDialog.this.currentWithDrawTaskRed.setRedBalance(amountModel.getRedAmount());
                        SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_task_red_balance).setText(String.format("余额：%s元",SGHongbaoDialog.this.currentWithDrawTaskRed.getRedBalance()));
                    }
                });
            }
        });

        // Withdraw type 5 from the snatch page, so the back button of the withdraw page slides
        // back to the snatch page, not the main page.
        snatchPage.findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWithdrawPage(5,"主播红包",snatchPage,withdrawPage , new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        AmountModel amountModel = (AmountModel) o;
                        /**提现成功更改本地余额**/
                        SGHongbaoDialog.this.userInfo.setLiveRedBalance(amountModel.getRedAmount());
                        SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_snatch_live_red_balance_tv).setText(String.format("%s元",amountModel.getRedAmount()));
                    }
                });

            }
        });

        // The wallet list page is only reached from the withdraw page.
        this.walletListPage = findViewById(SGR.id.sg_hongbao2_wallet_list_layout);
        withdrawPage.findViewById(SGR.id.sg_hongbao_go_wallet_list_layout_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a new wallet list view on every click with the mRedType left by the last
                // goWithdrawPage call; the object is not kept, so its constructor does all the
                // binding.
                SGHongbao2WalletListView mSGHongbao2WalletListView = new SGHongbao2WalletListView(walletListPage ,mHongbao2Controller, (NestedScrollView) findViewById(SGR.id.sg_hongbao_scrollview),mRedType ) ;

                goPageAnimation(withdrawPage, walletListPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });


            }
        });
    }


    /**
     * Maps type to the red type the wallet list will use: 1 takes the currently selected task red
     * type, 3 gives "1", 5 gives "2", 6 gives "3". Any other value keeps the previous mRedType. A
     * new withdraw view is bound each call to the withdrawPage field, not to the parameter of the
     * same name.
     */
    private void goWithdrawPage(int type,String title ,View fromPage , final View withdrawPage , Hongbao2Controller.Callback callback){

        switch (type){
            case 1 : mRedType  = mTaskRedType;break;
            case 3 : mRedType  = "1";break;  //三天登录
            case 5 : mRedType  = "2";break; //主播
            case 6 : mRedType  = "3";break; //首充
        }

        // The listener only calls the base class; the withdraw view below is built at once, while
        // the slide is still running.
        goPageAnimation(fromPage, withdrawPage, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });


        // The withdraw view gets a snapshot of userInfo, the selected task red and the login red
        // data; RulePopupView's own show does nothing, so this override shows the rules popup.
        SGHongbaoWithdrawView mSGHongbaoWithdrawView = new SGHongbaoWithdrawView(SGHongbaoDialog.this.withdrawPage, title, type, userInfo, mHongbao2Controller, currentWithDrawTaskRed, loginRedDataModel, callback, new RulePopupView() {
            @Override
            protected void show(Spanned spanned) {
                super.show(spanned);
                View popupView = generateRulePopupView();
                PopupWindow mPopWindow = showPopupView(popupView);
                SGHongbao2RulePopupView mSGHongbao2RulePopupView = new SGHongbao2RulePopupView(mPopWindow , popupView,spanned ) ;

            }
        });

    }

    /**
     * Switches pages: sets list visibility, colours and the back button for the destination page,
     * then slides fromPage out to the left and the destination in from the right, both in 200 ms.
     * For example, main to snatch gives a white header, a "#fed8a1" scroll background, visible
     * lists, a hidden wallet list and a kept snatch adapter.
     */
    void goPageAnimation(final View fromPage , final View toPageGroupLayout , final AnimatorListenerAdapter animatorListenerAdapter){

        // The task and snatch lists are hidden only when the destination is the withdraw page; for
        // every other destination they are shown again.
        if(toPageGroupLayout ==  withdrawPage){
            findViewById(SGR.id.sg_hongbao_recyclerView).setVisibility(View.GONE);
            findViewById(SGR.id.sg_hongbao_snatch_hongbao_list).setVisibility(View.GONE);
        }else{
            findViewById(SGR.id.sg_hongbao_recyclerView).setVisibility(View.VISIBLE);
            findViewById(SGR.id.sg_hongbao_snatch_hongbao_list).setVisibility(View.VISIBLE);
        }

        // The wallet list is visible only on the wallet list page.
        if(toPageGroupLayout == walletListPage){
            findViewById(SGR.id.sg_hongbao_wallet_hongbao_list).setVisibility(View.VISIBLE);
        }else{
            findViewById(SGR.id.sg_hongbao_wallet_hongbao_list).setVisibility(View.GONE);
        }

        // Any page other than the snatch page drops the live or gift adapter, and returning to the
        // snatch page reloads it.
        if(toPageGroupLayout != snatchPage){
            clearSnatchRecView();
        }


        if(toPageGroupLayout == this.mainPage){
            findViewById(SGR.id.sg_hongbao_header_fl).setBackgroundColor(Color.parseColor("#f1d48d"));
        }else{
            findViewById(SGR.id.sg_hongbao_header_fl).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        if(toPageGroupLayout == sendRedPage){
            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#ededed"));
        }else if(toPageGroupLayout == snatchPage){
            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#fed8a1"));
        }else{
            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#ffffff"));
        }


        final NestedScrollView mSGHongbao2DialogscrollView = (NestedScrollView) findViewById(SGR.id.sg_hongbao_scrollview);

        // Asks the scroll content for a new layout, since the set of visible pages is changing.
        View child = mSGHongbao2DialogscrollView.getChildAt(0);
        child.requestLayout();
        // Each destination page must hold a view with id sg_hongbao_back; its listener is replaced
        // on every visit, so back always returns to the page this call came from.
        toPageGroupLayout.findViewById(SGR.id.sg_hongbao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SGHongbaoDialog.this.backPageAnimation(toPageGroupLayout, fromPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After going back, both main lists are visible again and the wallet list
                        // is hidden, whichever page was left.
                        findViewById(SGR.id.sg_hongbao_recyclerView).setVisibility(View.VISIBLE);
                        findViewById(SGR.id.sg_hongbao_snatch_hongbao_list).setVisibility(View.VISIBLE);
                        findViewById(SGR.id.sg_hongbao_wallet_hongbao_list).setVisibility(View.GONE);

                        // Going back to the snatch page asks for the live red list again, because
                        // it was cleared when leaving.
                        if(fromPage == snatchPage){
                            mHongbao2Controller.getLiveRedList(1,1000); //初始化
                        }else{
                            clearSnatchRecView();
                        }

                        // The header colour and scroll background mirror the forward logic, but
                        // are chosen from the page being returned to.
                        if(fromPage == mainPage){
                            View child2 = mSGHongbao2DialogscrollView.getChildAt(0);
                            child2.requestLayout();
                            findViewById(SGR.id.sg_hongbao_header_fl).setBackgroundColor(Color.parseColor("#f1d48d"));
                        }else{
                            findViewById(SGR.id.sg_hongbao_header_fl).setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }


                        if(fromPage == sendRedPage){
                            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#ededed"));
                        }else if(fromPage == snatchPage){
                            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#fed8a1"));
                        }else{
                            findViewById(SGR.id.sg_hongbao_scrollview).setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                });
            }
        });
        // Uses a fixed 1000-pixel offset rather than the view width; the page is set to GONE only
        // when its slide ends.
        fromPage.animate().x(-1000.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fromPage.setVisibility(View.GONE);
            }
        }).start();
        // The destination is placed off screen at x 1000 before it is made visible, so it does not
        // flash at its old position.
        toPageGroupLayout.setX(1000.0f);
        toPageGroupLayout.setVisibility(View.VISIBLE);
        // Wraps the caller's listener so every event is passed on; on end, the scroll view also
        // returns to the top and lays out its content again.
        toPageGroupLayout.animate().x(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller's end callback runs before the scroll reset, e.g. the live red list
                // request on the way into the snatch page.
                animatorListenerAdapter.onAnimationEnd(animation);
                mSGHongbao2DialogscrollView.scrollTo(0,0);
                View child = mSGHongbao2DialogscrollView.getChildAt(0);
                child.requestLayout();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animatorListenerAdapter.onAnimationCancel(animation);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                animatorListenerAdapter.onAnimationRepeat(animation);
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animatorListenerAdapter.onAnimationStart(animation);
            }
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                animatorListenerAdapter.onAnimationPause(animation);
            }
            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                animatorListenerAdapter.onAnimationResume(animation);
            }
        }).start();
    }

    /**
     * Mirrors goPageAnimation in the other direction: fromPage leaves to the right and the target
     * comes in from x -1000; the caller's listener is attached directly.
     */
    void backPageAnimation(final View fromPage , final View toPageGroupLayout , final AnimatorListenerAdapter animatorListenerAdapter){
        fromPage.animate().x(1000.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fromPage.setVisibility(View.GONE);
            }
        }).start();
        toPageGroupLayout.setX(-1000.0f);
        toPageGroupLayout.setVisibility(View.VISIBLE);
        toPageGroupLayout.animate().x(0).setDuration(200).setListener(animatorListenerAdapter).start();
    }

    private void initMainHongbaoTabs(){
        // Called from both initView and setTaskRedData; the size check makes sure the three tabs
        // are created only once.
        if(mainTabList.size() == 0){

            ViewGroup hongbaoTab1 = (ViewGroup) findViewById(SGR.id.sg_hongbao_tab1);
            ViewGroup hongbaoTab2 = (ViewGroup) findViewById(SGR.id.sg_hongbao_tab2);
            ViewGroup hongbaoTab3 = (ViewGroup) findViewById(SGR.id.sg_hongbao_tab3);

            mainTabList.add(new SGHongbaoTab(hongbaoTab1));
            mainTabList.add(new SGHongbaoTab(hongbaoTab2));
            mainTabList.add(new SGHongbaoTab(hongbaoTab3));
            for (SGHongbaoTab sgHongbaoTab : mainTabList){
                sgHongbaoTab.hide();
            }
        }
    }



    /**
     * Used before activating one tab, so exactly one main tab looks selected after a click.
     */
    private void allMainTabsDisabled(){
        for (SGHongbaoTab sgHongbaoTab : mainTabList){
            sgHongbaoTab.disabled();
        }
    }

    private void initSnatchHongbaoTabs(){
        if(snatchTabList.size() == 0){
            // The two snatch tabs are the first two children of the nav container, in this order.
            ViewGroup hongbaoNav = (ViewGroup) findViewById(SGR.id.sg_hongbao_snatch_nav_tabs);

            snatchTabList.add(new SGHongbaoTab((ViewGroup) hongbaoNav.getChildAt(0)));
            snatchTabList.add(new SGHongbaoTab((ViewGroup) hongbaoNav.getChildAt(1)));

            for (SGHongbaoTab sgHongbaoTab : snatchTabList){
                sgHongbaoTab.hide();
            }

            snatchTabList.get(0).init("",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the tab that is already active does nothing, so the list is not
                    // fetched again.
                    if(snatchTabList.get(0).isActive()){
                        return;
                    }
                    // Applies the constraints of the live layout to the snatch page, then requests
                    // the live red list.
                    switchConstraintLayout(SGR.layout.sg_hongbao2_snatch_gift,SGR.layout.sg_hongbao2_snatch,snatchPage);
                    allSnatchTabsDisabled();
                    snatchTabList.get(0).active();
                    mHongbao2Controller.getLiveRedList(1,1000); //初始化
                }
            });

            snatchTabList.get(1).init("",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(snatchTabList.get(1).isActive()){
                        return;
                    }
                    // Applies the constraints of the gift layout to the snatch page, then requests
                    // the gift pack data with the same 1 and 1000 arguments.
                    switchConstraintLayout(SGR.layout.sg_hongbao2_snatch,SGR.layout.sg_hongbao2_snatch_gift,snatchPage);
                    allSnatchTabsDisabled();
                    snatchTabList.get(1).active();
                    mHongbao2Controller.getGiftPackData(1,1000); //初始化
                }
            });

        }
    }

    /**
     * Loads the constraints of the stateBResId layout and applies them to the target layout inside
     * a delayed transition, so its children animate to their new positions.
     */
    public static  void switchConstraintLayout(int stateAResId, int stateBResId, ConstraintLayout targetConstraintLayout) {
        ConstraintSet set1 = new ConstraintSet();
        set1.clone(targetConstraintLayout);

        ConstraintSet set2 = new ConstraintSet();
        set2.load(targetConstraintLayout.getContext(), stateBResId);

        // beginDelayedTransition must come before applyTo so that the constraint change is
        // captured and animated.
        TransitionManager.beginDelayedTransition(targetConstraintLayout);
        set2.applyTo(targetConstraintLayout);
    }

    private void allSnatchTabsDisabled(){
        for (SGHongbaoTab sgHongbaoTab : snatchTabList){
            sgHongbaoTab.disabled();
        }
    }


    /**
     * Finds views in the dialog and casts them; callers pass only ids of TextViews.
     */
    private TextView getTextView (int id){
        return (TextView) findViewById(id);
    }


    @Override
    public void onStart() {
        super.onStart();

        // 设置从左侧滑入
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        window.getDecorView().setPadding(0, 0, 0, 0);



        int orientation = getContext().getResources().getConfiguration().orientation;
        // Full width in portrait; in landscape 362 dp, which is 724 px at a density of 2.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            lp.width = ImageUtils.dip2px(getContext(),362);
        }
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.LEFT;
        lp.horizontalMargin = 0f;
        window.setWindowAnimations(SGR.style.sg_dialogWindowAnimLeft2Right);
        //    设置dialog的padding等属性都为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        //   设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景即可。
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);



        // On API 28 and above the window may draw into the short-edge display cutout, with
        // fullscreen stable layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowAttrs = window.getAttributes();
            windowAttrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(windowAttrs);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Applies the width, height, gravity and margin set above.
        window.setAttributes(lp);

        // Registers for activity lifecycle callbacks from the SDK; the dismiss listener set here
        // removes the registration, so it only lasts while the dialog is shown.
        SGSDK.getInstance().setActivityCallback(this) ;
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SGSDK.getInstance().removeActivityCallback(SGHongbaoDialog.this) ;
            }
        });

    }

    @Override
    protected void update(View rootView) {

    }


    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onAmountModel(AmountParams amountParams, AmountModel amountModel) {

    }

    @Override
    public void onWalletListResult(WalletListModel walletListModel) {

    }

    @Override
    public void onReceiveActivityResult(ReceiveActivityModel receiveActivityModel) {

    }

    @Override
    public void onResume() {
        if(this.goBindDialog){
            this.goBindDialog = false;
            mHongbao2Controller.getIsbindZfb();
        }
    }

    @Override
    public void onRestart() {

    }



    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void initRoleInfo(final UserInfo userInfo) {
        this.userInfo = userInfo ;

        // Covers the case where showPopupWindow ran before the role data arrived: the amount shown
        // in that popup becomes the first-red balance.
        if(!TextUtils.isEmpty(mFirstPayAmount)){
            this.userInfo.setFirstRedBalance(mFirstPayAmount);
            mFirstPayAmount = "";
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTextView(SGR.id.sg_hongbao_userinfo_role_name).setText(String.format("角色名：%s",userInfo.getRoleName()));
                getTextView(SGR.id.sg_hongbao_userinfo_role_level).setText(String.format("等级：%s",userInfo.getRoleLevel()));
                getTextView(SGR.id.sg_hongbao_account_tv).setText(userInfo.getUid());
                getTextView(SGR.id.sg_hongbao_three_day_login_task_balance).setText(String.format("余额：%s元",userInfo.getTwoRedBalance()));

                // Reuses onIsBindWx to update the WeChat row, which also writes the bind state
                // back into userInfo.
                onIsBindWx(new IsBindWxModel(userInfo.getIsBindWx().intValue()));
                // The Alipay row switches to its bound state only when isBindAli is 1.
                if(userInfo.getIsBindAli().intValue() == 1){
                    findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_image).setVisibility(View.GONE);
                    findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_endTv).setVisibility(View.VISIBLE);
                }

                settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bind state is read at click time, so later updates from onIsBindWx
                        // or onBindAli change what a click does.
                        if(userInfo.getIsBindWx().intValue() == 0){
                            showBindWechatQrView(userInfo.getBindUrl());
                        }else{
                            toastError("你已绑定微信!");
                        }
                    }
                });
                settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_alipay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(userInfo.getIsBindAli().intValue() == 0){
                            showBindAlipayView(userInfo);
                        }else{
                            toastError(String.format("你已绑定支付宝账号:%s",userInfo.getAliAccount()));
                        }
                    }
                });

                snatchPage.findViewById(SGR.id.sg_hongbao_go_send_red_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSendLiveRedView();
                    }
                });

                getTextView(SGR.id.sg_hongbao_snatch_live_red_balance_tv).setText(String.format("%s元",userInfo.getLiveRedBalance()));

                // The entry to the snatch page is hidden unless liveOpen is exactly 1.
                if(userInfo.getLiveOpen().intValue() != 1){
                    findViewById(SGR.id.sg_hongbao_router_view_go_snatch).setVisibility(View.GONE);
                }


                // Loads the avatar with Glide as a bitmap and falls back to the default profile
                // drawable on error; an empty picture URL keeps the layout image.
                if(!TextUtils.isEmpty(userInfo.getWxpicture())){
                    SGHongbaoCircleImageView profileImage = (SGHongbaoCircleImageView) findViewById(SGR.id.sg_hongbao2_profile_image);
                    DrawableTypeRequest<String> requestBuilder = Glide.with(SGHongbaoDialog.this.getContext()).load(userInfo.getWxpicture());
                    requestBuilder.asBitmap().format(DecodeFormat.PREFER_ARGB_8888);
                    requestBuilder.crossFade();
                    requestBuilder.error(SGR.drawable.sg_hongbao_profile_image);
                    requestBuilder.into(profileImage);
                }


            }
        });
    }

    /**
     * Opens the Alipay bind popup; the first runnable clears goBindDialog and the second sets it,
     * so onResume checks the binding when the user comes back.
     */
    private void showBindAlipayView(UserInfo userInfo) {
        View popupView = generateBindAlipayAccountView();
        PopupWindow mPopWindow = showPopupView(popupView);
        SGHongbao2BindAlipayView view = new SGHongbao2BindAlipayView(mPopWindow , userInfo , popupView , mHongbao2Controller , new Runnable() {
            @Override
            public void run() {
                SGHongbaoDialog.this.goBindDialog = false ;
            }
        }, new Runnable() {
            @Override
            public void run() {
                SGHongbaoDialog.this.goBindDialog = true ;
            }
        });
    }

    private View generateBindAlipayAccountView() {
        return this.getInflate(SGR.layout.sg_hongbao2_bind_alipay);
    }

    private View generateRulePopupView() {
        return this.getInflate(SGR.layout.sg_hongbao2_rule_popup_window);
    }

    /**
     * Slides from the snatch page to the send-red page; the send view is built when the slide
     * starts, using the current userInfo.
     */
    private void goSendLiveRedView() {
        goPageAnimation(this.snatchPage, this.sendRedPage,new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                SGHongbao2SendLiveView sgHongbao2SendLiveView = new SGHongbao2SendLiveView(userInfo,sendRedPage ,mHongbao2Controller) ;
            }
        });
    }

    /**
     * Opens the popup for one live red, chosen by its id in the live list adapter.
     */
    private void showLiveRedView(String liveRedId){
        View popupView = generateLiveRedView();
        PopupWindow mPopWindow = showPopupView(popupView);
        SGHongbao2LiveRedView view = new SGHongbao2LiveRedView(mPopWindow , userInfo , popupView , mHongbao2Controller ,liveRedId) ;
    }


    private View generateLiveRedView() {
        return this.getInflate(SGR.layout.sg_hongbao2_live_popup_window);
    }

    /**
     * Opens the gift receive popup and hands it the adapter's callback, so the list item can react
     * to the result.
     */
    private void showReceiveGiftView(GiftPack data, final SGHongbao2GiftListAdapter.ReceiveCallback  receiveCallback){
        View popupView = generateReceiveGiftView();
        PopupWindow mPopWindow = showPopupView(popupView);
        SGHongbao2ReceiveGiftView view = new SGHongbao2ReceiveGiftView(mPopWindow , userInfo , popupView , mHongbao2Controller ,data , receiveCallback) ;
    }


    private View generateReceiveGiftView() {
        return this.getInflate(SGR.layout.sg_hongbao2_receive_gift_popup_window);
    }


    @Override
    public void setFirstRechargeData(final FirstRechargeModel firstRechargeModel) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(firstRechargeModel.getIsOpen() == 1){
                    getTextView(SGR.id.sg_hongbao_first_recharge_desc).setText(firstRechargeModel.getInfo().getDesc());
                    getTextView(SGR.id.sg_hongbao_first_recharge_time_text).setText(firstRechargeModel.getInfo().getTimeText());
                    getTextView(SGR.id.sg_hongbao_first_recharge_title).setText(firstRechargeModel.getInfo().getTitle());
                    /* 表示还未领取*/

                    if(firstRechargeModel.getInfo().getIsReceive() == 0 && SGChannelAPI.getInstance().isFirstOpenHongbao){
                        // The flag is cleared before the request, so later calls do not request
                        // again even if this one fails.
                        SGChannelAPI.getInstance().isFirstOpenHongbao = false ;
                        Hongbao2Controller.receiveActivity(getContext(), new Hongbao2Controller.onReceiveActivity() {
                            @Override
                            public void onResult(final ReceiveActivityModel receiveActivityModel) {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result or an empty balance leaves the balance and
                                        // the receive state unchanged, and no popup appears.
                                        if (receiveActivityModel != null && !TextUtils.isEmpty(receiveActivityModel.getBalance())) {
                                            userInfo.setFirstRedBalance(receiveActivityModel.getBalance());
                                            firstRechargeModel.getInfo().setIsReceive(1);
                                            showFirstPayPopupWindow(receiveActivityModel.getBalance()) ;
                                        }
                                    }
                                });
                            }
                        });
                    }
                }else{
                    findViewById(SGR.id.sg_hongbao_first_recharge_layout).setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void toastError(final String content) {

        SGLog.e(String.format("redpack version:2.0 error: %s" , content));

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HongbaoToastUtils.showToast(getContext(), (ViewGroup) findViewById(SGR.id.sg_hongbao_mask_layout),content,1200);
            }
        });
    }

    @Override
    public void setTaskRedData(final TaskModel taskModel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMainHongbaoTabs();

                for (int i = 0; i < taskModel.getTaskRed().size() ; i++) {
                    final TaskRed taskRed = taskModel.getTaskRed().get(i);
                    final int finalI = i;
                    // Each click selects its own tab, rebuilds the list for that task red and
                    // updates the balance text. mTaskRedType is set last, and goWithdrawPage reads
                    // it when type is 1.
                    mainTabList.get(i).init(taskRed.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allMainTabsDisabled();
                            mainTabList.get(finalI).active();

                            currentWithDrawTaskRed = taskRed ;
                            SGHongbaoDialog.this.reViewTaskList(currentWithDrawTaskRed);
                            SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_task_red_balance).setText(String.format("余额：%s元",currentWithDrawTaskRed.getRedBalance()));
                            mTaskRedType = "" + taskRed.getType() ;
                        }
                    });
                }


                // Without task reds, mTaskRedType keeps its last value ("16" at first) and no task
                // red is selected.
                if(taskModel.getTaskRed().size() > 0 ){
                    mTaskRedType = "" + taskModel.getTaskRed().get(0).getType() ;
                }

                if(taskModel.getTaskRed().size() > 0 ){
                    currentWithDrawTaskRed = taskModel.getTaskRed().get(0) ;
                    SGHongbaoDialog.this.reViewTaskList(currentWithDrawTaskRed);

                    SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_task_red_balance).setText(String.format("余额：%s元",currentWithDrawTaskRed.getRedBalance()));
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each call; nested scrolling is off so the outer
     * NestedScrollView does the scrolling.
     */
    private void reViewTaskList(final TaskRed taskRed){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView recyclerView = (RecyclerView) findViewById(SGR.id.sg_hongbao_recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(SGHongbaoDialog.this.getContext());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(new SGHongbao2Adapter(getActivity(), taskRed , mHongbao2Controller) );
            }
        });
    }


    @Override
    public void setLoginRedDataModel(final LoginRedDataModel loginRedDataModel) {
        // Stored before the UI update so later goWithdrawPage calls pass it to the withdraw view;
        // a null model hides the whole three-day section.
        this.loginRedDataModel = loginRedDataModel ;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginRedDataModel != null) {

                    // The three-day task object binds its layout in the constructor; it is not
                    // kept.
                    new SGThreeDayLoginTask((ViewGroup) findViewById(SGR.id.sg_hongbao_three_day_login_task_layout), mainPage.findViewById(SGR.id.sg_hongbao2_three_day_red_gift), loginRedDataModel, mHongbao2Controller , SGHongbaoDialog.this);

                } else {
                    findViewById(SGR.id.sg_hongbao_three_day_login_task_parent_layout).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onLoginRedReceiveModel(final LoginRedReceiveModel loginRedReceiveModel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(loginRedReceiveModel.getGiftCode())){
                    userInfo.setTwoRedBalance(loginRedReceiveModel.getBalance());
                    SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_three_day_login_task_balance).setText(String.format("余额：%s元",loginRedReceiveModel.getBalance()));
                    SGHongbaoDialog.this.mHongbao2Controller.getThreeDayTask();
                }else{
                    SGHongbao2Adapter.MyViewHolder.copyText(SGHongbaoDialog.this.getContext(),loginRedReceiveModel.getGiftCode());
                    SGHongbaoDialog.this.toastError(String.format("礼包码:%s，已经复制",loginRedReceiveModel.getGiftCode()));
                }
            }
        });

    }

    @Override
    public void onTaskReceiveModel(final TaskReceiveModel taskReceiveModel) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentWithDrawTaskRed.setRedBalance(taskReceiveModel.getBalance());
                SGHongbaoDialog.this.getTextView(SGR.id.sg_hongbao_task_red_balance).setText(String.format("余额：%s元",currentWithDrawTaskRed.getRedBalance()));
            }
        });
    }

    @Override
    public void showPaymentSelect(final Hongbao2PaymentSelectCallback callback) {
        View popupView = generatePaymentSelect();
        PopupWindow mPopWindow = showPopupView(popupView);
        SGHongbao2PaymentSelect sgHongbao2PaymentSelect = new SGHongbao2PaymentSelect(mPopWindow , callback , popupView) ;
    }

    private View generatePaymentSelect(){
        return this.getInflate(SGR.layout.sg_hongbao_payment_select);
    }

    /**
     * Opens the WeChat bind QR popup for the bind URL from userInfo.
     */
    private void showBindWechatQrView(String bindUrl) {

        View popupView = generateQrView();
        PopupWindow mPopWindow = showPopupView(popupView);
        SGHongbao2QrView view = new SGHongbao2QrView(mPopWindow , popupView ,bindUrl, mHongbao2Controller) ;

    }

    private View generateQrView(){
        return this.getInflate(SGR.layout.sg_hongbao2_qr_layout);
    }


    private void resetContactVisible(View sg_hongbao_contact_btn) {

        // Any stored "switchKefu" value other than 1 hides the button.
        if (ImageUtils.getIntKeyForValue(getActivity(), "switchKefu") ==1 ){

            sg_hongbao_contact_btn.setVisibility(View.VISIBLE);
        }else{

            sg_hongbao_contact_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onIsBindWx(final IsBindWxModel isBindWxModel) {
        this.userInfo.setIsBindWx(isBindWxModel.getIsBindWx());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isBindWxModel.getIsBindWx() == 1){
                    findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_image).setVisibility(View.GONE);
                    findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_endTv).setVisibility(View.VISIBLE);
                }

                // Replaces the avatar when the model has a picture URL, with the same Glide setup
                // as initRoleInfo.
                if(!TextUtils.isEmpty(isBindWxModel.getWxpicture())){
                    SGHongbaoCircleImageView profileImage = (SGHongbaoCircleImageView) findViewById(SGR.id.sg_hongbao2_profile_image);
                    DrawableTypeRequest<String> requestBuilder = Glide.with(SGHongbaoDialog.this.getContext()).load(isBindWxModel.getWxpicture());
                    requestBuilder.asBitmap().format(DecodeFormat.PREFER_ARGB_8888);
                    requestBuilder.crossFade();
                    requestBuilder.error(SGR.drawable.sg_hongbao_profile_image);
                    requestBuilder.into(profileImage);
                }

            }
        });
    }

    @Override
    public void onIsBindZfb(final IsBindZfbModel isBindZfbModel){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(isBindZfbModel.getTips())){
                    toastError(isBindZfbModel.getTips());
                    onBindAli(null);
                }
            }
        });

    }


    @Override
    public void onBindAli(final TipsModel tipsModel) {

        this.userInfo.setIsBindAli(1);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_image).setVisibility(View.GONE);
                findViewById(SGR.id.sg_hongbao_setting_bindding_alipay_endTv).setVisibility(View.VISIBLE);

                if(tipsModel == null){
                    return ;
                }

                if(!TextUtils.isEmpty(tipsModel.getTips())){
                    toastError(tipsModel.getTips());
                }
            }
        });
    }

    @Override
    public void onLiveRedListResult(final LiveRedListModel liveRedListModel) {


        // Posts to the main looper through a Handler; the effect matches the runOnUiThread calls
        // used elsewhere.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Makes sure the tabs exist, switches to the live layout and selects tab 0, so the
                // live result is shown even if the gift tab was active.
                initSnatchHongbaoTabs();
                allSnatchTabsDisabled();

                switchConstraintLayout(SGR.layout.sg_hongbao2_snatch_gift,SGR.layout.sg_hongbao2_snatch,snatchPage);
                allSnatchTabsDisabled();
                snatchTabList.get(0).active();

                final RecyclerView recyclerView = (RecyclerView) findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(SGHongbaoDialog.this.getContext());
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // Each tap on a live red opens its popup by id.
                recyclerView.setAdapter(new SGHongbao2LiveListAdapter(liveRedListModel , new SGHongbao2LiveListAdapter.inputCallback() {
                    @Override
                    public void onResult(String liveRedId) {
                        showLiveRedView(liveRedId);
                    }
                }));
            }
        });
    }

    /**
     * 清除直播红包RecyclerView
     */
    private void clearSnatchRecView(){
        // The live and gift lists share this RecyclerView, so dropping its adapter clears
        // whichever list was shown.
        RecyclerView recyclerView = (RecyclerView) findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
        recyclerView.setAdapter(null);
    }




    @Override
    public void onReceiveLiveRedResult(final ReceiveLiveRedModel receiveLiveRedModel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userInfo.setLiveRedBalance(receiveLiveRedModel.getRedAmount());
                getTextView(SGR.id.sg_hongbao_snatch_live_red_balance_tv).setText(String.format("%s元",receiveLiveRedModel.getRedAmount()));
            }
        });
    }

    @Override
    public void onGiftPackDataResult(final GiftPackDataModel giftPackData) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RecyclerView recyclerView = (RecyclerView) findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
                recyclerView.setAdapter(new SGHongbao2GiftListAdapter(giftPackData , new SGHongbao2GiftListAdapter.inputCallback() {
                    @Override
                    public void onResult(final GiftPack data, final SGHongbao2GiftListAdapter.ReceiveCallback receiveCallback) {

                        // Opening the receive popup is posted to the UI thread, since popups must
                        // be shown there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showReceiveGiftView(data,receiveCallback);
                            }
                        });
                    }
                }));
            }
        });
    }

    @Override
    public void onGiftPackReceiveResult(GiftPackReceiveModel giftPackReceiveModel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void showGetGiftPopup(final String giftPackCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View popupView = generateGetGiftPopupView();
                PopupWindow mPopWindow = showPopupView(popupView);
                SGHongbao2GetGiftPopupView sgHongbao2GetGiftPopupView = new SGHongbao2GetGiftPopupView(mPopWindow, userInfo , popupView , mHongbao2Controller , giftPackCode);
            }
        });
    }

    private View generateGetGiftPopupView() {
        return this.getInflate(SGR.layout.sg_hongbao2_get_gift_popup);
    }

    /**
     * 弹出遮罩弹窗，并播放缩放动画
     */
    private PopupWindow showPopupView(final View popupView ){
        // The listener runs on the first layout pass and removes itself, so the 500 ms overshoot
        // scale from 0.5 to 1 plays once per popup.
        ViewTreeObserver vto = popupView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(popupView,
                        "scaleX", 0.5f, 1f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(popupView,
                        "scaleY", 0.5f, 1f);

                OvershootInterpolator interpolator = new OvershootInterpolator();
                animator1.setInterpolator(interpolator);
                animator2.setInterpolator(interpolator);

                animator1.setDuration(500);
                animator2.setDuration(500);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator1, animator2);
                set.start();
                ViewTreeObserver obs = popupView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
        // Width follows the scroll view's measured width and height fills the screen; the last
        // argument makes the popup focusable.
        PopupWindow mPopWindow = new PopupWindow(popupView, findViewById(SGR.id.sg_hongbao_scrollview).getMeasuredWidth(), WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setClippingEnabled(false);
        mPopWindow.setFocusable(true);
        // This dark background replaces the transparent one set above and serves as the dim
        // overlay.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9000000")));
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed here, so they never reach the popup's default
                // outside-touch handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // Anchored to the right side of the mask layout, with a 22 dp x offset.
        mPopWindow.showAtLocation((View) findViewById(SGR.id.sg_hongbao_mask_layout), Gravity.RIGHT, ImageUtils.dip2px(getContext(), 22), 0);
        return mPopWindow ;
    }


    /**
     * Hook for showing rule text; the base show does nothing, so callers override it.
     */
    class RulePopupView{
        protected void show(Spanned infoText){

        }
    }


    private View generatePopupWindowView(){
        return this.getInflate(SGR.layout.sg_hongbao_popup_window);
    }

    private View getInflate(int layoutId) {
        // With a null parent, the inflated root gets no layout params from a parent.
        return getActivity().getLayoutInflater().inflate(layoutId, null);
    }


    /**
     * Shows the dialog after registering a show listener, so the first-pay popup opens only once
     * the dialog window exists; the amount is also kept for initRoleInfo.
     */
    public void showPopupWindow(final String amount)  {

        /**
         * 首充
         * **/

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mFirstPayAmount = amount ;
                showFirstPayPopupWindow(amount);
            }
        });


        super.show();
    }




    /**
     * Shows the first-pay popup; its runnable opens the type 6 withdraw page from the main page,
     * which on success updates the first-red balance just as the main withdraw button does.
     */
    private void showFirstPayPopupWindow(String amount) {

        View popupView = this.generatePopupWindowView();


        PopupWindow mPopWindow = showPopupView(popupView);

        SGHongbaoPopupView mSGHongbaoPopupView = new SGHongbaoPopupView(popupView , amount , mPopWindow ,new Runnable() {
            @Override
            public void run() {

                goWithdrawPage(6,"限时送首充",mainPage,withdrawPage , new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        AmountModel amountModel = (AmountModel) o;
                        /**提现成功更改本地余额**/
                        SGHongbaoDialog.this.userInfo.setFirstRedBalance(amountModel.getRedAmount());
                    }
                });
            }
        }) ;
    }

}
