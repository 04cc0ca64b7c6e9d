package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.SCLoc;
import com.evterix.imlib.impl.impacket.SCLocWrapper;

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

    public static IMETAEntity convert(SCLocWrapper wrapper) {
        SCLoc loc = wrapper.message != null ? wrapper.message : new SCLoc.Builder().build();
        IMETAEntity entity = new IMETAEntity();
        entity.orderId = loc.orderId;
        entity.orderStatus = Wire.get(loc.orderStatus, SCLoc.DEFAULT_ORDERSTATUS);
        entity.orderType = Wire.get(loc.orderType, SCLoc.DEFAULT_ORDERTYPE);
        entity.routeId = Wire.get(loc.routeId, SCLoc.DEFAULT_ROUTEID);
        entity.retainDistance = Wire.get(loc.retainDistance, SCLoc.DEFAULT_RETAINDISTANCE);
        entity.retainTime = Wire.get(loc.retainTime, SCLoc.DEFAULT_RETAINTIME);
        entity.lat = Wire.get(loc.lat, SCLoc.DEFAULT_LAT);
        entity.lng = Wire.get(loc.lng, SCLoc.DEFAULT_LNG);
        entity.dir = Wire.get(loc.dir, SCLoc.DEFAULT_DIR);
        entity.speed = Wire.get(loc.speed, SCLoc.DEFAULT_SPEED);
        entity.time = Wire.get(loc.time, SCLoc.DEFAULT_TIME);
        entity.linkIndex = Wire.get(loc.linkIndex, SCLoc.DEFAULT_LINKINDEX);
        entity.pointIndex = Wire.get(loc.pointIndex, SCLoc.DEFAULT_POINTINDEX);
        entity.stepIndex = Wire.get(loc.stepIndex, SCLoc.DEFAULT_STEPINDEX);
        entity.sctxType = Wire.get(loc.sctxType, SCLoc.DEFAULT_SCTXTYPE);
        return entity;
    }

    /** The ETA point as it is sent. */
    public SCLoc toLoc() {
        return new SCLoc.Builder().orderId(orderId).orderStatus(orderStatus).orderType(orderType).routeId(routeId)
                .retainDistance(retainDistance).retainTime(retainTime).lat(lat).lng(lng).dir(dir).speed(speed)
                .time(time).linkIndex(linkIndex).pointIndex(pointIndex).stepIndex(stepIndex).sctxType(sctxType)
                .build();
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
