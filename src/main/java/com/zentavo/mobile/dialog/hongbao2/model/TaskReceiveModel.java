/*
 * Holds the reply fields for receiving a task red packet: red id, an int status, button text,
 * type, balance and tips. Unlike in TaskRed, type here is a String, and status defaults to 0.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class TaskReceiveModel {
    private String red_id;
    private int status;
    private String button_text;
    private String type;
    private String balance;
    private String tips;

    public String getRedId() {return red_id;}

    public void setRedId(String red_id) {
        this.red_id = red_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The button_text accessors keep the underscore in their names, unlike the other button text
     * getters in this package.
     */
    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }
}
