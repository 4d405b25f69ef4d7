package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with the width-to-height measuring code of the ratio layouts. mRatio is 0 and is
 * not changed within the class, so onMeasure always hands the parent's specs to FrameLayout
 * unchanged.
 */
public class SGHongbaoThreeDayRedImageView extends FrameLayout {


    public SGHongbaoThreeDayRedImageView(Context context) {
        super(context);
    }

    public SGHongbaoThreeDayRedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGHongbaoThreeDayRedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGHongbaoThreeDayRedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Zero makes onMeasure skip the ratio path; a nonzero value would give height = width /
     * mRatio.
     */
    private float mRatio = 0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This check keeps the division away from zero, which would give Infinity.
        if(mRatio != 0){
            // For instance, a ratio of 3 and a width of 600 would yield an exact height of 200.
            int height = (int) (width/mRatio);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
