package com.zentavo.mobile.dialog.hongbao.adpater;

import android.content.Context;

import com.zentavo.mobile.base.SGR;
import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

/**
 * Rows of the snatch page's list (type 4): like the tab rows, in the snatch row layout.
 */
public class SGHongbaoLiveListAdapter extends SGHongbaoListAdapter {

    public SGHongbaoLiveListAdapter(List<RedPackService.RedPack> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getItemLayout() {
        return SGR.layout.sg_hongbao_home_live_item;
    }
}
