package com.zentavo.mobile.dialog.hongbao2.model;

public class TipsModel {
    String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
