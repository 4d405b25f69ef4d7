/*
 * Runs a red-packet dialog with a home page, three tabbed red-packet lists in a ViewPager, and
 * snatch, withdraw, detail, contact and setting pages, shown from the bottom in portrait or from
 * the left in landscape. User actions go to SGHongbaoController. The controller answers through
 * the HongbaoView callbacks in this class, which store the returned data in fields and post view
 * updates to the main thread. Each page change runs goPageAnimation or backPageAnimation, then
 * onShowPage, which starts the request for the page now shown. initView finds every view before
 * its last step, initData, sends the first requests, because the callbacks read those views.
 * updateLabelVisible builds the tabs and the pager adapter that redPacketList later fills.
 */
package com.zentavo.mobile.dialog.hongbao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.hongbao.adpater.SGHongbaoDetailListAdapter;
import com.zentavo.mobile.dialog.hongbao.adpater.SGHongbaoListAdapter;
import com.zentavo.mobile.dialog.hongbao.adpater.SGHongbaoLiveListAdapter;
import com.zentavo.mobile.dialog.hongbao.adpater.SGPagerAdapter;
import com.zentavo.mobile.dialog.hongbao.controller.HongbaoView;
import com.zentavo.mobile.dialog.hongbao.controller.SGHongbaoController;
import com.zentavo.mobile.floatView.SGNewFloatView;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.utils.WebViewUtils;
import com.zentavo.sdk.net.service.RedPackService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that acts as the HongbaoView for SGHongbaoController: the controller does the requests
 * and this class only shows their results and routes between its pages.
 */
public class SGHongbao2Dialog extends SGSmallDialog implements HongbaoView {

    /**
     * The what value that handler turns into a text dialog showing the string of msg.obj.
     */
    public static int WHAT_SHOWTOAST = 1;
    /**
     * Static and reassigned by every constructor call, so it always points at the latest dialog;
     * it is created without a Looper argument and so runs on the Looper of the thread that built
     * the dialog.
     */
    public static Handler handler;

    ViewPager viewPager;

    /**
     * Built in updateLabelVisible from aList, after the tabs to show are known.
     */
    private SGPagerAdapter mAdapter;

    /**
     * The three tab list layouts are inflated in initView with no parent; only the pager adapter
     * attaches them, and each adapter field below is rebuilt whenever redPacketList delivers a
     * list whose type matches that tab.
     */
    LinearLayout tab1ListViewLayout;
    SGHongbaoListAdapter tab1hongbaoAdapter = null;
    ViewGroup tab2ListViewLayout;
    SGHongbaoListAdapter tab2hongbaoAdapter = null;
    LinearLayout tab3ListViewLayout;
    SGHongbaoListAdapter tab3hongbaoAdapter = null;
    /**
     * Adapter for the snatch page list, rebuilt by redPacketList for list type 4.
     */
    SGHongbaoLiveListAdapter hongbaoLiveListAdapter = null;

    /**
     * Text from userInfo's desc, shown by the tip icon; it is read at click time, so the latest
     * value is shown.
     */
    String activeDesc = "";
    /**
     * Filled by userInfo and copied to the clipboard by tab2's go button.
     */
    String wechatPublicNumber = "";
    /**
     * Text placed before wechatPublicNumber in tab2's label.
     */
    final static String wechatFlowerPrefix = "  关注微信公众号：";
    /**
     * Shown on the withdraw page when it is opened from the guafen withdraw button; the
     * task-button path shows rule instead.
     */
    private String grab_red_rule = ""; // 规则文案

    /**
     * The detail page list, filled by redPackWalletList.
     */
    ListView detailListView;
    SGHongbaoDetailListAdapter detailListAdapter;
    /**
     * Page views that the router slides in and out; homePage is the base page every back action
     * returns to.
     */
    View detailPage;
    View settingPage;
    private View homePage;
    View snatchPage;
    View withdrawPage;
    private View homePageHeaderContent;
    /**
     * Hidden in initView and made visible only by initGuaFenHongbaoShow when a type -1 list has at
     * least one entry.
     */
    private View sg_hongbao_guafen_layout;
    private FrameLayout homeMainContent;
    /**
     * Tab page layouts in the order updateLabelVisible accepts them; this is the page order of the
     * ViewPager.
     */
    private ArrayList<View> aList;
    /**
     * Set by userInfo and shown as a QR dialog by the binding actions.
     */
    private String bindWechatUrl;

    /**
     * Null until amountList arrives; while it is null, or while it has no chosen amount, the
     * withdraw button does nothing.
     */
    SGHongbaoWithdrawChooseGroup withdrawChooseGroup;
    /**
     * Every text, confirm, QR and input dialog in this class is shown through this mask.
     */
    SGHongbaoMaskLayout sgHongbaoMaskLayout;
    SGHongbaoTabsEvent tabsEvent;
    SGHongbaoTab tab1;
    SGHongbaoTab tab2;
    SGHongbaoTab tab3;
    /**
     * Last focused tab; onTabClick returns early when it is given this same tab.
     */
    SGHongbaoTab currentTab;
    /**
     * Drives the expiry countdown; userInfo cancels and replaces it, and onStop cancels it.
     */
    Timer timer;


    private View withdrawButton;
    WebView contactWebView;

