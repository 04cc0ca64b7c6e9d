/*
 * Holds the route-hit card and passes both the page view model and the nearby-count view model to
 * it together.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteViewHit;

/**
 * 顺路策略视图 ViewHolder（首页用）。
 */
public final class TemporaryRouteViewHolderHit extends AlphaViewHolder {

    /**
     * Only TemporaryRouteViewHit is accepted, so the cast when binding always succeeds.
     */
    public TemporaryRouteViewHolderHit(@NonNull TemporaryRouteViewHit itemView) {
        super(itemView);
    }

    /**
     * 绑定顺路命中卡片。
     */
    public void bindHitRoute(DriverHomePageViewModel pageViewModel,
                             NearListCountViewModel nearViewModel) {
        ((TemporaryRouteViewHit) itemView).bindData(pageViewModel, nearViewModel);
    }
}
