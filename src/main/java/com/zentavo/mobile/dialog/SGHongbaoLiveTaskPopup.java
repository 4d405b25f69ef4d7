/*
 * Full-screen popup that cannot be cancelled; it waits for a tap on its image. The tap claims the
 * reward by calling Hongbao2Service.receive with the stored id on a pool thread. The main thread
 * then dismisses the popup and clicks the main float view. Any exception from receive is printed,
 * and the dismiss and click still happen.
 */
package com.zentavo.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.service.Hongbao2Service;
import com.zentavo.mobile.floatView.SGNewFloatView;
import com.zentavo.mobile.utils.ZentaVoThreadManager;

public class SGHongbaoLiveTaskPopup extends Dialog implements View.OnClickListener {

    /**
     * Id passed to Hongbao2Service.receive when the image is tapped.
     */
    private final String mId;

    public SGHongbaoLiveTaskPopup(Context context, String id) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SGR.layout.sg_hongbao2_live_task_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCancelable(false);

        // Only this image has a click listener, and setCancelable(false) blocks Back, so tapping
        // the image is the only way to close the popup.
        View content = findViewById(SGR.id.sg_hongbao2_task_live_popup_img);

        content.setOnClickListener(this);
        this.mId = id;
    }

    @Override
    public void onClick(View v) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //这里异步接收红包
                try {
                    Hongbao2Service mHb2Service = new Hongbao2Service();
                    mHb2Service.receive(getContext(), mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissing and clicking the float view touch views, so they are posted to the
                // main looper. This runs after receive returns or fails.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 这里关闭弹窗
                        dismiss();
                        // 这里显示浮窗的正常状态
                        SGNewFloatView.getInstance().getMainFloatView().performClick();
                    }
                });

            }
        });
    }
}
