package com.evterix.didamap.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IMapPoint built from text coordinates in BD-09, its addresses and the POI id with its map
 * type (-1 when there is none).
 */
public class MapPoint implements IMapPoint {

    public String latitude;
    public String longitude;
    public String shortAddress;
    public String longAddress;
    public String uid;
    public int uidType;

    public MapPoint(String latitude, String longitude, String shortAddress, String longAddress, String uid, int uidType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.shortAddress = shortAddress;
        this.longAddress = longAddress;
        this.uid = uid;
        this.uidType = uidType;
    }

    /**
     * Unparsable or missing text gives 0 for that coordinate.
     */
    @Override
    public LatLng getLatLng() {
        return new LatLng(parse(latitude), parse(longitude));
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getShortAddress() {
        return shortAddress;
    }

    @Override
    public String getLongAddress() {
        return longAddress;
    }

    @Override
    public String getUID() {
        return uid;
    }

    @Override
    public int getUIDType() {
        return uidType;
    }

    @Override
    public String getCityName() {
        return "";
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(shortAddress);
        dest.writeString(longAddress);
        dest.writeString(uid);
        dest.writeInt(uidType);
    }

    protected MapPoint(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        shortAddress = in.readString();
        longAddress = in.readString();
        uid = in.readString();
        uidType = in.readInt();
    }

    public static final Parcelable.Creator<MapPoint> CREATOR = new Parcelable.Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel source) {
            return new MapPoint(source);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };
}
