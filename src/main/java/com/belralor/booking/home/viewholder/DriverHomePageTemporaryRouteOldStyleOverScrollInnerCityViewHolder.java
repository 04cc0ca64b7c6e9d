/*
 * Binds an inner-city section with a title, a "check more" link and an empty tip; its list of
 * business stats sits inside a ScrollMoreLayouts with a "more" area. The two constructors differ
 * only in the adapter they create, so each holder has exactly one non-null adapter field. At bind
 * time, two config flags decide which adapter should receive the data. The caller must therefore
 * pick the constructor that matches those flags, or the list is not filled.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.List;

public final class DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three spacings are dp values passed to SpaceItemDecoration after conversion to pixels.
     * MEDIUM and LARGE are both 16.
     */
    public static final int SMALL_SPACING = 8;
    public static final int MEDIUM_SPACING = 16;
    public static final int LARGE_SPACING = 16;

    public final TextView titleView;
    public final TextView checkMoreView;
    public final TextView emptyView;
    public final ScrollMoreLayouts scrollLayout;
    /**
     * Set only by the first constructor; stays null in a holder built with the second.
     */
    public DriverInnerOldOrderListAdapter oldOrderAdapter;
    /**
     * Set only by the second constructor; stays null in a holder built with the first.
     */
    public DriverInnerOldOrderListAdapterForNewBusiness newBusinessAdapter;

    public DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder(@NonNull View itemView,
                                                                            View.OnClickListener checkMoreListener,
                                                                            ScrollMoreLayouts.OnStartActivityListener activityListener,
                                                                            DriverInnerOldOrderListAdapter.OnBusinessItemClickListener adapterListener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvNearbyOrder);
        checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
        emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
        scrollLayout = itemView.findViewById(R.id.scroll_inner);
        checkMoreView.setOnClickListener(checkMoreListener);
        // Tags the layout as inner-city with true. The inter-city holder sets the same tag to
        // false, so code reading the tag can tell the two apart.
        scrollLayout.setTag(R.id.tag_is_inner_city, true);
        scrollLayout.setOnStartActivity(activityListener);
        // Passes the label for the layout's "more" area, together with a number that
        // ScrollMoreLayouts interprets.
        scrollLayout.setStringText("更多地区", 0x28);

        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_hot_business);
        // 8, 16 and 16 dp become pixels for the current density. The decoration is added once, in
        // the constructor, so rebinding never adds spacing again.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(SMALL_SPACING), ScreenUtil.dpToPx(MEDIUM_SPACING), ScreenUtil.dpToPx(LARGE_SPACING)));
        oldOrderAdapter = new DriverInnerOldOrderListAdapter();
        oldOrderAdapter.setListener(adapterListener);
        recyclerView.setAdapter(oldOrderAdapter);
    }

    /**
     * Same view setup as the first constructor; only the adapter type and its listener type
     * differ.
     */
    public DriverHomePageTemporaryRouteOldStyleOverScrollInnerCityViewHolder(@NonNull View itemView,
                                                                            View.OnClickListener checkMoreListener,
                                                                            ScrollMoreLayouts.OnStartActivityListener activityListener,
                                                                            DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener adapterListener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvNearbyOrder);
        checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
        emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
        scrollLayout = itemView.findViewById(R.id.scroll_inner);
        checkMoreView.setOnClickListener(checkMoreListener);
        scrollLayout.setTag(R.id.tag_is_inner_city, true);
        scrollLayout.setOnStartActivity(activityListener);
        scrollLayout.setStringText("更多地区", 0x28);

        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_hot_business);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(SMALL_SPACING), ScreenUtil.dpToPx(MEDIUM_SPACING), ScreenUtil.dpToPx(LARGE_SPACING)));
        newBusinessAdapter = new DriverInnerOldOrderListAdapterForNewBusiness();
        newBusinessAdapter.setListener(adapterListener);
        recyclerView.setAdapter(newBusinessAdapter);
    }

    public void bind(String title, String checkMoreText, @Nullable List<BusinessStatEntity> orders, String emptyTip) {
        // When a Robust patch covers this method, the patch handles the call and the rest of bind
        // is skipped.
        if (PatchProxy.proxy(new Object[]{title, checkMoreText, orders, emptyTip}, this, changeQuickRedirect, false, 15603,
                new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(title);
        // Every branch sets the visibility of all three views, so a recycled holder shows no
        // leftover state from its previous bind.
        if (CollectionUtils.GET_NETWORK_STATUS(orders)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(emptyTip);
            checkMoreView.setText(null);
            checkMoreView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            checkMoreView.setText(checkMoreText);
            checkMoreView.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);

            // The new-business adapter is chosen only when isDDTempRouteHotLineD is true and the
            // new home page is disabled. Every other combination goes to oldOrderAdapter. For
            // example, the flag true with the new home page enabled uses the old adapter.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD() && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {
                // If the holder was built with the other constructor, this field is null and bind
                // returns here. By then the container is already visible, so the list keeps
                // whatever the constructed adapter last held.
                if (newBusinessAdapter == null) return;
                newBusinessAdapter.updateList(orders);
            } else {
                if (oldOrderAdapter == null) return;
                // Same early return for a holder built with the new-business constructor, where
                // oldOrderAdapter was never set.
                oldOrderAdapter.updateList(orders);
            }
        }
    }
}
