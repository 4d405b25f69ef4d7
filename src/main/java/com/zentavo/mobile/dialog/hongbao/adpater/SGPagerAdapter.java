/*
 * Hands a fixed list of prepared page views to a ViewPager: a page is added to the container when
 * it is instantiated and removed when it is destroyed. Each view is also its own key object.
 */
package com.zentavo.mobile.dialog.hongbao.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the red-pack centre's ViewPager: the tab list layouts, in tab order.
 */
public class SGPagerAdapter extends PagerAdapter {
    private final ArrayList<View> mViews;

    public SGPagerAdapter(ArrayList<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view can be added to only one parent at a time, and destroyItem removes it before
        // it is added again.
        View page = mViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
