package com.evterix.didamap.location.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;

/**
 * A location fix. from tells the coordinate system of lat/lng: 1 Baidu (BD-09, the default),
 * 2 Tencent and 3 Gaode (both GCJ-02); other values (999 for mock fixes) are read as Baidu.
 */
public class DDLocation implements IMapPoint {

    public double lat;
    public double lng;
    public int from = 1;
    public int locationFromType;
    /**
     * Collect type reported with the fix.
     */
    public int type;
    public int locationType;
    /**
     * Receive time on this device, in milliseconds.
     */
    public long timeStamp;
    /**
     * Fix time reported by the provider, as text.
     */
    public String locationTime;
    public float accuracy;
    public float locationRadius;
    public float speed;
    public double altitude;
    public double direction;
    public boolean isCache;
    public boolean fromMock;
    public int isMockGps;
    public int fakeReason;
    public String sourceProvider;
    public String providerType;
    public int userIndoorState;
    public String cityCode;
    public String cityName;
    public String district;
    public String street;
    public String address;
    public String name;

    public DDLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public DDLocation(double lat, double lng, int from) {
        this.lat = lat;
        this.lng = lng;
        this.from = from;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(lat, lng, from == 2 ? TYPE.TENCENT : from == 3 ? TYPE.GAODE : TYPE.BAIDU);
    }

    public LatLng getBDLatLng() {
        return getLatLng().getBDLatLng();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String getLatitude() {
        return String.valueOf(lat);
    }

    @Override
    public String getLongitude() {
        return String.valueOf(lng);
    }

    /**
     * The place name, or the address when there is no name.
     */
    @Override
    public String getShortAddress() {
        return TextUtils.isEmpty(name) ? address : name;
    }

    @Override
    public String getLongAddress() {
        return address;
    }

    /**
     * A fix is no POI, so it has no id.
     */
    @Override
    public String getUID() {
        return "";
    }

    @Override
    public int getUIDType() {
        return -1;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLocationFromType() {
        return locationFromType;
    }

    public void setLocationFromType(int locationFromType) {
        this.locationFromType = locationFromType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "DDLocation{lat=" + lat + ", lng=" + lng + ", from=" + from + ", type=" + type
                + ", accuracy=" + accuracy + ", speed=" + speed + ", direction=" + direction
                + ", timeStamp=" + timeStamp + ", cityName=" + cityName + ", address=" + address + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(from);
        dest.writeInt(locationFromType);
        dest.writeInt(type);
        dest.writeInt(locationType);
        dest.writeLong(timeStamp);
        dest.writeString(locationTime);
        dest.writeFloat(accuracy);
        dest.writeFloat(locationRadius);
        dest.writeFloat(speed);
        dest.writeDouble(altitude);
        dest.writeDouble(direction);
        dest.writeByte((byte) (isCache ? 1 : 0));
        dest.writeByte((byte) (fromMock ? 1 : 0));
        dest.writeInt(isMockGps);
        dest.writeInt(fakeReason);
        dest.writeString(sourceProvider);
        dest.writeString(providerType);
        dest.writeInt(userIndoorState);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(address);
        dest.writeString(name);
    }

    protected DDLocation(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        from = in.readInt();
        locationFromType = in.readInt();
        type = in.readInt();
        locationType = in.readInt();
        timeStamp = in.readLong();
        locationTime = in.readString();
        accuracy = in.readFloat();
        locationRadius = in.readFloat();
        speed = in.readFloat();
        altitude = in.readDouble();
        direction = in.readDouble();
        isCache = in.readByte() != 0;
        fromMock = in.readByte() != 0;
        isMockGps = in.readInt();
        fakeReason = in.readInt();
        sourceProvider = in.readString();
        providerType = in.readString();
        userIndoorState = in.readInt();
        cityCode = in.readString();
        cityName = in.readString();
        district = in.readString();
        street = in.readString();
        address = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator<DDLocation> CREATOR = new Parcelable.Creator<DDLocation>() {
        @Override
        public DDLocation createFromParcel(Parcel source) {
            return new DDLocation(source);
        }

        @Override
        public DDLocation[] newArray(int size) {
            return new DDLocation[size];
        }
    };
}
