/*
 * Carries the identifiers and options a driver sends when requesting a ride's details, as a
 * mutable holder whose fields are all public. Four constructors fill different subsets of the
 * fields. The sixteen-argument one delegates to the ten-argument one and then sets the rest.
 * Fields a constructor does not set keep Java defaults: null for strings, 0 for ints. Only ten
 * fields have getters and setters, so the others are read and written directly.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverRideDetailParams {
    public String userCid;
    public String rideId;
    public String usualRouteId;
    public String temporaryRouteId;
    public String candidateRideLineId;

    /**
     * Defaults to 0 when built by the two- or four-argument constructor, so a reader cannot tell
     * an explicit 0 from an unset value.
     */
    public int ecoRouteType;
    public String couponId;

    /**
     * Mixes naming styles with the camelCase fields; accessors keep the underscore, as in
     * getInvite_from_type.
     */
    public int invite_from_type;

    public String from_type;

    public int bid_type;
    public String call_page_source;
    /**
     * Coordinates are held as strings, not numbers. Only the four- and sixteen-argument
     * constructors set them, and they have no accessors.
     */
    public String center_longitude;
    public String center_latitude;
    /**
     * Has no getter or setter, like call_page_source and the two stationLineInfo fields; callers
     * use the public field.
     */
    public int ride_plus;
    public String stationLineInfo;
    public String stationLineInfoKey;

    /**
     * Sets only the two identifiers; every other field stays null or 0.
     */
    public DriverRideDetailParams(String userCid, String rideId) {
        this.userCid = userCid;
        this.rideId = rideId;
    }

    /**
     * Another ride of the same trip, fetched from where the driver is now.
     */
    public DriverRideDetailParams(String userCid, String rideId, String center_longitude, String center_latitude) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.center_longitude = center_longitude;
        this.center_latitude = center_latitude;
    }

    /**
     * Passes the first ten arguments to the ten-argument constructor and then sets the six
     * remaining fields, so all sixteen are filled.
     */
    public DriverRideDetailParams(String userCid, String rideId, String usualRouteId, String temporaryRouteId,
                                  String candidateRideLineId, int ecoRouteType, String couponId, int invite_from_type, String from_type, int bid_type,
                                  String call_page_source, String center_longitude, String center_latitude, int ride_plus,
                                  String stationLineInfo, String stationLineInfoKey) {
        // A this(...) call must be the first statement, so the extra assignments can only follow
        // it.
        this(userCid, rideId, usualRouteId, temporaryRouteId, candidateRideLineId, ecoRouteType, couponId, invite_from_type, from_type, bid_type);
        this.call_page_source = call_page_source;
        this.center_longitude = center_longitude;
        this.center_latitude = center_latitude;
        this.ride_plus = ride_plus;
        this.stationLineInfo = stationLineInfo;
        this.stationLineInfoKey = stationLineInfoKey;
    }

    /**
     * Sets the ten leading fields only. call_page_source, both coordinates, ride_plus and the
     * station line fields stay null or 0.
     */
    public DriverRideDetailParams(String userCid, String rideId, String usualRouteId, String temporaryRouteId,
                                  String candidateRideLineId, int ecoRouteType, String couponId, int invite_from_type, String from_type, int bid_type) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.candidateRideLineId = candidateRideLineId;
        this.ecoRouteType = ecoRouteType;
        this.couponId = couponId;
        this.invite_from_type = invite_from_type;
        this.from_type = from_type;
        this.bid_type = bid_type;
    }

    /**
     * Accessors cover ten fields. bid_type is readable here but not settable through any
     * constructor except the ten- and sixteen-argument ones.
     */
    public int getBid_type() {
        return bid_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public int getInvite_from_type() {
        return invite_from_type;
    }

    public void setInvite_from_type(int invite_from_type) {
        this.invite_from_type = invite_from_type;
    }

    public String getCandidateRideLineId() {
        return candidateRideLineId;
    }

    public void setCandidateRideLineId(String candidateRideLineId) {
        this.candidateRideLineId = candidateRideLineId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getUsualRouteId() {
        return usualRouteId;
    }

    public void setUsualRouteId(String usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    public String getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public void setTemporaryRouteId(String temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
