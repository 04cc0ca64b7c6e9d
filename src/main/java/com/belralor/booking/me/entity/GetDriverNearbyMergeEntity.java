package com.belralor.booking.me.entity;

import java.io.Serializable;

/**
 * One nearby order shown to a driver who is not yet verified: how far it is, where it goes, what
 * it pays and the reward line that goes with the amount.
 */
public class GetDriverNearbyMergeEntity implements Serializable {
    private String distance;
    private String startAddress;
    private String endAddress;
    private String orderAmount;
    private String rewardText;

    public String getDistance() {
        return distance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRewardText() {
        return rewardText;
    }
}
