/*
 * Pairs a passenger id with a start map point and an end map point, and moves them through an
 * Android Parcel. Equality and hashing look only at passengerId. Two instances with the same id
 * but different points therefore count as equal in sets and maps.
 */
package com.evterix.didamap.sctx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import com.evterix.didamap.entity.IMapPoint;

/**
 * 接单送单行程信息，包含了起始点
 */
public class WayInfo implements Parcelable {
    String passengerId = null;
    IMapPoint start = null;
    IMapPoint end = null;

    public WayInfo(String passengerId, IMapPoint start, IMapPoint end) {
        this.passengerId = passengerId;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a WayInfo, even with the
        // same id.
        if (o == null || getClass() != o.getClass()) return false;
        WayInfo wayInfo = (WayInfo) o;
        return ObjectsCompat.equals(passengerId, wayInfo.passengerId);
    }

    @Override
    public int hashCode() {
        // Hashes only passengerId, to stay consistent with equals. Every instance with a null id
        // gets the same hash.
        return ObjectsCompat.hash(passengerId);
    }

    /**
     * Reads passengerId, start and end in the order writeToParcel writes them. The points are
     * restored with the class loader of IMapPoint.
     */
    public WayInfo(Parcel in) {
        passengerId = in.readString();
        start = in.readParcelable(IMapPoint.class.getClassLoader());
        end = in.readParcelable(IMapPoint.class.getClassLoader());

    }

    public static final Creator<WayInfo> CREATOR = new Creator<WayInfo>() {
        @Override
        public WayInfo createFromParcel(Parcel in) {
            return new WayInfo(in);
        }

        @Override
        public WayInfo[] newArray(int size) {
            return new WayInfo[size];
        }
    };

    public IMapPoint getEnd() {
        return end;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public IMapPoint getStart() {
        return start;
    }

    public void setEnd(IMapPoint end) {
        this.end = end;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setStart(IMapPoint start) {
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerId);
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
    }
}