    /**
     * Slides the contact page back home and hides the WebView; assigned in initView and called
     * from the JS bridge's closeContact.
     */
    View.OnClickListener closeContactEvent;
    /**
     * Shared by the snatch confirm button, the setting binding row and the withdraw page's unbound
     * row; it reads isBindWechat at click time, so a later status refresh changes what it does.
     */
    private View.OnClickListener bindingWechatBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isBindWechat) {
                sgHongbaoMaskLayout.showQrDialog(bindWechatUrl);
            } else {
                showMessage("您已绑定微信");
            }
        }
    };
    /**
     * The binding flags and invite code come from userInfo; redPackWechatBindingStatus can update
     * isBindWechat later.
     */
    boolean isBindWechat = false;
    String inviteCode = "";
    boolean isBindInvite = false;
    /**
     * Withdraw rule shown when the withdraw page is opened from the task button (tag 1).
     */
    private String rule = "";
    /**
     * Guafen summary views; the item layouts are filled by changeGuafenHongbaoInfo and shown or
     * hidden by list length.
     */
    private TextView sg_hongbao_guafen_amount;
    private ViewGroup sg_hongbao_guafen_item1_ly;
    private ViewGroup sg_hongbao_guafen_item2_ly;
    private ViewGroup sg_hongbao_guafen_item3_ly;
    private View sg_hongbao_guafen_item1_hr;
    private View sg_hongbao_guafen_item2_hr;

    private boolean isPort = false;
    /**
     * Set by closeActive(); once true the withdraw button only shows the ended message and never
     * calls the controller.
     */
    private boolean closeActive = false;
    // 是否第一次显示瓜分红包
    private boolean isFirstShowGuafenRedPackage = true;
    private TextView withdrawPageTitleTv;

    /**
     * Holder for the header text views; initView fills it and userInfo writes the values.
     */
    UserInfoTextViews userInfoTextViews = new UserInfoTextViews();

    /**
     * Plain holder, so the header views can be passed around as one object.
     */
    class UserInfoTextViews {
        TextView accountTv;
        TextView roleInfoTv;
        TextView redAmountTv;
        TextView canReceiveAmountTv;
        TextView expriceTimePv;
    }

    /**
     * The controller gets this dialog as its HongbaoView; requests start only from initData at the
     * end of initView.
     */
    public SGHongbao2Dialog(Activity activity) {
        super(activity);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only WHAT_SHOWTOAST is handled; msg.obj must be non-null because toString is
                // called on it.
                SGLog.i("handleMessage " + msg.what);
                if (msg.what == WHAT_SHOWTOAST) {
                    showMessage(msg.obj.toString());
                }
                // Returning false leaves the message to Handler.handleMessage, which does nothing
                // by default.
                return false;
            }
        });
        hongbaoController = new SGHongbaoController(getActivity(), this);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout parameters are not applied;
        // onStart sizes the window instead.
        return inflater.inflate(SGR.layout.sg_hongbao_home, null);
    }

    /**
     * Sizes and places the window on each start from the current orientation, so a rotation
     * between starts gets the matching layout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();

        //竖屏
        if (getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            isPort = true;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 根据高度缩放
            params.height = (int) (heightPixels * 0.6);
            params.gravity = Gravity.BOTTOM;
            params.horizontalMargin = 0f;
            window.setWindowAnimations(SGR.style.sg_dialogWindowAnimBottom2Top);
        } else {
            // Landscape: a fixed 420 dp width (1260 px at density 3) at full height, pinned left,
            // sliding in from the left.
            isPort = false;
            params.width = ImageUtils.dip2px(getContext(), 420);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.LEFT;
            params.horizontalMargin = 0f;
            window.setWindowAnimations(SGR.style.sg_dialogWindowAnimLeft2Right);
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The decor's minimum width is the full display width in both orientations.
        window.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.WHITE);

        // From Android P, the window may extend into a short-edge display cutout and the content
        // is laid out as fullscreen behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        // Applied last so the width, height and gravity set above take effect.
        window.setAttributes(params);
    }

    /**
     * Resize step for tab1's list, stored by redPacketList and run only after the entrance
     * animation ends, so the list is measured once it has been laid out.
     */
    private Runnable firstListViewResize = null;
    SGHongbaoController hongbaoController;
    /**
     * Route ids passed to onShowPage to choose what to load when a page comes into view.
     */
    private static final int ROUTE_HOME = 1;
    private static final int ROUTE_SNATCH = 2;
    private static final int ROUTE_WITHDRAW = 3;
    private static final int ROUTE_DETAIL = 4;
    private static final int ROUTE_CONTACT = 5;
    private static final int ROUTE_SETTING = 6;

    /**
     * Finds all views, wires every page's navigation, then calls initData; the page views must be
     * found before the listeners that capture them are created.
     */
    @Override
    protected void initView(View view) {
        userInfoTextViews.accountTv = findViewById(SGR.id.sg_hongbao_account_tv);
        // The account label comes from a stored string value read through ImageUtils.
        userInfoTextViews.accountTv.setText(ImageUtils.getStringKeyForValue(getContext(), "zentavo_account"));
        userInfoTextViews.roleInfoTv = findViewById(SGR.id.sg_hongbao_userinfo_roleinfo_tv);
        userInfoTextViews.redAmountTv = findViewById(SGR.id.sg_hongbao_userinfo_amount_tv);
        userInfoTextViews.canReceiveAmountTv = findViewById(SGR.id.sg_hongbao_can_receiv_amount_tv);
        userInfoTextViews.expriceTimePv = findViewById(SGR.id.sg_hongbao_exprice_time_tv);
        viewPager = findViewById(SGR.id.sg_hongbao_viewPager);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with attachToRoot false; each becomes a pager page only once updateLabelVisible
        // adds it to aList.
        tab1ListViewLayout = (LinearLayout) inflater.inflate(SGR.layout.sg_hongbao_home_tab1_hongbao_list, null, false);
        tab2ListViewLayout = (ViewGroup) inflater.inflate(SGR.layout.sg_hongbao_home_tab2_hongbao_list, null, false);
        tab3ListViewLayout = (LinearLayout) inflater.inflate(SGR.layout.sg_hongbao_home_tab3_hongbao_list, null, false);
        // Sized for the three possible tabs.
        aList = new ArrayList<>(3);

        View tipIcon = findViewById(SGR.id.sg_hongbao_tip_icon);
        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sgHongbaoMaskLayout is assigned on the next step; this listener reads it only
                // when clicked.
                sgHongbaoMaskLayout.showTextDialog(activeDesc);
            }
        });
        sgHongbaoMaskLayout = new SGHongbaoMaskLayout(findViewById(SGR.id.sg_hongbao_mask_layout));
        SGLog.i("init HongBao UIPagerView");
        homePage = findViewById(SGR.id.sg_hongbao_route_page_home);
        snatchPage = findViewById(SGR.id.sg_hongbao_route_page_snatch);
        withdrawPage = findViewById(SGR.id.sg_hongbao_route_page_withdraw);
        withdrawPageTitleTv = findViewById(SGR.id.sg_hongbao_home_withdraw_title);
        detailPage = findViewById(SGR.id.sg_hongbao_route_page_detail);
        View contactPage = findViewById(SGR.id.sg_hongbao_contact);
        settingPage = findViewById(SGR.id.sg_hongbao_home_setting);
        // Only logs for ROUTE_HOME, which marks the home page as the one shown first.
        detailListView = detailPage.findViewById(SGR.id.sg_hongbao_detail_list);
        // 默认显示首页
        onShowPage(ROUTE_HOME, homePage);

        View homePage_header = this.homePage.findViewById(SGR.id.sg_hongbao_main_header);
        this.homePageHeaderContent = homePage_header.findViewById(SGR.id.sg_hongbao_main_header_content);
        View homePage_header_left_lantern =
            homePage_header.findViewById(SGR.id.sg_hongbao_main_header_left_lantern);
        View homePage_header_right_lantern =
            homePage_header.findViewById(SGR.id.sg_hongbao_main_header_right_lantern);
        // The header pieces start offset so they are already out of place before startAnimation
        // moves them in; the cloud and header content are reset to the animators' own start values
        // when those run.
        homePage_header_left_lantern.setTranslationY(-200f);
        homePage_header_right_lantern.setTranslationY(-200f);
        View homePage_header_bottom_cloud=
            homePage_header.findViewById(SGR.id.sg_hongbao_main_header_bottom_cloud);
        homePage_header_bottom_cloud.setTranslationX(-200f);

        // 120 dp above its resting place; the bounce animator then starts it from -200 px.
        this.homePageHeaderContent.setTranslationY(-ImageUtils.dip2px(this.homePageHeaderContent.getContext(), 120f));
        this.sg_hongbao_guafen_layout = findViewById(SGR.id.sg_hongbao_guafen_layout);
        this.sg_hongbao_guafen_layout.setVisibility(View.GONE);
        this.homeMainContent = homePage.findViewById(SGR.id.sg_hongbao_main_content);
        // Invisible until the fade in startAnimation, which runs after the header bounce.
        this.homeMainContent.setAlpha(0f);
        startAnimation(homePage, homePageHeaderContent, homePage_header_left_lantern,
                homePage_header_right_lantern, homePage_header_bottom_cloud);


        // Keeps tabs in step with swipes: each selected page focuses its tab with switchPage
        // false, so the pager is not moved again, and reloads that tab's list by its type.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean isHideHomePageHeader = false;
            private int oldHeight = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                SGLog.i(String.format("onPageSelected:%s", i));
                switch (i) {
                    // Position 0 belongs to tab1 because updateLabelVisible adds pages in tab
                    // order.
                    case 0:
                        tabsEvent.onTabClick(tab1, false);
                        isHideHomePageHeader = false;
                        hongbaoController.initRedPackList(tab1.getType());
                        break;
                    case 1:
                        tabsEvent.onTabClick(tab2, false);
                        isHideHomePageHeader = true;
                        hongbaoController.initRedPackList(tab2.getType());
                        break;
                    case 2:
                        tabsEvent.onTabClick(tab3, false);
                        isHideHomePageHeader = true;
                        hongbaoController.initRedPackList(tab3.getType());
                        break;
                    default:
                        SGLog.e("未知的选择");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


            // Animates the view's bottom margin from oldValue to targetValue in 200 ms; the view's
            // parameters must be LinearLayout.LayoutParams or the cast fails.
            private void startHeightAnimation(@NonNull View view, int oldValue, int targetValue, @NonNull AnimatorListenerAdapter adapter) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(oldValue, targetValue);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.bottomMargin = currentValue;
                        view.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.addListener(adapter);
                valueAnimator.setDuration(200);
                valueAnimator.start();
            }


        });
        // Data for the snatch page is requested in the end callback, so the request starts after
        // the 200 ms slide.
        findViewById(SGR.id.sg_hongbao_router_view_go_snatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageAnimation(homePage, snatchPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snatchPage.setX(0f);
                        onShowPage(ROUTE_SNATCH, snatchPage);
                    }
                });
            }
        });
        // The snatch confirm button runs the shared binding action.
        snatchPage.findViewById(SGR.id.sg_hongbao_input_box_confrim).setOnClickListener(bindingWechatBtnClickEvent);
        snatchPage.findViewById(SGR.id.sg_hongbao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPageAnimation(snatchPage, homePage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        homePage.setX(0f);
                        onShowPage(ROUTE_HOME, homePage);
                    }
                });
            }
        });
        findViewById(SGR.id.sg_hongbao_go_withdraw_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag chosen here is what the confirm button later sends as the withdraw kind:
                // 1 for this task path, 2 for the guafen path.
                withdrawButton.setTag(1);
                TextView rule_tv = withdrawPage.findViewById(SGR.id.sg_hongbao_rule_tv);
                rule_tv.setText(rule);
                withdrawPageTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        withdrawPageTitleTv.setText("任务红包提现");
                    }
                });
                // Amounts are requested before the slide starts, so amountList may answer while
                // the page is still moving.
                hongbaoController.initWithdrawList(1);
                goPageAnimation(homePage, withdrawPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snatchPage.setX(0f);
                        onShowPage(ROUTE_WITHDRAW, withdrawPage);
                    }
                });
            }
        });
        findViewById(SGR.id.sg_hongbao_guafen_withdraw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 2 and grab_red_rule mark the guafen withdraw path.
                withdrawButton.setTag(2);
                TextView rule_tv = withdrawPage.findViewById(SGR.id.sg_hongbao_rule_tv);
                rule_tv.setText(SGHongbao2Dialog.this.grab_red_rule);
                withdrawPageTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        withdrawPageTitleTv.setText("瓜分红包提现");
                    }
                });
                hongbaoController.initWithdrawList(2);
                goPageAnimation(homePage, withdrawPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snatchPage.setX(0f);
                        onShowPage(ROUTE_WITHDRAW, withdrawPage);
                    }
                });
            }
        });
        withdrawPage.findViewById(SGR.id.sg_hongbao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPageAnimation(withdrawPage, homePage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        homePage.setX(0f);
                        onShowPage(ROUTE_HOME, homePage);
                    }
                });
            }
        });
        // Found after the two entry listeners above were set; they only touch withdrawButton on
        // click, which comes later.
        withdrawButton = withdrawPage.findViewById(SGR.id.sg_hongbao_withdraw_confirm_btn);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ended activity is checked first, so even a chosen amount is not sent after
                // closeActive().
                if (closeActive) {
                    showMessage("活动已结束");
                    return;
                }
                if (withdrawChooseGroup == null || withdrawChooseGroup.getCurrentAmount() == null) {
                    return;
                }
                // The tag holds an Integer set by whichever entry button opened this page.
                hongbaoController.withdraw(withdrawChooseGroup.getCurrentAmount(), (int) v.getTag());
            }
        });
        findViewById(SGR.id.sg_hongbao_detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageAnimation(homePage, detailPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        detailPage.setX(0f);
                        onShowPage(ROUTE_DETAIL, detailPage);
                    }
                });
            }
        });
        detailPage.findViewById(SGR.id.sg_hongbao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPageAnimation(detailPage, homePage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        homePage.setX(0f);
                        onShowPage(ROUTE_HOME, homePage);
                    }
                });
            }
        });
        // The contact WebView gets its bridge and clients once here; onShowPage loads its URL on
        // demand.
        contactWebView = contactPage.findViewById(SGR.id.sg_hongbao_contact_webView);
        initContactWebView(contactWebView);
        // Shared by the home and tab2 contact buttons so both open the same page the same way.
        Runnable goContact = new Runnable() {
            @Override
            public void run() {
                goPageAnimation(homePage, contactPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contactPage.setX(0f);
                        onShowPage(ROUTE_CONTACT, contactPage);
                    }
                });
            }
        };
        // Hides the WebView right away while the page slides out; ROUTE_CONTACT makes it visible
        // again.
        closeContactEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPageAnimation(contactPage, homePage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        homePage.setX(0f);
                        onShowPage(ROUTE_HOME, homePage);
                    }
                });
                contactWebView.setVisibility(View.GONE);
            }
        };
        homePage.findViewById(SGR.id.sg_hongbao_setting_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPageAnimation(homePage, settingPage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        settingPage.setX(0f);
                        onShowPage(ROUTE_SETTING, settingPage);
                    }
                });
            }
        });
        settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat).setOnClickListener(bindingWechatBtnClickEvent);
        settingPage.findViewById(SGR.id.sg_hongbao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPageAnimation(settingPage, homePage, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        homePage.setX(0f);
                        onShowPage(ROUTE_HOME, homePage);
                    }
                });
            }
        });
        settingPage.findViewById(SGR.id.sg_hongbao_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout result arrives through the callback, and all follow-up view work is moved
                // to the UI thread.
                SGAPI.getInstance().logout(getActivity(), new ZentaVoCallBackListener.OnCallbackListener() {
                    @Override
                    public void callback(final int code) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //退出登录的时候，如果之前创建过floatview就隐藏掉
                                if (code == SGAPI.LOGOUT_SUCCESS) {
                                    // Only a successful logout removes the float view; other codes
                                    // are still forwarded below.
                                    SGNewFloatView.getInstance().onDestroyFloatView();
                                }
                                // The result code is forwarded as an empty message to the login
                                // process listener when one is set.
                                if (ZentaVoCallBackListener.mOnLoginProcessListener != null) {
                                    ZentaVoCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
                                }
                                //退出后就变成非登陆状态
                                ImageUtils.setSharePreferences(getActivity(), "SG_COM_PLATFORM_SUCCESS", false);
                                // These stored flags are cleared whatever the logout code was.
                                ImageUtils.setSharePreferences(getActivity(), "zentavo_login", false);
                                ImageUtils.setSharePreferences(getActivity(), "isFastReg", false);
                                // 退出登录 红包页面也需要隐藏
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted as a second runnable, so the dismiss runs after
                                        // this block, once the float menu dialog has been
                                        // dismissed too.
                                        dismiss();
                                    }
                                });
                                if (SGFloatMenuDialog.getInstance(getActivity()) != null) {
                                    SGFloatMenuDialog.getInstance(getActivity()).dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });
        settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input box opens only while no inviter is bound; otherwise a message says one
                // already is.
                if (!isBindInvite) {
                    sgHongbaoMaskLayout.showBindInvitePersonBox(new SGHongbaoMaskBindInvitePersonBoxEvent() {
                        @Override
                        protected void onBindInvitePerson(@NonNull final String code) {
                            // The mask is hidden first, and the bind request runs from the hide
                            // callback with the entered code.
                            sgHongbaoMaskLayout.hide(new Runnable() {
                                @Override
                                public void run() {
                                    hongbaoController.binddingInvitePersonBox(code);
                                }
                            });
                        }
                    });
                } else {
                    showMessage("您已绑定邀请人");
                }
            }
        });
        // Visibility is set once here from the stored switchKefu value; it is not re-checked
        // later.
        resetContactVisible(homePage.findViewById(SGR.id.sg_hongbao_contact_btn));
        homePage.findViewById(SGR.id.sg_hongbao_contact_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goContact.run();
            }
        });
        // Tab2's layout has its own contact button with the same action.
        resetContactVisible(tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_contact_btn));
        tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_contact_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goContact.run();
            }
        });
        // Each touch event copies the public number and opens the confirm dialog; returning false
        // does not consume the event.
        tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_pay_list_go_wecaht).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                copyText(getContext(), wechatPublicNumber);
                sgHongbaoMaskLayout.showConfirmDialog("提示", "公众号已复制", "前往微信", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goWechat runs only after the mask has hidden.
                        sgHongbaoMaskLayout.hide(new Runnable() {
                            @Override
                            public void run() {
                                goWechat();
                            }
                        });
                    }
                });
                return false;
            }
        });
        // The QR dialog is shown with an empty string as its content.
        tab3ListViewLayout.findViewById(SGR.id.sg_hongbao_share_qr_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sgHongbaoMaskLayout.showQrDialog("");
            }
        });
        tab3ListViewLayout.findViewById(SGR.id.sg_hongbao_share_link_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sgHongbaoMaskLayout.showConfirmDialog("提示", "链接已生成:", "复制链接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sgHongbaoMaskLayout.hide();
                        copyText(getContext(), "");
                    }
                });
            }
        });
        tab3ListViewLayout.findViewById(SGR.id.sg_hongbao_share_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite code is read at click time, so the value from the latest userInfo is
                // shown and copied.
                sgHongbaoMaskLayout.showConfirmDialog("提示", String.format("邀请码已生成:%s", inviteCode), "复制邀请码", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sgHongbaoMaskLayout.hide();
                        copyText(getContext(), inviteCode);
                    }
                });
            }
        });

        // The guafen item views are found before initData, because the type -1 list handler writes
        // into them.
        this.sg_hongbao_guafen_item1_ly = this.findViewById(SGR.id.sg_hongbao_guafen_item1_ly);
        this.sg_hongbao_guafen_item1_hr = this.findViewById(SGR.id.sg_hongbao_guafen_item1_hr);
        this.sg_hongbao_guafen_item2_ly = this.findViewById(SGR.id.sg_hongbao_guafen_item2_ly);
        this.sg_hongbao_guafen_item2_hr = this.findViewById(SGR.id.sg_hongbao_guafen_item2_hr);
        this.sg_hongbao_guafen_item3_ly = this.findViewById(SGR.id.sg_hongbao_guafen_item3_ly);
        this.sg_hongbao_guafen_amount = this.findViewById(SGR.id.sg_hongbao_guafen_amount);
        // Last step: the first requests go out only after every view and listener above exists.
        initData();
    }

    /**
     * Entrance sequence: the header content bounces down over 1200 ms, then the lanterns and cloud
     * slide in for 200 ms while the main content fades in for 300 ms, about 1.5 s in all.
     */
    private void startAnimation(View homePage, View homePageHeaderContent, View homePage_header_left_lantern, View homePage_header_right_lantern, View homePage_header_bottom_cloud) {
        AnimatorSet set = new AnimatorSet();

        // Starts at -200 px whatever the preset offset was.
        ObjectAnimator rewardImage_anim =
                ObjectAnimator.ofFloat(homePageHeaderContent, "translationY", -200.0f, 0.0f);
        rewardImage_anim.setDuration(1200);
        rewardImage_anim.setInterpolator(new BounceInterpolator());

        ObjectAnimator homePage_header_left_lantern_anim =
                ObjectAnimator.ofFloat(homePage_header_left_lantern, "translationY", -200.0f, 0.0f);
        homePage_header_left_lantern_anim.setDuration(200);

        ObjectAnimator homePage_header_right_lantern_anim =
                ObjectAnimator.ofFloat(homePage_header_right_lantern, "translationY", -200.0f, 0.0f);
        homePage_header_right_lantern_anim.setDuration(200);

        ObjectAnimator bottomCloudAnim =
                ObjectAnimator.ofFloat(homePage_header_bottom_cloud, "translationX", -500.0f, 0.0f);
        bottomCloudAnim.setDuration(200);

        ObjectAnimator mainContentAlphaAnim =
                ObjectAnimator.ofFloat(homeMainContent, "alpha", 0.0f, 1.0f);
        mainContentAlphaAnim.setDuration(300);

        // Each before() is anchored on the bounce animator, so all four start together once the
        // bounce ends, not one after another.
        set.play(rewardImage_anim)
                .before(homePage_header_left_lantern_anim)
                .before(homePage_header_right_lantern_anim)
                .before(bottomCloudAnim)
                .before(mainContentAlphaAnim);
        // After the whole set ends, the stored tab1 resize runs on the next frame, once the
        // faded-in content has been laid out.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SGLog.i("homeMainContent postRunnable");
                SGHongbao2Dialog.this.homeMainContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // 动画执行完毕 再绘制layout 再做自适应
                        if (SGHongbao2Dialog.this.firstListViewResize != null) {
                            SGHongbao2Dialog.this.firstListViewResize.run();
                        }
                    }
                });
            }
        });
        set.start();
    }

    /**
     * A stored switchKefu value of 1 shows the contact button; any other value hides it.
     */
    private void resetContactVisible(View contactBtn) {
        if (ImageUtils.getIntKeyForValue(getActivity(), "switchKefu") == 1) {
            contactBtn.setVisibility(View.VISIBLE);
        } else {
            contactBtn.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // 瓜分红包
        hongbaoController.initRedPackList(-1);
        // The guafen list (type -1) is requested first, then the red data that calls back into the
        // view.
        hongbaoController.getRedData(getContext());
    }

    /**
     * Only an unbound state is refreshed; the view is redrawn now from the current flags and again
     * when redPackWechatBindingStatus answers.
     */
    private void hongbaoControllerRefreshWechatBindStatus() {
        if (!isBindWechat) {
            hongbaoController.refreshIsBindWechatStatus();
            _refreshIsBindWechatView();
        }
    }

    /**
     * Sets up the contact page WebView: a JS bridge to close it, a hook that listens for taps on
     * its close control, and in-WebView navigation.
     */
    private void initContactWebView(WebView contactWebView) {
        // Bridge name sghongbao matches window.sghongbao in the injected script.
        WebViewUtils.init(contactWebView).addJavascriptInterface(new SGHongbaoContactJsBridge() {
            @JavascriptInterface
            @Override
            public void closeContact() {
                SGLog.i("custom service activity dismiss");
                // JavascriptInterface methods are called on a WebView background thread, so the
                // close is posted to the main Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // closeContactEvent ignores its view argument, so null is passed; any
                        // exception is printed and not rethrown.
                        try {
                            if (closeContactEvent != null) {
                                closeContactEvent.onClick(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "sghongbao");
        contactWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Once the host string checked here is in the URL and progress passes 80, a
                // touchend listener is added that calls closeContact when the tapped element's
                // class contains close.
                if (webView.getUrl().contains("qiyukf.com") && newProgress > 80) {
                    webView.evaluateJavascript("document.body.addEventListener('touchend', function(event){ " +
                            "console.log('event', event); " +
                            "if(event.target.getAttribute('class').indexOf('close') != -1){ " +
                            "window.sghongbao && " +
                            "window.sghongbao.closeContact(); " +
                            "} " +
                            "})", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            SGLog.i("webview javascript code hook success");
                        }
                    });
                }
            }
        });
        // shouldOverrideUrlLoading returns false, so links load inside this WebView.
        contactWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });
    }

    /**
     * Puts content on the system clipboard as plain text with no label.
     */
    public static void copyText(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * getApplicationInfo throws when the package is absent, so any exception means not installed.
     */
    private static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the launcher activity of the checked package in a new task, with request code 0; when
     * it is absent a text dialog appears instead.
     */
    void goWechat() {
        // 检测应用程序是否已经安装
        if (checkApkExist(getContext(), "com.tencent.mm")) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getActivity().startActivityForResult(intent, 0);
        } else {
            SGLog.e("wechat app not install");
            sgHongbaoMaskLayout.showTextDialog("请先安装微信");
        }
    }

    // 前进动画
    void goPageAnimation(@NonNull final View currentPage, @NonNull View toPage, @NonNull AnimatorListenerAdapter adapter) {
        // The current page slides to x = -1000 over 200 ms and becomes INVISIBLE at the end, so it
        // keeps its layout space.
        currentPage.animate().x(-1000f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentPage.setVisibility(View.INVISIBLE);
            }
        }).start();
        // The target starts at x = 1000, is shown, and slides to 0; the caller's adapter runs at
        // its end and usually calls onShowPage.
        toPage.setX(1000f);
        toPage.setVisibility(View.VISIBLE);
        toPage.animate().x(0f).setDuration(200).setListener(adapter).start();
    }

    // 返回动画
    void backPageAnimation(@NonNull final View currentPage, @NonNull View toPage, @NonNull AnimatorListenerAdapter adapter) {
        // Back motion is the mirror: the current page leaves to x = 800 and is set GONE on the
        // next frame after the slide.
        currentPage.animate().x(800f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (currentPage != null) {
                    currentPage.post(new Runnable() {
                        @Override
                        public void run() {
                            currentPage.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
        // The target enters from x = -800 to 0 in the same 200 ms, with the caller's adapter
        // attached.
        toPage.setX(-800f);
        toPage.setVisibility(View.VISIBLE);
        toPage.animate().x(0f).setDuration(200).setListener(adapter).start();
    }

    // 当显示page的时候
    void onShowPage(int route, @NonNull View page) {
        SGLog.i("HongBao onShowPage");
        switch (route) {
            case ROUTE_HOME:
                SGLog.i("ROUTE_HOME");
                break;
            case ROUTE_SNATCH:
                // Type 4 is the snatch list; redPacketList sends type 4 lists to the live list
                // adapter.
                hongbaoController.initRedPackList(4);
                SGLog.i("ROUTE_SNATCH");
                break;
            case ROUTE_WITHDRAW:
                SGLog.i("ROUTE_WITHDRAW");
                // Withdraw and setting pages refresh the wechat binding state, which is skipped
                // when it is already bound.
                hongbaoControllerRefreshWechatBindStatus();
                break;
            case ROUTE_DETAIL:
                SGLog.i("ROUTE_DETAIL");
                // The detail page always starts from page 1, which redPackWalletList uses to
                // rebuild its adapter.
                hongbaoController.getRedPackDetailsByPage(1);
                break;
            case ROUTE_CONTACT:
                SGLog.i("ROUTE_CONTACT");
                // 如果当前webview 没有链接就加载链接
                String currentUrl = contactWebView.getUrl();
                // The URL is reloaded only when the WebView has none or it does not contain the
                // checked host, so a page already open keeps its state.
                if (TextUtils.isEmpty(currentUrl) || !currentUrl.contains("qiyukf.com")) {
                    contactWebView.loadUrl(hongbaoController.getContactUrl(getContext()));
                }
                // Shown again here because closing the contact page hides it.
                contactWebView.setVisibility(View.VISIBLE);
                break;
            case ROUTE_SETTING:
                hongbaoControllerRefreshWechatBindStatus();
                SGLog.i("ROUTE_SETTING");
                break;
            default:
                SGLog.i(String.format("未知的页面%s", route));
                break;
        }
    }

    /**
     * The QR dialog is shown through SGHongbaoMaskLayout.post with the bindWechatUrl known at run
     * time.
     */
    @Override
    public void showBindWechatView() {
        SGHongbaoMaskLayout.post(new Runnable() {
            @Override
            public void run() {
                sgHongbaoMaskLayout.showQrDialog(bindWechatUrl);
            }
        });
    }

    /**
     * Rebuilds the three tabs from the server list: all are hidden, then the first three entries
     * get a type, a title and a pager page in JSON order.
     */
    @Override
    public void updateLabelVisible(@NonNull JSONArray tabs) {
        tab1 = new SGHongbaoTab("tab1", (ViewGroup) findViewById(SGR.id.sg_hongbao_tab_level));
        tab2 = new SGHongbaoTab("tab2", (ViewGroup) findViewById(SGR.id.sg_hongbao_tab_pay));
        tab3 = new SGHongbaoTab("tab3", (ViewGroup) findViewById(SGR.id.sg_hongbao_tab_invite));
        // Focuses the given tab and blurs the others; with switchPage true the pager also moves to
        // that tab's page, while the pager listener passes false to avoid moving it twice.
        tabsEvent = new SGHongbaoTabsEvent() {
            @Override
            protected void onTabClick(@NonNull SGHongbaoTab tab, boolean switchPage) {
                super.onTabClick(tab, switchPage);
                // Clicking the focused tab again does nothing.
                if (SGHongbao2Dialog.this.currentTab != null && SGHongbao2Dialog.this.currentTab == tab) {
                    return;
                }
                if (tab1.equals(tab)) {
                    tab1.focus();
                    tab2.blurs();
                    tab3.blurs();
                    if (switchPage) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (tab2.equals(tab)) {
                    tab1.blurs();
                    tab2.focus();
                    tab3.blurs();
                    if (switchPage) {
                        viewPager.setCurrentItem(1);
                    }
                } else if (tab3.equals(tab)) {
                    tab1.blurs();
                    tab2.blurs();
                    tab3.focus();
                    if (switchPage) {
                        viewPager.setCurrentItem(2);
                    }
                }
                SGHongbao2Dialog.this.currentTab = tab;

            }
        };
        tab1.setOnTabClickListener(tabsEvent);
        tab2.setOnTabClickListener(tabsEvent);
        tab3.setOnTabClickListener(tabsEvent);
        tab1.setTabListViewLayout(tab1ListViewLayout);
        tab2.setTabListViewLayout(tab2ListViewLayout);
        tab3.setTabListViewLayout(tab3ListViewLayout);
        // All tabs start hidden, so a tab missing from the JSON stays hidden.
        tab1.getContainer().setVisibility(View.GONE);
        tab2.getContainer().setVisibility(View.GONE);
        tab3.getContainer().setVisibility(View.GONE);
        SGLog.i("updateLabelVisible" + tabs.toString());

        // Each entry needs title and type; an entry missing either throws JSONException and is
        // skipped.
        for (int i = 0; i < tabs.length(); i++) {
            try {
                JSONObject tabItem = (JSONObject) tabs.get(i);
                String title = tabItem.getString("title");
                int type = tabItem.getInt("type");
                // Entries after the third get null and are skipped.
                SGHongbaoTab tab = getTabByIndex(i);
                SGLog.i("item" + tabItem);
                SGLog.i("tab " + tab);
                if (tab == null) {
                    continue;
                }
                tab.setType(type);
                tab.getTitleView().setText(title);
                // The page order in aList follows the accepted tabs, which is the order the pager
                // shows.
                aList.add(tab.getTabListViewLayout());
                tab.getContainer().setVisibility(View.VISIBLE);
                SGLog.i("add redPackage tab " + tab);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is set after the loop, so it sees every accepted page at once.
        mAdapter = new SGPagerAdapter(aList);
        viewPager.setAdapter(mAdapter);
        // The first tab's list is requested only when its type is not TYPE_NONE. Focus still goes to
        // tab1 in both cases.
        if (tab1.getType() != SGHongbaoTab.TYPE_NONE) {
            tabsEvent.onTabClick(tab1, false);
            hongbaoController.initRedPackList(tab1.getType());
        }
        // currentTab is set after the onTabClick call above, so that call is not stopped by the
        // same-tab check.
        tab1.focus();
        currentTab = tab1;
    }

    /**
     * Maps JSON positions 0, 1 and 2 to tab1, tab2 and tab3; any other index gives null.
     */
    private SGHongbaoTab getTabByIndex(int index) {
        SGLog.i("getTabByIndex " + index);
        if (index == 0) {
            return tab1;
        } else if (index == 1) {
            return tab2;
        } else if (index == 2) {
            return tab3;
        }
        return null;
    }

    /**
     * Loading hooks do nothing in this dialog.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    /**
     * The fields are stored on the calling thread; all view changes are posted to the main Looper.
     */
    @Override
    public void userInfo(final RedPackService.UserInfo userInfo) {
        this.inviteCode = userInfo.getInvite_code();
        this.isBindWechat = userInfo.getIs_bind_wx() == 1;
        this.isBindInvite = userInfo.getIs_bind_invite() == 1;
        this.bindWechatUrl = userInfo.getBind_url();
        this.rule = userInfo.getRule();
        this.grab_red_rule = userInfo.getGrab_red_rule();
        final SGHongbao2Dialog that = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The setting page icons are redrawn from the flags just stored.
                _refreshIsBindWechatView();
                SGHongbao2Dialog.this.sg_hongbao_guafen_amount.setText("余额：￥" + userInfo.getGrab_red_balance());
                // For server S1, role A and level 30 the text is S1.A(30级).
                that.userInfoTextViews.roleInfoTv.setText(
                        userInfo.getServer_name() + "." + userInfo.getRole_name() +
                                String.format("(%s)", userInfo.getRole_level() + "级"));
                that.userInfoTextViews.redAmountTv.setText("余额：￥" + userInfo.getRed_amount());
                that.userInfoTextViews.canReceiveAmountTv.setText(userInfo.getCan_receive_amount() + "元");
                wechatPublicNumber = userInfo.getFav_wxgzh();
                ((TextView) tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_wechat_gzh_v)).setText(wechatFlowerPrefix + wechatPublicNumber);
                // Only one countdown runs: the earlier timer is cancelled before a new one starts.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();

                // Expire time is in epoch seconds, so the millisecond clock is divided by 1000;
                // expiring at 1700000600 with now at 1700000000 leaves 600.
                final long timelong = userInfo.getExpire_time() - (new Date().getTime() / 1000);
                // A time at or past expiry shows the ended text once and starts no task.
                if (timelong <= 0) {
                    that.userInfoTextViews.expriceTimePv.post(new Runnable() {
                        @Override
                        public void run() {
                            that.userInfoTextViews.expriceTimePv.setText("活动已结束");
                        }
                    });
                } else {
                    // Runs now and then every 1000 ms on the Timer thread; with 600 left the label
                    // shows 600, then 599, and each text change is posted to the view.
                    timer.schedule(new TimerTask() {
                        long _timelong = timelong;

                        @Override
                        public void run() {
                            // Read here, before the decrement, so the posted text shows this tick.
                            final long left = _timelong--;
                            that.userInfoTextViews.expriceTimePv.post(new Runnable() {
                                @Override
                                public void run() {
                                    String _time = Util.secondsToMinutes(left, " 天 ", " 时 ", " 分 ", " 秒 ");
                                    that.userInfoTextViews.expriceTimePv.setText("剩余领取时间     " + _time);
                                }
                            });
                        }
                    }, 0, 1000);
                }
                // Stored for the tip icon, which reads it at click time.
                activeDesc = userInfo.getDesc();

                TextView isBindWechatTv =
                        withdrawPage.findViewById(SGR.id.sg_hongbao_width_is_bind_wechat_tv);
                View bindWechatRow = withdrawPage.findViewById(SGR.id.sg_hongbao_bind_wechat_Rl);
                // The withdraw page row shows the binding state and opens the binding action only
                // while unbound.
                if (userInfo.getIs_bind_wx() == 1) {
                    isBindWechatTv.setText("已绑定");
                    bindWechatRow.setOnClickListener(null);
                } else {
                    bindWechatRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindingWechatBtnClickEvent.onClick(v);
                        }
                    });
                    isBindWechatTv.setText("未绑定");
                }
            }
        });
    }

    /**
     * Shows either the action icon or the done text for each binding row on the setting page.
     */
    private void _refreshIsBindWechatView() {
        if (isBindWechat) {
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_image).setVisibility(View.GONE);
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_endTv).setVisibility(View.VISIBLE);
        } else {
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_image).setVisibility(View.VISIBLE);
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_wechat_endTv).setVisibility(View.GONE);
        }
        if (!isBindInvite) {
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_image).setVisibility(View.VISIBLE);
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_endTv).setVisibility(View.GONE);
        } else {
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_image).setVisibility(View.GONE);
            settingPage.findViewById(SGR.id.sg_hongbao_setting_bindding_invite_person_endTv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes a list to every tab whose type matches, and to the snatch list for type 4 and the
     * guafen block for type -1; one type can fill several targets.
     */
    @Override
    public void redPacketList(final int type, final List<RedPackService.RedPack> list) {
        SGLog.i(String.format("红包列表:%s", type));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Tabs are null until updateLabelVisible has run, so lists that arrive earlier
                // reach no tab.
                if (SGHongbao2Dialog.this.tab1 != null && SGHongbao2Dialog.this.tab1.getType() == type) {
                    SGHongbao2Dialog.this.tab1hongbaoAdapter = new SGHongbaoListAdapter(list, getContext());
                    ListView listView = SGHongbao2Dialog.this.tab1ListViewLayout.findViewById(SGR.id.sg_hongbao_home_tab1_hongbao_list);
                    listView.setAdapter(SGHongbao2Dialog.this.tab1hongbaoAdapter);
                    // 适配
                    initFirstListViewRunnable(list);
                    // Tab1 also stores a resize for after the entrance animation, because the
                    // first list may arrive before the pager has its final layout.
                    listViewPostRunnable(list, listView);
                }

                if (SGHongbao2Dialog.this.tab2 != null && SGHongbao2Dialog.this.tab2.getType() == type) {
                    SGHongbao2Dialog.this.tab2hongbaoAdapter = new SGHongbaoListAdapter(list, getContext());
                    ListView listView = SGHongbao2Dialog.this.tab2ListViewLayout.findViewById(SGR.id.sg_hongbao_home_tab2_hongbao_list);
                    listView.setAdapter(SGHongbao2Dialog.this.tab2hongbaoAdapter);
                    listViewPostRunnable(list, listView);
                }
                if (SGHongbao2Dialog.this.tab3 != null && SGHongbao2Dialog.this.tab3.getType() == type) {
                    SGHongbao2Dialog.this.tab3hongbaoAdapter = new SGHongbaoListAdapter(list, getContext());
                    ListView listView = SGHongbao2Dialog.this.tab3ListViewLayout.findViewById(SGR.id.sg_hongbao_home_tab3_hongbao_list);
                    listView.setAdapter(SGHongbao2Dialog.this.tab3hongbaoAdapter);
                    listViewPostRunnable(list, listView);
                }
                // Type 4 fills the snatch page whether or not a tab has that type.
                if (type == 4) {
                    hongbaoLiveListAdapter = new SGHongbaoLiveListAdapter(list, getContext());
                    ListView snatch_hongbao_list = snatchPage.findViewById(SGR.id.sg_hongbao_snatch_hongbao_list);
                    snatch_hongbao_list.setAdapter(hongbaoLiveListAdapter);
                }
                // Type -1 is the guafen list: a non-empty list shows its items and an empty one
                // hides the block.
                if (type == -1) {
                    SGLog.i("瓜分红包列表:" + list.toString());
                    SGLog.i("isShowSg_hongbao_guafen_layout " + isFirstShowGuafenRedPackage);
                    if (list.size() > 0) {
                        initGuaFenHongbaoShow(list);
                    } else {
                        SGHongbao2Dialog.this.sg_hongbao_guafen_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Resizes the list on its next frame when it has more than 5 items.
     */
    private void listViewPostRunnable(@NonNull final List<RedPackService.RedPack> list, @NonNull final ListView listView) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Lists of 5 or fewer keep their layout height.
                if (list.size() > 5) {
                    resetListViewHeight(listView);
                }
            }
        });
    }

    /**
     * Stores, and does not run, a resize for tab1's list; startAnimation runs it when the entrance
     * set ends.
     */
    private void initFirstListViewRunnable(@NonNull final List<RedPackService.RedPack> list) {
        this.firstListViewResize = new Runnable() {
            @Override
            public void run() {
                SGLog.i("list size:" + list.size());
                if (list.size() > 5) {
                    final ListView listView = tab1ListViewLayout.findViewById(SGR.id.sg_hongbao_home_tab1_hongbao_list);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            SGLog.i("list size222:" + list.size());
                            resetListViewHeight(listView);
                        }
                    });
                }
            }
        };
    }

    /**
     * Fills the guafen block from the first three items of the list, with the show animation run
     * only the first time.
     */
    private void initGuaFenHongbaoShow(@NonNull final List<RedPackService.RedPack> list) {
        final int len = list.size();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SGLog.i("len " + len);
                if (len > 0) {
                    // First show: the block starts 200 px up and transparent, then slides and
                    // fades in over 800 ms, ending at translationY 1 and alpha 1.
                    if (isFirstShowGuafenRedPackage) {
                        isFirstShowGuafenRedPackage = false;
                        SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setVisibility(View.VISIBLE);
                        SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setTranslationY(-200f);
                        SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setAlpha(0f);
                        SGHongbao2Dialog.this.sg_hongbao_guafen_layout.animate().translationY(1.0f).alpha(1.0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setTranslationY(1.0f);
                                SGHongbao2Dialog.this.sg_hongbao_guafen_layout.setAlpha(1.0f);
                            }
                        }).start();
                    }
                    // A list of 1 shows item 1, a list of 2 shows items 1 and 2, and any longer
                    // list shows three; 5 items show the first 3.
                    switch (len) {
                        case 1:
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item1_hr.setVisibility(View.GONE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_ly.setVisibility(View.GONE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_hr.setVisibility(View.GONE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item3_ly.setVisibility(View.GONE);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item1_ly, list.get(0), SGR.drawable.sg_hongbao_guafen_center_bg1);
                            break;
                        case 2:
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item1_hr.setVisibility(View.VISIBLE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_ly.setVisibility(View.VISIBLE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_hr.setVisibility(View.GONE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item3_ly.setVisibility(View.GONE);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item1_ly, list.get(0), SGR.drawable.sg_hongbao_guafen_center_bg1);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item2_ly, list.get(1), SGR.drawable.sg_hongbao_guafen_center_bg2);
                            break;
                        default:
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item1_hr.setVisibility(View.VISIBLE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_ly.setVisibility(View.VISIBLE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item2_hr.setVisibility(View.VISIBLE);
                            SGHongbao2Dialog.this.sg_hongbao_guafen_item3_ly.setVisibility(View.VISIBLE);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item1_ly, list.get(0), SGR.drawable.sg_hongbao_guafen_center_bg1);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item2_ly, list.get(1), SGR.drawable.sg_hongbao_guafen_center_bg2);
                            changeGuafenHongbaoInfo(sg_hongbao_guafen_item3_ly, list.get(2), SGR.drawable.sg_hongbao_guafen_center_bg3);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Writes one red packet into a guafen item layout on its next frame, with bgId as the money
     * background, and wires its button.
     */
    private void changeGuafenHongbaoInfo(@NonNull final ViewGroup layout, @NonNull final RedPackService.RedPack redPack, int bgId) {
        layout.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) layout.findViewById(SGR.id.sg_hongbao_guafen_item_expire_text)).setText(redPack.getExpire_text());
                ((TextView) layout.findViewById(SGR.id.sg_hongbao_guafen_item_title)).setText(redPack.getTitle());
                ((TextView) layout.findViewById(SGR.id.sg_hongbao_guafen_item_red_info)).setText(Html.fromHtml(redPack.getRed_info()));
                ((ImageView) layout.findViewById(SGR.id.sg_hongbao_guafen_center_money_bg)).setBackground(getContext().getResources().getDrawable(bgId));
                ((Button) layout.findViewById(SGR.id.sg_hongbao_guafen_item_btn)).setText(redPack.getButton_text());
                ((Button) layout.findViewById(SGR.id.sg_hongbao_guafen_item_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only status 1 acts; other statuses leave the button without effect.
                        if (redPack.getStatus() == 1) {
                            // is_ktx "0" claims the packet with its id parsed as an int, which
                            // throws NumberFormatException for a non-numeric id; any other value
                            // withdraws directly with amount "0" and kind 2.
                            if (redPack.getIs_ktx().equals("0")) {
                                hongbaoController.receiveRedPack(Integer.parseInt(redPack.getId()));
                            } else { // 直接提现
                                hongbaoController.withdraw("0", redPack.getId(), 2);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A new choose group is built on the main thread each time the amounts arrive, replacing the
     * previous choice.
     */
    @Override
    public void amountList(final List<RedPackService.AmountListItem> amountListItems) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                withdrawChooseGroup = new SGHongbaoWithdrawChooseGroup(withdrawPage.findViewById(SGR.id.sg_hongbao_withdraw_choose_group), amountListItems);
            }
        });

    }

    /**
     * Messages are shown as a text dialog in the mask, not as a toast.
     */
    @Override
    public void showMessage(String msg) {
        sgHongbaoMaskLayout.showTextDialog(msg);
    }

    /**
     * Only a page of 1 or less rebuilds the detail adapter; other pages change nothing here.
     */
    @Override
    public void redPackWalletList(final List<RedPackService.RedPackWalletItem> payList, final int page) {
        if (detailListView != null) {
            detailListView.post(new Runnable() {
                @Override
                public void run() {
                    if (page <= 1) {
                        detailListAdapter = new SGHongbaoDetailListAdapter(payList, getContext());
                        detailListView.setAdapter(detailListAdapter);
                    }
                }
            });
        }
    }

    /**
     * Stores the new state and redraws the setting rows right away.
     */
    @Override
    public void redPackWechatBindingStatus(RedPackService.isBindWechat isBind) {
        isBindWechat = isBind.getIs_bind_wx() == 1;
        _refreshIsBindWechatView();
    }

    /**
     * Only sets the flag read by the withdraw button.
     */
    @Override
    public void closeActive() {
        closeActive = true;
    }

    @Override
    protected void update(View contentView) {

    }

    /**
     * Attaches, once per list, a layout listener that sizes the ViewPager to the list, then grows
     * the list to fit all its items; that new layout fires the listener and so resizes the pager.
     */
    void resetListViewHeight(final ListView listView) {
        SGLog.i("适配  resetListViewHeight");
        // The tag marks a list whose listener is already attached, so repeated calls do not add a
        // second one.
        if (listView.getTag() == null) {
            listView.setTag(true);
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 调整高度
                    ViewGroup.LayoutParams params;
                    // A pager without layout parameters gets new MATCH_PARENT by WRAP_CONTENT
                    // ones.
                    if (viewPager.getLayoutParams() != null) {
                        params = viewPager.getLayoutParams();
                    } else {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    // The pager height is the list's height plus its bottom and end padding.
                    params.height = listView.getHeight() + listView.getPaddingBottom() + listView.getPaddingEnd();
                    viewPager.setLayoutParams(params);
                    viewPager.requestLayout();
                }
            });
        }
        // Runs on every call, so a newly set adapter's items are measured again.
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Cancelling here stops the countdown task once the dialog stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sets the list's height to the sum of its item heights, so the whole list is laid out at
     * once; a list without an adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(@NonNull ListView listView) {
        // 获取listview的adapter
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            SGLog.e("listView.getAdapter() is null");
            return;
        }
        // 固定列表的总高度
        int totalHeight = 0;
        // 循环所有item的高度
        for (int i = 0; i < listView.getCount(); i++) {
            // Each item view is made fresh by the adapter, with no recycled view, only for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight() + ImageUtils.dip2px(listItem.getContext(), 1f);
        }
        // Each item adds 1 dp; three 60 px items at density 2 give 3 × 62 = 186 px, plus top and
        // bottom padding.
        totalHeight = totalHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

}
