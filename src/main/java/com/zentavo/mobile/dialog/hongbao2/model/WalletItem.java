package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * One wallet entry: its time and description, both as Strings.
 */
public class WalletItem {
    private String create_time;
    private String describe;

    public String getCreateTime() {
        return create_time;
    }

    public String getDescribe() {
        return describe;
    }
}
