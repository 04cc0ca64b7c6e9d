package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of following a ride: the new follow id, kept on the ride so the next click unfollows.
 */
public class FollowRideEntity extends BaseEntity {
    public int ride_follow_id;

    public int getRide_follow_id() {
        return ride_follow_id;
    }
}
