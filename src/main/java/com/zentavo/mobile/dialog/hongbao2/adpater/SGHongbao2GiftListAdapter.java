/*
 * Lists gift packs from a GiftPackDataModel and lets the user claim one. A button click hands the
 * pack and a ReceiveCallback to the outer inputCallback. When that answers with a
 * GiftPackReceiveModel, the stored pack is updated on the UI thread and the list is redrawn. The
 * adapter works on the model's own list, not a copy made here.
 */
package com.zentavo.mobile.dialog.hongbao2.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPack;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackDataModel;
import com.zentavo.mobile.dialog.hongbao2.model.GiftPackReceiveModel;
import com.zentavo.mobile.log.SGLog;

import java.util.List;

public class SGHongbao2GiftListAdapter extends RecyclerView.Adapter<SGHongbao2GiftListAdapter.ViewHolder> {


    /**
     * Inner, not static, so bind can reach the adapter's items list and notify the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final inputCallback showPopupCallback;
        private View itemView;
        private TextView tips;
        private TextView titleTextView;
        private Button button;

        public ViewHolder(View view, inputCallback callback) {
            super(view);
            this.itemView = view;
            showPopupCallback = callback;
        }

        /**
         * Views are looked up on every bind rather than once in the constructor; position is fixed
         * at bind time and later used to index items.
         */
        public void bind(final GiftPack giftPack, final int position) {

            tips = itemView.findViewById(SGR.id.sg_hongbao_lucky_tips);
            button = itemView.findViewById(SGR.id.sg_hongbao_lucky_btn);
            titleTextView = itemView.findViewById(SGR.id.sg_hongbao_snatch_item_title);

            tips.setText(giftPack.getRedInfo());
            titleTextView.setText(giftPack.getTitle());
            button.setText(giftPack.getButtonText());

            /**
             * 获取礼包
             */
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not claim anything itself: the outer callback does the
                    // request and must call receiveCallback with the result.
                    showPopupCallback.onResult(giftPack, new ReceiveCallback() {
                        @Override
                        public void onResult(final GiftPackReceiveModel data) {
                            SGLog.i(data.toString());
                            // button.post moves the update onto the UI thread whatever thread the
                            // result arrives on.
                            button.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the position captured at bind, so the entry at that
                                    // index in items is the one changed.
                                    items.get(position).setButtonText(data.getButtonText());
                                    items.get(position).setGiftCode(data.getGiftCode());
                                    items.get(position).setButtonText(data.getButtonText());
                                    items.get(position).setStatus(data.getStatus());

                                    button.setText(data.getButtonText());
                                    // A full redraw rebinds every row, so the new status and text
                                    // show even if this holder has been reused.
                                    SGHongbao2GiftListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    /**
     * The model's list itself; changes made through the setters above are seen by anything else
     * holding the model.
     */
    private final List<GiftPack> items;
    private final inputCallback showPopupCallback;

    public SGHongbao2GiftListAdapter(GiftPackDataModel giftPackDataModel, inputCallback callback) {
        this.items = giftPackDataModel.getGiftPackList();
        this.showPopupCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(SGR.layout.sg_hongbao2_gift_item, parent, false);
        return new ViewHolder(v, showPopupCallback);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are simply positions, so they are stable only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Given the chosen pack and a callback to report the claim result back to this adapter.
     */
    public interface inputCallback {

        void onResult(GiftPack model, ReceiveCallback receiveCallback);
    }

    public interface ReceiveCallback {

        void onResult(GiftPackReceiveModel data);

    }
}
