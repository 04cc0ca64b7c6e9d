/*
 * Shows the hint for an empty ride list on the driver home page. The text comes from
 * DriverHomePageViewModel and depends on whether the route is temporary. Tapping the hint posts a
 * FinalMarkerStub event to the bus for its listeners.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;

import app.push.BusDispatcher;
import app.chat.model.FinalMarkerStub;

public final class DriverHomePageTemporaryRouteEmptyRideListViewHolder extends RecyclerView.ViewHolder {

    public final TextView emptyView;

    public DriverHomePageTemporaryRouteEmptyRideListViewHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.tvEmptyTemporaryRouteRideList);

        // The posted event is a new instance built without arguments, so listeners can react only
        // to its type.
        emptyView.setOnClickListener(v -> {
            BusDispatcher.postToBus(new FinalMarkerStub());
        });
    }

    public void bindEmptyText(boolean isTemporary) {
        // The hint is read again on every bind, so it follows the isTemporary flag passed each
        // time.
        emptyView.setText(DriverHomePageViewModel.getEmptyRideListHint(itemView.getResources(), isTemporary));
    }
}
