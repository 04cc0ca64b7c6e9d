/*
 * Shows a list of date choices from SortDailyInfoEntity items, each one a fixed-width cell
 * labelled with its formatted date and styled by its selected flag. The list can be collapsed so
 * that only the first maxCollapsedCount entries show; getDataCount gives the full size and
 * getItemCount the visible size. A tap reports the item and the innerCity flag to the listener
 * passed to the constructor, while binding records the position of any selected item in
 * selectedPosition. setData updates state without redrawing, whereas setItems, refresh and both
 * setCollapsed methods call notifyDataSetChanged.
 */
package com.belralor.booking.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtil;
import app.util2.TextViewHelper;

import java.util.List;
import java.util.Objects;

public class PlanStartTimeSelecterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case getDataCount reports zero rows.
     */
    @Nullable
    public List<SortDailyInfoEntity> items;
    public OnTimeSelectedListener listener;
    public boolean innerCity;
    /**
     * Row cap used while collapsed; setCollapsed(boolean, int) can replace it.
     */
    public int maxCollapsedCount = 8;
    /**
     * Starts at 0 and is written by setData, setSelectedPosition and by bind whenever a bound item
     * is selected.
     */
    public int selectedPosition = 0;
    public boolean collapsed;

    public PlanStartTimeSelecterAdapter(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public int getDataCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13673, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13672, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // With 12 items and a cap of 8, collapsed shows 8 rows and expanded shows 12; with 5
            // items both show 5.
            return collapsed ? Math.min(this.getDataCount(), this.maxCollapsedCount) : this.getDataCount();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 13669, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // items must be non-null here or Objects.requireNonNull throws NullPointerException;
            // the holder cast holds because onCreateViewHolder makes only one holder type.
            SortDailyInfoEntity entity = (SortDailyInfoEntity) Objects.requireNonNull(this.items).get(position);
            ((PlanStartTimeSelecterAdapter.PlanStartTimeSelecterViewHolder) holder).bind(entity, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 13668, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        } else {
            // Every view type gets this same layout.
            View view = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_sort_new_type);
            return new PlanStartTimeSelecterAdapter.PlanStartTimeSelecterViewHolder(view);
        }
    }

    public List<SortDailyInfoEntity> getItems() {
        return this.items;
    }

    /**
     * Sets selection, innerCity and list without notifyDataSetChanged, so a refresh or
     * setCollapsed call must follow for the rows to redraw.
     */
    public void setData(boolean innerCity, @Nullable List<SortDailyInfoEntity> items, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.innerCity = innerCity;
        this.items = items;
    }

    /**
     * Unlike setData, this redraws at once and leaves innerCity and selectedPosition unchanged.
     */
    public void setItems(@Nullable List<SortDailyInfoEntity> items) {
        if (!PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 13666, new Class[]{List.class}, Void.TYPE).isSupported) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public void refresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13667, new Class[0], Void.TYPE).isSupported) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the current cap and changes only the collapsed state.
     */
    public void setCollapsed(boolean collapsed) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(collapsed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13670, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.setCollapsed(collapsed, this.maxCollapsedCount);
        }
    }

    /**
     * No redraw happens here, and bind may overwrite this value the next time a selected item is
     * bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCollapsed(boolean collapsed, int maxCollapsedCount) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(collapsed ? (byte) 1 : (byte) 0), maxCollapsedCount}, this, changeQuickRedirect, false, 13671, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.collapsed = collapsed;
            this.maxCollapsedCount = maxCollapsedCount;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Receives the tapped entity and the adapter's innerCity flag as it stands at tap time.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(SortDailyInfoEntity entity, boolean innerCity);
    }

    public class PlanStartTimeSelecterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View rootView;
        public final TextView titleView;

        public PlanStartTimeSelecterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.tvText);
            // The title gets 6dp margins on every side, an 81dp width and no padding, set in code
            // over whatever the layout file gives.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.titleView.getLayoutParams();
            params.setMargins((int) ScreenUtil.dpToPx(6.0F), (int) ScreenUtil.dpToPx(6.0F), (int) ScreenUtil.dpToPx(6.0F), (int) ScreenUtil.dpToPx(6.0F));
            params.width = (int) ScreenUtil.dpToPx(81.0F);
            this.titleView.setLayoutParams(params);
            this.titleView.setPadding(0, 0, 0, 0);
            // innerCity is tagged once at creation, so holders made before a later setData keep
            // the earlier value on their tag.
            itemView.setTag(R.id.tag_is_inner_city, PlanStartTimeSelecterAdapter.this.innerCity);
        }

        public void bind(SortDailyInfoEntity item, int position) {
            if (!PatchProxy.proxy(new Object[]{item, position}, this, changeQuickRedirect, false, 13674, new Class[]{SortDailyInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                this.titleView.setText(item.getFormated_date());
                // Bold type and the selected state both follow item.isSelected.
                TextViewHelper.setBoldText(this.titleView, item.isSelected());
                this.titleView.setSelected(item.isSelected());
                // selectedPosition is learned only from rows that get bound: collapsed to 8 rows,
                // a selected item at position 10 is never bound and leaves selectedPosition
                // unchanged.
                if (item.isSelected()) {
                    PlanStartTimeSelecterAdapter.this.selectedPosition = position;
                }

                // The lambda reads listener and innerCity from the adapter when tapped, so it
                // reports the current innerCity rather than the value at bind time.
                this.rootView.setOnClickListener((v) -> {
                    if (!PatchProxy.proxy(new Object[]{item, v}, this, changeQuickRedirect, false, 13675, new Class[]{SortDailyInfoEntity.class, View.class}, Void.TYPE).isSupported) {
                        if (PlanStartTimeSelecterAdapter.this.listener != null) {
                            PlanStartTimeSelecterAdapter.this.listener.onTimeSelected(item, PlanStartTimeSelecterAdapter.this.innerCity);
                        }
                    }
                });
            }
        }
    }
}
