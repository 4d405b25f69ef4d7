/*
 * Holds the list of GiftPack entries; the setter stores the given reference, and the list is null
 * until it is called.
 */
package com.zentavo.mobile.dialog.hongbao2.model;

import java.util.List;

public class GiftPackDataModel {
    List<GiftPack> gift_pack_list;

    public List<GiftPack> getGiftPackList() {
        return gift_pack_list;
    }

    public void setGiftPackList(List<GiftPack> gift_pack_list) {
        this.gift_pack_list = gift_pack_list;
    }
}
