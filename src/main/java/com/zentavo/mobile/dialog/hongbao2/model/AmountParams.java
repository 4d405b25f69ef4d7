/*
 * Collects up to five optional string parameters through setters and turns the non-empty ones into
 * a query fragment. Fields are package-private, so classes in the same package can read them
 * without the getters.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import android.text.TextUtils;

public class AmountParams {
    String red_type;
    String amount;
    String red_id;
    String type;
    String account_type;

    public String getRedType() {
        return red_type;
    }

    public void setRedType(String type) {
        red_type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRedId() {
        return red_id;
    }

    public void setRedId(String red_id) {
        this.red_id = red_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccountType() {
        return account_type;
    }

    public void setAccountType(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Adds "&name=value" for each field that TextUtils.isEmpty does not reject (null or empty), in
     * the fixed order red_type, amount, red_id, type, account_type, with values inserted as given
     * and no encoding. For example, red_type "1" and amount "5" with the rest null give
     * "&red_type=1&amount=5", and all empty gives "".
     */
    public String toGetParamsStr() {
        String res = "";
        if (!TextUtils.isEmpty(red_type)) {
            res += String.format("&red_type=%s", red_type);
        }
        if (!TextUtils.isEmpty(amount)) {
            res += String.format("&amount=%s", amount);
        }
        if (!TextUtils.isEmpty(red_id)) {
            res += String.format("&red_id=%s", red_id);
        }
        if (!TextUtils.isEmpty(type)) {
            res += String.format("&type=%s", type);
        }
        if (!TextUtils.isEmpty(account_type)) {
            res += String.format("&account_type=%s", account_type);
        }
        return res;
    }
}
