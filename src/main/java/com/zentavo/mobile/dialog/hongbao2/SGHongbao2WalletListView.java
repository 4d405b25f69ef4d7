/*
 * Builds a two-tab wallet list inside parentView. When a tab is tapped, it marks itself active and
 * gives the RecyclerView a fresh adapter for list type 1 or 2, filtered by redType. The tabs come
 * from the first two children of the nav container, so the layout must provide at least two, each
 * shaped as SGHongbaoTab expects. Construction ends by tapping the first tab, so list type 1 loads
 * at once. walletTabs is the shared state that lets a tap clear the other tab's highlight.
 */
package com.zentavo.mobile.dialog.hongbao2;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.adpater.SGHongbao2WalletListAdapter;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.view.SGHongbaoCustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SGHongbao2WalletListView {
    /**
     * Holds the two tabs. Index 0 maps to list type 1 and index 1 to list type 2.
     */
    private final List<SGHongbaoTab> walletTabs = new ArrayList<>();
    private final Hongbao2Controller mHongbao2Controller;

    public SGHongbao2WalletListView(final View parentView, Hongbao2Controller mHongbao2Controller, final NestedScrollView scrollView, final String redType) {
        this.mHongbao2Controller = mHongbao2Controller;
        initTabs(parentView, scrollView, redType);
    }

    private void initTabs(final View parentView, final NestedScrollView scrollView, final String redType) {
        // Guards against adding the tabs twice. The list starts empty and initTabs is called only
        // from the constructor, so this check passes there.
        if (walletTabs.size() == 0) {
            ViewGroup tabsNav = parentView.findViewById(SGR.id.sg_hongbao_wallet_nav_tabs);
            // Children of the nav container past index 1 are ignored.
            walletTabs.add(new SGHongbaoTab((ViewGroup) tabsNav.getChildAt(0)));
            walletTabs.add(new SGHongbaoTab((ViewGroup) tabsNav.getChildAt(1)));

            // 先隐藏全部tab
            for (SGHongbaoTab tab : walletTabs) {
                // Tabs start hidden. init() shows each tab again, so a tab that never gets init
                // stays hidden.
                tab.hide();
            }

            // 可以的tab全部初始化
            walletTabs.get(0).init("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 激活
                    if (walletTabs.get(0).isActive()) {
                        // Tapping the tab that is already active does nothing, which keeps the
                        // current adapter instead of rebuilding it.
                        return;
                    }
                    // Clearing both tabs before activating one keeps exactly one tab highlighted.
                    allTabsDisabled();
                    walletTabs.get(0).active();

                    // 加载列表
                    initRecyclerView(parentView, 1, redType, scrollView);
                }
            });
            // Works like the first tab, but loads list type 2.
            walletTabs.get(1).init("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 激活
                    if (walletTabs.get(1).isActive()) {
                        return;
                    }
                    allTabsDisabled();
                    walletTabs.get(1).active();

                    // 加载列表
                    initRecyclerView(parentView, 2, redType, scrollView);
                }
            });

            // Clearing first makes isActive() false for tab 0. Otherwise its click handler could
            // return early and no list would load.
            allTabsDisabled();
            // performClick runs the tab-0 listener directly, which activates the tab and creates
            // the first adapter.
            walletTabs.get(0).getContainer().performClick();
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(final View parentView, int listType, final String redType, final NestedScrollView scrollView) {
        SGHongbaoCustomRecyclerView recyclerView = parentView.findViewById(SGR.id.sg_hongbao_wallet_hongbao_list);
        // 数据为空时显示的视图
        View notHasListView = parentView.findViewById(SGR.id.sg_hongbao_not_has_wallet_list);

        recyclerView.setParentScrollView(scrollView);
        recyclerView.setWalletListPage(parentView);
        // A new adapter is built on every tab switch, so the previous tab's list is replaced. The
        // adapter also receives the empty-list view and the controller.
        SGHongbao2WalletListAdapter adapter = new SGHongbao2WalletListAdapter(parentView.getContext(), listType, 1, 20, redType, mHongbao2Controller, recyclerView, notHasListView);
        // 解决当前RecyclerView嵌套在scrollview中导致的划动问题
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentView.getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off and the layout manager auto-measures, so the outer
        // NestedScrollView does the scrolling with the list inside it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 禁用所有的tab
     */
    private void allTabsDisabled() {
        // 可以的tab全部禁用
        for (SGHongbaoTab tab : walletTabs) {
            tab.disabled();
        }
    }
}
