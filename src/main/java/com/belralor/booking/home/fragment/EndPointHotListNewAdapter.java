/*
 * Shows a RecyclerView list of points of interest as titled chips with an optional count, and lets
 * the user either report a tap or toggle selection. setPoiList supplies the rows; each bind paints
 * the chip from the entity's own selected flag and installs a click handler. That handler either
 * forwards the tap to the click listener or flips the flag, updates the shared selectedList and
 * notifies the selection listener. Selection state lives in two places that must agree: the entity
 * flag drives drawing and the list drives reporting.
 */
package com.belralor.booking.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EndPointHotListNewAdapter extends RecyclerView.Adapter<EndPointHotListNewAdapter.EndPointViewHolder> {
    /**
     * Checked by each PatchProxy.proxy call below; when the proxy reports the call as supported,
     * the patched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The rows to display; replaced by reference in setPoiList rather than copied.
     */
    public List<IPoiEntity> poiList = new ArrayList();
    public NewPoiClickListener clickListener;
    public SelectionListener selectionListener;

    /**
     * The chosen entities, passed whole to the selection listener on every toggle. The click
     * handler caps it at five entries.
     */
    public List<IPoiEntity> selectedList = new ArrayList();
    /**
     * Tap forwarding happens only when both flags are true; in every other combination a tap
     * toggles selection.
     */
    public boolean clickEnabled;
    public boolean selectionEnabled;

    public EndPointHotListNewAdapter(boolean clickEnabled, boolean selectionEnabled) {
        this.clickEnabled = clickEnabled;
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14864, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return poiList.size();
    }

    public void setPoiList(List<IPoiEntity> events) {
        // A null list is ignored, so the previous rows and their count stay in place.
        if (PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, 14861, new Class[]{List.class}, Void.TYPE).isSupported || events == null) {
            return;
        }
        poiList = events;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference. There is no notify call, and entity flags are untouched, so drawn
     * rows do not change until they are rebound.
     */
    public void setSelectedList(List<IPoiEntity> list) {
        this.selectedList = list;
    }

    @Override
    @NonNull
    public EndPointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, 14862, new Class[]{ViewGroup.class, Integer.TYPE}, EndPointViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (EndPointViewHolder) patchProxyResult.result;
        }
        return new EndPointViewHolder(DriverHomePageAdapter.inflateView(viewGroup, R.layout.item_layout_simple_poi));
    }

    public void setClickListener(NewPoiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull EndPointViewHolder customViewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{customViewHolder, Integer.valueOf(i)}, this, changeQuickRedirect, false, 14863, new Class[]{EndPointViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null entry is skipped, so a recycled holder keeps whatever it last showed.
        IPoiEntity poiEntity = poiList.get(i);
        if (poiEntity != null) {
            customViewHolder.bind(poiEntity, i);
        }
    }

    @NonNull
    public List<IPoiEntity> getPoiList() {
        return poiList;
    }

    public interface NewPoiClickListener {
        void onPoiClick(IPoiEntity poiEntity, int i);
    }

    public interface SelectionListener {
        void onSelectionChanged(List<IPoiEntity> list);
    }

    public final class EndPointViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView numView;
        public TextView titleView;

        public EndPointViewHolder(@NonNull View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.numView = (TextView) view.findViewById(R.id.tvNum);
        }

        public void bind(final IPoiEntity poiEntity, final int i) {
            // Returns early for a null entity, mirroring the check in onBindViewHolder.
            if (PatchProxy.proxy(new Object[]{poiEntity, Integer.valueOf(i)}, this, changeQuickRedirect, false, 14865, new Class[]{IPoiEntity.class, Integer.TYPE}, Void.TYPE).isSupported || poiEntity == null) {
                return;
            }
            String title = poiEntity.getTitle();
            int num = poiEntity.getNum();
            // The count view is cleared first because holders are reused. Without this, a row with
            // no count could show an old number.
            this.numView.setText("");
            // A count appends a "·" separator to a non-empty title. For example, title "A" with
            // num 1200 shows "A·" and "999+". With num 0 the count stays blank and the title is
            // unchanged.
            if (num > 0) {
                if (!TextUtils.isEmpty(title)) {
                    title = title + "·";
                }
                if (num > 999) {
                    this.numView.setText("999+");
                } else {
                    this.numView.setText("" + num);
                }
            }
            this.titleView.setText(title);
            // Colours and background come only from the entity flag, not from selectedList.
            if (poiEntity.isSelected()) {
                this.titleView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.white));
                this.itemView.setBackgroundResource(R.drawable.bg_fe8b00_fe5101_r16);
                this.numView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.white));
            } else {
                this.titleView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.color_ff1c1f21));
                this.numView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.color_ff1c1f21));
                this.itemView.setBackgroundResource(R.drawable.shape_stoke_d3d7dc);
            }
            // The lambda captures the position from this bind. It is reset on every rebind, which
            // notifyItemChanged triggers.
            this.itemView.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{poiEntity, Integer.valueOf(i), view}, this, changeQuickRedirect, false, 14866, new Class[]{IPoiEntity.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both flags true: the tap is only forwarded and no selection state changes. A
                // null click listener makes the tap do nothing.
                if (EndPointHotListNewAdapter.isClickEnabled(EndPointHotListNewAdapter.this) && EndPointHotListNewAdapter.isSelectionEnabled(EndPointHotListNewAdapter.this)) {
                    if (EndPointHotListNewAdapter.getClickListener(EndPointHotListNewAdapter.this) != null) {
                        EndPointHotListNewAdapter.getClickListener(EndPointHotListNewAdapter.this).onPoiClick(poiEntity, i);
                    }
                } else {
                    if (poiEntity.isSelected()) {
                        poiEntity.setSelected(false);
                        // Removes every list entry whose title equals this entity's title, so
                        // duplicates by title all go in one pass.
                        Iterator it = EndPointHotListNewAdapter.getSelectedList(EndPointHotListNewAdapter.this).iterator();
                        while (it.hasNext()) {
                            if (((IPoiEntity) it.next()).getTitle().equals(poiEntity.getTitle())) {
                                it.remove();
                            }
                        }
                    } else {
                        // With five or more entries already selected, a toast is shown and the
                        // method returns. Nothing is changed, and neither the listener nor a
                        // redraw is triggered.
                        if (EndPointHotListNewAdapter.getSelectedList(EndPointHotListNewAdapter.this) != null && EndPointHotListNewAdapter.getSelectedList(EndPointHotListNewAdapter.this).size() > 4) {
                            ToastUtil.showToast("最多只能选择5个");
                            return;
                        }
                        // The flag and the list are updated together so the drawn state and the
                        // reported selection match.
                        poiEntity.setSelected(true);
                        EndPointHotListNewAdapter.getSelectedList(EndPointHotListNewAdapter.this).add(poiEntity);
                    }
                    // The listener receives the live list itself, so later toggles change the same
                    // object it holds.
                    if (EndPointHotListNewAdapter.getSelectionListener(EndPointHotListNewAdapter.this) != null) {
                        EndPointHotListNewAdapter.getSelectionListener(EndPointHotListNewAdapter.this).onSelectionChanged(EndPointHotListNewAdapter.getSelectedList(EndPointHotListNewAdapter.this));
                    }
                    // Rebinding this position repaints the chip with the new selected colours.
                    EndPointHotListNewAdapter.this.notifyItemChanged(i);
                }
            });
        }
    }

    /**
     * These static accessors are how the view holder's click handler reads the adapter's flags,
     * listeners and selection list.
     */
    public static boolean isClickEnabled(EndPointHotListNewAdapter adapter) {
        return adapter.clickEnabled;
    }

    public static boolean isSelectionEnabled(EndPointHotListNewAdapter adapter) {
        return adapter.selectionEnabled;
    }

    public static NewPoiClickListener getClickListener(EndPointHotListNewAdapter adapter) {
        return adapter.clickListener;
    }

    /**
     * Returns a raw List; callers cast each element to IPoiEntity.
     */
    public static List getSelectedList(EndPointHotListNewAdapter adapter) {
        return adapter.selectedList;
    }

    public static SelectionListener getSelectionListener(EndPointHotListNewAdapter adapter) {
        return adapter.selectionListener;
    }
}
