package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.SGHongbaoDialog;

/**
 * The floating icon's menu. Its one entry opens the red-packet centre on top of it; the menu
 * stays open under the centre until it is dismissed (logging out from the centre does that).
 */
public class SGFloatMenuDialog extends Dialog {

    private static SGFloatMenuDialog sInstance;

    private final Activity mActivity;

    /**
     * One menu per Activity: a new Activity gets a new menu.
     */
    public static SGFloatMenuDialog getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new SGFloatMenuDialog(activity);
        }
        return sInstance;
    }

    private SGFloatMenuDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SGR.layout.sg_float_menu);
        findViewById(SGR.id.sg_float_menu_hongbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SGHongbaoDialog(mActivity).show();
            }
        });
    }
}
