/*
 * Holds package details for a ride: the ride id, the recipient's name, phone and gender, and a
 * package description. It is Serializable with a fixed serialVersionUID, and every other member is
 * a plain field with a getter and setter that does no checking or defaulting.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class RidePkgInfoEntity implements Serializable {
    /**
     * Fixed so serialised instances keep matching this class; changing it breaks reading data
     * written before the change.
     */
    public static final long serialVersionUID = -18658277687526991L;

    /**
     * A primitive long, so an unset ride id reads as 0.
     */
    public long ride_id;
    public String recipient_name;
    public String recipient_phone;
    /**
     * Stored as a bare int; the meaning of each value is not defined in this class.
     */
    public int recipient_gender;
    public String pkg_desc;

    public String getPkg_desc() {
        return pkg_desc;
    }

    public int getRecipient_gender() {
        return recipient_gender;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public String getRecipient_phone() {
        return recipient_phone;
    }

    public long getRide_id() {
        return ride_id;
    }

    public void setPkg_desc(String pkg_desc) {
        this.pkg_desc = pkg_desc;
    }

    public void setRecipient_gender(int recipient_gender) {
        this.recipient_gender = recipient_gender;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public void setRecipient_phone(String recipient_phone) {
        this.recipient_phone = recipient_phone;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }
}
