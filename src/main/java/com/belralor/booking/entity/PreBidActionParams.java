/*
 * Serializable bundle of the inputs for a pre-bid action on a ride. It holds the current ride,
 * earlier rides, route ids, match and sort details, price text, the driver's start and end points
 * and a tracking string. Its single constructor takes all sixteen values at once, and setters let
 * any of them be replaced afterwards. Nothing is validated or derived.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.io.Serializable;

public class PreBidActionParams implements Serializable {

    /**
     * The field order here differs from the constructor's parameter order. When adding or moving a
     * value, compare against the constructor signature, not this list.
     */
    private String lastRideId;
    private String fromType;
    /**
     * The getter and setter for this field keep the m prefix: getmRideEntity and setmRideEntity.
     */
    private RideEntity mRideEntity;
    /**
     * Stored by reference, so the array passed to the constructor or setter is the same one
     * getLastRideEntities returns. Element changes made by either side are visible to the other.
     */
    private RideEntity[] lastRideEntities;
    /**
     * Read through isFromMultiList and written through setFromMultiList, following boolean bean
     * naming.
     */
    private boolean isFromMultiList;
    private int matchPercent;
    private String pushType;
    private String sortOrder;
    /**
     * tempRouteId and usualRouteId are both longs and sit next to each other in the constructor,
     * so swapping the two arguments compiles without error. The same holds for the six String
     * parameters and for the three int ones.
     */
    private long tempRouteId;
    private long usualRouteId;
    private int autoBiddingType;
    private String priceText;
    private int rideIndex;

    // 司机的起终点
    private MapPointEntity driverFromPoint;
    private MapPointEntity driverToPoint;

    private String aiTracker;


    /**
     * There is no no-argument constructor, so every creation must supply all sixteen arguments by
     * position. Null object arguments and zero numbers are accepted as given.
     */
    public PreBidActionParams(RideEntity mRideEntity,
                              RideEntity[] lastRideEntities,
                              boolean isFromMultiList,
                              String lastRideId,
                              int matchPercent,
                              String fromType,
                              String pushType,
                              String sortOrder,
                              long tempRouteId,
                              long usualRouteId,
                              int autoBiddingType,
                              String priceText,
                              int rideIndex,
                              MapPointEntity driverFromPoint,
                              MapPointEntity driverToPoint,
                              String aiTracker) {

        this.mRideEntity = mRideEntity;
        this.lastRideEntities = lastRideEntities;
        this.isFromMultiList = isFromMultiList;
        this.lastRideId = lastRideId;
        this.matchPercent = matchPercent;
        this.fromType = fromType;
        this.pushType = pushType;
        this.sortOrder = sortOrder;
        this.tempRouteId = tempRouteId;
        this.usualRouteId = usualRouteId;
        this.autoBiddingType = autoBiddingType;
        this.priceText = priceText;
        this.rideIndex = rideIndex;
        this.driverFromPoint = driverFromPoint;
        this.driverToPoint = driverToPoint;
        this.aiTracker = aiTracker;
    }

    public String getAiTracker() {
        return aiTracker;
    }

    public int getAutoBiddingType() {
        return autoBiddingType;
    }

    public MapPointEntity getDriverFromPoint() {
        return driverFromPoint;
    }

    public MapPointEntity getDriverToPoint() {
        return driverToPoint;
    }

    public String getFromType() {
        return fromType;
    }

    public RideEntity[] getLastRideEntities() {
        return lastRideEntities;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public int getMatchPercent() {
        return matchPercent;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getPushType() {
        return pushType;
    }

    public int getRideIndex() {
        return rideIndex;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public long getTempRouteId() {
        return tempRouteId;
    }

    public long getUsualRouteId() {
        return usualRouteId;
    }

    public RideEntity getmRideEntity() {
        return mRideEntity;
    }

    public boolean isFromMultiList() {
        return isFromMultiList;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setAutoBiddingType(int autoBiddingType) {
        this.autoBiddingType = autoBiddingType;
    }

    public void setDriverFromPoint(MapPointEntity driverFromPoint) {
        this.driverFromPoint = driverFromPoint;
    }

    public void setDriverToPoint(MapPointEntity driverToPoint) {
        this.driverToPoint = driverToPoint;
    }

    public void setFromMultiList(boolean fromMultiList) {
        isFromMultiList = fromMultiList;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setLastRideEntities(RideEntity[] lastRideEntities) {
        this.lastRideEntities = lastRideEntities;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setMatchPercent(int matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRideIndex(int rideIndex) {
        this.rideIndex = rideIndex;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTempRouteId(long tempRouteId) {
        this.tempRouteId = tempRouteId;
    }

    public void setUsualRouteId(long usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    public void setmRideEntity(RideEntity mRideEntity) {
        this.mRideEntity = mRideEntity;
    }
}
