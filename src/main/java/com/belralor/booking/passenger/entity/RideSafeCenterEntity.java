/*
 * Holds one safe-center row for a multi-view ride list. The constructor passes TYPE_SAFE_CENTER
 * and the given seq to the superclass, then stores the state and ride. Setters replace those
 * values and attach the click listener later.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.passenger.widget.SecureCenterView;

public class RideSafeCenterEntity extends RideMultiViewEntity {

    public int state;
    public RideEntity rideEntity;
    /**
     * Null until setOnViewClickListener is called, because the constructor never sets it.
     */
    public SecureCenterView.SecureActionListener onViewClickListener;

    public RideSafeCenterEntity(int seq, int state, RideEntity rideEntity) {
        super(TYPE_SAFE_CENTER, seq);
        this.state = state;
        this.rideEntity=rideEntity;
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
