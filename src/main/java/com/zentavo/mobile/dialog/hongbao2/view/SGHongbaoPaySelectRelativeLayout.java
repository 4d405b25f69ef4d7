/*
 * A RelativeLayout whose height always follows its width. onMeasure keeps the width the parent
 * offers, sets the height to width divided by mRatio as an exact size, and passes both specs to
 * RelativeLayout so the children are laid out in that box.
 */
package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按宽度与mRatio的比例固定高度的布局
 **/
public class SGHongbaoPaySelectRelativeLayout extends RelativeLayout {

    public SGHongbaoPaySelectRelativeLayout(Context context) {
        super(context);
    }

    public SGHongbaoPaySelectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGHongbaoPaySelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGHongbaoPaySelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Private and never changed in this class, so the height is always a third of the width.
     */
    private float mRatio = 3f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a ratio of zero the division would give Infinity, so that case falls back to the
        // parent's height spec.
        if(mRatio != 0){
            // Truncating cast: a width of 900 gives 300, a width of 1000 gives 333.
            int height = (int) (width/mRatio);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
