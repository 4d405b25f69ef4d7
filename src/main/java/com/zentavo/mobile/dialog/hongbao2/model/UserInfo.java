/*
 * Holds a user's identity fields together with binding flags, account details, balances, rule
 * texts and urls as one record. Every field is a String or a boxed Integer, so any of them may be
 * null. The six-argument constructor fills only the identity fields, bind_url and is_bind_wx; the
 * rest need setters.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * 用户信息
 */
public class UserInfo {
    /**
     * This is kept as a String, like role_id and role_level, so these values are compared as text
     * rather than numbers.
     */
    private String uid;
    private String role_id;
    private String role_name;
    private String role_level;
    private String bind_url;
    /**
     * Flags use a boxed Integer, so an unset flag is null rather than 0. Unboxing it into an int,
     * or comparing it with == against an int, throws on null.
     */
    private Integer is_bind_wx;
    private Integer is_bind_ali;
    private String ali_account;     // 支付宝账号
    private String ali_truename;    // 支付宝真实姓名
    /**
     * Balances are Strings, so any arithmetic needs parsing, and the caller must handle a null or
     * non-numeric value.
     */
    private String first_red_balance;
    private String two_red_balance;
    /**
     * Rule texts are held as plain strings; this object does not check or format them.
     */
    private String tx_rule1;
    private String tx_rule2;
    /**
     * A count kept as a String, so it must be parsed before any numeric comparison.
     */
    private String login_days;
    private Integer is_receive_first;
    private String live_red_balance;
    private String ali_rule;
    private String live_rule;
    /**
     * A second binding url kept apart from bind_url; each is set through its own setter.
     */
    private String zfb_bind_url;
    private String check_name;
    /**
     * Another boxed flag, null until setLiveOpen runs.
     */
    private Integer live_open;
    private String wxpicture;

    /**
     * Fills uid, the role fields, bind_url and is_bind_wx only. Every other field stays null,
     * including is_bind_ali and is_receive_first.
     */
    public UserInfo(String uid, String role_id, String role_name, String role_level, String bind_url, Integer is_bind_wx) {
        this.uid = uid;
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.bind_url = bind_url;
        this.is_bind_wx = is_bind_wx;
    }

    /**
     * Leaves all fields null so they can be filled through the setters.
     */
    public UserInfo() {}

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String role_id) {
        this.role_id = role_id;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    public String getRoleLevel() {
        return role_level;
    }

    public void setRoleLevel(String role_level) {
        this.role_level = role_level;
    }

    public String getBindUrl() {
        return bind_url;
    }

    public void setBindUrl(String bind_url) {
        this.bind_url = bind_url;
    }

    public Integer getIsBindWx() {
        return is_bind_wx;
    }

    public void setIsBindWx(Integer is_bind_wx) {
        this.is_bind_wx = is_bind_wx;
    }

    public Integer getIsBindAli() {
        return is_bind_ali;
    }

    public void setIsBindAli(Integer is_bind_ali) {
        this.is_bind_ali = is_bind_ali;
    }

    public String getFirstRedBalance() {
        return first_red_balance;
    }

    public void setFirstRedBalance(String first_red_balance) {
        this.first_red_balance = first_red_balance;
    }

    public String getTwoRedBalance() {
        return two_red_balance;
    }

    public void setTwoRedBalance(String two_red_balance) {
        this.two_red_balance = two_red_balance;
    }

    public String getAliAccount() {
        return ali_account;
    }

    public void setAliAccount(String ali_account) {
        this.ali_account = ali_account;
    }

    public String getAliTruename() {
        return ali_truename;
    }

    public void setAliTruename(String ali_truename) {
        this.ali_truename = ali_truename;
    }

    public String getTxRule1() {
        return tx_rule1;
    }

    public void setTxRule1(String tx_rule1) {
        this.tx_rule1 = tx_rule1;
    }

    public String getTxRule2() {
        return tx_rule2;
    }

    public void setTxRule2(String tx_rule2) {
        this.tx_rule2 = tx_rule2;
    }

    public String getLoginDays() {
        return login_days;
    }

    public void setLoginDays(String login_days) {
        this.login_days = login_days;
    }

    public Integer getIsReceiveFirst() {
        return is_receive_first;
    }

    public void setIsReceiveFirst(Integer is_receive_first) {
        this.is_receive_first = is_receive_first;
    }

    public String getLiveRedBalance() {
        return live_red_balance;
    }

    public void setLiveRedBalance(String live_red_balance) {
        this.live_red_balance = live_red_balance;
    }

    public String getAliRule() {
        return ali_rule;
    }

    public void setAliRule(String ali_rule) {
        this.ali_rule = ali_rule;
    }

    public String getLiveRule() {
        return live_rule;
    }

    public void setLiveRule(String live_rule) {
        this.live_rule = live_rule;
    }

    public String getZfbBindUrl() {
        return zfb_bind_url;
    }

    public void setZfbBindUrl(String zfb_bind_url) {
        this.zfb_bind_url = zfb_bind_url;
    }

    public void setCheckName(String check_name) {
    this.check_name = check_name;
}

    public String getCheckName() {
        return check_name;
    }

    public Integer getLiveOpen() {
        return live_open;
    }

    public void setLiveOpen(Integer live_open) {
        this.live_open = live_open;
    }

    public String getWxpicture() {
        return wxpicture;
    }

    public void setWxpicture(String wxpicture) {
        this.wxpicture = wxpicture;
    }
}
