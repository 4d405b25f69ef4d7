/*
 * Holds a list of LiveRed items; it is null until setList stores the given reference.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

public class LiveRedListModel {
    private List<LiveRed> list;

    public  void  setList(List<LiveRed> list) {
        this.list = list;
    }

    public List<LiveRed> getList() {
        return list;
    }
}
