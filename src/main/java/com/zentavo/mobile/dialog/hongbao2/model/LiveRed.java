package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * One live red packet. id is a String and goes back as red_id when grabbed.
 */
public class LiveRed {
    private String id;
    private String title;
    private String tips;
    private String wxpicture;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public String getWxpicture() {
        return wxpicture;
    }
}
