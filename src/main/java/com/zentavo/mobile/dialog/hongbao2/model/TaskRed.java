/*
 * Describes one group of task red packet items: an is_select flag, a type, a title and a list of
 * TaskRedItem. It also holds a count, a red balance, rule text and a withdrawal list kept as a raw
 * JSONArray. TaskModel holds a list of these groups.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

import org.json.JSONArray;

public class TaskRed {
    private int is_select;
    private int type;
    private String title;
    private List<TaskRedItem> list;
    private int count;
    private String red_balance;
    /**
     * This is an org.json JSONArray rather than a typed list, as in LoginRedDataModel, so entries
     * are read with JSONArray accessors.
     */
    private JSONArray withdrawal_list;
    private String rule;

    /**
     * Sets only the first four fields. count stays 0, and red_balance, withdrawal_list and rule
     * stay null until their setters run.
     */
    public TaskRed(int is_select, int type, String title, List<TaskRedItem> list) {
        this.is_select = is_select;
        this.type = type;
        this.title = title;
        this.list = list;
    }

    public TaskRed() {
    }

    public int getIsSelect() {
        return is_select;
    }

    public void setIsSelect(int is_select) {
        this.is_select = is_select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TaskRedItem> getList() {
        return list;
    }

    public void setList(List<TaskRedItem> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRedBalance() {
        return red_balance;
    }

    public void setRedBalance(String red_balance) {
        this.red_balance = red_balance;
    }

    public void setWithdrawalList(JSONArray withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }

    public JSONArray getWithdrawalList() {
        return withdrawal_list;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
