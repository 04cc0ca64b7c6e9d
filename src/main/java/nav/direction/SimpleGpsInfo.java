/*
 * Holds one position fix as plain public fields, filled directly or copied from an Android
 * Location or the imported TencentLocation type, so both sources can be handled as one value.
 * isValid screens out fixes that look empty or too coarse.
 */
package nav.direction;

import android.location.Location;

import androidx.annotation.NonNull;

import com.tencent.map.geolocation.TencentLocation;

/**
 * 简单的GPS信息类
 */
public class SimpleGpsInfo implements Cloneable {

    /**
     * 检查当前坐标是否是有效
     * @return 若坐标点有效返回true，否则为false
     */
    public boolean isValid() {
        // A fix passes only when latitude, longitude and time are all non-zero, accuracy is below
        // 1000 metres, and at least one of altitude, speed or bearing is non-zero. For example,
        // accuracy 999.5 passes and 1000 fails, and a fix with altitude, speed and bearing all 0
        // is rejected even at a real position.
        return latitude != 0 && longitude != 0 && time != 0
                && accuracy < 1000
                && !(altitude == 0 && speed == 0 && bearing == 0);
    }

    /** 纬度 */
    public double latitude;

    /** 经度 */
    public double longitude;

    /** Get the estimated location accuracy in meters. */
    public double accuracy;

    /** 该GPS信息的时间 */
    public long time;

    /** 该GPS的海拔高度，单位：m */
    public double altitude;

    /** gps速度，单位是 m/s */
    public double speed;

    /** 朝向信息，[0-360]有效，单位（°），按正北为0顺时针，即正东为90 */
    public double bearing;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBearing() {
        return bearing;
    }

    public SimpleGpsInfo(double latitude, double longitude, double accuracy, long time,
                         double altitude, double speed, double bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
    }

    /**
     * Accuracy, speed and bearing arrive from the platform as floats and widen to double here.
     * Time is epoch milliseconds.
     */
    public SimpleGpsInfo(Location data) {
        this.latitude = data.getLatitude();
        this.longitude = data.getLongitude();
        this.accuracy = data.getAccuracy();
        this.time = data.getTime();
        this.altitude = data.getAltitude();
        this.speed = data.getSpeed();
        this.bearing = data.getBearing();
    }

    public SimpleGpsInfo(TencentLocation data) {
        this.latitude = data.getLatitude();
        this.longitude = data.getLongitude();
        this.accuracy = data.getAccuracy();
        this.time = data.getTime();
        this.altitude = data.getAltitude();
        this.speed = data.getSpeed();
        this.bearing = data.getBearing();
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // A field-by-field copy is enough because every field is a primitive, so the copy shares
        // no state with this instance.
        return super.clone();
    }

    @Override
    public String toString() {
        // Values are printed unnamed in constructor order: latitude, longitude, accuracy, time,
        // altitude, speed, bearing.
        return "SimpleGpsInfo{" +
                latitude + "," +
                longitude + "," +
                accuracy + "," +
                time + "," +
                altitude + "," +
                speed + "," +
                bearing +  "}";
    }
}
