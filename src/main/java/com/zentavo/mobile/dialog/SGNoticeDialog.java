package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

/**
 * A notice: the text and one button. The button closes the notice and runs the listener set by
 * setOnCustomClickListener.
 */
public class SGNoticeDialog extends Dialog {

    private Runnable mOnCustomClick;

    /**
     * type names the kind of notice for the caller (6 = a page failed to load); every kind is shown
     * the same way.
     */
    public static SGNoticeDialog getInstance(Activity activity, String message, int type) {
        return new SGNoticeDialog(activity, message);
    }

    private SGNoticeDialog(Activity activity, String message) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SGR.layout.sg_notice_dialog);
        setCancelable(false);
        ((TextView) findViewById(SGR.id.sg_notice_dialog_text)).setText(message);
        findViewById(SGR.id.sg_notice_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnCustomClick != null) {
                    mOnCustomClick.run();
                }
            }
        });
    }

    public SGNoticeDialog setOnCustomClickListener(Runnable runnable) {
        mOnCustomClick = runnable;
        return this;
    }
}
