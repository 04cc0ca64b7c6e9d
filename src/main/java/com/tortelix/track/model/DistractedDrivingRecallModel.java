/*
 * Holds three int counters under a fixed string key. Each counter can be set, incremented or
 * copied from another instance, and toString prints all four values.
 */
package com.tortelix.track.model;

import androidx.annotation.NonNull;

public final class DistractedDrivingRecallModel {
    /**
     * Final and never copied by copy, so an instance keeps the key it was built with.
     */
    public final String key;
    /***
     * 乘车召回次数
     */
    public int rideRecalledTimes;

    /***
     * 通话行为
     */
    public int callPhoneBehaviorRecalledTimes;

    /***
     * 玩手机行为
     */
    public int playPhoneBehaviorRecalledTimes;

    public DistractedDrivingRecallModel(String key) {
        this.key = key;
    }

    @NonNull
    @Override
    public String toString() {
        return "DistractedDrivingRecallModel{" +
                "key='" + key + '\'' +
                ", rideRecalledTimes=" + rideRecalledTimes +
                ", callPhoneBehaviorRecalledTimes=" + callPhoneBehaviorRecalledTimes +
                ", playPhoneBehaviorRecalledTimes=" + playPhoneBehaviorRecalledTimes +
                '}';
    }

    public String getKey() {
        return key;
    }

    public int getRideRecalledTimes() {
        return rideRecalledTimes;
    }

    public int getCallPhoneBehaviorRecalledTimes() {
        return callPhoneBehaviorRecalledTimes;
    }

    public int getPlayPhoneBehaviorRecalledTimes() {
        return playPhoneBehaviorRecalledTimes;
    }
    public void setRideRecalledTimes(int rideRecalledTimes) {
        this.rideRecalledTimes = rideRecalledTimes;
    }

    public void addRideRecalledTimes() {
        this.rideRecalledTimes++;
    }

    public void setCallPhoneBehaviorRecalledTimes(int callPhoneBehaviorRecalledTimes) {
        this.callPhoneBehaviorRecalledTimes = callPhoneBehaviorRecalledTimes;
    }

    public void addCallPhoneBehaviorRecalledTimes() {
        this.callPhoneBehaviorRecalledTimes++;
    }

    public void setPlayPhoneBehaviorRecalledTimes(int playPhoneBehaviorRecalledTimes) {
        this.playPhoneBehaviorRecalledTimes = playPhoneBehaviorRecalledTimes;
    }

    public void addPlayPhoneBehaviorRecalledTimes() {
        this.playPhoneBehaviorRecalledTimes++;
    }

    //深复制
    public void copy(@NonNull DistractedDrivingRecallModel target) {
        // Copies the three counters from the argument into this object. The argument itself is
        // left unchanged.
        this.rideRecalledTimes = target.getRideRecalledTimes();
        this.callPhoneBehaviorRecalledTimes = target.getCallPhoneBehaviorRecalledTimes();
        this.playPhoneBehaviorRecalledTimes = target.getPlayPhoneBehaviorRecalledTimes();
    }
}
