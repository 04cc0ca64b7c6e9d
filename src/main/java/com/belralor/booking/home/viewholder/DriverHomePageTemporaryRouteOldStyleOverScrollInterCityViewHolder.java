/*
 * Binds an inter-city section with a title, a "check more" link and an empty tip; its list of city
 * stats sits inside a ScrollMoreLayouts. The two constructors build the same views and differ only
 * in which of the two adapters they create and attach. Each holder therefore has one non-null
 * adapter field. bind toggles visibility and, in the non-empty case, uses two config flags to pick
 * the adapter that gets the cities. The constructor used must match those flags for data to
 * appear.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.List;

public final class DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final TextView titleView;
    public final TextView checkMoreView;
    public final TextView emptyView;
    public final ScrollMoreLayouts scrollLayout;
    /**
     * Set only by the first constructor; null in a holder built with the second.
     */
    public DriverInterOldOrderListAdapter oldOrderAdapter;
    /**
     * Set only by the second constructor; null in a holder built with the first.
     */
    public DriverInterOldOrderListAdapterForNewBusiness newBusinessAdapter;

    public DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder(View itemView,
                                                                            View.OnClickListener checkMoreListener,
                                                                            ScrollMoreLayouts.OnStartActivityListener activityListener,
                                                                            DriverInterOldOrderListAdapter.OnOldCityItemClickListener adapterListener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvNearbyOrder);
        checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
        emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
        scrollLayout = itemView.findViewById(R.id.scroll_inner);
        checkMoreView.setOnClickListener(checkMoreListener);
        // false marks the layout as inter-city; the inner-city holder sets the same tag to true.
        scrollLayout.setTag(R.id.tag_is_inner_city, false);
        scrollLayout.setOnStartActivity(activityListener);
        // Passes the "more" label and a number that ScrollMoreLayouts interprets.
        scrollLayout.setStringText("更多城市", 0x35);

        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_hot_business);
        // 8, 16 and 16 dp are converted to pixels; added once per holder, so repeated binds do not
        // stack spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(16.0F)));
        oldOrderAdapter = new DriverInterOldOrderListAdapter();
        oldOrderAdapter.setListener(adapterListener);
        recyclerView.setAdapter(oldOrderAdapter);
    }

    /**
     * Identical setup to the first constructor except for the adapter and its listener type.
     */
    public DriverHomePageTemporaryRouteOldStyleOverScrollInterCityViewHolder(View itemView,
                                                                            View.OnClickListener checkMoreListener,
                                                                            ScrollMoreLayouts.OnStartActivityListener activityListener,
                                                                            DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener adapterListener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvNearbyOrder);
        checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
        emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
        scrollLayout = itemView.findViewById(R.id.scroll_inner);
        checkMoreView.setOnClickListener(checkMoreListener);
        scrollLayout.setTag(R.id.tag_is_inner_city, false);
        scrollLayout.setOnStartActivity(activityListener);
        scrollLayout.setStringText("更多城市", 0x35);

        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_hot_business);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(16.0F)));
        newBusinessAdapter = new DriverInterOldOrderListAdapterForNewBusiness();
        newBusinessAdapter.setListener(adapterListener);
        recyclerView.setAdapter(newBusinessAdapter);
    }

    public void bind(String title, String checkMoreText, @Nullable List<CityStatEntity> cityStats, String emptyTip) {
        // When a Robust patch covers this method, the patch handles the call and the body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{title, checkMoreText, cityStats, emptyTip}, this, changeQuickRedirect, false, 15604,
                new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(title);
        // When GET_NETWORK_STATUS is true for cityStats, only the tip shows. Both branches set all
        // three views' visibility, so recycling leaves nothing behind.
        if (CollectionUtils.GET_NETWORK_STATUS(cityStats)) {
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

            // The new-business adapter is used only when isDDTempRouteHotLineD is true and the new
            // home page is disabled. For example, flag true with the new home page enabled falls
            // to oldOrderAdapter.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD() && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {
                // Null when the holder came from the first constructor. bind then returns with the
                // container already visible and the list unchanged.
                if (newBusinessAdapter == null) return;
                newBusinessAdapter.updateCities(cityStats);
            } else {
                // Null when the holder came from the second constructor; same early return,
                // leaving the list as it was.
                if (oldOrderAdapter == null) return;
                oldOrderAdapter.updateCities(cityStats);
            }
        }
    }
}
