/*
 * A RecyclerView that adds nothing to scrolling or layout and only carries two references for
 * other code to read: a NestedScrollView and a View. Each has a plain setter and getter, and
 * nothing in this class reads either reference itself.
 */
package com.zentavo.mobile.dialog.hongbao2.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 持有父滑动控件和钱包列表页引用的RecyclerView
 */
public class SGHongbaoCustomRecyclerView extends RecyclerView {
    /**
     * 父滑动控件
     */
    private NestedScrollView parentScrollView;

    /**
     * 钱包列表页
     */
    private View walletListPage;

    /**
     * Only the Context-plus-AttributeSet constructor is declared, which is the one layout
     * inflation calls; creating this view in code needs an AttributeSet argument.
     */
    public SGHongbaoCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public NestedScrollView getParentScrollView() {
        return parentScrollView;
    }

    /**
     * Stored in walletListPage. Both references stay null until their setters run.
     */
    public void setWalletListPage(View walletListPage){
        this.walletListPage = walletListPage;
    }
    public View getWalletListPage(){
        return walletListPage;
    }

}
