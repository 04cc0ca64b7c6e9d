/*
 * Groups the values of a detail request for a pack of up to three rides. These are the ride ids as
 * longs, the route and candidate line ids as strings, an eco route type, the int settings
 * cal_route_sequence and cal_ride_percent, a cached coupon id, a specified route sequence and
 * per-ride bid types. The 17-argument constructor sets every core field, and the 19-argument one
 * calls it and then adds two station line strings. No value is checked or derived, and the public
 * fields can be changed directly or through the accessors.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class PackRideDetailParams {

    public String userCid;
    /**
     * Ride ids are longs here, while PackRideBidParams holds rideId and otherRideId as strings.
     */
    public long rideOneId;
    public long rideTwoId;
    public String packId;
    /**
     * usualRouteId and temporaryRouteId are strings here but longs in PackRideBidParams, so a
     * value copied across needs converting. An empty or non-numeric string is not caught here.
     */
    public String usualRouteId;
    public String temporaryRouteId;
    public String firstCandidateRideLineId;
    public String secondCandidateRideLineId;
    public int eco_route_type;
    /**
     * These 0 initializers never last past construction. Field initializers run before the
     * constructor body, and both constructors pass through the one that assigns cal_route_sequence
     * and cal_ride_percent from its arguments, so passing 0 gives the same result as the
     * initializer.
     */
    public int cal_route_sequence = 0;
    public int cal_ride_percent = 0;
    public String cacheCouponId;
    /**
     * specifiedRouteSequence is free text whose format is not checked here, and it is a separate
     * field from the int cal_route_sequence.
     */
    public String specifiedRouteSequence;
    /**
     * As a long, ride_three_id cannot be null, and both constructors require a value for it.
     */
    public long ride_three_id;

    public int ride_one_bid_type;
    public int ride_two_bid_type;
    public int ride_three_bid_type;
    /**
     * These two are set only by the 19-argument constructor and stay null otherwise. They have no
     * accessors, so code reaches them as public fields.
     */
    public String ride_two_station_line_info;
    public String ride_three_station_line_info;

    /**
     * Parameter order follows field order, but it has runs of same-typed arguments: five Strings
     * after rideTwoId, then three ints, then two Strings, then three int bid types at the end. A
     * swapped pair inside any run compiles without error.
     */
    public PackRideDetailParams(String userCid, long rideOneId, long rideTwoId, String packId, String usualRouteId, String temporaryRouteId, String firstCandidateRideLineId, String secondCandidateRideLineId, int eco_route_type, int cal_route_sequence, int cal_ride_percent, String cacheCouponId, String specifiedRouteSequence, long ride_three_id, int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type) {
        this.userCid = userCid;
        this.rideOneId = rideOneId;
        this.rideTwoId = rideTwoId;
        this.packId = packId;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.firstCandidateRideLineId = firstCandidateRideLineId;
        this.secondCandidateRideLineId = secondCandidateRideLineId;
        this.eco_route_type = eco_route_type;
        this.cal_route_sequence = cal_route_sequence;
        this.cal_ride_percent = cal_ride_percent;
        this.cacheCouponId = cacheCouponId;
        this.specifiedRouteSequence = specifiedRouteSequence;
        this.ride_three_id = ride_three_id;
        this.ride_one_bid_type = ride_one_bid_type;
        this.ride_two_bid_type = ride_two_bid_type;
        this.ride_three_bid_type = ride_three_bid_type;
    }

    /**
     * Also carries the station line info of the second and third rides.
     */
    public PackRideDetailParams(String userCid, long rideOneId, long rideTwoId, String packId, String usualRouteId, String temporaryRouteId, String firstCandidateRideLineId, String secondCandidateRideLineId, int eco_route_type, int cal_route_sequence, int cal_ride_percent, String cacheCouponId, String specifiedRouteSequence, long ride_three_id, int ride_one_bid_type, int ride_two_bid_type, int ride_three_bid_type, String ride_two_station_line_info, String ride_three_station_line_info) {
        // Calling the 17-argument form first keeps the core assignments in one place, so a change
        // there applies to both constructors.
        this(userCid, rideOneId, rideTwoId, packId, usualRouteId, temporaryRouteId, firstCandidateRideLineId, secondCandidateRideLineId, eco_route_type, cal_route_sequence, cal_ride_percent, cacheCouponId, specifiedRouteSequence, ride_three_id, ride_one_bid_type, ride_two_bid_type, ride_three_bid_type);
        this.ride_two_station_line_info = ride_two_station_line_info;
        this.ride_three_station_line_info = ride_three_station_line_info;
    }


    public String getCacheCouponId() {
        return cacheCouponId;
    }

    public int getCal_ride_percent() {
        return cal_ride_percent;
    }

    public int getCal_route_sequence() {
        return cal_route_sequence;
    }

    public int getEco_route_type() {
        return eco_route_type;
    }

    public String getFirstCandidateRideLineId() {
        return firstCandidateRideLineId;
    }

    public String getPackId() {
        return packId;
    }

    public long getRideOneId() {
        return rideOneId;
    }

    public long getRideTwoId() {
        return rideTwoId;
    }

    public int getRide_one_bid_type() {
        return ride_one_bid_type;
    }

    public int getRide_three_bid_type() {
        return ride_three_bid_type;
    }

    public long getRide_three_id() {
        return ride_three_id;
    }

    public int getRide_two_bid_type() {
        return ride_two_bid_type;
    }

    public String getSecondCandidateRideLineId() {
        return secondCandidateRideLineId;
    }

    public String getSpecifiedRouteSequence() {
        return specifiedRouteSequence;
    }

    public String getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public String getUserCid() {
        return userCid;
    }

    public String getUsualRouteId() {
        return usualRouteId;
    }

    /**
     * Each setter overwrites one field with no check and leaves related fields alone. Setting
     * rideOneId, for example, changes neither ride_one_bid_type nor firstCandidateRideLineId.
     */
    public void setCacheCouponId(String cacheCouponId) {
        this.cacheCouponId = cacheCouponId;
    }

    public void setCal_ride_percent(int cal_ride_percent) {
        this.cal_ride_percent = cal_ride_percent;
    }

    public void setCal_route_sequence(int cal_route_sequence) {
        this.cal_route_sequence = cal_route_sequence;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public void setFirstCandidateRideLineId(String firstCandidateRideLineId) {
        this.firstCandidateRideLineId = firstCandidateRideLineId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setRideOneId(long rideOneId) {
        this.rideOneId = rideOneId;
    }

    public void setRideTwoId(long rideTwoId) {
        this.rideTwoId = rideTwoId;
    }

    public void setRide_one_bid_type(int ride_one_bid_type) {
        this.ride_one_bid_type = ride_one_bid_type;
    }

    public void setRide_three_bid_type(int ride_three_bid_type) {
        this.ride_three_bid_type = ride_three_bid_type;
    }

    public void setRide_three_id(long ride_three_id) {
        this.ride_three_id = ride_three_id;
    }

    public void setRide_two_bid_type(int ride_two_bid_type) {
        this.ride_two_bid_type = ride_two_bid_type;
    }

    public void setSecondCandidateRideLineId(String secondCandidateRideLineId) {
        this.secondCandidateRideLineId = secondCandidateRideLineId;
    }

    public void setSpecifiedRouteSequence(String specifiedRouteSequence) {
        this.specifiedRouteSequence = specifiedRouteSequence;
    }

    public void setTemporaryRouteId(String temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(String usualRouteId) {
        this.usualRouteId = usualRouteId;
    }
}
