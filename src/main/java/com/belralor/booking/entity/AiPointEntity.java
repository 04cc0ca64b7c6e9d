package com.belralor.booking.entity;

import java.util.List;

/**
 * One AI-recommended point of {@link AiPointData}: name, address, business area, location,
 * administrative area and child POIs.
 */
public class AiPointEntity {
    public String name;
    public String address;
    public String business;
    public Location location;
    public int cityId;
    public String province;
    public String city;
    public String district;
    public List<ChildrenPoiEntity> children;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBusiness() {
        return business;
    }

    public Location getLocation() {
        return location;
    }

    public int getCityId() {
        return cityId;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<ChildrenPoiEntity> getChildren() {
        return children;
    }

    public static class Location {
        public String lat;
        public String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
