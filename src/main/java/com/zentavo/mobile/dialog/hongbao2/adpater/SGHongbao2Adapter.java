/*
 * Drives the task red-envelope list: each row shows a TaskRedItem from the shared TaskRed list and
 * its button claims, pays out or copies a gift code depending on the status captured when the row
 * was bound. A direct claim goes through Hongbao2Controller.receive, whose result is posted to the
 * adapter's Handler, which writes the new button text and status into the item and redraws. A
 * payout first asks for a payment method, then calls amount and removes the item from the shared
 * list on the view's thread. Adapter, holders and callbacks all read and change the same TaskRed
 * list, so positions shift when items are removed.
 */
package com.zentavo.mobile.dialog.hongbao2.adpater;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2Controller;
import com.zentavo.mobile.dialog.hongbao2.controller.Hongbao2PaymentSelectCallback;
import com.zentavo.mobile.dialog.hongbao2.model.AmountParams;
import com.zentavo.mobile.dialog.hongbao2.model.TaskReceiveModel;
import com.zentavo.mobile.dialog.hongbao2.model.TaskRed;
import com.zentavo.mobile.dialog.hongbao2.model.TaskRedItem;

public class SGHongbao2Adapter extends RecyclerView.Adapter<SGHongbao2Adapter.MyViewHolder> {

    private final Hongbao2Controller hongbao2Controller;
    private final TaskRed taskRed;
    private final Handler mHandler;
    private final Activity mActivity;
    /**
     * Status codes compared in onStatusChange; 0 (not reached) and 1 (claimable) are written as
     * literals there.
     */
    static final int STATUS_HAS_EXPIRED = 2;
    static final int STATUS_ALREADY_RECEIVED = 3;
    /**
     * TO_BE_COMPLETED and CAN_RECEIVE hold the same colour value, so statuses 0 and 1 look alike
     * and differ only by button text.
     */
    static final int TO_BE_COMPLETED = Color.parseColor("#ee4939");
    static final int CAN_RECEIVE = Color.parseColor("#ee4939");
    static final int HAVE_EXPIRED_AND_ALREADY_RECEIVED = Color.parseColor("#bdbdbd");

    public Activity getActivity() {
        return mActivity;
    }

    public SGHongbao2Adapter(final Activity activity, final TaskRed taskRed, final Hongbao2Controller hongbao2Controller) {
        this.taskRed = taskRed;
        this.hongbao2Controller = hongbao2Controller;
        this.mActivity = activity;
        // Built without a Looper, so it uses the looper of the thread that creates the adapter,
        // and claim results are applied on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A what of 1 carries a TaskReceiveModel in obj and the list index in arg1, -1 once
                // the item has left the list. It copies button text and status into that item and
                // redraws every row.
                if (msg.what == 1 && msg.arg1 >= 0) {
                    // The index was looked up when the result arrived, so it points at the same
                    // item even if earlier items were removed meanwhile.
                    TaskRedItem data = taskRed.getList().get(msg.arg1);
                    data.setButtonText(((TaskReceiveModel) msg.obj).getButton_text());
                    data.setStatus(((TaskReceiveModel) msg.obj).getStatus());
                    notifyDataSetChanged();
                }

                // Returning false lets Handler.handleMessage run after this callback; it does
                // nothing unless overridden.
                return false;
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(SGR.layout.sg_hongbao_home_list_item, parent, false);
        return new MyViewHolder(getActivity(), view, hongbao2Controller, mHandler);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is passed too; a claim's callback looks the item's index up when it answers.
        holder.bind(taskRed.getList().get(position), taskRed, position);
    }

