/*
 * Carries the texts of one first-recharge entry (top title, title, description, time text) plus an
 * is_receive int, and is nested inside FirstRechargeModel. It can be filled through the
 * five-argument constructor, or through the no-argument constructor and then the setters.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class FirstRechargeInfo {
    private String top_title;
    private String title;
    private String desc;
    private String time_text;
    /**
     * With the no-argument constructor this stays 0 until setIsReceive runs, and nothing here
     * limits its range.
     */
    private int is_receive;

    public FirstRechargeInfo(String top_title, String title, String desc, String time_text, int is_receive) {
        this.top_title = top_title;
        this.title = title;
        this.desc = desc;
        this.time_text = time_text;
        this.is_receive = is_receive;
    }

    public FirstRechargeInfo() {
    }

    public String getTopTitle() {
        return top_title;
    }

    public void setTopTitle(String top_title) {
        this.top_title = top_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTimeText() {
        return time_text;
    }

    public void setTimeText(String time_text) {
        this.time_text = time_text;
    }

    public int getIsReceive() {
        return is_receive;
    }

    public void setIsReceive(int is_receive) {
        this.is_receive = is_receive;
    }
}
