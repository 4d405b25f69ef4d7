/*
 * Holds a red amount and tips as strings; it has the same shape as AmountModel but is a separate
 * type, so the two are not interchangeable.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class ReceiveLiveRedModel {
    private String red_amount;
    private String tips;

    public String getRedAmount() {
        return red_amount;
    }

    public void setRedAmount(String red_amount) {
        this.red_amount = red_amount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
