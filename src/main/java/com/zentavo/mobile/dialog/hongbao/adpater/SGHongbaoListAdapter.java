/*
 * Feeds a tab's list with red-pack rows. Each row shows the pack's title and its info rendered
 * from HTML. Its button posts the pack's tips to SGHongbao2Dialog.handler as a WHAT_SHOWTOAST
 * message. getItemLayout chooses the row layout, and a subclass may replace it only with a layout
 * that holds the same view ids, because getView looks them up unchanged.
 */
package com.zentavo.mobile.dialog.hongbao.adpater;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao.SGHongbao2Dialog;
import com.zentavo.sdk.net.service.RedPackService;

import java.util.List;

/**
 * Red-pack rows of a tab list: title, HTML info and the button text. The button shows the pack's
 * tips through SGHongbao2Dialog.handler.
 */
public class SGHongbaoListAdapter extends BaseAdapter {
    private final List<RedPackService.RedPack> mList;
    private final Context mContext;

    public SGHongbaoListAdapter(List<RedPackService.RedPack> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * The row layout; it holds the title, info and button views.
     */
    protected int getItemLayout() {
        // Subclasses override this to use another row layout; it is called only when a row is
        // inflated, not when one is recycled.
        return SGR.layout.sg_hongbao_home_red_pack_item;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RedPackService.RedPack getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old views; title, info, button text and listener are all set
        // again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
        final RedPackService.RedPack redPack = getItem(position);
        ((TextView) row.findViewById(SGR.id.sg_hongbao_red_pack_item_title)).setText(redPack.getTitle());
        ((TextView) row.findViewById(SGR.id.sg_hongbao_red_pack_item_info)).setText(Html.fromHtml(redPack.getRed_info()));
        TextView button = row.findViewById(SGR.id.sg_hongbao_red_pack_item_btn);
        button.setText(redPack.getButton_text());
        // A fresh listener is set on every bind, so a recycled button acts on the pack shown now
        // and not on the one it showed before.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the pack has no tips or when no dialog handler is set.
                if (!TextUtils.isEmpty(redPack.getTips()) && SGHongbao2Dialog.handler != null) {
                    // The tips string travels as the message's obj, and sendToTarget delivers it
                    // on the handler's thread.
                    Message.obtain(SGHongbao2Dialog.handler, SGHongbao2Dialog.WHAT_SHOWTOAST, redPack.getTips()).sendToTarget();
                }
            }
        });
        return row;
    }
}
