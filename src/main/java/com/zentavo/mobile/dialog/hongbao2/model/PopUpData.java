/*
 * Carries a single string id and is used as red_info inside GetPopUpDataModel.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class PopUpData {
    String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
