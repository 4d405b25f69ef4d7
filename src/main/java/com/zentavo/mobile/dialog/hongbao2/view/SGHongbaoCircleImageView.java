/*
 * Clips the drawing to a circle centred in the view, with a radius of half the shorter side. For
 * example, a 100x60 view draws inside a circle of radius 30 centred at (50, 30).
 */
package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its bounds (avatars).
 */
public class SGHongbaoCircleImageView extends ImageView {
    private final Path mClipPath = new Path();

    public SGHongbaoCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
