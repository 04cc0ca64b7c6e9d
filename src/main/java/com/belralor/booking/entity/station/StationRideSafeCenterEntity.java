/*
 * Carries the data for a safe-center row in the ride list: a ride, an int state and a click
 * listener. It extends RideMultiViewEntity rather than StationRideMultiViewEntity and passes type
 * code 106, which is not among the codes StationRideMultiViewEntity defines.
 */
package com.belralor.booking.entity.station;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.widget.SecureCenterView;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 行程列表项：安全中心
 */
public class StationRideSafeCenterEntity extends RideMultiViewEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RideEntity rideEntity;
    public int state;

    public SecureCenterView.SecureActionListener onViewClickListener;

    /**
     * rideEntity is stored without a null check, and the listener stays null until
     * setOnViewClickListener is called.
     */
    public StationRideSafeCenterEntity(int seq, int state, RideEntity rideEntity) {
        super(106, seq);
        this.state = state;
        this.rideEntity = rideEntity;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOnViewClickListener(SecureCenterView.SecureActionListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
