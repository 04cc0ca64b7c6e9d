/*
 * Shows a pool's ride items in a RecyclerView, one DriverPackRideViewHolder per entry of
 * rideItems, paired with the ride at the same index from rides. Unlike DriverPackAdapter, it reads
 * no configs, and it forwards a fixed highlighted flag, the listener and the compact mode to every
 * row. Only rideItems can change after construction, through setRideItems, which triggers a full
 * redraw. Each method first consults PatchProxy and returns the redirected result when one is
 * supported.
 */
package com.belralor.booking.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverPackRideViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 *  用来展示拼车行程信息
 */
@Instrumented
public final class DriverPackRideAdapter extends RecyclerView.Adapter<DriverPackRideViewHolder> {
    /**
     * PatchProxy checks this redirect at the start of each method, and a null redirect lets the
     * method run normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NoOpRideItemListener itemListener;
    public final boolean compact;
    public final Context context;
    /**
     * Null means zero rows, and it can be replaced later through setRideItems.
     */
    @Nullable public List<RideItemInfoEntity> rideItems;
    /**
     * Indexed in parallel with rideItems, so when non-null it needs at least rideItems.size()
     * entries, or binding throws IndexOutOfBoundsException.
     */
    public final List<RideEntity> rides;
    /**
     * Fixed at construction and passed unchanged to every row's bindData.
     */
    public final boolean highlighted;

    public DriverPackRideAdapter(Activity activity, @Nullable List<RideItemInfoEntity> rideItems,
                                 List<RideEntity> rides, boolean highlighted,
                                 NoOpRideItemListener itemListener, boolean compact) {
        this.context = activity;
        this.rideItems = rideItems;
        this.rides = rides;
        this.highlighted = highlighted;
        this.compact = compact;
        this.itemListener = itemListener;
    }

    @NonNull @Override
    public DriverPackRideViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
                changeQuickRedirect, false, 6351, new Class[]{ViewGroup.class, int.class},
                DriverPackRideViewHolder.class);
        if (result.isSupported) {
            return (DriverPackRideViewHolder) result.result;
        }
        View rootView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (!(inflater instanceof LayoutInflater)) {
            // The row is inflated without attaching, because RecyclerView adds it to the parent
            // itself.
            rootView = inflater.inflate(R.layout.yu, viewGroup, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.yu, viewGroup, false);
        }
        return new DriverPackRideViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverPackRideViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6352,
                new Class[]{DriverPackRideViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Both entities come from the same position, and either becomes null when its list is
        // null.
        RideItemInfoEntity rideItem = rideItems == null ? null : rideItems.get(position);
        RideEntity ride = rides == null ? null : rides.get(position);
        // The flags mark the first, last and sole row. With 2 items, position 1 gives (false,
        // true, false). A null list makes last compare against -1, but that case has no rows to
        // bind.
        holder.setPosition(
                position == 0,
                position == (rideItems == null ? -1 : rideItems.size() - 1),
                rideItems != null && rideItems.size() == 1);
        // The item total is passed as 0 when rideItems is null. In this adapter the holder gets no
        // match-percent or credit settings.
        holder.bindData(context, rideItem, ride, highlighted, rideItems == null ? 0 : rideItems.size(),
                itemListener, compact);
    }

    @Override public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6354,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Only rideItems decides the row count, and rides has no effect on it.
        return rideItems == null ? 0 : rideItems.size();
    }

    public void setRideItems(List<RideItemInfoEntity> rideItems) {
        if (PatchProxy.proxy(new Object[]{rideItems}, this, changeQuickRedirect, false, 6353,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // The list is replaced without a copy, and every row is rebound.
        this.rideItems = rideItems;
        notifyDataSetChanged();
    }

    public interface OnRideItemClickListener {
        void onItemClick(View v, RideItemInfoEntity ride);
    }

    /**
     * Listener whose onItemClick ignores clicks, used where rows need no click handling.
     */
    public static class NoOpRideItemListener implements OnRideItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public void onItemClick(View v, RideItemInfoEntity ride) {}
    }
}
