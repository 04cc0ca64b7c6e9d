package com.tortelix.order.service.logic.mapper;

/**
 * Gives the start time the driver asked the passenger for, per ride, for the order lists to show.
 */
public interface OnPreRideTimeCallBack {

    String getWishTime(long rideId);
}
