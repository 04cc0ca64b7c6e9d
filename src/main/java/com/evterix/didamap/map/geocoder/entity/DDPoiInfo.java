package com.evterix.didamap.map.geocoder.entity;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

/**
 * A POI found by geocoding or search. latLngType tells the source of location (2 for Tencent),
 * distance is in meters from the requested point, direction describes where it lies from there.
 */
public class DDPoiInfo {

    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public int cityCode;
    public String area;
    public String direction;
    public String tag;
    public int distance;
    public int latLngType;
    public LatLng location;
    public List<DDPoiChildrenInfo> poiChildrenInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLatLngType(int latLngType) {
        this.latLngType = latLngType;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public List<DDPoiChildrenInfo> getPoiChildrenInfoList() {
        return poiChildrenInfoList;
    }

    public void setPoiChildrenInfoList(List<DDPoiChildrenInfo> poiChildrenInfoList) {
        this.poiChildrenInfoList = poiChildrenInfoList;
    }
}
