package com.tortelix.order.service.logic.param.carpool.passenger.radar;

/**
 * The passenger and the ride to check the newcomer offer for.
 */
public class GetFreshManParam {
    public String userId;
    public String rideId;

    public GetFreshManParam(String userId, String rideId) {
        this.userId = userId;
        this.rideId = rideId;
    }

    public static GetFreshManParam of(String userId, String rideId) {
        return new GetFreshManParam(userId, rideId);
    }

    public String getUserId() {
        return userId;
    }

    public String getRideId() {
        return rideId;
    }
}
