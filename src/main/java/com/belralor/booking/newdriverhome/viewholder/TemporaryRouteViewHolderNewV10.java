/*
 * Holds the route sort card and passes the page and nearby-count view models to it together in one
 * call.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNewV10;

/**
 * 顺路策略视图 ViewHolder
 */
public final class TemporaryRouteViewHolderNewV10 extends AlphaViewHolder {

    /**
     * Only TemporaryRouteSortViewNewV10 is accepted, so bindRouteSort can cast itemView safely.
     */
    public TemporaryRouteViewHolderNewV10(@NonNull TemporaryRouteSortViewNewV10 itemView) {
        super(itemView);
    }

    /**
     * Both view models are passed on together, so the card receives them in the same call.
     */
    public void bindRouteSort(DriverHomePageViewModel pageViewModel, NearListCountViewModel nearViewModel){
        ((TemporaryRouteSortViewNewV10) itemView).bindViewModels(pageViewModel, nearViewModel);
    }
}
