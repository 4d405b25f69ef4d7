/*
 * Holds the reply fields for receiving a gift pack: tips, a boxed status, a gift code and button
 * text, all null until set.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class GiftPackReceiveModel {
    String tips;
    Integer status;
    String gift_code;
    String button_text;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The setters for gift_code and button_text keep the underscore while their getters use camel
     * case, so both spellings are needed to fill and read this object.
     */
    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }

    public String getGiftCode() {
        return gift_code;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButtonText() {
        return button_text;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
