/*
 * Holds one vehicle card: plate, bearing, distance, empty flag, ETA, coordinates and a
 * probability. All of these are raw Strings behind plain getters and setters, with no parsing or
 * checks.
 */
package com.belralor.booking.helpage.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * No field is initialised, so any value may be null until set.
 */
public class CardInfo implements Serializable {
    /**
     * Patch redirect field that none of this class's methods read.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 车牌号
     */
    public String carno;
    /**
     * 方位（北南东西和组合）
     */
    public String direction;

    /**
     * 距离(m)
     */
    public String distance;

    /**
     * 空车状态0/1（0-有单，1-空车）
     */
    public String emptyStatus;

    /**
     * ETA 单位：min
     */
    public String eta;

    /**
     * 纬度
     */
    public String lat;

    /**
     * 经度
     */
    public String lng;

    /**
     * 进单概率
     */
    public String probability;

    public String getCarno() {
        return carno;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * Distance is text, in meters per the field note, so convert it before comparing. String order
     * differs from numeric order: "900" sorts after "1200".
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Raw 0/1 text; nothing here turns it into a boolean.
     */
    public String getEmptyStatus() {
        return emptyStatus;
    }

    public String getEta() {
        return eta;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProbability() {
        return probability;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEmptyStatus(String emptyStatus) {
        this.emptyStatus = emptyStatus;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }
}
