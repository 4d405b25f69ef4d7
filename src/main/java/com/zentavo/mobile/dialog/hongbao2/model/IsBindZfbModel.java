package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * Alipay binding state. A non-empty tips text means the account is bound.
 */
public class IsBindZfbModel {
    private String tips;

    public String getTips() {
        return tips;
    }
}
