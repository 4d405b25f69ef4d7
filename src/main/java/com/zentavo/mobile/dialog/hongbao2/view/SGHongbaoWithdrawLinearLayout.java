/*
 * A LinearLayout whose height is always half its width. onMeasure reads the width the parent
 * offers, builds an exact height spec from width divided by mRatio, and lets LinearLayout measure
 * its children against that fixed height instead of the height the parent asked for.
 */
package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按宽度与mRatio的比例固定高度的布局
 **/
public class SGHongbaoWithdrawLinearLayout extends LinearLayout {

        public SGHongbaoWithdrawLinearLayout(Context context) {
                super(context);
            }

        public SGHongbaoWithdrawLinearLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

        public SGHongbaoWithdrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
            }

        public SGHongbaoWithdrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);
            }

    /**
     * Private and never reassigned in this class, so the height is always half the width.
     */
    private float mRatio = 2f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // A ratio of zero would make the division give Infinity, so that case keeps the
                // parent's height spec.
                if(mRatio != 0){
                        // Truncating division: a width of 720 gives 360, and a width of 721 gives
                        // 360.5, cast down to 360.
                        int height = (int) (width/mRatio);
                        // EXACTLY forces this height, so the content size and the parent's height
                        // request have no effect on it.
                        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                        // The width spec goes through unchanged; only the height is replaced.
                        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
                    }else{
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
            }
}
