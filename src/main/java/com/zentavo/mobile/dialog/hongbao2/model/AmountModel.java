/*
 * Holds a red amount and a tips string as plain text; both start null and are only read or
 * replaced through the accessors.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class AmountModel {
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
