/*
 * Bundles the inputs for a remarks dialog into one mutable holder: a list of comment entities, a
 * ride type, coordinates held as strings, a pay type and two highway flags. All of these are set
 * in one constructor, and each can be read and written through a plain getter and setter pair.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AddRemarksDialogData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BaseCommentEntity> remarks;

    public int ride_type;
    public String lon;
    public String lat;
    public int payType;
    public boolean highwaySwitch;
    public boolean isHighWayGray;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to that list show
     * through getRemarks. A null list is kept as null.
     */
    public AddRemarksDialogData(List<BaseCommentEntity> remarks, int ride_type, String lon, String lat, int payType, boolean highwaySwitch, boolean isHighWayGray) {
        this.remarks = remarks;

        this.ride_type = ride_type;
        this.lon = lon;
        this.lat = lat;
        this.payType = payType;
        this.highwaySwitch = highwaySwitch;
        this.isHighWayGray = isHighWayGray;
    }

    /**
     * This boolean pair uses the isX/setX naming, so setHighWayGray writes the field
     * isHighWayGray.
     */
    public boolean isHighWayGray() {
        return isHighWayGray;
    }

    public void setHighWayGray(boolean highWayGray) {
        isHighWayGray = highWayGray;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public List<BaseCommentEntity> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<BaseCommentEntity> remarks) {
        this.remarks = remarks;
    }

    public int getRide_type() {
        return ride_type;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public boolean isHighwaySwitch() {
        return highwaySwitch;
    }

    public void setHighwaySwitch(boolean highwaySwitch) {
        this.highwaySwitch = highwaySwitch;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
