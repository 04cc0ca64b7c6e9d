/*
 * Bundles the inputs for cancelling a ride on top of StateParam: the ride and user ids, three int
 * codes (rideType, userType, escape_pattern) and an optional cancelBlame String. The constructor
 * fills every field except cancelBlame, which a caller sets afterwards when it applies.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

import com.tortelix.order.service.logic.param.StateParam;

public class CancelOrderParam extends StateParam{
    public String ride_id;
    public String user_cid;
    public int rideType;
    public int escape_pattern;
    public int userType;
    /**
     * cancelBlame is not a constructor argument, so it stays null until setCancelBlame is called.
     */
    public String cancelBlame;

    /**
     * The three int arguments come in the order rideType, userType, escape_pattern, which is not
     * the order the fields are declared in. Because they sit next to each other, a misordered call
     * compiles without warning.
     */
    public CancelOrderParam(String ride_id, String user_cid, int rideType, int userType, int escape_pattern) {
        this.ride_id = ride_id;
        this.user_cid = user_cid;
        this.rideType = rideType;
        this.userType = userType;
        this.escape_pattern = escape_pattern;
    }

    public String getCancelBlame() {
        return cancelBlame;
    }

    public int getEscape_pattern() {
        return escape_pattern;
    }

    public int getRideType() {
        return rideType;
    }

    public String getRide_id() {
        return ride_id;
    }

    public int getUserType() {
        return userType;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setCancelBlame(String cancelBlame) {
        this.cancelBlame = cancelBlame;
    }

    public void setEscape_pattern(int escape_pattern) {
        this.escape_pattern = escape_pattern;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
