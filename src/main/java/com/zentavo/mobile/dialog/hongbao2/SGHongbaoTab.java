/*
 * Wraps one tab view. The container's first child must be a ViewGroup whose first two children are
 * TextViews, used as the title and the divider. The active state lives only in the divider's
 * visibility: active() shows it and makes the title bold, disabled() hides it and restores normal
 * weight, and isActive() reads it back.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SGHongbaoTab {
    private final TextView mTitleView;
    private final TextView mDividerView;
    private ViewGroup mContainer;

    public SGHongbaoTab(ViewGroup view) {
        this.mContainer = view;
        // These casts throw ClassCastException at construction if the layout does not have this
        // shape.
        this.mTitleView = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        this.mDividerView = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
    }

    public void active() {
        mTitleView.setTypeface(null, Typeface.BOLD);
        mDividerView.setVisibility(View.VISIBLE);
    }

    public boolean isActive() {
        // Hiding the container with GONE does not change this result, because only the divider's
        // visibility is read.
        return mDividerView.getVisibility() == View.VISIBLE;
    }

    public void disabled() {
        mTitleView.setTypeface(null, Typeface.NORMAL);
        // INVISIBLE rather than GONE keeps the divider's space, so the tab's layout does not shift
        // when it is toggled.
        mDividerView.setVisibility(View.INVISIBLE);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    public void init(String title, View.OnClickListener onClickListener) {
        show();
        // An empty or null title keeps the text the layout already has. The wallet list's ""
        // titles rely on this.
        if (!TextUtils.isEmpty(title)) {
            setText(title);
        }
        // Replaces any click listener already on the container.
        this.mContainer.setOnClickListener(onClickListener);
    }

    public void setText(String title) {
        this.mTitleView.setText(title);
    }

    public View getContainer() {
        return this.mContainer;
    }

}
