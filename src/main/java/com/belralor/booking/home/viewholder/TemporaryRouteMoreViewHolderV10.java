/*
 * Shows the "see more" row of the nearby route list and reports its statistics. A click tracks the
 * view, posts a SwitchToFullPageStateEvent and reports a click event with the nearby in-city route
 * count. It also records a label click whose tab code is 1 for the in-city tab or a missing view
 * model, and 2 otherwise. bindViewModel stores the view model, reports a view event once per
 * holder, and shows the count badge for the selected tab only when that count is above zero.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.SwitchToFullPageStateEvent;
import app.util2.AdReporter;
import app.util2.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import app.analytics.order.DriverTrack;

public final class TemporaryRouteMoreViewHolderV10 extends RecyclerView.ViewHolder {

    public DriverHomePageViewModel viewModel;

    /**
     * Set after the first view event and never cleared in this class, so rebinding the same holder
     * does not report the view again.
     */
    public boolean statsReported;

    /**
     * 附近路线数量容器
     */
    public final LinearLayout numLayout;
    /**
     * 附近路线数量
     */
    public final TextView numText;

    public TemporaryRouteMoreViewHolderV10(View view) {
        super(view);

        numLayout = itemView.findViewById(R.id.llNum);
        numText = itemView.findViewById(R.id.tvNum);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                EventBusHelper.post(new SwitchToFullPageStateEvent(false, 0, true, false));
                reportMoreClick();
                // viewModel stays null until bindViewModel runs, so a click before that counts as
                // the in-city tab.
                DriverTrack.trackNearTemporaryRouteLabelClick("查看更多目的地", viewModel == null || viewModel.isInnerCityTabSelected() ? 1 : 2, 5, 0);
            }
        });

    }

    /**
     * The count sent is always the in-city number, whichever tab is selected, and falls back to 0
     * when the view model or its data is missing.
     */
    public final void reportMoreClick() {
        //"ckd_nearTemporaryRoute_getMoreAddr_click"
        Map<String, Object> map = new HashMap<>();
        if (viewModel != null && viewModel.newDriverHome != null && viewModel.newDriverHome.getValue() != null) {
            map.put("more_tab_route_num", viewModel.newDriverHome.getValue().getNearby_innercity_num());
        } else {
            map.put("more_tab_route_num", 0);
        }
        AdReporter.onEvent(itemView.getContext(), "ckd_nearTemporaryRoute_getMoreAddr_click", map);
    }

    public final void reportMoreView() {
        if (statsReported) {
            return;
        }
        //"ckd_nearTemporaryRoute_getMoreAddr_view"
        Map<String, Object> map = new HashMap<>();
        if (viewModel != null && viewModel.newDriverHome != null && viewModel.newDriverHome.getValue() != null) {
            map.put("more_tab_route_num", viewModel.newDriverHome.getValue().getNearby_innercity_num());
        } else {
            map.put("more_tab_route_num", 0);
        }
        // Uses the application context instead of the item view's context, unlike the click
        // report.
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_nearTemporaryRoute_getMoreAddr_view", map);
        statsReported = true;
    }

    public void bindViewModel(DriverHomePageViewModel viewModel) {
        this.viewModel = viewModel;
        // The view event is reported before the null check, so it fires even when no view model is
        // given, with a count of 0.
        reportMoreView();

        if (viewModel == null) {
            numLayout.setVisibility(View.GONE);
            return;
        }
        // Without home data the badge is hidden. Otherwise the selected tab picks the in-city or
        // inter-city count, and a count of zero or less hides the badge.
        if (viewModel.newDriverHome != null && viewModel.newDriverHome.getValue() != null) {
            ResourceUtil.getInstance().getBoldTypeface();
            if (viewModel.isInnerCityTabSelected()) {
                if (viewModel.newDriverHome.getValue().getNearby_innercity_num() > 0) {
                    numLayout.setVisibility(View.VISIBLE);
                    numText.setText(String.valueOf(viewModel.newDriverHome.getValue().getNearby_innercity_num()));
                } else {
                    numLayout.setVisibility(View.GONE);
                }
            } else {
                if (viewModel.newDriverHome.getValue().getNearby_intercity_num() > 0) {
                    numLayout.setVisibility(View.VISIBLE);
                    numText.setText(String.valueOf(viewModel.newDriverHome.getValue().getNearby_intercity_num()));
                } else {
                    numLayout.setVisibility(View.GONE);
                }
            }
        } else {
            numLayout.setVisibility(View.GONE);
        }
    }
}
