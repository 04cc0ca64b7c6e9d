/*
 * Shows a list of car brands in a RecyclerView, one row per CarTypeInfoEntity, with a letter
 * header and a divider drawn only on rows that start a group. Callers pass rows in through
 * setData, which copies them into the adapter's own list and redraws everything. Taps go to the
 * listener registered with setOnItemClickListener. The context kept from onCreateViewHolder is
 * reused during binding to turn dp paddings into pixels.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.CarTypeInfoEntity;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, CarTypeInfoEntity carTypeInfoEntity);
    }

    public List<CarTypeInfoEntity> items = new ArrayList<>();

    public Context context;

    public OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // setData keeps items non-null, but the field is public and can be reassigned, so the
        // count still guards against null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        if (ListUtils.isEmpty(items) || position >= items.size())
            return;
        // The last row gets 70dp of bottom padding instead of 13dp, which leaves empty space below
        // the final brand.
        if (position == (items.size() - 1)) {
            holder.rootItem.setPadding(0,0,0, ScreenUtil.dpToPxInt(context,70));
        } else {
            holder.rootItem.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(context, 13));
        }
        final CarTypeInfoEntity item = items.get(position);
        if (item == null)
            return;
        holder.letter.setText(item.getBrand_letter());
        // The header letter and the divider use the same flag, so each group of brands shows its
        // letter once, on its first row.
        holder.letter.setVisibility(item.isFirstInGroup() ? View.VISIBLE : View.GONE);
        holder.line.setVisibility(item.isFirstInGroup() ? View.VISIBLE : View.GONE);
        holder.name.setText(item.getBrand_name());
        GlideImageUtil.loadImage(item.getBrand_image(), holder.img);
        // The listener receives the position and item captured when this row was bound.
        holder.itemView.setOnClickListener((view) -> {
            onItemClicked(position, item, view);
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the dp-to-pixel conversions in onBindViewHolder.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    private void onItemClicked(int position, CarTypeInfoEntity customerInfo, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, customerInfo);
        }
    }


    public void setData(List<CarTypeInfoEntity> items) {
        // Clearing first means that null or empty input leaves zero rows instead of the previous
        // data.
        this.items.clear();
        if (!ListUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.letter)
        TextView letter;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.rootItem)
        ConstraintLayout rootItem;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
