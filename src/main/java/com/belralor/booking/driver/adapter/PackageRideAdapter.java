/*
 * Binds a nullable list of ride items to RecommendPackageRideViewHolder rows inflated from one
 * layout, with a single view type. A null list shows zero rows, and a null entry leaves its row
 * unbound. The holder at the final index gets an extra onLastItemBound call after bind. Each
 * method first hands the call to PatchProxy and returns that result instead when it is supported.
 */
package com.belralor.booking.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.RecommendPackageRideViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Instrumented
public final class PackageRideAdapter extends RecyclerView.Adapter<RecommendPackageRideViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The reference is fixed at construction; the adapter has no setter or notify call of its own.
     */
    @Nullable
    public final List<RideItemInfoEntity> rideItems;

    public PackageRideAdapter(@Nullable List<RideItemInfoEntity> rideItems) {
        this.rideItems = rideItems;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendPackageRideViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6493,
                new Class[]{RecommendPackageRideViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // A null list or null entry returns before bind, so a recycled holder keeps its earlier
        // content.
        RideItemInfoEntity rideItem = rideItems != null ? rideItems.get(position): null;
        if (rideItem == null) {
            return;
        }

        holder.bind(rideItem);

        // rideItems is non-null here because a non-null entry was read from it; with 3 items,
        // position 2 triggers onLastItemBound.
        if (position == rideItems.size() - 1) {
            holder.onLastItemBound();
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6494,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as zero rows, so onBindViewHolder is not called for it.
        return rideItems != null ? rideItems.size() : 0;
    }

    @NonNull
    @Override
    public RecommendPackageRideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, 6492, new Class[]{ViewGroup.class, int.class}, RecommendPackageRideViewHolder.class);
        if (result.isSupported) {
            return (RecommendPackageRideViewHolder) result.result;
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflation goes through XMLParseInstrumentation, and RecyclerView attaches the view
        // itself.
        final View itemView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.yx, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.yx, parent, false);
        return new RecommendPackageRideViewHolder(itemView);
    }
}
