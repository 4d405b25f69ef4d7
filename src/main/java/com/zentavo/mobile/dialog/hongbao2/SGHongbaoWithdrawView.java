/*
 * Binds a red-packet withdrawal layout and sends withdrawal requests. The constructor uses the
 * integer type to pick which balance, rule text and amount control to show. Types 1 and 3 fill a
 * three-column grid adapter from a withdrawal list, and types 5 and 6 show a typed-amount field. A
 * payment toggle keeps account_type in step with its two indicators. The confirm button puts that
 * field, the chosen or typed amount and the type into one AmountParams and sends it through the
 * controller, then updates the balance on the main thread and passes the result to the caller's
 * callback.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2WithdrawListAdapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.AmountModel;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.LoginRedDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskRed;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SGHongbaoWithdrawView {

    private final RecyclerView mRecyclerView;
    private final Drawable checkedDrawable;
    private final Drawable uncheckDrawable;
    /**
     * Created only for types 1 and 3 and stays null for types 5 and 6, whose confirm path reads
     * the input field instead.
     */
    private SGHongbao2WithdrawListAdapter sgHongbao2WithdrawListAdapter;
    private View sgOppoSelectWeichat;
    private View sgOppoSelectAlipay;
    /**
     * Payment account sent with each request, 1 for WeChat and 2 for Alipay; only the two payment
     * listeners write it, and the confirm tap reads it.
     */
    private int account_type = 1;

    public SGHongbaoWithdrawView(View view,
                                 String title,
                                 int type,
                                 UserInfo mUserInfo,
                                 Hongbao2Controller mHongbao2Controller,
                                 TaskRed currentWithDrawTaskRed,
                                 LoginRedDataModel model,
                                 Hongbao2Controller.Callback callback,
                                 SGHongbaoDialog.RulePopupView rulePopup) {

        checkedDrawable = view.getContext().getResources().getDrawable(SGR.drawable.sg_pay_select_true_oppo);
        uncheckDrawable = view.getContext().getResources().getDrawable(SGR.drawable.sg_pay_select_false_oppo);
        TextView title_tv = view.findViewById(SGR.id.sg_hongbao_withdraw_layout_title_tv);
        title_tv.setText(String.format("%s - 提现",title));

        TextView tv_zhye = view.findViewById(SGR.id.sg_hongbao_withdraw_ye_tv);

        // Rule text for the rule button; each type branch below may replace it, and the value left
        // after all branches is what the popup receives.
        Spanned span = Html.fromHtml("");

        TextView sg_hongbao_withdraw_select_number_tips = view.findViewById(SGR.id.sg_hongbao_withdraw_select_number_tips);
        View sg_hongbao_withdraw_select_number_layout = view.findViewById(SGR.id.sg_hongbao_withdraw_select_number_layout);
        TextView withdraw_input_number_tv = view.findViewById(SGR.id.sg_hongbao_withdraw_input_number_tv);
        View sg_hongbao_withdraw_input_number_layout = view.findViewById(SGR.id.sg_hongbao_withdraw_input_number_layout);

        // Type 6 reads the first balance and rule and switches to the typed amount field; every
        // other type first gets the grid layout, which type 5 reverses further down.
        if (type == 6) {
            tv_zhye.setText(String.format("%s 元",mUserInfo.getFirstRedBalance()));//余额
            if (!TextUtils.isEmpty(mUserInfo.getTxRule1())) {
                span = Html.fromHtml(mUserInfo.getTxRule1());
            }
            sg_hongbao_withdraw_select_number_layout.setVisibility(View.GONE);
            sg_hongbao_withdraw_input_number_layout.setVisibility(View.VISIBLE);
        }else {
            sg_hongbao_withdraw_input_number_layout.setVisibility(View.GONE);
            sg_hongbao_withdraw_select_number_layout.setVisibility(View.VISIBLE);
        }

        mRecyclerView = view.findViewById(SGR.id.sg_hongbao_withdraw_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),3));//设置网格布局,参数对应显示的列数

        // For type 1 the balance, rule and amount choices all come from the task packet passed in,
        // not from the user info.
        if (type == 1) {
            tv_zhye.setText(String.format("%s 元",currentWithDrawTaskRed.getRedBalance()));//余额
            if (!TextUtils.isEmpty(currentWithDrawTaskRed.getRule())) {
                span = Html.fromHtml(currentWithDrawTaskRed.getRule());
            } else {
                span = Html.fromHtml("");
            }

            sgHongbao2WithdrawListAdapter = new SGHongbao2WithdrawListAdapter(view.getContext(),jsonArrayToList(currentWithDrawTaskRed.getWithdrawalList()));
            mRecyclerView.setAdapter(sgHongbao2WithdrawListAdapter);
            //默认选择第一个
            sgHongbao2WithdrawListAdapter.setSelectedItemByIndex(0);
            // The tip shows only when the withdrawal list gave no amounts; for example, a null
            // JSON array gives zero items.
            if (sgHongbao2WithdrawListAdapter.getItemCount() == 0) {
                sg_hongbao_withdraw_select_number_tips.setVisibility(View.VISIBLE);
            } else {
                sg_hongbao_withdraw_select_number_tips.setVisibility(View.GONE);
            }
        }else if (type == 3) {
            // Type 3 takes its amount list from the login model but its balance and rule from the
            // user info.
            sgHongbao2WithdrawListAdapter = new SGHongbao2WithdrawListAdapter(view.getContext(),jsonArrayToList(model.getWithdrawalList()));
            mRecyclerView.setAdapter(sgHongbao2WithdrawListAdapter);

            //默认选择第一个
            sgHongbao2WithdrawListAdapter.setSelectedItemByIndex(0);
            if (sgHongbao2WithdrawListAdapter.getItemCount() == 0) {
                sg_hongbao_withdraw_select_number_tips.setVisibility(View.VISIBLE);
            } else {
                sg_hongbao_withdraw_select_number_tips.setVisibility(View.GONE);
            }

            tv_zhye.setText(String.format("%s 元",mUserInfo.getTwoRedBalance()));//余额

            if (!TextUtils.isEmpty(mUserInfo.getTxRule2())) {
                span = Html.fromHtml(mUserInfo.getTxRule2());
            } else {
                span = Html.fromHtml("");
            }
        }else if (type == 5) {//直播
            // Type 5 went through the else branch above, which showed the grid layout; these two
            // calls switch it back to the input field.
            sg_hongbao_withdraw_select_number_layout.setVisibility(View.GONE);
            sg_hongbao_withdraw_input_number_layout.setVisibility(View.VISIBLE);
            tv_zhye.setText(String.format("%s 元",mUserInfo.getLiveRedBalance()));
            if (!TextUtils.isEmpty(mUserInfo.getLiveRule())) {
                span = Html.fromHtml(mUserInfo.getLiveRule());
            } else {
                span = Html.fromHtml("");
            }
        }

        // Copied to a final local so the anonymous listener captures the rule text as it stands
        // after the branches.
        final  Spanned finalSpan = span;
        view.findViewById(SGR.id.sg_hongbao_show_withdraw_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulePopup.show(finalSpan);
            }
        });

        // Must run after the drawables are loaded, because its default selection applies them at
        // once.
        initPaymentSelect(view);

        // One params object is made per view and reused for every confirm tap; redType is fixed
        // here from the constructor's type.
        final AmountParams amountParams = new AmountParams();
        amountParams.setRedType(type+"");
        view.findViewById(SGR.id.sg_hongbao2_all_push_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the input with the whole balance; only the two input-based types react,
                // and for types 1 and 3 the tap does nothing.
                if (type == 6) {
                    withdraw_input_number_tv.setText(mUserInfo.getFirstRedBalance());
                }else if (type == 5) {
                    withdraw_input_number_tv.setText(mUserInfo.getLiveRedBalance());
                }
            }
        });
        view.findViewById(SGR.id.sg_hongbao_input_box_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount source depends on type: the selected grid item for 1 and 3 (type 1
                // also sends its task type), and the typed text for 5 and 6. Any other type sets
                // no amount here.
                switch (type) {
                    case 1:
                        amountParams.setType(currentWithDrawTaskRed.getType()+"");
                        amountParams.setAmount(sgHongbao2WithdrawListAdapter.getSelectedItem()+"");
                        break;
                    case 3:
                        amountParams.setAmount(sgHongbao2WithdrawListAdapter.getSelectedItem()+"");
                        break;
                    case 6://直接获取输入框的值
                    case 5:
                        amountParams.setAmount(withdraw_input_number_tv.getText().toString());
                        break;
                }
                amountParams.setAccountType(String.valueOf(account_type));//1：微信，2：支付宝
                // Sends the request; the result handling is posted to the main looper so the view
                // updates run on the UI thread whichever thread calls back.
                mHongbao2Controller.amount(amountParams, new Hongbao2Controller.Callback() {
                    @Override
                    public void onResult(Object o) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The returned red amount becomes both the shown balance and the
                                // input text, and only then is the caller's callback told, so it
                                // sees the updated view.
                                tv_zhye.setText(String.format("%s 元",((AmountModel)o).getRedAmount()));//余额
                                withdraw_input_number_tv.setText(((AmountModel)o).getRedAmount());//余额
                                callback.onResult(o);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Keeps one entry per element: a null array gives an empty list, and an element whose
     * getString throws is still added with its initial value, so a three-element array always
     * gives three entries whose indexes match the grid positions.
     */
    public List<String> jsonArrayToList(JSONArray jsonArray){
        List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i=0;i<jsonArray.length();i++){
            String value = "";
            try {
                value = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(value);
        }
        return list;
    }


    /**
     * Wires the two payment rows as a two-way toggle; each click sets account_type and marks its
     * own indicator checked and the other unchecked.
     */
    private void initPaymentSelect(View view) {
        View wechatLayout = view.findViewById(SGR.id.sg_oppo_pay_part_layout_weichat);
        sgOppoSelectWeichat = view.findViewById(SGR.id.sg_oppo_select_weichat);
        sgOppoSelectAlipay = view.findViewById(SGR.id.sg_oppo_select_alipay);
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_type = 1;
                sgOppoSelectWeichat.setBackground(checkedDrawable);
                sgOppoSelectAlipay.setBackground(uncheckDrawable);
            }
        });

        view.findViewById(SGR.id.sg_oppo_pay_part_layout_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_type = 2;
                sgOppoSelectWeichat.setBackground(uncheckDrawable);
                sgOppoSelectAlipay.setBackground(checkedDrawable);
            }
        });

        // Runs the WeChat listener once so the indicators are drawn to match the default
        // account_type of 1.
        wechatLayout.performClick();
    }

}
