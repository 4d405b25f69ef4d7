/*
 * Holds a list of WalletItem entries; it is null until setList stores the given reference.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

public class WalletListModel {
    private List<WalletItem> list;

    public List<WalletItem> getList() {
        return list;
    }

    public void setList(List<WalletItem> list) {
        this.list = list;
    }
}
