/*
 * Holds the display data for previewing a passenger order: addresses, plan times, distances, match
 * percent text, and a profile of name, car name, good rate, age, ride count and avatar URL. Every
 * value is a String, even numeric-looking ones such as age, distances and ride count, so callers
 * must parse them when they need numbers. The match percent appears twice, as three loose strings
 * and as a MatchPercentEntity, and the class does not keep the two in sync.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import java.io.Serializable;

public class PassengerPreivewOrderEntity implements Serializable{

    public String startAddress;
    public String endAddress;
    /**
     * These three time strings are separate; none is derived from another here, so each must be
     * set on its own.
     */
    public String planTimePre;
    public String planTime;
    public String planShowTime;
    public String fromType;
    public String name;
    public String startDistance;
    public String endDistance;
    /**
     * These three strings are separate from the percent field below; setting one does not update
     * the other, so a caller that fills only one form leaves the other null.
     */
    public String matchPercentPre;
    public String matchPercent;
    public String matchPercentSuf;
    public String carName;
    public String goodRate;
    /**
     * Kept as strings, so an empty or non-numeric value is stored as given and no range check is
     * made.
     */
    public String age;
    public String rideCount;
    public String avatarUrl;
    /**
     * The only field whose type is not String; it is null until setPercent is called, and its
     * color is an int, unlike the loose strings.
     */
    public MatchPercentEntity percent;

    public String getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCarName() {
        return carName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndDistance() {
        return endDistance;
    }

    public String getFromType() {
        return fromType;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public String getMatchPercent() {
        return matchPercent;
    }

    public String getMatchPercentPre() {
        return matchPercentPre;
    }

    public String getMatchPercentSuf() {
        return matchPercentSuf;
    }

    public String getName() {
        return name;
    }

    public String getPlanShowTime() {
        return planShowTime;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getPlanTimePre() {
        return planTimePre;
    }

    public String getRideCount() {
        return rideCount;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartDistance() {
        return startDistance;
    }

    public MatchPercentEntity getPercent() {
        return percent;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndDistance(String endDistance) {
        this.endDistance = endDistance;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public void setMatchPercent(String matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setMatchPercentPre(String matchPercentPre) {
        this.matchPercentPre = matchPercentPre;
    }

    public void setMatchPercentSuf(String matchPercentSuf) {
        this.matchPercentSuf = matchPercentSuf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(MatchPercentEntity percent) {
        this.percent = percent;
    }

    public void setPlanShowTime(String planShowTime) {
        this.planShowTime = planShowTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setPlanTimePre(String planTimePre) {
        this.planTimePre = planTimePre;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartDistance(String startDistance) {
        this.startDistance = startDistance;
    }
}
