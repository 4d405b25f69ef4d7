package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout carrying the width-based height code of the ratio layouts. mRatio starts at 0 and
 * nothing in the class sets it, so onMeasure always passes both measure specs straight to
 * FrameLayout.
 */
public class SGHongbaoThreeDayRedImageSmallView extends FrameLayout {

    public SGHongbaoThreeDayRedImageSmallView(Context context) {
        super(context);
    }

    public SGHongbaoThreeDayRedImageSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGHongbaoThreeDayRedImageSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGHongbaoThreeDayRedImageSmallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * At 0 the ratio branch is skipped; any nonzero value makes the height equal to width divided
     * by it.
     */
    private float mRatio = 0f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The zero check avoids dividing by zero, which for a float gives Infinity and then a
        // meaningless size.
        if(mRatio != 0){
            // For example, a ratio of 4 and a width of 800 would give an exact height of 200.
            int height = (int) (width/mRatio);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
