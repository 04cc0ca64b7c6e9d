package com.tencent.map.lssupport.bean;

import java.io.Serializable;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A coordinate (GCJ-02) with the POI it names, if any.
 */
public class TLSLatlng implements Serializable {

    private double latitude;
    private double longitude;
    private String poiId;
    private String poiName;

    public TLSLatlng() {
    }

    public TLSLatlng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        return "TLSLatlng{" + latitude + "," + longitude + (poiId != null ? ", poiId=" + poiId : "") + "}";
    }
}
