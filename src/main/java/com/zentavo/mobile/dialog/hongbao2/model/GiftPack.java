/*
 * Describes one gift pack entry as listed by GiftPackDataModel: an id, title, red_info text, a
 * status, button text and a gift code. Each is set one by one, and all start null.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class GiftPack {
    String id;
    String title;
    String red_info;
    /**
     * This is a boxed Integer, so it is null when no status was set, and unboxing it into an int
     * then throws.
     */
    Integer status;
    String button_text;
    String gift_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedInfo() {
        return red_info;
    }

    public void setRedInfo(String red_info) {
        this.red_info = red_info;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getButtonText() {
        return button_text;
    }

    public void setButtonText(String button_text) {
        this.button_text = button_text;
    }

    public String getGiftCode() {
        return gift_code;
    }

    public void setGiftCode(String gift_code) {
        this.gift_code = gift_code;
    }
}
