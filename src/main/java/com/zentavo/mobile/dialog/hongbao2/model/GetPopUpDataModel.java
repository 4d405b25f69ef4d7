/*
 * Wraps a single PopUpData under red_info, which stays null until setRedInfo is called.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class GetPopUpDataModel {
    PopUpData red_info;

    public void setRedInfo(PopUpData res) {
        red_info = res;
    }

    public PopUpData getRedInfo() {
        return red_info;
    }

}
