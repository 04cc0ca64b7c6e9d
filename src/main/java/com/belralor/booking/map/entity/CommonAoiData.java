/*
 * One POI inside an AOI, read from poiInfo, with coordinates and flags held as strings.
 * getPointEntityList turns it into a MapPointEntity for the map. The entity combines the POI's own
 * fields with AOI-level context from the caller: category, city and AOI name. The built entity is
 * cached in mapPointEntity, so only the first call's arguments take effect. Later calls return the
 * same object even when they pass different context.
 */
package com.belralor.booking.map.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;

import java.io.Serializable;

/**
 * Aoi下的poi
 */
public class CommonAoiData implements Serializable {
    public String sourceType;
    public String source_uid;
    public String lon;
    public String lat;
    public String name;
    public String start;
    public String end;
    public String ratio;

    /**
     * Cached result of getPointEntityList. It stays null until the first call.
     */
    public MapPointEntity mapPointEntity;

    public String getEnd() {
        return end;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    /**
     * The short address joins the AOI and POI names. For example, kindName "Airport" and name
     * "Gate 3" give "Airport-Gate 3". An empty kindName leaves just "Gate 3". If an exception
     * occurs partway, the entity already assigned to mapPointEntity is still returned with the
     * fields set so far.
     */
    public MapPointEntity getPointEntityList(String category, String cityId, String cityName,String kindName) {
        try {
            if (mapPointEntity == null) {
                mapPointEntity = new MapPointEntity();
                mapPointEntity.setPoiType(1);
                mapPointEntity.setLong_address(name);
                mapPointEntity.setLatitude(lat);
                mapPointEntity.setLongitude(lon);
                ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                cityEntity.setCity_name(cityName);
                // The city id is set only for non-empty, all-digit text. "131" becomes 131, while
                // "" or "x1" leave it unset. Integer.parseInt still throws for digit strings too
                // large for an int, and the surrounding catch absorbs that.
                if (!TextUtils.isEmpty(cityId) && TextUtils.isDigitsOnly(cityId)) {
                    cityEntity.setBaidu_city_id(Integer.parseInt(cityId));
                }
                mapPointEntity.setCity(cityEntity);
                mapPointEntity.setUid(source_uid);
                mapPointEntity.setShort_address(!TextUtils.isEmpty(kindName) ? kindName+"-"+name : name);
                mapPointEntity.setSecondPoiName(name);
                // The start and end flags are true only for the exact lowercase text "true".
                // "True", "1" or null give false.
                mapPointEntity.setStationStart(!TextUtils.isEmpty(start) && "true".equals(start));
                mapPointEntity.setStationEnd(!TextUtils.isEmpty(end) && "true".equals(end));
                mapPointEntity.setLocationTag(category);
                mapPointEntity.setCityName(cityName);
                mapPointEntity.setShowRatio(ratio);
                // Marks the point as a common AOI point. Station points built by StationData never
                // set this flag.
                mapPointEntity.setCommonAoiType(true);
                mapPointEntity.setAoiName(kindName);
                mapPointEntity.setFromType(1);
            }
        } catch (Exception e) {
            e.toString();
        }
        return mapPointEntity;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSource_uid() {
        return source_uid;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSource_uid(String source_uid) {
        this.source_uid = source_uid;
    }

    public void setStart(String start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "CommonAoiData{" +
                "sourceType='" + sourceType + '\'' +
                ", source_uid='" + source_uid + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", name='" + name + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", ratio='" + ratio + '\'' +
                '}';
    }
}
