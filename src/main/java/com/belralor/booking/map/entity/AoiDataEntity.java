/*
 * AOI record that extends ForbiddenEntity, so it keeps the boundary polygon and adds category,
 * city, kind, name and the poiInfo JSON text. Two readers turn poiInfo into map points keyed by
 * string. getCommonData parses each array element as CommonAoiData and groups every point under
 * the translated category. getStationList parses elements as StationData and keys each station's
 * points by station name. Both parse poiInfo again on every call and return null on empty text, an
 * empty array or any exception.
 */
package com.belralor.booking.map.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.imservice.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.aoi.AoiTagCache;

import org.json.JSONArray;

/**
 * aoi 数据
 */
public class AoiDataEntity extends ForbiddenEntity {
    private String category;
    private String city;
    private String cityId;
    private String kind;
    private String name;
    /**
     * CommonAoiData 或 StationData 的 JSON 数组
     */
    private String poiInfo;

    /**
     * Returns the category after translation through AoiTagCache, so the value passed to
     * setCategory may not come back unchanged.
     */
    public String getCategory() {
        return getChangeCategory();
    }

    public String getChangeCategory() {
        return AoiTagCache.INSTANCE.findAoiKey(category);
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * The result has at most one key, the translated category, mapped to one point per element
     * that Gson parses to a non-null object. For example, poiInfo holding three valid objects
     * gives {category: [p1, p2, p3]}.
     */
    public Map<String, List<MapPointEntity>> getCommonData() {
        if (TextUtils.isEmpty(poiInfo)) {
            return null;
        }
        List<MapPointEntity> mapPointEntities = new ArrayList<>();
        HashMap<String, List<MapPointEntity>> mapPoints = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(poiInfo);
            if (jsonArray.length() <= 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString returns each array element as JSON text so that Gson can parse it into
                // the target class.
                String jsonData = jsonArray.optString(i);
                CommonAoiData commonAoiData = GsonUtil.fromJson(jsonData, CommonAoiData.class);
                if (commonAoiData != null) {
                    // The AOI name is passed as the point's kind name, which CommonAoiData uses as
                    // a short-address prefix and as the AOI name.
                    mapPointEntities.add(commonAoiData.getPointEntityList(getChangeCategory(), cityId, city, name));
                }
            }
            mapPoints.put(getChangeCategory(), mapPointEntities);
            return mapPoints;
        } catch (Exception e) {
            return null;
        }
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getPoiInfo() {
        return poiInfo;
    }

    public Map<String, List<MapPointEntity>> getStationList() {
        if (TextUtils.isEmpty(poiInfo)) {
            return null;
        }
        // LinkedHashMap keeps stations in array order. A repeated station name replaces the
        // earlier entry's points.
        Map<String, List<MapPointEntity>> mapPoints = new LinkedHashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(poiInfo);
            if (jsonArray.length() <= 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonData = jsonArray.optString(i);
                StationData stationData = GsonUtil.fromJson(jsonData, StationData.class);
                if (stationData != null) {
                    // The AOI name becomes the station first name and kind becomes the location
                    // tag on each point.
                    mapPoints.put(stationData.name, stationData.getPointEntityList(name, kind, cityId, city));
                }
            }
            return mapPoints;
        } catch (Exception e) {
            return null;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }
}
