package com.belralor.booking.home.viewholder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.TemporaryRouteSortView;

public final class TemporaryRouteViewHolder extends AlphaViewHolder {

    public final TemporaryRouteSortView sortView;

    public TemporaryRouteViewHolder(@NonNull TemporaryRouteSortView view) {
        super(view);
        sortView = view;
    }

    public void bind(@Nullable DriverHomePageViewModel driverHomeViewModel, @Nullable NearListCountViewModel nearListCountViewModel, @Nullable AutoBiddingViewModel autoBiddingViewModel) {
        sortView.bind(driverHomeViewModel, nearListCountViewModel, autoBiddingViewModel, sortView.expanded);
    }
}
