/*
 * Describes one red packet entry as listed in LoginRedDataModel: an id, status, type, button text,
 * gift code and a countdown time. With the no-argument constructor the ints default to 0 and the
 * strings to null.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class RedPacket {
    private int id;
    private int status;
    private String button_text;
    private int type;
    private String gift_code;
    private int countdown_time;

    /**
     * Sets every field except countdown_time, which stays 0 until setCountdownTime is called.
     */
    public RedPacket(int id, int status, String button_text, int type, String gift_code) {
        this.id = id;
        this.status = status;
        this.button_text = button_text;
        this.type = type;
        this.gift_code = gift_code;
    }

    public RedPacket() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * This setter keeps the underscore while its getter is getButtonText, so callers use both
     * spellings.
     */
    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftCode() {
        return gift_code;
    }

    public void setGiftCode(String gift_code) {
        this.gift_code = gift_code;
    }

    public void setCountdownTime(int time) {
        this.countdown_time = time;
    }

    public int getCountdownTime() {
        return countdown_time;
    }
}
