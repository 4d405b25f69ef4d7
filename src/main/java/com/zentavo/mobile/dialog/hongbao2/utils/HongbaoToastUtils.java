/*
 * Shows stacked toast-style messages in one popup over a parent view. The first showToast builds a
 * transparent, full-height popup holding a vertical LinearLayout and shows it centred on the
 * parent. Later calls made while it exists add another TextView to that same layout. Each message
 * waits its delay, then fades and slides up by its own height over 400 ms before being removed.
 * Removing the last one dismisses the popup and clears the two static fields, so the next call
 * builds a fresh popup; these fields are shared by every caller in the process.
 */
package com.zentavo.mobile.dialog.hongbao2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

public class HongbaoToastUtils {

    /**
     * Set on the first showToast and reset to null only after the last message is removed,
     * together with toastItem.
     */
    private static PopupWindow popupWindow;
    private static LinearLayout toastItem;

    /**
     * 在 parent 中央弹出提示，延迟 durationTime2s 毫秒后淡出并移除；
     * 所有提示移除后关闭弹窗
     */
    public static void showToast(Context context, ViewGroup parent, String text,  int durationTime2s) {
        // A new popup is built only when both fields are null; otherwise the message joins the
        // layout of the popup already on screen.
        if (toastItem == null && popupWindow == null) {
            toastItem = new LinearLayout(context);
            toastItem.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            toastItem.setVerticalGravity(Gravity.CENTER_VERTICAL);
            toastItem.setPadding(10, 5, 10, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            toastItem.setOrientation(LinearLayout.VERTICAL);
            layoutParams.setMargins(0, 0, 0, 16);
            toastItem.setLayoutParams(layoutParams);
            // Width is taken from parent.getMeasuredWidth(), so parent must already have been
            // measured; before that the popup would get a width of zero.
            popupWindow = new PopupWindow(toastItem, parent.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setClippingEnabled(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Consumes ACTION_OUTSIDE touches so the popup's own touch handling never receives
            // them; every other event is passed on unchanged.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            addToast(context, text, durationTime2s, toastItem, popupWindow);
        } else {
            addToast(context, text, durationTime2s, toastItem, popupWindow);
        }
    }

    /**
     * durationTime2s is the start delay in milliseconds, so 2000 keeps the message fully visible
     * for 2 s and it is gone by 2.4 s.
     */
    private static void addToast(Context context, String text,
                                 int durationTime2s, LinearLayout contentView, final PopupWindow popupWindow) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(10, 10, 10, 10);
        textView.setMinWidth(200);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(context.getResources().getDrawable(SGR.drawable.sg_hongbao_toast_bg));
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        contentView.addView(textView);

        textView.animate()
                .setStartDelay(durationTime2s)
                .setDuration(400)
                .alpha(0)
                .translationY(0)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    float oldHeight = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float curValue = Float.parseFloat(animation
                                .getAnimatedValue().toString());
                        // The height is captured on the first frame and reused, because the
                        // negative margin set below changes the layout while the fade runs.
                        if (oldHeight == 0) {
                            oldHeight = textView.getMeasuredHeight();
                        }
                        LinearLayout.LayoutParams toastLP = (LinearLayout.LayoutParams) textView
                                .getLayoutParams();
                        // The animated value runs from 0 to 1, so for a 60 px item the top margin
                        // goes from 0 to -30 at halfway and -60 at the end, pulling later messages
                        // up into its place.
                        toastLP.setMargins(0, (int) (-1 * curValue * oldHeight), 0,
                                0);
                        final LinearLayout.LayoutParams finalToastLP = toastLP;
                        // The new layout params are applied through post, so the change runs from
                        // the view's message queue rather than inside the animation callback.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                textView.setLayoutParams(finalToastLP);
                            }
                        });
                    }
                }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.removeView(textView);
                // The popup is dismissed and the statics reset only once no message remains;
                // clearing them lets the next showToast create a new popup instead of adding to a
                // dismissed one.
                if (contentView.getChildCount() == 0) {
                    popupWindow.dismiss();
                    clear();
                }
            }
        })
                .start();
    }

    private static void clear(){
        popupWindow = null;
        toastItem = null;
    }
}
