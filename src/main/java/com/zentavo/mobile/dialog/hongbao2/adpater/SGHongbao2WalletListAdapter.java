/*
 * Shows one page-loaded list of wallet records and fetches more as the user scrolls. The
 * constructor starts the first walletList request with the given type, page and page size and on
 * the main thread shows either the empty-tips view or the list, replacing the items. It also
 * listens to the outer NestedScrollView; at the very bottom, while the paging view is visible, it
 * asks for the next page and appends the result. Page number and items are shared between both
 * callbacks, and rows only show records, with no click handling.
 */
package com.zentavo.mobile.dialog.hongbao2.adpater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.model.WalletItem;
import com.zentavo.mobile.dialog.hongbao2.model.WalletListModel;
import com.zentavo.mobile.dialog.hongbao2.view.SGHongbaoCustomRecyclerView;

import java.util.List;

public class SGHongbao2WalletListAdapter extends RecyclerView.Adapter<SGHongbao2WalletListAdapter.WalletItemViewHolder> {
    /**
     * Stays null until the first response arrives; getItemCount treats null as empty.
     */
    private List<WalletItem> mWalletItems;
    private Context mContext;
    private int mType;
    /**
     * Starts at the constructor's page and only ever goes up by one per bottom reach.
     */
    private int mPage;
    private int mItemCount;
    private final Hongbao2Controller hongbao2Controller;

    /**
     * Replaces the list with the one from the response instead of copying it.
     */
    public void setWalletItems(List<WalletItem> walletItems) {
        mWalletItems = walletItems;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so setWalletItems must have run first; the appended page goes into the
     * same list the first response supplied.
     */
    public void addWalletItems(List<WalletItem> walletItems) {
        mWalletItems.addAll(walletItems);
        notifyDataSetChanged();
    }

    public SGHongbao2WalletListAdapter(final Context context, int type, int page, int itemCount, String red_type, Hongbao2Controller hongbao2Controller, final SGHongbaoCustomRecyclerView recyclerView, final View tipsView) {
        mContext = context;
        this.mType = type;
        this.mPage = page;
        this.mItemCount = itemCount;
        this.hongbao2Controller = hongbao2Controller;

        // Numbers are sent as strings, for example type 1, page 1 and 20 items become "1", "1" and
        // "20".
        hongbao2Controller.walletList(mType + "", mPage + "", mItemCount + "", red_type, new Hongbao2Controller.Callback() {
            @Override
            public void onResult(Object object) {
                final WalletListModel walletListModel = (WalletListModel) object;
                // The callback thread is not assumed; views and adapter data are changed only on
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first page hides the list and shows the tips view instead; any
                        // other size does the reverse.
                        if (walletListModel.getList().size() == 0) {
                            tipsView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            tipsView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        setWalletItems(walletListModel.getList());
                    }
                });
            }
        });

        // The RecyclerView sits inside a NestedScrollView, so paging is driven by that scroll
        // view, not by the list's own scrolling.
        recyclerView.getParentScrollView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                                                         @Override
                                                                         public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                                                             // The bottom is reached when scrollY equals content
                                                                             // height minus viewport height; for example, a 2000
                                                                             // px child in an 800 px view hits it at scrollY
                                                                             // 1200.
                                                                             if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                                                                 // The paging view's visibility decides whether more
                                                                                 // pages are requested; while it is hidden, reaching
                                                                                 // the bottom does nothing.
                                                                                 if (recyclerView.getWalletListPage().getVisibility() == View.VISIBLE) {
                                                                                     // The page is advanced before the request, so a
                                                                                     // second bottom hit before the answer asks for the
                                                                                     // page after.
                                                                                     mPage += 1;
                                                                                     hongbao2Controller.walletList(mType + "", mPage + "", mItemCount + "", red_type, new Hongbao2Controller.Callback() {
                                                                                         @Override
                                                                                         public void onResult(Object object) {
                                                                                             final WalletListModel resultWalletListModel = (WalletListModel) object;
                                                                                             new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                                                 @Override
                                                                                                 public void run() {
                                                                                                     addWalletItems(resultWalletListModel.getList());
                                                                                                 }
                                                                                             });
                                                                                         }
                                                                                     });
                                                                                 }
                                                                             }
                                                                         }
                                                                     }
        );
    }

    @Override
    public WalletItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View viewItem = LayoutInflater.from(mContext).inflate(SGR.layout.sg_hongbao2_wallet_item_layout, parent, false);
        return new WalletItemViewHolder(viewItem);
    }


    @Override
    public void onBindViewHolder(WalletItemViewHolder holder, int position) {
        holder.bind(mWalletItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mWalletItems == null ? 0 : mWalletItems.size();
    }

    class WalletItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mCreateTimeTextView;
        private TextView mDescribeTextView;

        WalletItemViewHolder(View itemView) {
            super(itemView);
            mCreateTimeTextView = itemView.findViewById(SGR.id.sg_hongbao2_wallet_create_time_text_view);
            mDescribeTextView = itemView.findViewById(SGR.id.sg_hongbao2_wallet_describe_text_view);
        }

        void bind(final WalletItem walletItem) {
            mCreateTimeTextView.setText(walletItem.getCreateTime());
            mDescribeTextView.setText(walletItem.getDescribe());
        }
    }
}
