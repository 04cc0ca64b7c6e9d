/*
 * Feeds a RecyclerView with one row per ride item, inflating a fixed layout and giving each
 * DriverPackViewHolder its ride item, the ride at the same index, row-position flags and
 * adapter-wide settings. The credit-detail flag and match-percent label are worked out once in the
 * constructor, from the user's common configs and the dynamic CMS text, so config changes after
 * construction do not reach an existing adapter. The row count follows rideItems alone, and
 * setRideItems swaps that list and redraws every row. Each Robust-instrumented method first asks
 * PatchProxy and returns its result when a redirect supports the call.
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

import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.util.CollectionUtils;
import app.util.StringUtils2;
import app.util2.ResourceHelper;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverPackViewHolder;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Instrumented
public final class DriverPackAdapter extends RecyclerView.Adapter<DriverPackViewHolder> {
    /**
     * Redirect that PatchProxy checks at the start of each method; when no redirect is set, the
     * methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    /**
     * Null means the adapter shows zero rows.
     */
    @Nullable
    public List<RideItemInfoEntity> rideItems;
    /**
     * Read by the same index as rideItems, so when it is non-null it must hold at least as many
     * entries as rideItems, or binding throws IndexOutOfBoundsException.
     */
    public List<RideEntity> rides;
    public boolean selectable;
    public boolean compact;
    /**
     * Becomes true only when credit_point_status equals 2 and the detail-show flag equals 1. For
     * example, status 2 with flag 0 leaves it false.
     */
    public boolean hasCreditDetail = false;
    public NoOpRideItemListener itemListener;
    public final String matchPercentText;

    public DriverPackAdapter(Activity activity,
                             @Nullable List<RideItemInfoEntity> rideItems,
                             List<RideEntity> rides,
                             boolean selectable,
                             NoOpRideItemListener itemListener,
                             boolean compact) {
        this.context = activity;
        this.rideItems = rideItems;
        this.rides = rides;
        this.selectable = selectable;
        this.compact = compact;
        this.itemListener = itemListener;
        // With no common configs, hasCreditDetail keeps its default of false.
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        if (commonConfigs != null) {
            int creditPointStatus = commonConfigs.getCredit_point_status();
            int isShowCreditDetail = commonConfigs.getIs_credit_point_list_detail_show();
            if (creditPointStatus == 2 && isShowCreditDetail == 1) {
                hasCreditDetail = true;
            }
        }
        // CMS text is preferred, and an empty value falls back to the bundled string resource.
        if (!StringUtils2.isEmpty(DynamicCmsConfig.getConfigText().getmatch_percent_text())) {
            matchPercentText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
        } else {
            matchPercentText = ResourceHelper.getInstance().getString(R.string.acy);
        }
    }

    @NonNull
    @Override
    public DriverPackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(position)}, this,
                changeQuickRedirect, false, 6346, new Class[]{ViewGroup.class, int.class},
                DriverPackViewHolder.class);
        if (result.isSupported) {
            return (DriverPackViewHolder) result.result;
        }
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (!(inflater instanceof LayoutInflater)) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so the layout params resolve.
            view = inflater.inflate(R.layout.ys, viewGroup, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.ys, viewGroup, false);
        }
        return new DriverPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverPackViewHolder driverPackViewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{driverPackViewHolder, new Integer(i)}, this, changeQuickRedirect, false,
                6347, new Class[]{DriverPackViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // A null list yields a null entity, which bindData receives as is.
        RideItemInfoEntity rideItem = rideItems == null ? null : rideItems.get(i);
        RideEntity ride = rides == null ? null : rides.get(i);
        // Flags are first, last and only row. With 3 items, i=0 gives (true, false, false) and i=2
        // gives (false, true, false). With 1 item, i=0 gives (true, true, true).
        driverPackViewHolder.setPosition(i == 0, i == (rideItems == null ? -1 : rideItems.size() - 1),
                rideItems != null && rideItems.size() == 1);
        // The multi-item flag is getRideItemCount() > 1, so a single-item list passes false.
        driverPackViewHolder.bindData(context, rideItem, ride, selectable,
                rideItems == null ? 0 : rideItems.size(), getRideItemCount() > 1, matchPercentText,
                hasCreditDetail, itemListener, compact);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6349,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return rideItems == null ? 0 : rideItems.size();
    }

    /**
     * Null is accepted and shows an empty list. notifyDataSetChanged rebinds every row rather than
     * computing a diff.
     */
    public void setRideItems(List<RideItemInfoEntity> rideItems) {
        if (PatchProxy.proxy(new Object[]{rideItems}, this, changeQuickRedirect, false, 6348,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        this.rideItems = rideItems;
        notifyDataSetChanged();
    }

    /**
     * Returns the size of rideItems by counting one per element, and 0 when the list is null or
     * empty. For example, 3 items give 3.
     */
    public int getRideItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6350,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int count = 0;
        if (!CollectionUtils.isEmpty(rideItems)) {
            for (int i = 0; i < rideItems.size(); i++) {
                count++;
            }
        }

        return count;
    }

    public interface OnRideItemClickListener {
        void onItemClick(View view, RideItemInfoEntity rideItemInfoEntity);
    }

    /**
     * Default listener whose click handler does nothing, so rows can be bound without a real
     * handler.
     */
    public static class NoOpRideItemListener implements OnRideItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public void onItemClick(View v, RideItemInfoEntity ride) {}
    }
}
