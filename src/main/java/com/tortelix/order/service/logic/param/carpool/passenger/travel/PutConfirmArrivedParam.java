/*
 * Immutable input for confirming arrival on a ride. Both fields are final and set once in the
 * constructor; the ride id is marked non-null and the user id may be null.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 入参类
 */
public final class PutConfirmArrivedParam {
    @Nullable
    public final String userCid;
    @NonNull
    public final String rideId;

    /**
     * The AndroidX annotations only guide lint and IDE checks; at runtime this constructor accepts
     * a null rideId without complaint.
     */
    public PutConfirmArrivedParam(@Nullable String userCid, @NonNull String rideId) {
        this.userCid = userCid;
        this.rideId = rideId;
    }

    /**
     * 获取订单id
     */
    @NonNull
    public String getRideId() {
        return rideId;
    }

    /**
     * 获取用户id
     */
    @Nullable
    public String getUserCid() {
        return userCid;
    }
}
