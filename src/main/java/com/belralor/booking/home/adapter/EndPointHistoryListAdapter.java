/*
 * Adapter for a list of past end-point locations. setData records the folded flag and converts the
 * location list into wrapped rows: one per non-null location plus a trailing action row.
 * onCreateViewHolder and onBindViewHolder dispatch on each wrapper's type. The action row shows an
 * unfold icon while folded, or a clear link otherwise. Row taps, clear and unfold are forwarded to
 * one ClickListener, and a missing listener makes them no-ops.
 */
package com.belralor.booking.home.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.home.viewholder.EmptyViewHolder;
import com.belralor.booking.me.widget.PlainTypefaceSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EndPointHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_POI = 0;
    public static final int TYPE_CLEAR = 1;

    @IntDef({TYPE_POI, TYPE_CLEAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public final boolean innerCity;
    public ClickListener listener;
    @NonNull
    public List<ItemWrapper> items = Collections.emptyList();
    /**
     * Read by ClearViewHolder.bindView each time the action row binds, so it takes effect after
     * setData calls notifyDataSetChanged.
     */
    public boolean folded = false;

    public EndPointHistoryListAdapter(boolean innerCity) {
        this.innerCity = innerCity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    public void setData(List<? extends IPoiEntity> list, boolean folded) {
        this.folded = folded;
        buildItems(list);
        notifyDataSetChanged();
    }

    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty input yields no rows at all, not even the action row. Otherwise null
     * locations are skipped, e.g. three entries with one null give two location rows plus the
     * action row, three in all.
     */
    public final void buildItems(List<? extends IPoiEntity> list) {
        List<ItemWrapper> data = Collections.emptyList();
        if (!ListUtils.isEmpty(list)) {
            data = new ArrayList<>();
            for (IPoiEntity poi : list) {
                if (poi != null) {
                    data.add(new ItemWrapper(TYPE_POI).setPoi(poi));
                }
            }
            data.add(new ItemWrapper(TYPE_CLEAR));
        }
        this.items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Guards against stale positions and null wrappers, so a bad position binds nothing rather
        // than throwing.
        if (ListUtils.isEmpty(items) || position >= items.size()) {
            return;
        }
        ItemWrapper item = items.get(position);
        if (item == null) {
            return;
        }
        switch (item.itemType) {
            case TYPE_POI:
                // The instanceof checks make a mismatched holder, such as the EmptyViewHolder,
                // bind nothing.
                if (viewHolder instanceof PoiViewHolder) {
                    IPoiEntity poi = item.poi;
                    if (poi != null) {
                        ((PoiViewHolder) viewHolder).bind(poi, position);
                    }
                }
                break;
            case TYPE_CLEAR:
                if (viewHolder instanceof ClearViewHolder) {
                    ((ClearViewHolder) viewHolder).bindView();
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_POI:
                return new PoiViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_simple_end_point, viewGroup, false));
            case TYPE_CLEAR:
                return new ClearViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_clear_end_point, viewGroup, false));
            // Any unknown view type falls back to an empty row instead of failing.
            default:
                return new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_empty, viewGroup, false));
        }
    }

    public static class ItemWrapper {
        @ItemType
        public final int itemType;
        public IPoiEntity poi;

        public ItemWrapper(@ItemType int itemType) {
            this.itemType = itemType;
        }

        public ItemWrapper setPoi(IPoiEntity poi) {
            this.poi = poi;
            return this;
        }
    }

    public interface ClickListener {
        void onClear();

        void onUnfold();

        void onItemClick(int position, IPoiEntity poi);
    }

    public class ClearViewHolder extends RecyclerView.ViewHolder {
        public final TextView clearView;
        public final ImageView unfoldIcon;

        public ClearViewHolder(@NonNull View itemView) {
            super(itemView);
            clearView = itemView.findViewById(R.id.tvClear);
            unfoldIcon = itemView.findViewById(R.id.ivUnfold);
        }

        private void onClearClick(View v) {
            if (listener != null) {
                listener.onClear();
            }
        }

        private void onUnfoldClick(View v) {
            if (listener != null) {
                listener.onUnfold();
            }
        }

        public void bindView() {
            // Exactly one of the two controls is visible: the unfold icon when folded, otherwise
            // the clear link.
            if (folded) {
                unfoldIcon.setVisibility(View.VISIBLE);
                clearView.setVisibility(View.GONE);
            } else {
                unfoldIcon.setVisibility(View.GONE);
                clearView.setVisibility(View.VISIBLE);
            }
            unfoldIcon.setOnClickListener(this::onUnfoldClick);
            clearView.setOnClickListener(this::onClearClick);
        }
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public PoiViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
        }

        public void bind(IPoiEntity poi, int position) {
            String title = poi.getTitle();
            int num = poi.getNum();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(title)) {
                builder.append(title);
            }
            // The count is appended only when positive and is capped as "999+". The "·" separator
            // appears only when a title precedes it.
            if (num > 0) {
                if (!TextUtils.isEmpty(title)) {
                    builder.append("·");
                }
                String numString = num > 999 ? "999+" : String.valueOf(num);
                builder.append(numString);
                // The span covers the count plus the one character before it. For "Park" and 1200
                // the text is "Park·999+" (9 characters), so the start is 9-4-1=4 and "·999+" is
                // covered. With no title and num 7 the start is max(0,-1)=0.
                builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT),
                        Math.max(0, builder.length() - numString.length() - 1),
                        builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(builder);
            // The position is captured at bind time and passed to the listener unchanged.
            itemView.setOnClickListener(v -> onItemClick(position, poi, v));
        }

        private void onItemClick(int position, IPoiEntity poi, View v) {
            if (listener != null) {
                listener.onItemClick(position, poi);
            }
        }
    }
}
