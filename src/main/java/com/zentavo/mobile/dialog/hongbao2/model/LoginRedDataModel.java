/*
 * Pairs a list of RedPacket entries with a withdrawal_list kept as a raw org.json JSONArray, so
 * its elements are read with JSONArray accessors rather than typed getters.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

import org.json.JSONArray;

public class LoginRedDataModel {
    private List<RedPacket> login_red;
    private JSONArray withdrawal_list;

    public List<RedPacket> getLoginRed() {
        return login_red;
    }

    public void setLoginRed(List<RedPacket> login_red) {
        this.login_red = login_red;
    }

    public void setWithdrawalList(JSONArray withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }

    public JSONArray getWithdrawalList() {
        return withdrawal_list;
    }
}
