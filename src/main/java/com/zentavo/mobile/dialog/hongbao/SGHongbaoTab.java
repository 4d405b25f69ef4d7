/*
 * Holds one tab's container, the title view found inside it, the server's tab type and the page
 * that shows its list. focus and blurs restyle the title and set the container's selected state. A
 * click on the container reports this tab to the SGHongbaoTabsEvent, always with true. The type
 * stays TYPE_NONE until setType is called, and the page stays null until setTabListViewLayout;
 * toString returns the name.
 */
package com.zentavo.mobile.dialog.hongbao;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

/**
 * One tab of the red-pack centre: its container (holding the title view), the server's tab type
 * and the ViewPager page that shows its list.
 */
public class SGHongbaoTab {
    /**
     * Type of a tab the server has not sent.
     */
    static final int TYPE_NONE = -8888;

    private final String mName;
    private final ViewGroup mContainer;
    private final TextView mTitleView;
    private int mType = TYPE_NONE;
    private View mTabListViewLayout;

    public SGHongbaoTab(String name, ViewGroup container) {
        this.mName = name;
        this.mContainer = container;
        // The container must hold sg_hongbao_tab_title; otherwise the title is null and focus or
        // blurs throws.
        this.mTitleView = container.findViewById(SGR.id.sg_hongbao_tab_title);
    }

    public void focus() {
        mTitleView.setTypeface(null, Typeface.BOLD);
        // The colour is read from resources on every call; focus and blurs differ only in weight,
        // colour and selected state.
        mTitleView.setTextColor(mTitleView.getResources().getColor(SGR.color.sg_hongbao_home_tab_focus));
        mContainer.setSelected(true);
    }

    public void blurs() {
        mTitleView.setTypeface(null, Typeface.NORMAL);
        mTitleView.setTextColor(mTitleView.getResources().getColor(SGR.color.sg_hongbao_home_tab_blur));
        mContainer.setSelected(false);
    }

    public void setOnTabClickListener(final SGHongbaoTabsEvent event) {
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole container is clickable, not only the title, and this listener always
                // passes true.
                event.onTabClick(SGHongbaoTab.this, true);
            }
        });
    }

    public View getContainer() {
        return mContainer;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public View getTabListViewLayout() {
        return mTabListViewLayout;
    }

    /**
     * Stored as a plain View, which is what getTabListViewLayout returns.
     */
    public void setTabListViewLayout(ViewGroup tabListViewLayout) {
        this.mTabListViewLayout = tabListViewLayout;
    }

    @Override
    public String toString() {
        return mName;
    }
}
