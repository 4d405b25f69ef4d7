/*
 * Feeds a ListView with wallet detail rows, one per item of the given list. Each row shows the
 * item's title, amount and creation time. The adapter keeps a reference to the caller's list, not
 * a copy, so later changes to that list show once notifyDataSetChanged is called.
 */
package com.zentavo.mobile.dialog.hongbao.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

/**
 * Wallet detail rows: title, amount and time.
 */
public class SGHongbaoDetailListAdapter extends BaseAdapter {
    private final List<RedPackService.RedPackWalletItem> mList;
    private final Context mContext;

    public SGHongbaoDetailListAdapter(List<RedPackService.RedPackWalletItem> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RedPackService.RedPackWalletItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which is fine because all three texts are overwritten
        // below. attachToRoot is false because the ListView adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(SGR.layout.sg_hongbao_home_detail_item, parent, false);
        RedPackService.RedPackWalletItem item = getItem(position);
        ((TextView) row.findViewById(SGR.id.sg_hongbao_detail_item_title)).setText(item.getTitle());
        ((TextView) row.findViewById(SGR.id.sg_hongbao_detail_item_amount)).setText(item.getAmount());
        ((TextView) row.findViewById(SGR.id.sg_hongbao_detail_item_time)).setText(item.getCreate_time());
        return row;
    }
}
