package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Same-route (SCTX) ETA report of the driver for one order: remaining distance (m) and time
 * (s), the position on the route (link, point and step index) and the car's fix.
 */
public class IMETAEntity extends IMBaseEntity {

    public String orderId;
    public int orderStatus;
    public int orderType;
    public long routeId;
    public int retainDistance;
    public int retainTime;
    public double lat;
    public double lng;
    public float dir;
    public float speed;
    public long time;
    public int linkIndex;
    public int pointIndex;
    public int stepIndex;
    public int sctxType;

    public IMETAEntity() {
    }

    protected IMETAEntity(Parcel in) {
        orderId = in.readString();
        orderStatus = in.readInt();
        orderType = in.readInt();
        routeId = in.readLong();
        retainDistance = in.readInt();
        retainTime = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        dir = in.readFloat();
        speed = in.readFloat();
        time = in.readLong();
        linkIndex = in.readInt();
        pointIndex = in.readInt();
        stepIndex = in.readInt();
        sctxType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderStatus);
        dest.writeInt(orderType);
        dest.writeLong(routeId);
        dest.writeInt(retainDistance);
        dest.writeInt(retainTime);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(dir);
        dest.writeFloat(speed);
        dest.writeLong(time);
        dest.writeInt(linkIndex);
        dest.writeInt(pointIndex);
        dest.writeInt(stepIndex);
        dest.writeInt(sctxType);
    }

    public static final Creator<IMETAEntity> CREATOR = new Creator<IMETAEntity>() {
        @Override
        public IMETAEntity createFromParcel(Parcel in) {
            return new IMETAEntity(in);
        }

        @Override
        public IMETAEntity[] newArray(int size) {
            return new IMETAEntity[size];
        }
    };
}
