/*
 * Holds one recognized driving behavior with its location fix, user-side measurements, previous
 * and current frame acceleration, and the threshold in force. It is a mutable data holder: every
 * field is public and also has a getter and setter, and the constructor sets only the behavior
 * type and version 1. getDec and toString build text summaries from the stored fields.
 */
package com.tortelix.track.bean;

import android.os.Build;
import android.text.TextUtils;

import com.evterix.didamap.location.entity.DDLocation;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 驾驶行为识别结果
 */
public class BehaviorRecognitionResult {
    public BehaviorType behaviorType;
    public long time;
    public double lat;
    public double lng;
    public float speed;
    public float dir;
    public int locationType;
    public int formType;

    public int userSpeed; //用户速度
    public double userAngle; //用户角度
    public double userDistance; //用户距离
    public long userDuration; //用户留存时间

    public double preAcc; //上一帧加速度
    public double curAcc; //当前帧加速度
    public String dec; //数据摘要

    public Threshold threshold; //当前阈值

    public int version;

    /**
     * The caller's list is stored as given; setLocation and getLocation neither copy nor check it.
     */
    public List<DDLocation> location;

    public BehaviorRecognitionResult(BehaviorType behaviorType) {
        // Each new result starts at version 1 until setVersion changes it.
        version = 1;
        this.behaviorType = behaviorType;
    }

    public BehaviorType getBehaviorType() {
        return behaviorType;
    }

    public double getCurAcc() {
        return curAcc;
    }

    public String getDec() {
        // A non-empty dec from the caller wins, and null or empty falls back to a two-line
        // summary. For example, speed 12.5, dir 90.0, lat 30.1, lng 120.2, time 1000, locationType
        // 1 and formType 0 give "12.5, 90.0, (30.1,120.2)", a newline, then "1000, 1, 0".
        if (!TextUtils.isEmpty(dec)) return dec;
        return speed + ", " + dir + ", (" + lat + "," + lng + ")\n" + time + ", " + locationType + ", " + formType;
    }

    public float getDir() {
        return dir;
    }

    public int getFormType() {
        return formType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<DDLocation> getLocation() {
        return location;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getPreAcc() {
        return preAcc;
    }

    public float getSpeed() {
        return speed;
    }

    public Threshold getThreshold() {
        return threshold;
    }

    public long getTime() {
        return time;
    }

    public double getUserAngle() {
        return userAngle;
    }

    public double getUserDistance() {
        return userDistance;
    }

    public long getUserDuration() {
        return userDuration;
    }

    public int getUserSpeed() {
        return userSpeed;
    }

    public int getVersion() {
        return version;
    }

    public void setBehaviorType(BehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }

    public void setCurAcc(double curAcc) {
        this.curAcc = curAcc;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setDir(float dir) {
        this.dir = dir;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocation(List<DDLocation> location) {
        this.location = location;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setPreAcc(double preAcc) {
        this.preAcc = preAcc;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setThreshold(Threshold threshold) {
        this.threshold = threshold;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserAngle(double userAngle) {
        this.userAngle = userAngle;
    }

    public void setUserDistance(double userDistance) {
        this.userDistance = userDistance;
    }

    public void setUserDuration(long userDuration) {
        this.userDuration = userDuration;
    }

    public void setUserSpeed(int userSpeed) {
        this.userSpeed = userSpeed;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Below API level 26, LocalDateTime is unavailable and the text shows "0". From 26 up, it
        // shows when the string was built, not the stored time field.
        String strTime = "0";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            strTime = LocalDateTime.now().toString();
        }

        // dec, threshold and the location list are left out of this text.
        return "BehaviorRecognitionResult{" +
                "behaviorType=" + behaviorType +
                ", time=" + time +
                ", lat=" + lat +
                ", lng=" + lng +
                ", speed=" + speed +
                ", dir=" + dir +
                ", locationType=" + locationType +
                ", formType=" + formType +
                "" +
                ", userSpeed=" + userSpeed +
                ", userAngle=" + userAngle +
                ", userDistance=" + userDistance +
                ", userDuration=" + userDuration +
                ", preAcc=" + preAcc +
                ", curAcc=" + curAcc +
                ", str_time=" + strTime +
                ", version=" + version +
                '}';
    }
}
