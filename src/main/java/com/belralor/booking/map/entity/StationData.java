/*
 * Station data parsed from one poiInfo element. A station holds Info groups, and each group holds
 * InfoLocation points. getPointEntityList walks station, then Info, then InfoLocation, converts
 * each location into a MapPointEntity and flattens them all into one list. Each location's entity
 * is cached on first use, so arguments from later calls are ignored. Info builds a new list each
 * time but reuses those cached entities.
 */
package com.belralor.booking.map.entity;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.recommendedpoint.StationHelper;
import com.belralor.booking.map.utils.LocationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * poiInfo 中的数据信息
 */
public class StationData implements Serializable {

    /**
     * Cached flattened points. It stays null until the first getPointEntityList call.
     */
    public List<MapPointEntity> mapPointList;
    public int sourceType;
    public String uid;
    public String name;
    public String type;
    public String boundary;
    public List<Info> info;

    /**
     * Skips null Info entries and groups that return null. When info is null, the cached result is
     * an empty list, not null.
     */
    public List<MapPointEntity> getPointEntityList(String stationFirstName,
                                                   String kind,
                                                   String cityId,
                                                   String cityName) {
        if (mapPointList == null) {
            mapPointList = new ArrayList<>();
            if (info != null) {
                for (Info station : info) {
                    if (station != null) {
                        List<MapPointEntity> stationPoints =
                                station.getPointEntityList(stationFirstName, kind, cityId, cityName);
                        if (stationPoints != null) {
                            mapPointList.addAll(stationPoints);
                        }
                    }
                }
            }
        }
        return mapPointList;
    }

    public static class Info implements Serializable {
        public int sourceType;
        public String uid;
        public String name;
        public String type;
        public String boundary;
        public List<InfoLocation> info;

        /**
         * Returns null when there are no locations, and the station level then adds nothing for
         * this group. Null locations are skipped.
         */
        public List<MapPointEntity> getPointEntityList(String stationFirstName,
                                                       String kind,
                                                       String cityId,
                                                       String cityName) {
            if (ListUtils.sizeOrZero(info) <= 0) {
                return null;
            }
            List<MapPointEntity> mapPointEntities = new ArrayList<>();
            for (InfoLocation station : info) {
                if (station != null) {
                    // The location's own uid is passed as the uid argument here.
                    MapPointEntity mapPoint = station.getMapPoint(stationFirstName, kind, cityId, cityName, station.uid);
                    if (mapPoint != null) {
                        mapPointEntities.add(mapPoint);
                    }
                }
            }
            return mapPointEntities;
        }

        public static class InfoLocation implements Serializable {
            public int sourceType;
            public String uid;
            public String name;
            public String type;
            public String lon;
            public String lat;
            public boolean start;
            public boolean end;
            private MapPointEntity mapPoint;

            @Nullable
            public MapPointEntity getMapPoint(String stationFirstName,
                                              String kind,
                                              String cityId,
                                              String cityName,
                                              String uid) {
                // Coordinates stay as strings, and the start and end booleans are copied directly,
                // unlike CommonAoiData, which compares text.
                if (mapPoint == null) {
                    mapPoint = new MapPointEntity();
                    mapPoint.setPoiType(1);
                    mapPoint.setLong_address(name);
                    mapPoint.setLatitude(lat);
                    mapPoint.setLongitude(lon);
                    ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                    cityEntity.setCity_name(cityName);
                    // The city id comes from a lookup on the normalized city name.
                    cityEntity.setBaidu_city_id(LocationManager.
                            getBaiduCityIdByName(StationHelper.getInstance().normalizeCityName(cityName)));
                    mapPoint.setCity(cityEntity);
                    mapPoint.setUid(uid);
                    // The short address is just the location name, with no AOI prefix, unlike
                    // CommonAoiData.
                    mapPoint.setShort_address(name);
                    mapPoint.setStationStart(start);
                    mapPoint.setStationEnd(end);
                    mapPoint.setLocationTag(kind);
                    mapPoint.setStationFirstName(stationFirstName);
                    mapPoint.setCityName(cityName);
                }
                return mapPoint;
            }
        }
    }
}
