/*
 * Inter-city counterpart of the inner-city section holder: it binds a title, a "check more" link,
 * and either a list of city stats or an empty tip. The view lookups sit in field initializers,
 * which Java runs right after super(itemView) has stored the root view. That means itemView is
 * already set when they call findViewById. The constructor body then adds spacing and a new
 * adapter, and bind toggles visibility and forwards the list.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.belralor.booking.R;
import com.belralor.booking.communal.view.DriverHomeRecyclerView;
import com.belralor.booking.home.adapter.DriverInterNewOrderListAdapter;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.List;

public final class DriverHomePageTemporaryRouteOldStyleInterCityViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TextView titleView = itemView.findViewById(R.id.tvNearbyOrder);
    public final TextView checkMoreView = itemView.findViewById(R.id.tv_check_more_inner_city_order);
    public final TextView emptyView = itemView.findViewById(R.id.tv_empty_inner_new);
    public final DriverHomeRecyclerView scrollView = itemView.findViewById(R.id.scroll_inner_new_style);
    /**
     * Assigned in the constructor body, after the field initializers have run. It is the only
     * holder of the list data.
     */
    public final DriverInterNewOrderListAdapter adapter;

    public DriverHomePageTemporaryRouteOldStyleInterCityViewHolder(View itemView,
                                                                   View.OnClickListener checkMoreListener,
                                                                   DriverInterNewOrderListAdapter.OnCityItemClickListener listener) {
        super(itemView);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_inner_new_Style);
        // checkMoreView is already assigned at this point because field initializers run before
        // the rest of the constructor body.
        checkMoreView.setOnClickListener(checkMoreListener);
        // 8, 16 and 16 dp are converted to pixels for the current screen. The decoration is added
        // once per holder, so rebinding does not add spacing again.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtil.dpToPx(8.0F), ScreenUtil.dpToPx(16.0F), ScreenUtil.dpToPx(16.0F)));
        adapter = new DriverInterNewOrderListAdapter();
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void bind(String title, String checkMoreText, @Nullable List<CityStatEntity> cityStats, String emptyTip) {
        // When a Robust patch covers this method, the patch handles the call and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{title, checkMoreText, cityStats, emptyTip}, this, changeQuickRedirect, false, 15602,
                new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(title);
        // Both branches set the visibility of the tip, the link and the list container, so a
        // recycled holder carries no state from a previous bind.
        if (CollectionUtils.GET_NETWORK_STATUS(cityStats)) {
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
            // Only a non-empty list reaches the adapter. On the empty path the adapter keeps its
            // old rows, hidden.
            adapter.updateCityList(cityStats);
        }
    }
}
