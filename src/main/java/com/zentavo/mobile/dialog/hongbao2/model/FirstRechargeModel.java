/*
 * Pairs an is_open int with a FirstRechargeInfo payload. With the no-argument constructor, is_open
 * starts at 0 and info at null, so readers should check info before using it.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class FirstRechargeModel {
    private int is_open;
    private FirstRechargeInfo info;

    public FirstRechargeModel(int is_open, FirstRechargeInfo info) {
        this.is_open = is_open;
        this.info = info;
    }

    public FirstRechargeModel() {
    }

    public int getIsOpen() {
        return is_open;
    }

    public void setIsOpen(int is_open) {
        this.is_open = is_open;
    }

    public FirstRechargeInfo getInfo() {
        return info;
    }

    public void setInfo(FirstRechargeInfo info) {
        this.info = info;
    }
}
