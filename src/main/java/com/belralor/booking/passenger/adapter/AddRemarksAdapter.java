/*
 * Shows remark entries as tappable text chips and lets the user select up to three of them.
 * setRemarks stores the list, sets whether taps are handled and counts the entries already
 * selected. Each tap then flips an entry's select flag, adjusts selectedCount, rebinds every row
 * and calls the listener. The selection lives on the entities themselves, so callers read it back
 * through getRemarks.
 */
package com.belralor.booking.passenger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;

import java.util.List;

public class AddRemarksAdapter extends RecyclerView.Adapter<AddRemarksAdapter.ViewHolder> {

    public Context context;
    public List<BaseCommentEntity> remarks;
    /**
     * Number of entries whose select flag is set; it is recomputed in setRemarks, moved by one on
     * each accepted tap, and read by the limit check.
     */
    public int selectedCount;

    public ItemSelectChangedListener listener;
    /**
     * When false, onBindViewHolder attaches no click listener, so the rows only display the
     * remarks.
     */
    public boolean canClickItem;

    public interface ItemSelectChangedListener {
        void onSelectionChanged();
    }


    public AddRemarksAdapter(Context context, ItemSelectChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setRemarks call, yields no rows.
        return remarks == null ? 0 : remarks.size();
    }

    public List<BaseCommentEntity> getRemarks() {
        // Returns the list object passed to setRemarks, so select flags changed by taps are
        // visible to the caller.
        return remarks;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        if (remarks != null && remarks.size() > 0) {
            viewHolder.remarkView.setText(remarks.get(i).getContent());

            if (canClickItem) {
                viewHolder.remarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        // Below the limit a tap toggles the entry; at the limit a tap can only
                        // deselect. For example, with three chosen, tapping an unselected chip
                        // leaves the count at 3 and shows the limit toast, while tapping a chosen
                        // one drops it to 2.
                        if (selectedCount < 3) {
                            if (remarks.get(i).isSelect()) {
                                selectedCount--;
                                remarks.get(i).setSelect(false);
                                // A full rebind refreshes the bold and selected styling of every
                                // row, not just the tapped one.
                                notifyDataSetChanged();
                            } else {
                                selectedCount++;
                                remarks.get(i).setSelect(true);
                                notifyDataSetChanged();
                            }
                        } else {
                            if (remarks.get(i).isSelect()) {
                                selectedCount--;
                                remarks.get(i).setSelect(false);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToastText("最多添加3条");
                            }
                        }

                        // Fires on every tap, including one rejected by the limit, so a call does
                        // not by itself mean the selection changed.
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
            }


            // Both branches set the selected state and the typeface because a recycled view may
            // still carry another entry's styling.
            if (remarks.get(i).isSelect()) {
                viewHolder.remarkView.setSelected(true);
                viewHolder.remarkView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.remarkView.setSelected(false);
                viewHolder.remarkView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_remarks,  viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remarkView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            remarkView = itemView.findViewById(R.id.tv_remark);
        }
    }

    /**
     * Replaces the list and resets selectedCount to the number of entries already marked selected.
     * Preselected entries therefore count toward the limit of 3.
     */
    public void setRemarks(List<BaseCommentEntity> data, boolean canClickItem) {
        this.remarks = data;
        this.canClickItem = canClickItem;
        selectedCount = 0;

        if (remarks != null && remarks.size() > 0) {
            for (int i = 0; i < remarks.size(); i++) {
                if (remarks.get(i).isSelect()) {
                    selectedCount++;
                }
            }
        }
        notifyDataSetChanged();
    }
}
