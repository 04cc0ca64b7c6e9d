/*
 * Renders one home-page section with a title, a "check more" link, and either a horizontal list of
 * inner-city business stats or an empty-state tip. The constructor finds the views once, wires the
 * link's click listener, and attaches a new list adapter. bind then switches visibility between
 * the empty tip and the list container and passes the list to the adapter. Only the adapter holds
 * the row data, so every later bind reuses it.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.communal.view.DriverHomeRecyclerView;
import com.belralor.booking.home.adapter.DriverInnerNewOrderListAdapter;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.List;

public final class DriverHomePageTemporaryRouteOldStyleInnerCityViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TextView titleView;
    public final TextView checkMoreView;
    public final TextView emptyView;
    public final DriverHomeRecyclerView scrollView;
    /**
     * Created once in the constructor and kept for the holder's lifetime, so each bind pushes data
     * into this same adapter instead of replacing it.
     */
    public final DriverInnerNewOrderListAdapter adapter;

    public DriverHomePageTemporaryRouteOldStyleInnerCityViewHolder(@NonNull View itemView,
                                                                   View.OnClickListener checkMoreListener,
                                                                   DriverInnerNewOrderListAdapter.OnCityActionListener listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvNearbyOrder);
        checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
        emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
        scrollView = itemView.findViewById(R.id.scroll_inner_new_style);
        // The inner list is used here only to attach spacing and the adapter, so it is not stored.
        // scrollView is the container whose visibility bind toggles.
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_new_Style);
        checkMoreView.setOnClickListener(checkMoreListener);
        // Spacing is given in dp and converted to pixels for the current screen. The decoration is
        // added once per holder, so repeated binds do not stack extra spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(16.0F)));
        adapter = new DriverInnerNewOrderListAdapter();
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void bind(String title, String checkMoreText, @Nullable List<BusinessStatEntity> orders, String emptyTip) {
        // When a Robust patch covers this method, the patch handles the call and the rest of the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{title, checkMoreText, orders, emptyTip}, this, changeQuickRedirect, false, 15601,
                new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(title);
        // When GET_NETWORK_STATUS is true for orders, only the tip is shown. Both branches set the
        // visibility of all three views, so a recycled holder shows nothing left from its previous
        // bind.
        if (CollectionUtils.GET_NETWORK_STATUS(orders)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(emptyTip);
            checkMoreView.setText(null);
            checkMoreView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            checkMoreView.setText(checkMoreText);
            checkMoreView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            // Only the non-empty branch reaches the adapter, so on the empty path it keeps its
            // previous rows behind the hidden container.
            adapter.updateCities(orders);
        }
    }
}
