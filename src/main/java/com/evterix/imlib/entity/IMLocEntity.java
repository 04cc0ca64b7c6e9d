package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.Loc;
import com.evterix.imlib.impl.impacket.LocWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * One location fix sent over or received from the IM connection.
 */
public class IMLocEntity extends IMBaseEntity {

    private double lat;
    private double lng;
    private float dir;
    private float speed;
    private float accuracy;
    private float altitude;
    private long time;
    private String locTime;
    private int mapType;
    private int collectType;

    public IMLocEntity() {
    }

    protected IMLocEntity(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        dir = in.readFloat();
        speed = in.readFloat();
        accuracy = in.readFloat();
        altitude = in.readFloat();
        time = in.readLong();
        locTime = in.readString();
        mapType = in.readInt();
        collectType = in.readInt();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getDir() {
        return dir;
    }

    public void setDir(float dir) {
        this.dir = dir;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocTime() {
        return locTime;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(dir);
        dest.writeFloat(speed);
        dest.writeFloat(accuracy);
        dest.writeFloat(altitude);
        dest.writeLong(time);
        dest.writeString(locTime);
        dest.writeInt(mapType);
        dest.writeInt(collectType);
    }

    public static IMLocEntity create(LocWrapper wrapper) {
        Loc loc = wrapper.message != null ? wrapper.message : new Loc.Builder().build();
        IMLocEntity entity = new IMLocEntity();
        entity.setLat(Wire.get(loc.lat, Loc.DEFAULT_LAT));
        entity.setLng(Wire.get(loc.lng, Loc.DEFAULT_LNG));
        entity.setDir(Wire.get(loc.dir, Loc.DEFAULT_DIR));
        entity.setSpeed(Wire.get(loc.speed, Loc.DEFAULT_SPEED));
        entity.setAccuracy(Wire.get(loc.accuracy, Loc.DEFAULT_ACCURACY));
        entity.setAltitude(Wire.get(loc.altitude, Loc.DEFAULT_ALTITUDE));
        entity.setTime(Wire.get(loc.time, Loc.DEFAULT_TIME));
        entity.setLocTime(loc.locTime);
        entity.setMapType(Wire.get(loc.mapType, Loc.DEFAULT_MAPTYPE));
        entity.setCollectType(Wire.get(loc.collectType, Loc.DEFAULT_COLLECTTYPE));
        return entity;
    }

    /** The points as they are sent. */
    public static List<Loc> convertProtoList(List<IMLocEntity> locs) {
        List<Loc> list = new ArrayList<>();
        for (IMLocEntity e : locs) {
            list.add(new Loc.Builder().lat(e.lat).lng(e.lng).dir(e.dir).speed(e.speed).accuracy(e.accuracy)
                    .altitude(e.altitude).time(e.time).locTime(e.locTime).mapType(e.mapType)
                    .collectType(e.collectType).build());
        }
        return list;
    }

    public static final Creator<IMLocEntity> CREATOR = new Creator<IMLocEntity>() {
        @Override
        public IMLocEntity createFromParcel(Parcel in) {
            return new IMLocEntity(in);
        }

        @Override
        public IMLocEntity[] newArray(int size) {
            return new IMLocEntity[size];
        }
    };
}
