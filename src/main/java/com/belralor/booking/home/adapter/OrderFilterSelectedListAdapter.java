/*
 * Shows a list of order filter choices in a RecyclerView, optionally followed by one trailing
 * clear row. getItemCount, getItemViewType and onBindViewHolder all treat position items.size() as
 * that clear row, so the three must stay in step with showClear and the current list. The two
 * holders forward taps to the adapter's listener fields, which are read when a tap happens rather
 * than at bind time, so listeners may be set after rows are bound. Most methods first ask
 * PatchProxy whether a patch handles the call, and return its result without running the rest of
 * the body if so.
 */
package com.belralor.booking.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.viewholder.EmptyViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.cydeza.ClickTracker;

import java.util.List;

public final class OrderFilterSelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one hook is shared by every instance; it is the value passed to each
     * PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value gets an empty-layout holder.
     */
    public static final int TYPE_SELECT = 0;
    public static final int TYPE_CLEAR = 1;

    /**
     * Rows shown before the optional clear row; either replaced through setItems, or edited in
     * place by the caller and then redrawn with refresh.
     */
    public List<OrderFilterModel> items;

    /**
     * This one flag drives three things: a trailing clear row, visible delete icons in each filter
     * row, and no row click listener.
     */
    public boolean showClear;
    public OnFilterActionListener actionListener;
    public OnItemClickListener itemListener;

    /**
     * Keeps the caller's list reference rather than a copy, so later in-place edits appear after
     * refresh().
     */
    public OrderFilterSelectedListAdapter(List<OrderFilterModel> items, boolean showClear) {
        this.items = items;
        this.showClear = showClear;
    }


    @Override
    public int getItemCount() {
        // If a patch takes over the call, its result is returned and the code below is skipped;
        // the other proxied methods follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13653,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An empty list yields no rows at all, so the clear row is hidden as well.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        // With showClear the clear row adds one: three filters give four rows, positions 0 to 2
        // for filters and 3 for clear.
        return showClear ? this.items.size() + 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 13654, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Only the position just past the last filter is the clear row; with showClear false
        // getItemCount never reaches that position, so every row is TYPE_SELECT.
        if (items != null && position == items.size()) {
            return TYPE_CLEAR;
        }
        else
            return TYPE_SELECT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false,
                13652, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // Returning early on an empty list keeps items.get from being reached.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // Uses the same rule as getItemViewType; the instanceof checks skip binding when the
        // holder does not match the position, such as an EmptyViewHolder.
        if (position == items.size()) {
            if (holder instanceof ClearEndPointViewHolder) {
                ((ClearEndPointViewHolder) holder).bind();
            }
        } else {
            if (holder instanceof SelectViewHolder) {
                ((SelectViewHolder) holder).bind(items.get(position), position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this,
                changeQuickRedirect, false, 13651, new Class[]{ViewGroup.class, Integer.TYPE},
                RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        switch (viewType) {
            case TYPE_SELECT:
                return new SelectViewHolder(DriverHomePageAdapter.inflateView(parent, R.layout.item_select_ride));
            case TYPE_CLEAR:
                return new ClearEndPointViewHolder(DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_clear_text));
            default:
                return new EmptyViewHolder(DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_empty));
        }
    }

    /**
     * Swaps the list reference and redraws every row, which also recomputes whether the clear row
     * appears.
     */
    public void setItems(List<OrderFilterModel> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 13649,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows without changing the list, for use after the caller edits the shared list
     * or its models in place.
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13650, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
    }

    public void setActionListener(OnFilterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Holder for the trailing clear row; its only job is forwarding taps to
     * actionListener.onClearClick.
     */
    public class ClearEndPointViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final TextView clearView;

        public ClearEndPointViewHolder(@NonNull View itemView) {
            super(itemView);
            clearView = itemView.findViewById(R.id.tvClear);
        }

        public void bind(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13655, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            // A fresh listener is set on each bind; with no actionListener the tap does nothing.
            clearView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13656,
                        new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onClearClick();
                }
            });
        }

    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final TextView nameView;
        public final ImageView deleteView;

        public ConstraintLayout rootLayout;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.select_name);
            deleteView = itemView.findViewById(R.id.delete_img);
            rootLayout = itemView.findViewById(R.id.item);
            // showClear is read once here, so a holder keeps the icon visibility it was created
            // with.
            deleteView.setVisibility(showClear ? View.VISIBLE : View.GONE);
        }

        public void bind(OrderFilterModel model, int position){
            if (PatchProxy.proxy(new Object[]{model, Integer.valueOf(position)}, this, changeQuickRedirect, false,
                    13657, new Class[]{OrderFilterModel.class, Integer.TYPE},
                    Void.TYPE).isSupported) {
                return;
            }
            // A null model returns before any view is touched, so a recycled row keeps what it
            // last showed.
            if (model == null) {
                return;
            }
            rootLayout.setSelected(model.isSelected());
            nameView.setSelected(model.isSelected());
            nameView.setText(model.getContent());
            // The lambda captures position and model from this bind, so onDeleteClick receives
            // those values as of binding.
            deleteView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), model, v}, this,
                        changeQuickRedirect, false, 13658,
                        new Class[]{Integer.TYPE, OrderFilterModel.class, View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (actionListener != null){
                    actionListener.onDeleteClick(position, model);
                }
            });

            // Row taps are wired only when showClear is false; with showClear set, the delete icon
            // is the only action a row offers.
            if (!showClear){
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The enter and end calls bracket the click, so onClickEventEnd runs on
                        // both the patched and the normal exit path.
                        MethodInfo.onClickEventEnter(v, OrderFilterSelectedListAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13659,
                                new Class[]{View.class},
                                Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        // The click is tracked before itemListener runs, and also when no listener
                        // is set.
                        ClickTracker.trackClick(v);
                        if (itemListener != null){
                            itemListener.onItemClick(position, model);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

        }
    }

    /**
     * Callbacks for a filter row's delete icon and for the trailing clear row.
     */
    public interface OnFilterActionListener {

        void onDeleteClick(int position, OrderFilterModel model);

        void onClearClick();
    }

    /**
     * Callback for a tap on a filter row; it is only wired when showClear is false.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, OrderFilterModel model);

    }

}
