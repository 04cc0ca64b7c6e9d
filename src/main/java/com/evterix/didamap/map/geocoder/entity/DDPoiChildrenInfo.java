package com.evterix.didamap.map.geocoder.entity;

/**
 * A sub-POI (gate, entrance ...) of a POI: its name, id and the name to show.
 */
public class DDPoiChildrenInfo {

    public String name;
    public String uid;
    public String showName;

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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
