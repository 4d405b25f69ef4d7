/*
 * Holds the reply fields for receiving a login red packet: balance, button text, gift code and
 * tips, all strings that stay null until set.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class LoginRedReceiveModel {
    /**
     * This is kept as a String, so any numeric use needs parsing by the caller.
     */
    private String balance;
    private String button_text;
    private String gift_code;
    private String tips;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGiftCode() {
        return gift_code;
    }

    public void setGiftCode(String gift_code) {
        this.gift_code = gift_code;
    }

    public String getButtonText() {
        return button_text;
    }

    public void setButtonText(String button_text) {
        this.button_text = button_text;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
