/*
 * Shows withdrawal amounts as radio buttons and allows one selection at a time. The selection is
 * kept in a SparseBooleanArray keyed by position; a click or setSelectedItem clears the old entry,
 * notifying its row, and stores the new one. getSelectedItem turns the stored position back into
 * the amount string.
 */
package com.zentavo.mobile.dialog.hongbao2.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.log.SGLog;

import java.util.List;

public class SGHongbao2WithdrawListAdapter extends RecyclerView.Adapter<SGHongbao2WithdrawListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * Maps row position to selected; after clearSelection it holds at most one entry, so
     * indexOfValue(true) finds that one.
     */
    private SparseBooleanArray mSelectedPositions;

    public SGHongbao2WithdrawListAdapter(Context context, List<String> dataList) {
        SGLog.i(String.format("测试 ：%s", dataList.toString()));
        mContext = context;
        mData = dataList;
        mSelectedPositions = new SparseBooleanArray();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton mRadioButton;

        ViewHolder(View itemView) {
            super(itemView);
            mRadioButton = itemView.findViewById(SGR.id.sg_hongbao_withdraw_radio_button);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(SGR.layout.sg_hongbao2_withdraw_radio_button_item, parent, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each value is shown with 元 after it, for example "10" becomes "10元".
        holder.mRadioButton.setText(String.format("%s元", mData.get(position)));
        holder.mRadioButton.setChecked(isSelected(position));
        // The click redraws every row, so the radio buttons always show the map's state and not
        // their own toggled state.
        holder.mRadioButton.setOnClickListener(view -> {
            clearSelection();
            setSelected(position, true);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void clearSelection() {
        // Each stored row is notified before the map is cleared, so it is rebound unchecked.
        int size = mSelectedPositions.size();
        if (size == 0) return;
        for (int i = 0; i < size; i++) {
            notifyItemChanged(mSelectedPositions.keyAt(i));
        }
        mSelectedPositions.clear();
    }

    private void setSelected(int position, boolean value) {
        mSelectedPositions.put(position, value);
    }

    private boolean isSelected(int position) {
        return mSelectedPositions.get(position, false);
    }

    /**
     * Returns the amount string for the selected row, or the Integer -1 when nothing is selected,
     * so callers must check the type.
     */
    public Object getSelectedItem() {
        int selectedPosition = mSelectedPositions.indexOfValue(true);
        if (selectedPosition >= 0) {
            int selectedItemPosition = mSelectedPositions.keyAt(selectedPosition);
            return mData.get(selectedItemPosition);
        } else {
            return -1;
        }
    }

    public void setSelectedItem(int item) {
        // the list holds the amounts as strings
        int index = mData.indexOf(String.valueOf(item));
        // The amount is matched as text, for example 50 finds "50"; an amount not in the list
        // leaves the current selection as it is.
        if (index >= 0 && getItemCount() > 0) {
            clearSelection();
            setSelected(index, true);
            notifyItemChanged(index);
        }
    }

    /**
     * Selects by position and notifies the old and the new row.
     */
    public void setSelectedItemByIndex(int index) {
        // Only negative indexes and an empty list are turned away here.
        if (index >= 0 && getItemCount() > 0) {
            clearSelection();
            setSelected(index, true);
            notifyItemChanged(index);
        }
    }
}
