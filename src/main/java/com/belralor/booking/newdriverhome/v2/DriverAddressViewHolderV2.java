/*
 * Wraps one address item view in a view holder and forwards every call to it unchanged, so the
 * holder keeps no state beyond that one reference.
 */
package com.belralor.booking.newdriverhome.v2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.home.viewholder.AlphaViewHolder;

import java.util.List;

/**
 * 地址区 V2 Holder，只持有 {@link HomeDriverAddressItemV2}，只负责转发。
 */
public final class DriverAddressViewHolderV2 extends AlphaViewHolder {

    private final HomeDriverAddressItemV2 homeDriverAddressItem;

    /**
     * The same item becomes both the holder's root view (via super) and the target of every
     * forwarded call, so the two always refer to one object.
     */
    public DriverAddressViewHolderV2(@NonNull HomeDriverAddressItemV2 itemView) {
        super(itemView);
        this.homeDriverAddressItem = itemView;
    }

    /**
     * Returns whatever the item returns, so callers must handle null.
     */
    @Nullable
    public View getEndAddressView() {
        return homeDriverAddressItem.getEndAddressView();
    }

    /**
     * Passes all six values through in the same order without checks; any null handling is left to
     * the item.
     */
    public void updateView(
            MapPointEntity mStartPoint,
            MapPointEntity mEndPoint,
            List<MapPointEntity> mRecommendPoint,
            GetUsualRouteListResp mUsualRouteList,
            MultiOrderTaskModel driverMultiOrderData,
            DriverIndexDriverCouponData driverIndexDriverCouponData) {
        homeDriverAddressItem.updateView(
                mStartPoint,
                mEndPoint,
                mRecommendPoint,
                mUsualRouteList,
                driverMultiOrderData,
                driverIndexDriverCouponData);
    }
}
