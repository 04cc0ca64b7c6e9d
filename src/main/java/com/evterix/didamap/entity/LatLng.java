package com.evterix.didamap.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterix.didamap.map.model.TYPE;

import app.geo.CoordinateConverter;

import java.io.Serializable;

/**
 * A point tagged with the coordinate system it was measured in. The get*LatLng methods and getBD
 * give the same point in another system; getTX and getGD give it as a Tencent map LatLng in GCJ-02.
 * The two-argument constructor takes BD-09 coordinates.
 */
public class LatLng implements Parcelable, Serializable {

    private static final CoordinateConverter CONVERTER = new CoordinateConverter(null);

    public double lat;
    public double lng;
    public TYPE origin;
    /**
     * Role of the point in a route request (start, end, waypoint ...); copied to converted points.
     */
    public int pointStatus;

    public LatLng(double lat, double lng) {
        this(lat, lng, TYPE.BAIDU);
    }

    public LatLng(double lat, double lng, TYPE origin) {
        this.lat = lat;
        this.lng = lng;
        this.origin = origin;
    }

    public LatLng getBDLatLng() {
        return internalConvert(TYPE.BAIDU);
    }

    public LatLng getBD() {
        return internalConvert(TYPE.BAIDU);
    }

    public LatLng getGDLatLng() {
        return internalConvert(TYPE.GAODE);
    }

    public LatLng getTXLatLng() {
        return internalConvert(TYPE.TENCENT);
    }

    public com.tencent.tencentmap.mapsdk.maps.model.LatLng getTX() {
        LatLng tx = internalConvert(TYPE.TENCENT);
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(tx.lat, tx.lng);
    }

    public com.tencent.tencentmap.mapsdk.maps.model.LatLng getGD() {
        LatLng gd = internalConvert(TYPE.GAODE);
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(gd.lat, gd.lng);
    }

    public int getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(int pointStatus) {
        this.pointStatus = pointStatus;
    }

    /**
     * Returns this point when it is already in the target system (TENCENT_TEXTURE counts as
     * TENCENT), and this point unconverted when the origin is unknown or no conversion exists.
     */
    public LatLng internalConvert(TYPE target) {
        TYPE from = origin == TYPE.TENCENT_TEXTURE ? TYPE.TENCENT : origin;
        if (from == null || from == TYPE.NULL || from == target) {
            return this;
        }
        LatLng result;
        if (from == TYPE.GPS && target == TYPE.TENCENT) {
            // WGS-84 goes to GCJ-02 as GAODE, which Tencent shares.
            result = CONVERTER.convert(lat, lng, TYPE.GPS, TYPE.GAODE);
            if (result != null) {
                result.origin = TYPE.TENCENT;
            }
        } else {
            result = CONVERTER.convert(lat, lng, from, target);
        }
        if (result == null) {
            return this;
        }
        result.pointStatus = pointStatus;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(lat, other.lat) == 0 && Double.compare(lng, other.lng) == 0 && origin == other.origin;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(lat);
        result = 31 * result + Double.hashCode(lng);
        result = 31 * result + (origin != null ? origin.hashCode() : 0);
        return result;
    }

    /**
     * "lat,lng", used as part of cache keys.
     */
    @Override
    public String toString() {
        return lat + "," + lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(origin == null ? -1 : origin.ordinal());
        dest.writeInt(pointStatus);
    }

    protected LatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        int type = in.readInt();
        origin = type == -1 ? null : TYPE.values()[type];
        pointStatus = in.readInt();
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
