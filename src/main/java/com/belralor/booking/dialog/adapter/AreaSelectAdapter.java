/*
 * Shows selectable area items in a RecyclerView, or a single empty-state row when the list is
 * empty. getItemCount and getItemViewType test the same emptiness. An empty list therefore yields
 * exactly one position of EMPTY_VIEW_TYPE, which onCreateViewHolder inflates as an
 * EmptyViewHolder; otherwise every position is ITEM_VIEW_TYPE. setData and setEmptyView replace
 * state and redraw the whole list. A tap on an item row reaches the registered listener with its
 * position and item.
 */
package com.belralor.booking.dialog.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.AreaSelectItemResp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectAdapter<T extends AreaSelectItemResp> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the only two values getItemViewType returns; onCreateViewHolder treats any value
     * other than -1 as an item row.
     */
    public static final int ITEM_VIEW_TYPE = 0;
    public static final int EMPTY_VIEW_TYPE = -1;

    public interface OnItemClickListener {
        void onItemClick(int position, AreaSelectItemResp item);
    }
    @NonNull
    public List<T> items = new ArrayList<>();
    @Nullable
    public OnItemClickListener onItemClickListener;
    /**
     * Taps are dropped while no listener is set; the view argument is not used.
     */
    private void dispatchItemClick(int position, AreaSelectItemResp areaSelectItemResp, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, areaSelectItemResp);
        }
    }

    /**
     * Default empty-state text, read from resources when the adapter is constructed; setEmptyView
     * replaces it.
     */
    public String emptyText = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_inner_city_select_page_empty_text);
    @DrawableRes
    public int emptyIconRes = R.drawable.img_empty_address;

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for an empty list so that the empty row is shown; with 5 items
        // the count is 5.
        return ListUtils.isEmpty(items) ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (ListUtils.isEmpty(items)) {
            return EMPTY_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    public void setData(@NonNull List<T> items) {
        // The given list is stored as is, not copied, so the caller's later edits to it show only
        // after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEmptyView(String text,@DrawableRes int iconRes) {
        // Text that StringUtils reports as empty is stored as "", so passing empty text blanks the
        // row rather than restoring the default.
        this.emptyText = StringUtils.isEmpty(text) ? "" : text;
        this.emptyIconRes = iconRes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // An ItemViewHolder exists only while items is non-empty, so position indexes items
            // directly.
            AreaSelectItemResp item = items.get(position);
            // A null entry leaves the reused holder showing whatever it last bound, including its
            // old click listener.
            if (item == null) {
                return;
            }
            //文案
            SpannableStringBuilder spalabelStr = new SpannableStringBuilder();
            spalabelStr.append(item.getAreaName());
            // Appends the ride count after a middle dot. A count of 0 or less adds nothing, 12
            // becomes "·12", and anything above 999, such as 1500, is capped as "·999+".
            spalabelStr.append(item.getAreaRideCount() > 999 ? "·999+"
                    : (item.getAreaRideCount() > 0 ? "·" + item.getAreaRideCount() : ""));
            //字体
            itemHolder.tv_business.setTypeface(Typeface.DEFAULT_BOLD);
            //背景
            if (item.isSelected()) {
                itemHolder.tv_business.setTextColor(Color.parseColor("#FF7700"));
                itemHolder.itemView.setBackgroundResource(R.drawable.rect_solid_4dffd875_stoke_4ddf9900_r12dp);
            }else{
                itemHolder.tv_business.setTextColor(Color.parseColor("#FF1C1F21"));
                itemHolder.itemView.setBackgroundResource(R.drawable.shape_stoke_d3d7dc);
            }
            itemHolder.tv_business.setText(spalabelStr);

            // The lambda captures the bind-time position; setData and setEmptyView both call
            // notifyDataSetChanged, which rebinds rows so the captured position is refreshed.
            itemHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, item, v));

        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // The empty row reflects the current emptyText and emptyIconRes, whether defaults or
            // values from setEmptyView.
            emptyHolder.tv_empty.setText(emptyText);
            emptyHolder.iv_empty.setImageResource(emptyIconRes);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself, while
        // parent still supplies layout params.
        if (viewType == EMPTY_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_select_empty, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_select_item, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Holder for one area row; ButterKnife fills tv_business through the matching binding class.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_business)
        TextView tv_business;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the single empty-state row with its icon and text, filled the same way.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_empty)
        ImageView iv_empty;

        @BindView(R.id.tv_empty)
        TextView tv_empty;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
