package com.zentavo.mobile.dialog.hongbao;

import com.zentavo.mobile.log.SGLog;

/**
 * Receives tab clicks. switchPage = true asks to move the ViewPager to the tab's page too.
 */
public class SGHongbaoTabsEvent {

    protected void onTabClick(SGHongbaoTab tab, boolean switchPage) {
        SGLog.i("onTabClick " + tab + " switchPage " + switchPage);
    }
}
