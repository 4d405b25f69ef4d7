/*
 * Describes one task entry inside a TaskRed list: id, title, red_info text, is_ktx and red_type
 * strings, an int status, button text, gift code and an int item_type. Only the no-argument
 * constructor exists, so the ints start at 0 and the strings at null until set.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class TaskRedItem {
    private String id;
    private String title;
    private String red_info;
    /**
     * This is held as a String, so callers compare its text rather than a number; it is null until
     * set.
     */
    private String is_ktx;
    private String red_type;
    private int status;
    private String button_text;
    private String gift_code;
    /**
     * This int sits alongside the String red_type; they are separate fields, and nothing here ties
     * their values together.
     */
    private int item_type;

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

    public String getIsKtx() {
        return is_ktx;
    }

    public void setIsKtx(String is_ktx) {
        this.is_ktx = is_ktx;
    }

    public String getRedType() {
        return red_type;
    }

    public void setRedType(String red_type) {
        this.red_type = red_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

    public int getItemType() {
        return item_type;
    }

    public void setItemType(int item_type) {
        this.item_type = item_type;
    }
}
