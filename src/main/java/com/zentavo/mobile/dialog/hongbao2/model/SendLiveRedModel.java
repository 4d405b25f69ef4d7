/*
 * Holds only a tips string, null until setTips is called.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class SendLiveRedModel {
    String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
