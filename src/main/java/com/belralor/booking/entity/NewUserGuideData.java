/*
 * Bundles a role and a ride id, both given to the constructor because there are no setters,
 * although the fields stay public and writable.
 */
package com.belralor.booking.entity;

public class NewUserGuideData {
    public int userType;//role类型 0乘客 1车主
    public String  ride_id;//orderID

    public NewUserGuideData(int userType,String ride_id) {
        this.userType = userType;
        this.ride_id = ride_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public int getUserType() {
        return userType;
    }
}
