package com.belralor.booking.home.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.TemporaryRouteSortView;

import app.config.dynamic2.SpanTextBuilder;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the older-style inner-city list: one chip per business district, at most ten. The
 * "all" entry (item type 1) shows its name alone; a recently viewed district says so, the others
 * show their passenger count.
 */
public class DriverInnerOldOrderListAdapter extends RecyclerView.Adapter<DriverInnerOldOrderListAdapter.BusinessViewHolder> {

    public interface OnBusinessItemClickListener {
        void onItemClick(int index, BusinessStatEntity item);
    }

    public List<BusinessStatEntity> items = new ArrayList<>();
    public OnBusinessItemClickListener listener;

    public void setListener(OnBusinessItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given districts, keeps the first ten and refreshes. Null or empty input leaves an
     * empty list.
     */
    public void updateList(List<BusinessStatEntity> list) {
        items.clear();
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list.size() > 10 ? list.subList(0, 10) : list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_inter_history, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        final int adapterPosition = position;
        final BusinessStatEntity item = items.get(adapterPosition);
        if (item == null || TextHelper.isEmpty(item.getAreaName())) {
            holder.layout.setBackgroundResource(R.drawable.bg_rect_ffffff_ced5dc_r16);
            holder.nameView.setText("");
            holder.subTitleView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.layout.setBackgroundResource(item.isSelected() ? R.drawable.bg_rect_4dced5dc_r16 : R.drawable.bg_rect_ffffff_ced5dc_r16);
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(holder.itemView.getContext());
        if (item.isAllButton()) {
            holder.subTitleView.setVisibility(View.GONE);
            spanTextBuilder.appendBoldText(item.getAreaName());
            holder.nameView.setText(spanTextBuilder.getText());
            TemporaryRouteSortView.SimplePoiChooseAdapter.PoiViewHolder.setGravity(holder.nameView, Gravity.CENTER_HORIZONTAL);
        } else {
            holder.subTitleView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.subTitleView.setText("最近查看");
                spanTextBuilder.appendBoldText(item.getAreaName());
            } else {
                int passengerNum = item.getAreaRideCount();
                String count = passengerNum <= 999 ? String.valueOf(passengerNum) : "999+";
                holder.subTitleView.setText(String.format(Locale.getDefault(), "%s位乘客", count));
                spanTextBuilder.appendText("前往");
                spanTextBuilder.appendBoldText(String.format(Locale.getDefault(), "「%s」", item.getAreaName()));
            }
            holder.nameView.setText(spanTextBuilder.getText());
            TemporaryRouteSortView.SimplePoiChooseAdapter.PoiViewHolder.setGravity(holder.nameView, Gravity.START);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(adapterPosition, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BusinessViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final LinearLayout layout;
        public final TextView subTitleView;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_city_item);
            layout = itemView.findViewById(R.id.ll_driver_history);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
