package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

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
