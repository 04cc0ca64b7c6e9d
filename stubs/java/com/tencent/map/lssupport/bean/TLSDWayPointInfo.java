package com.tencent.map.lssupport.bean;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.Serializable;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A stop the driver plans through: the passenger order, pick-up (1) or drop-off (2), where it is,
 * its POI and an image to show for it.
 */
public class TLSDWayPointInfo implements Serializable {

    private String pOrderId;
    private int wayPointType;
    private double lat;
    private double lng;
    private String poiId;
    private String image;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getpOrderId() {
        return pOrderId;
    }

    public int getWayPointType() {
        return wayPointType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getImage() {
        return image;
    }

    public static class Builder {

        private final TLSDWayPointInfo info = new TLSDWayPointInfo();

        public Builder order(String orderId) {
            info.pOrderId = orderId;
            return this;
        }

        public Builder type(int type) {
            info.wayPointType = type;
            return this;
        }

        public Builder latLng(LatLng latLng) {
            info.lat = latLng.latitude;
            info.lng = latLng.longitude;
            return this;
        }

        public Builder poiId(String poiId) {
            info.poiId = poiId;
            return this;
        }

        public Builder image(String image) {
            info.image = image;
            return this;
        }

        public TLSDWayPointInfo build() {
            return info;
        }
    }
}
