/*
 * A FrameLayout whose height always follows its width. onMeasure keeps the width the parent
 * offers, replaces the height with width divided by mRatio as an exact size, and lets FrameLayout
 * measure the children against that.
 */
package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽度与mRatio的比例固定高度的布局
 **/
public class SGHongbaoFirstPayFrameLayout extends FrameLayout {

    public SGHongbaoFirstPayFrameLayout(Context context) {
        super(context);
    }

    public SGHongbaoFirstPayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGHongbaoFirstPayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGHongbaoFirstPayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Width-to-height ratio, private and never changed in this class, so the height is always a
     * fifth of the width.
     */
    private float mRatio = 5f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The zero check keeps the division from producing Infinity; at zero the parent's own
        // height spec is used unchanged.
        if(mRatio != 0){
            // The int cast truncates: a width of 1003 gives 200.6 and so a height of 200, and a
            // width of 0 gives a height of 0.
            int height = (int) (width/mRatio);
            // EXACTLY makes FrameLayout take this height regardless of content or of the height
            // the parent asked for.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
