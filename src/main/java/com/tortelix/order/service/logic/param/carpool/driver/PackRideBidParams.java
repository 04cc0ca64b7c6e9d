/*
 * Groups the values of one request that names a pack and up to three rides, with their candidate
 * line ids, route ids, coupons, match percent and per-ride bid types. The 17- and 20-argument
 * constructors each assign their fields independently, and the 27-argument constructor calls the
 * 20-argument one before adding seven more. Any field a chosen constructor does not take stays at
 * its Java default: null for strings, 0 for numbers and false for the boolean. Nothing is
 * validated or derived.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class PackRideBidParams {

    public String userCid;
    public String packId;
    public String rideId;
    public String otherRideId;
    public String candidateRideLineId;
    public String otherCandidateRideLineId;
    public int mapType;
    /**
     * Route ids are longs here, whereas PackRideDetailParams holds usualRouteId and
     * temporaryRouteId as strings, so a value copied between the two classes needs converting.
     */
    public long usualRouteId;
    public long temporaryRouteId;
    public int fromType;
    public int ecoRouteType;
    /**
     * couponId and otherCouponId have getters but no setters, so after construction they can
     * change only through the public fields.
     */
    public String couponId;
    public String otherCouponId;
    /**
     * match_percent is text, not a number, and no range or format is enforced on it here.
     */
    public String match_percent;
    public int ride_one_bid_type;
    public int ride_two_bid_type;
    public int ride_three_bid_type;
    /**
     * ride_three_id is a String here but a long in PackRideDetailParams.
     */
    public String ride_three_id;

    public int order_type;
    public String three_coupon_id;
    /**
     * The fields from here down are set only by the 27-argument constructor and have neither
     * getters nor setters, so they are read and written as public fields. The shorter constructors
     * leave them 0, null or false.
     */
    public int has_sameway_friends_count;
    public long last_ride_id;
    public String driver_inverse_analyse_location_detail;
    public boolean isAi_check;
    public String ride_one_station_line_info;
    public String ride_two_station_line_info;
    public String ride_three_station_line_info;

    /**
     * Argument order differs from field order: fromType comes right after otherRideId, then the
     * two route ids, then the candidate line ids. Runs of same-typed parameters mean a swapped
     * pair still compiles. This form leaves ride_three_id, order_type, three_coupon_id and every
     * later field at their defaults.
     */
    public PackRideBidParams(String userCid, String packId, String rideId, String otherRideId, int fromType, long usualRouteId, long temporaryRouteId, String candidateRideLineId, String otherCandidateRideLineId, int mapType, int ecoRouteType, String couponId, String otherCouponId, String match_percent, int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type) {
        this.userCid = userCid;
        this.packId = packId;
        this.rideId = rideId;
        this.otherRideId = otherRideId;
        this.fromType = fromType;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.candidateRideLineId = candidateRideLineId;
        this.otherCandidateRideLineId = otherCandidateRideLineId;
        this.mapType = mapType;
        this.ecoRouteType = ecoRouteType;
        this.couponId = couponId;
        this.otherCouponId = otherCouponId;
        this.match_percent = match_percent;
        this.ride_one_bid_type = ride_one_bid_type;
        this.ride_two_bid_type = ride_two_bid_type;
        this.ride_three_bid_type = ride_three_bid_type;
    }

    /**
     * This form keeps the same leading order and inserts ride_three_id, order_type and
     * three_coupon_id before match_percent. As a result, match_percent moves from the 14th to the
     * 17th argument and ride_one_bid_type from the 15th to the 18th. Because position 14 is a
     * String in both forms, a call moved from the 17-argument form without inserting those three
     * can still compile. The assignments are repeated here rather than chained to the shorter
     * constructor, so a new shared field must be added to both.
     */
    public PackRideBidParams(String userCid, String packId, String rideId, String otherRideId, int fromType, long usualRouteId, long temporaryRouteId, String candidateRideLineId, String otherCandidateRideLineId, int mapType, int ecoRouteType, String couponId, String otherCouponId, String ride_three_id, int order_type, String three_coupon_id, String match_percent, int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type) {
        this.userCid = userCid;
        this.packId = packId;
        this.rideId = rideId;
        this.otherRideId = otherRideId;
        this.fromType = fromType;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.candidateRideLineId = candidateRideLineId;
        this.otherCandidateRideLineId = otherCandidateRideLineId;
        this.mapType = mapType;
        this.ecoRouteType = ecoRouteType;
        this.couponId = couponId;
        this.otherCouponId = otherCouponId;
        this.ride_three_id = ride_three_id;
        this.order_type = order_type;
        this.three_coupon_id = three_coupon_id;
        this.match_percent = match_percent;
        this.ride_one_bid_type = ride_one_bid_type;
        this.ride_two_bid_type = ride_two_bid_type;
        this.ride_three_bid_type = ride_three_bid_type;
    }

    /**
     * Also carries the same-way friend count, the ride bid before, the driver's chosen point, the
     * AI check and each ride's station line info.
     */
    public PackRideBidParams(String userCid, String packId, String rideId, String otherRideId, int fromType, long usualRouteId, long temporaryRouteId, String candidateRideLineId, String otherCandidateRideLineId, int mapType, int ecoRouteType, String couponId, String otherCouponId, String ride_three_id, int order_type, String three_coupon_id, String match_percent, int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type, int has_sameway_friends_count, long last_ride_id, String driver_inverse_analyse_location_detail, boolean isAi_check, String ride_one_station_line_info, String ride_two_station_line_info, String ride_three_station_line_info) {
        // Delegating first means the twenty core fields are set exactly as the 20-argument form
        // sets them, so any change to that constructor also reaches this one.
        this(userCid, packId, rideId, otherRideId, fromType, usualRouteId, temporaryRouteId, candidateRideLineId, otherCandidateRideLineId, mapType, ecoRouteType, couponId, otherCouponId, ride_three_id, order_type, three_coupon_id, match_percent, ride_one_bid_type, ride_two_bid_type, ride_three_bid_type);
        this.has_sameway_friends_count = has_sameway_friends_count;
        this.last_ride_id = last_ride_id;
        this.driver_inverse_analyse_location_detail = driver_inverse_analyse_location_detail;
        this.isAi_check = isAi_check;
        this.ride_one_station_line_info = ride_one_station_line_info;
        this.ride_two_station_line_info = ride_two_station_line_info;
        this.ride_three_station_line_info = ride_three_station_line_info;
    }


    public String getCandidateRideLineId() {
        return candidateRideLineId;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    public int getFromType() {
        return fromType;
    }

    public int getMapType() {
        return mapType;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOtherCandidateRideLineId() {
        return otherCandidateRideLineId;
    }

    public String getOtherCouponId() {
        return otherCouponId;
    }

    public String getOtherRideId() {
        return otherRideId;
    }

    public String getPackId() {
        return packId;
    }

    public String getRideId() {
        return rideId;
    }

    public int getRide_one_bid_type() {
        return ride_one_bid_type;
    }

    public int getRide_three_bid_type() {
        return ride_three_bid_type;
    }

    public String getRide_three_id() {
        return ride_three_id;
    }

    public int getRide_two_bid_type() {
        return ride_two_bid_type;
    }

    public long getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public String getThree_coupon_id() {
        return three_coupon_id;
    }

    public String getUserCid() {
        return userCid;
    }

    public long getUsualRouteId() {
        return usualRouteId;
    }

    /**
     * Each setter overwrites only its own field and recomputes nothing. Changing rideId, for
     * example, leaves ride_one_bid_type and candidateRideLineId as they were.
     */
    public void setCandidateRideLineId(String candidateRideLineId) {
        this.candidateRideLineId = candidateRideLineId;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setOtherCandidateRideLineId(String otherCandidateRideLineId) {
        this.otherCandidateRideLineId = otherCandidateRideLineId;
    }

    public void setOtherRideId(String otherRideId) {
        this.otherRideId = otherRideId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRide_one_bid_type(int ride_one_bid_type) {
        this.ride_one_bid_type = ride_one_bid_type;
    }

    public void setRide_three_bid_type(int ride_three_bid_type) {
        this.ride_three_bid_type = ride_three_bid_type;
    }

    public void setRide_three_id(String ride_three_id) {
        this.ride_three_id = ride_three_id;
    }

    public void setRide_two_bid_type(int ride_two_bid_type) {
        this.ride_two_bid_type = ride_two_bid_type;
    }

    public void setTemporaryRouteId(long temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public void setThree_coupon_id(String three_coupon_id) {
        this.three_coupon_id = three_coupon_id;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(long usualRouteId) {
        this.usualRouteId = usualRouteId;
    }
}