    @Override
    public int getItemCount() {
        return taskRed.getList().size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView mTextView;
        private TextView mDescTextView;
        private Button mButton;
        private final Drawable mButtonBackground;
        private ImageView hongbaoBackgroundImageView;
        private final Hongbao2Controller hongbao2Controller;
        private TaskRedItem taskRedItem;
        private final View contentView;
        private final Handler mHandler;
        private final Activity mActivity;

        public MyViewHolder(final Activity activity, View itemView, final Hongbao2Controller hongbao2Controller, Handler handler) {
            super(itemView);
            this.hongbao2Controller = hongbao2Controller;
            mTextView = itemView.findViewById(SGR.id.sg_hongbao_list_item_title);
            mDescTextView = itemView.findViewById(SGR.id.sg_hongbao_list_item_content);
            mButton = itemView.findViewById(SGR.id.sg_hongbao_list_item_button);
            // The layout's own button background is kept so onStatusChange can restore it when a
            // recycled holder moves from a grey status to 0 or 1.
            mButtonBackground = mButton.getBackground();
            hongbaoBackgroundImageView = itemView.findViewById(SGR.id.sg_hongbao_img);
            contentView = itemView;
            mActivity = activity;
            mHandler = handler;
        }

        public void bind(final TaskRedItem data, final TaskRed taskRed, final int position) {

            taskRedItem = data;
            mTextView.setText(data.getTitle());
            mDescTextView.setText(data.getRedInfo());
            mButton.setText(data.getButtonText());
            // The click handler uses this bind-time status, not the live one; after a claim the
            // Handler updates the item and notifyDataSetChanged rebinds, so the next click sees
            // the new status.
            final int status = data.getStatus();
            onStatusChange(data);
            // "0" means the reward is claimed directly; any other value goes through payment
            // selection first.
            final String is_ktx = data.getIsKtx();
            // Item type 2 swaps in the phone background; other types keep whatever the layout or
            // an earlier bind set.
            if (data.getItemType() == 2) {
                hongbaoBackgroundImageView.setBackground(hongbaoBackgroundImageView.getContext().getDrawable(SGR.drawable.sg_hongbao_phone));
            }
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 1) { // 标签已达成
                        if (is_ktx.equals("0")) { //不需体现直接领取
                            hongbao2Controller.receive(data.getId(), new Hongbao2Controller.Callback() {
                                @Override
                                public void onResult(Object object) {
                                    // Sent with what 1 and arg1 as the item's index now, the
                                    // pair handleMessage expects.
                                    Message message = mHandler.obtainMessage();
                                    message.obj = object;
                                    message.what = 1;
                                    // indexOf is -1 once the item has been removed, for example by
                                    // a payout, and handleMessage then ignores the message.
                                    message.arg1 = taskRed.getList().indexOf(data);
                                    mHandler.sendMessage(message);
                                }
                            });
                        } else { //显示支付选择
                            // The payment code picked by the user is passed on as accountType in
                            // the amount request.
                            hongbao2Controller.showPaymentSelect(new Hongbao2PaymentSelectCallback() {
                                @Override
                                public void onSelect(int payment) {
                                    AmountParams params = new AmountParams();
                                    params.setRedId(data.getId());
                                    params.setType(data.getRedType());
                                    // RedType is always "1" here, while the item's own red type is
                                    // sent as type.
                                    params.setRedType("1");
                                    params.setAccountType(payment + "");
                                    hongbao2Controller.amount(params, new Hongbao2Controller.Callback() {
                                        @Override
                                        public void onResult(Object object) {
                                            // Posting to the row view moves the list change onto
                                            // the UI thread, since the controller callback may
                                            // arrive on another thread.
                                            contentView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The item is removed by identity, so the right one
                                                    // goes even if positions have shifted; the parent
                                                    // RecyclerView's adapter is then told to redraw
                                                    // every row.
                                                    taskRed.getList().remove(data);
                                                    ((RecyclerView) contentView.getParent()).getAdapter().notifyDataSetChanged();
                                                }
                                            });

                                        }
                                    });
                                }
                            });
                        }
                    } else if (status == 2) {// 礼包
                        // Only a non-empty gift code is copied and announced; otherwise the click
                        // does nothing.
                        if (!TextUtils.isEmpty(data.getGiftCode())) {
                            copyText(mButton.getContext(), data.getGiftCode());
                            hongbao2Controller.toastMsg(data.getGiftCode() + ",礼包码已复制.");
                        }
                    }
                }
            });
        }

        /**
         * Colors the button by status on the UI thread. runOnUiThread runs at once when already on
         * it. Status 2 and 3 get the grey background, and red text only if a gift code exists; other
         * rows get the layout's background back.
         */
        private void onStatusChange(final TaskRedItem data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int status = data.getStatus();
                    // The original background is restored first so statuses 0 and 1 never keep the
                    // grey background from an earlier bind.
                    mButton.setBackground(mButtonBackground);
                    if (status == 1) {// 可领取
                        mButton.setTextColor(CAN_RECEIVE);
                    } else if (status == 0) {// 未达成
                        mButton.setTextColor(TO_BE_COMPLETED);
                    } else if (status == STATUS_HAS_EXPIRED || status == STATUS_ALREADY_RECEIVED) {
                        mButton.setBackground(mButton.getResources().getDrawable(SGR.drawable.sg_hongbao_w_btn_gray_selector));
                        if (TextUtils.isEmpty(data.getGiftCode())) {
                            mButton.setTextColor(HAVE_EXPIRED_AND_ALREADY_RECEIVED);
                        } else {
                            mButton.setTextColor(TO_BE_COMPLETED);
                        }
                    }
                }
            });

        }


        /**
         * Puts the text on the system clipboard as plain text with no label.
         */
        public static void copyText(Context context, String text) {
            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cData = ClipData.newPlainText(null, text);
            copy.setPrimaryClip(cData);
        }
    }
}
