/*
 * Shows a bitmap, such as a QR code, full screen over a transparent background, with a close icon
 * in the top-end corner. The dialog cannot be cancelled with Back, so the icon is its only exit.
 * Tapping the icon runs SGWebReActivity.uploadChannel with true and the order id on a pool thread,
 * and dismisses the dialog only after that call returns.
 */
package com.zentavo.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavo.mobile.activity.SGWebReActivity;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.utils.ZentaVoThreadManager;

public class QrDialog extends Dialog {

    /**
     * Order id given to the constructor; it is passed to uploadChannel when the dialog is closed.
     */
    String mOrderId = "";

    public QrDialog(Context context, Bitmap bitmap, String orderId) {
        super(context);

        mOrderId = orderId;
        // Must be called before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createLayout(bitmap));

        // A transparent background and MATCH_PARENT size let the FrameLayout cover the whole
        // screen, with only the bitmap and icon visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Back and outside touches do not dismiss the dialog; the close icon below handles that.
        setCancelable(false);
    }

    private FrameLayout createLayout(Bitmap bitmap) {
        FrameLayout container = new FrameLayout(getContext());
        ViewGroup.LayoutParams container_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(container_param);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        // WRAP_CONTENT with CENTER draws the bitmap at its own size in the middle of the screen.
        FrameLayout.LayoutParams icon_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imageView.setLayoutParams(icon_param);
        container.addView(imageView);

        ImageView imgClose = new ImageView(getContext());
        imgClose.setImageResource(SGR.drawable.sg_close);
        FrameLayout.LayoutParams close_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,  Gravity.END | Gravity.TOP);
        imgClose.setLayoutParams(close_param);
        // The upload runs on the pool thread and dismiss follows in the same task, so the dialog
        // stays open while the upload runs. Each tap before then queues another upload.
        imgClose.setOnClickListener(v -> ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SGWebReActivity.uploadChannel(true, getContext(), mOrderId);
                dismiss();
            }
        }));
        container.addView(imgClose);



        return container;
    }
}
