/*
 * Carries the values that go with a driver's bid on a ride: the ride, the driver's start and end
 * points, the ride's index, price text, a tracking string, ETA distance and duration, a late risk
 * value and a child source type. The single constructor sets all ten fields, and setters can
 * change any of them later. Only the two string getters swap null for an empty string, so the
 * object getters may return null.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class DriverBidOtherParams implements Serializable {

    /**
     * Arguments map one to one onto fields in the order given. No argument is checked, so null
     * references and any int values are stored exactly as passed.
     */
    public DriverBidOtherParams(RideEntity rideEntity, MapPointEntity driverFromPoi, MapPointEntity driverToPoi,
                                int rideIndex, String priceText, String aiTracker, int etaDistance, int etaDuration,
                                int lateRisk, int fromTypeChild) {
        this.rideEntity = rideEntity;
        this.driverFromPoi = driverFromPoi;
        this.driverToPoi = driverToPoi;
        this.rideIndex = rideIndex;
        this.priceText = priceText;
        this.aiTracker = aiTracker;
        this.etaDistance = etaDistance;
        this.etaDuration = etaDuration;
        this.lateRisk = lateRisk;
        this.fromTypeChild = fromTypeChild;
    }

    public RideEntity rideEntity;
    public MapPointEntity driverFromPoi;
    public MapPointEntity driverToPoi;
    /**
     * Index of the ride as given by the caller, with no range enforced here.
     */
    public int rideIndex;
    public String priceText;
    public String aiTracker;
    /**
     * Distance and duration are plain ints with no unit set in this class, so the caller that
     * builds the object decides what they mean.
     */
    public int etaDistance;
    public int etaDuration;
    public int lateRisk;
    public int fromTypeChild;

    public String getAiTracker() {
        // Returns "" for a null tracker so it can be sent or joined with other strings without a
        // null check.
        return aiTracker == null ? "" : aiTracker;
    }

    public MapPointEntity getDriverFromPoi() {
        return driverFromPoi;
    }

    public MapPointEntity getDriverToPoi() {
        return driverToPoi;
    }

    public int getEtaDistance() {
        return etaDistance;
    }

    public int getEtaDuration() {
        return etaDuration;
    }

    public int getFromTypeChild() {
        return fromTypeChild;
    }

    public int getLateRisk() {
        return lateRisk;
    }

    public String getPriceText() {
        return priceText == null ? "" : priceText;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public int getRideIndex() {
        return rideIndex;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setDriverFromPoi(MapPointEntity driverFromPoi) {
        this.driverFromPoi = driverFromPoi;
    }

    public void setDriverToPoi(MapPointEntity driverToPoi) {
        this.driverToPoi = driverToPoi;
    }

    public void setEtaDistance(int etaDistance) {
        this.etaDistance = etaDistance;
    }

    public void setEtaDuration(int etaDuration) {
        this.etaDuration = etaDuration;
    }

    public void setFromTypeChild(int fromTypeChild) {
        this.fromTypeChild = fromTypeChild;
    }

    public void setLateRisk(int lateRisk) {
        this.lateRisk = lateRisk;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setRideIndex(int rideIndex) {
        this.rideIndex = rideIndex;
    }
}
