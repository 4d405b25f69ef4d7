/*
 * Wires up the popup for binding a payout account. The close button dismisses the popup and then
 * runs onClose. The confirm button first checks the typed name against the user's real-name
 * record, then binds in one of two ways. If userModel has no bind URL, it calls
 * hongbao2Controller.bindAli and closes the popup on the main thread once the controller calls
 * back. Otherwise it asks for confirmation, fills the URL's placeholders, opens the URL with an
 * external app and runs goAliPay. Rule text from the user info, when present, replaces the rule
 * label's text.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.game.sdk.utils.SGEncryptUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.UserInfo;
import com.zentavo.mobile.log.SGLog;

import java.io.UnsupportedEncodingException;

public class SGHongbao2BindAlipayView {

    /**
     * Prepended to the typed name before hashing. Changing it makes every stored check value stop
     * matching.
     */
    private final String md5_p = "YOUR_MD5_SALT";

    public SGHongbao2BindAlipayView(final PopupWindow popupWindow, final UserInfo userModel, final View popupView, final Hongbao2Controller hongbao2Controller, final Runnable onClose, final Runnable goAliPay) {
        View closeIcon = popupView.findViewById(SGR.id.sg_close_btn);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onClose.run();
            }
        });
        final TextView nameTv = popupView.findViewById(SGR.id.sg_hongbao_name_input_text);
        final TextView accountTv = popupView.findViewById(SGR.id.sg_hongbao_alipay_account_input_text);
        TextView aliRuleTv = popupView.findViewById(SGR.id.sg_hongbao_bind_ali_rule_tv);
        View confirm = popupView.findViewById(SGR.id.sg_hongbao_input_box_confrim);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty check value means real-name verification has not been done. Binding
                // stops with a toast before any hashing.
                if (TextUtils.isEmpty(userModel.getCheckName())) {
                    hongbao2Controller.toastMsg("请先完成实名认证");
                    return;
                }
                // For a typed name N, the hashed input is this salt followed directly by N, with
                // no separator.
                String md5Text = SGEncryptUtils.md5(String.format("%s%s", md5_p, nameTv.getText().toString()));
                // String.equals is case-sensitive, so the stored value must use the same letter
                // case as the output of SGEncryptUtils.md5.
                boolean isVerified = md5Text.equals(userModel.getCheckName());
                if (!isVerified) {
                    hongbao2Controller.toastMsg("您输入的姓名与实名信息不一致，请重新输入");
                    return;
                }

                // Without a bind URL, the account and name go straight to the controller and no
                // external app is involved.
                if (TextUtils.isEmpty(userModel.getZfbBindUrl())) {
                    // The completion callback is not assumed to run on the main thread, so the
                    // dismiss is posted to the main looper, where PopupWindow calls belong.
                    hongbao2Controller.bindAli(accountTv.getText().toString(), nameTv.getText().toString(), new Runnable() {
                        @Override
                        public void run() {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    // With a bind URL, the user is asked before leaving the app. The negative
                    // button has a null listener, so it only closes the dialog and leaves the
                    // popup open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(popupView.getContext());
                    builder.setTitle("提示");
                    builder.setMessage("当前操作需要前往支付宝授权，请确认是否前往？");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String name = nameTv.getText().toString();
                            // Stays empty, and so becomes an empty Base64 string, only if the
                            // UTF-8 lookup throws. UTF-8 is a charset every Java platform must
                            // support.
                            byte[] encode = new byte[0];
                            try {
                                encode = name.getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // NO_WRAP keeps the Base64 on one line, so no newline reaches the URL.
                            // For example, the name "Ab" becomes "QWI=", and Uri.encode then turns
                            // the "=" into "%3D".
                            String result = Base64.encodeToString(encode, Base64.NO_WRAP);
                            // Every occurrence of each placeholder is replaced. The name goes in
                            // Base64-encoded, and both go in URL-encoded.
                            String url = userModel.getZfbBindUrl().replace("zfb_truename", Uri.encode(result))
                                    .replace("zfb_account", Uri.encode(accountTv.getText().toString()));
                            SGLog.i(String.format("绑定支付宝：%s", url));
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            popupView.getContext().startActivity(intent);
                            // goAliPay runs right after the external app is started, without
                            // waiting for the user to come back. The popup is dismissed last.
                            goAliPay.run();
                            popupWindow.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        });

        // Without rule text, the text the layout gives aliRuleTv is kept.
        if (!TextUtils.isEmpty(userModel.getAliRule())) {
            aliRuleTv.setText(userModel.getAliRule());
        }
    }
}
