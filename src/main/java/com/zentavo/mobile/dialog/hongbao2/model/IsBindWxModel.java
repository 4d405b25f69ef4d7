/*
 * Holds an is_bind_wx int and a wxpicture string. The one-argument constructor sets only the int
 * and leaves wxpicture null, while the no-argument one leaves is_bind_wx at 0.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

public class IsBindWxModel {

    int is_bind_wx;
    String wxpicture;

    public IsBindWxModel() {
    }

    public IsBindWxModel(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public void setIsBindWx(int is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public int getIsBindWx() {
        return this.is_bind_wx;
    }

    public String getWxpicture() {
        return wxpicture;
    }

    public void setWxpicture(String wxpicture) {
        this.wxpicture = wxpicture;
    }
}
