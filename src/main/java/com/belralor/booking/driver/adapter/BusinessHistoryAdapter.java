/*
 * Shows a list of BusinessStatEntity rows followed by one footer row whose buttons switch with the
 * folded flag. updateData, or setData, which passes false, replaces the list and the flag and then
 * refreshes everything. getItemCount and getItemViewType reserve the position just past the last
 * entity for the footer. Clicks on rows and on footer buttons go to an optional ActionListener,
 * and they do nothing when no listener is set.
 */
package com.belralor.booking.driver.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Never null after updateData, which puts an empty list in place of null; the caller's list
     * object itself is kept, not a copy.
     */
    public List<BusinessStatEntity> items = new ArrayList<>();
    public ActionListener actionListener;
    /**
     * When true the footer shows the unfold button and hides clear; when false it is the reverse.
     */
    public boolean folded = false;

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, but an empty list shows nothing, footer included: 3
        // entities give 4 rows, and 0 give 0.
        return ListUtils.isEmpty(items) ? 0 : items.size() + 1;
    }

    public int getItemViewType(int position) {
        // With 3 entities, position 3 is the footer and positions 0 to 2 are items.
        if (!ListUtils.isEmpty(items) && position == items.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setData(List<BusinessStatEntity> dataList) {
        updateData(dataList, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BusinessHistoryViewHolder) {
            BusinessHistoryViewHolder businessHistoryViewHolder = (BusinessHistoryViewHolder) holder;
            if (ListUtils.isEmpty(items)) {
                return;
            }
            // Stops an item holder bound at the footer's position, or past a list that has shrunk,
            // from reading out of range.
            if (position >= items.size()) {
                return;
            }
            BusinessStatEntity business = items.get(position);
            if (business != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(business.getAreaName());
                if (business.getAreaRideCount() > 0) {
                    // Counts above 999 are capped: 1500 shows as Name·999+ and 42 as Name·42,
                    // while a count of 0 or less adds no suffix.
                    String count = business.getAreaRideCount() > 999 ? "999+" : String.valueOf(business.getAreaRideCount());
                    ssb.append("·").append(count);
                }
                businessHistoryViewHolder.tv_business.setText(ssb);
            }
            // The listener is set even when the entity is null, so the callback can receive null
            // data; position is the value captured at bind time.
            businessHistoryViewHolder.itemView.setOnClickListener(v -> handleItemClick(position, business, v));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (folded) {
                footerViewHolder.btn_unfold.setVisibility(View.VISIBLE);
                footerViewHolder.btn_clear.setVisibility(View.GONE);
            } else {
                footerViewHolder.btn_unfold.setVisibility(View.GONE);
                footerViewHolder.btn_clear.setVisibility(View.VISIBLE);
            }
            footerViewHolder.btn_unfold.setOnClickListener(v -> handleUnfoldClick(v));
            footerViewHolder.btn_clear.setOnClickListener(v -> handleClearClick(v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nx, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            View businessView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r2, parent, false);
            return new BusinessHistoryViewHolder(businessView);
        }
    }


    /**
     * Holds the one text view that an item row fills; ButterKnife.bind in the constructor assigns
     * it.
     */
    public static class BusinessHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_business)
        TextView tv_business;

        public BusinessHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_unfold)
        ImageView btn_unfold;
        @BindView(R.id.btn_clear)
        TextView btn_clear;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * isFold is stored along with the new list, so both change in one full refresh.
     */
    public void updateData(List<BusinessStatEntity> dataList, boolean isFold) {
        if (dataList == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = dataList;
        }
        folded = isFold;
        notifyDataSetChanged();
    }

    private void handleItemClick(int index, BusinessStatEntity data, View view) {
        if (actionListener != null) {
            actionListener.onItemClick(index, data);
        }
    }

    private void handleUnfoldClick(View view) {
        if (actionListener != null) {
            actionListener.onUnfoldClick();
        }
    }
    private void handleClearClick(View view) {
        if (actionListener != null) {
            actionListener.onClearClick();
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Receives the clicked row's index and entity, or a tap on the footer's unfold or clear
     * button.
     */
    public interface ActionListener {
        void onItemClick(int index, BusinessStatEntity data);
        void onUnfoldClick();
        void onClearClick();
    }
}
