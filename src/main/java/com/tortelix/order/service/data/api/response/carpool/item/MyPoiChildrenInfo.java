/*
 * Holds one child location entry: ids, names, address, tag and two coordinate pairs as unparsed
 * strings, plus a source type and two flags. Getters and setters only read or assign fields.
 * Nothing ties showName to name, or the guide coordinates to latitude and longitude.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class MyPoiChildrenInfo implements Serializable {

    public String uid;
    public String name;
    public String latitude;
    public String longitude;
    /**
     * Stored as text, so any numeric use requires the caller to parse it.
     */
    public String show_ratio;
    public String address;
    /**
     * A second coordinate pair, separate from latitude and longitude and set independently.
     */
    public String guide_lat;
    public String guide_lon;
    public String tag;
    public String showName;
    /**
     * Starts at -1 rather than Java's default 0, so an object built with new reads -1 until
     * setFromType is called.
     */
    public int fromType = -1;
    /**
     * 是否是站点
     */
    public boolean isStationPoi;
    /**
     * 是否是AI推荐的
     */
    public boolean isAiChildren;

    public String getAddress() {
        return address;
    }

    public int getFromType() {
        return fromType;
    }

    public String getGuide_lat() {
        return guide_lat;
    }

    public String getGuide_lon() {
        return guide_lon;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getShow_ratio() {
        return show_ratio;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setter drops the "is" prefix but this getter keeps it. The method can share the field's
     * name because Java keeps fields and methods in separate namespaces.
     */
    public boolean isAiChildren() {
        return isAiChildren;
    }

    public boolean isStationPoi() {
        return isStationPoi;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAiChildren(boolean aiChildren) {
        isAiChildren = aiChildren;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGuide_lat(String guide_lat) {
        this.guide_lat = guide_lat;
    }

    public void setGuide_lon(String guide_lon) {
        this.guide_lon = guide_lon;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShow_ratio(String show_ratio) {
        this.show_ratio = show_ratio;
    }

    public void setStationPoi(boolean stationPoi) {
        isStationPoi = stationPoi;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
