package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with the same width-to-height measuring code as the other ratio layouts. Because
 * mRatio starts at 0 and nothing in the class changes it, measurement always takes the else branch
 * and behaves like a plain FrameLayout.
 */
public class SGHongbaoThreeDayRedImageMiddleView extends FrameLayout {

    public SGHongbaoThreeDayRedImageMiddleView(Context context) {
        super(context);
    }

    public SGHongbaoThreeDayRedImageMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGHongbaoThreeDayRedImageMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGHongbaoThreeDayRedImageMiddleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A nonzero value here would make the height width divided by this ratio; at 0 the parent's
     * height spec passes through.
     */
    private float mRatio = 0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // False for the current value, so the parent's specs are used unchanged.
        if(mRatio != 0){
            // With a ratio of 2, a width of 600 would give an exact height of 300.
            int height = (int) (width/mRatio);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
