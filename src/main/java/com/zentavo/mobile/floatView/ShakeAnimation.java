/*
 * Plays a combined scale-and-wobble animation on a view up to three times. start posts a Runnable
 * to a Handler made on the calling thread; each run builds an AnimationSet of a scale and a
 * repeating rotation and starts it on the view. When the set ends, a counter held in the Runnable
 * goes up and the same Runnable is posted again 30 seconds later. Once the counter reaches 3, run
 * does nothing and the chain stops. Each call to start begins its own independent chain.
 */
package com.zentavo.mobile.floatView;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * comment:缩放抖动动效类
 */

public class ShakeAnimation {

    /**
     * 开始缩放抖动动画
     * @param view  动画加到的view
     * @param scaleSmall    缩小比例
     * @param scaleLarge    放大比例
     * @param shakeDegrees  抖动角度
     * @param duration  动画时长
     */
    public void start(final View view, final float scaleSmall, final float scaleLarge, final float shakeDegrees, final long duration) {

        /* 动画第一帧的延迟时间 */
        int delayTime = 0;
        // The no-argument Handler binds to the calling thread's Looper, so start must be called on
        // a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // Because the same Runnable instance is posted again each time, this counter persists
            // across rounds.
            int repeatCount = 0;

            @Override
            public void run() {

                // Rounds run at counts 0, 1 and 2. The scale animation has no pivot, so it scales
                // from the view's top-left corner, while the rotation pivots at 70% of the view's
                // width and height.
                if (repeatCount < 3) {

                    // 缩放动画
                    Animation scaleAnimation = new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge);
                    // 抖动动画
                    Animation shakeAnimation = new RotateAnimation(-shakeDegrees, shakeDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.7f, RotateAnimation.RELATIVE_TO_SELF, 0.7f);

                    // 放大缩小(时长为duration)
                    scaleAnimation.setDuration(duration);
                    // 抖动(每次时长为duration/10, 往返重复10次)
                    shakeAnimation.setDuration(duration / 10);
                    shakeAnimation.setRepeatMode(Animation.REVERSE);
                    // A repeat count of 10 plays the rotation 11 times, reversing each time; with
                    // a duration of 1000 ms each swing is 100 ms, about 1100 ms in all.
                    shakeAnimation.setRepeatCount(10);

                    // 混合动画集合(两组动画同时执行)
                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(scaleAnimation);
                    set.addAnimation(shakeAnimation);

                    // Inside the listener, this refers to the listener, so the Runnable is
                    // captured here to be posted again.
                    final Runnable runnable = this;
                    // 设置动画监听，我们需要在动画结束后重新开启下一个动画
                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            repeatCount++;
                            // The next round starts 30 seconds after this set ends, not 30 seconds
                            // after it began.
                            handler.postDelayed(runnable, 30000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // 开启
                    view.startAnimation(set);
                }
            }
        }, delayTime);

    }
}
