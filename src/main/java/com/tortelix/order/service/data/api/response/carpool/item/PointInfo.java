/*
 * Holds one map point, a coordinate plus short and long address text and a uid, and exposes it
 * through the map point interface used by the map library. All coordinate getters read through
 * getOriginLatLng, so the stored LatLng must be set before any of them runs. The point moves
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order, and CREATOR rebuilds instances from that stream.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;

/**
 * 地址信息
 */
public class PointInfo implements IMapPoint {

    public LatLng latLng;
    public String shortAddress;
    public String longAddress;
    public String uid;

    public PointInfo() {
    }

    @Override
    public LatLng getLatLng() {
        // Builds a new LatLng from the stored values, so a caller that changes the returned object
        // leaves the stored point untouched.
        LatLng latLng = getOriginLatLng();
        return new LatLng(latLng.lat, latLng.lng);
    }

    @Override
    public String getLatitude() {
        return String.valueOf(getOriginLatLng().lat);
    }

    @Override
    public String getLongAddress() {
        return longAddress;
    }

    @Override
    public String getLongitude() {
        return String.valueOf(getOriginLatLng().lng);
    }

    public LatLng getOriginLatLng() {
        return latLng;
    }

    @Override
    public String getShortAddress() {
        return shortAddress;
    }

    @Override
    public String getUID() {
        return uid;
    }

    @Override
    public String getCityName() {
        // No city is kept in this class, so this returns an empty string rather than null for
        // every instance.
        return "";
    }

    @Override
    public int getUIDType() {
        // Fixed at -1 for every instance; no setter changes it.
        return -1;
    }

    public void setLongAddress(String longAddress) {
        this.longAddress = longAddress;
    }

    public void setOriginLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes latLng, short address, long address and uid in that order. The Parcel constructor
        // below reads in exactly this order, so reordering one side shifts every field read after
        // the change.
        dest.writeParcelable(latLng, flags);
        dest.writeString(shortAddress);
        dest.writeString(longAddress);
        dest.writeString(uid);
    }

    public PointInfo(Parcel in) {
        // Passes the LatLng class loader so the nested parcelable can be rebuilt when this point
        // is read back.
        this.latLng = in.readParcelable(com.evterix.didamap.entity.LatLng.class.getClassLoader());
        this.shortAddress = in.readString();
        this.longAddress = in.readString();
        this.uid = in.readString();
    }

    public static final Parcelable.Creator<PointInfo> CREATOR = new Parcelable.Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel source) {
            return new PointInfo(source);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };
}
