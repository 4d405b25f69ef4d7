package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * Base data of the red-packet centre: the role and user info under "info".
 */
public class RedDataModel {
    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }
}
