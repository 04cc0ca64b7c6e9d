package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * The fellow traveller of an automatic repeat invitation and what the two share (rides together,
 * mutual praise, flowers, likes).
 */
public class AutoSameRideUserEntity implements Serializable {
    private String imgUrl;
    private int status;
    private String carType;
    private String nickName;
    private int rideNumber;
    private int mutualPraiseNumber;
    private int sendFlowers;
    private int appreciateNumber;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getCarType() {
        return carType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRideNumber() {
        return rideNumber;
    }

    public int getMutualPraiseNumber() {
        return mutualPraiseNumber;
    }

    public int getSendFlowers() {
        return sendFlowers;
    }

    public int getAppreciateNumber() {
        return appreciateNumber;
    }
}
