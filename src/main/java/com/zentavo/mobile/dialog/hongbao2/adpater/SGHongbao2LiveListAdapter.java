/*
 * Lists live red envelopes from a LiveRedListModel, each row with tips, a title and an avatar
 * loaded with Glide. Tapping a row's button plays a short shrink-and-restore animation and passes
 * the envelope's id to the outer inputCallback, which decides what to show. The adapter holds only
 * the model's list and that callback and keeps no selection or paging state.
 */
package com.zentavo.mobile.dialog.hongbao2.adpater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.model.LiveRed;
import com.zentavo.mobile.dialog.hongbao2.model.LiveRedListModel;
import com.zentavo.mobile.dialog.hongbao2.view.SGHongbaoCircleImageView;

import java.util.List;

public class SGHongbao2LiveListAdapter extends RecyclerView.Adapter<SGHongbao2LiveListAdapter.ViewHolder> {


    /**
     * Inner, not static, so the click handler can call the adapter's startScaleAnimation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final inputCallback showPopupCallback;
        private View itemView;
        private TextView tips;
        private TextView titleTextView;
        private View button;
        private SGHongbaoCircleImageView imageView;

        public ViewHolder(View view, inputCallback callback) {
            super(view);
            this.itemView = view;
            showPopupCallback = callback;
        }

        public void bind(final LiveRed liveRed) {

            tips = itemView.findViewById(SGR.id.sg_hongbao_lucky_tips);
            button = itemView.findViewById(SGR.id.sg_hongbao_lucky_btn);
            titleTextView = itemView.findViewById(SGR.id.sg_hongbao_snatch_item_title);
            imageView = itemView.findViewById(SGR.id.sg_hongbao2_profile_image);

            tips.setText(liveRed.getTips());
            titleTextView.setText(liveRed.getTitle());
            // An avatar is loaded only when the picture URL is non-empty. Otherwise the default
            // avatar is shown.
            if (!TextUtils.isEmpty(liveRed.getWxpicture())) {
                // The loaded image goes into the circular view and falls back to the default
                // avatar if loading fails.
                DrawableTypeRequest<String> dtr = Glide.with(itemView.getContext()).load(liveRed.getWxpicture());
                dtr.asBitmap().format(DecodeFormat.PREFER_ARGB_8888);
                dtr.crossFade();
                dtr.error(SGR.drawable.sg_hongbao_profile_image);
                dtr.into(imageView);
            } else {
                // Clearing cancels any pending load for this reused view, so an avatar requested
                // for an earlier row cannot arrive after the default is set.
                Glide.clear(imageView);
                imageView.setImageResource(SGR.drawable.sg_hongbao_profile_image);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation and the callback start together; the callback does not wait
                    // for the animation to end.
                    startScaleAnimation(v);
                    showPopupCallback.onResult(liveRed.getId());
                }
            });
        }
    }


    /**
     * The model's own list, read on every bind and count.
     */
    private final List<LiveRed> items;
    private final inputCallback showPopupCallback;

    public SGHongbao2LiveListAdapter(LiveRedListModel liveRedListModel, inputCallback callback) {
        this.items = liveRedListModel.getList();
        this.showPopupCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(SGR.layout.sg_hongbao2_live_item, parent, false);
        return new ViewHolder(v, showPopupCallback);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are stable only while the list order does not change.
        return position;
    }


    /**
     * Shrinks the view to 80% over 200 ms, then grows it back to full size over another 200 ms,
     * 400 ms in all.
     */
    void startScaleAnimation(final View v) {
        v.animate().scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The listener is cleared on the way back so the end of the restore step
                        // does not start another shrink.
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(null).start();
                    }
                }).start();
    }

    /**
     * Receives the item's id.
     */
    public interface inputCallback {

        void onResult(String liveRedId);

    }
}
