package com.zentavo.mobile.floatView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.SGHongbaoLiveTaskPopup;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.GetPopUpDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.PopUpData;
import com.zentavo.mobile.utils.ImageUtils;

/**
 * The floating icon on the game's Activity. Showing it asks the server for a waiting live red
 * packet; when there is one the icon gets a bubble and a shake and the live-task popup opens.
 * A click on the icon returns it to its normal state and opens the float menu.
 */
public class SGNewFloatView {

    private static SGNewFloatView sInstance;

    private ImageView mFloatView;
    private SGBubble mBubble;

    public static synchronized SGNewFloatView getInstance() {
        if (sInstance == null) {
            sInstance = new SGNewFloatView();
        }
        return sInstance;
    }

    /**
     * Adds the icon at the left edge of the Activity's content (replacing an icon shown before).
     * Must be called on the main thread.
     */
    public void showFloatView(final Activity activity) {
        onDestroyFloatView();
        final int size = ImageUtils.dip2px(activity, 48);
        final ImageView icon = new ImageView(activity);
        icon.setImageResource(SGR.drawable.sg_float_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复正常状态
                if (mBubble != null) {
                    mBubble.hide();
                }
                icon.clearAnimation();
                SGFloatMenuDialog.getInstance(activity).show();
            }
        });
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        mFloatView = icon;

        Hongbao2Controller.getPopUpData(activity, new Hongbao2Controller.Callback() {
            @Override
            public void onResult(Object data) {
                final PopUpData redInfo = ((GetPopUpDataModel) data).getRedInfo();
                if (redInfo == null || TextUtils.isEmpty(redInfo.getId())) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the icon may have been removed while the server answered
                        if (mFloatView != icon) {
                            return;
                        }
                        mBubble = new SGBubble(activity, icon, size, size);
                        mBubble.setTitle("直播红包");
                        new ShakeAnimation().start(icon, 0.9f, 1.1f, 10f, 1000);
                        new SGHongbaoLiveTaskPopup(activity, redInfo.getId()).show();
                    }
                });
            }
        });
    }

    public View getMainFloatView() {
        return mFloatView;
    }

    /**
     * Removes the icon and its bubble.
     */
    public void onDestroyFloatView() {
        if (mBubble != null) {
            mBubble.dismiss();
            mBubble = null;
        }
        if (mFloatView != null) {
            if (mFloatView.getParent() != null) {
                ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            }
            mFloatView = null;
        }
    }
}
