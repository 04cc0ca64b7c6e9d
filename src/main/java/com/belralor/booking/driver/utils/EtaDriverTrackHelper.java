/*
 * Records route segments between pairs of points, plus travel data for each segment. saveData
 * stores two endpoints under a segment type and raises index; isContain and getType look up a pair
 * across the stored segments, and isContain also lowers index on a match. saveRouteData appends
 * time and distance entries that getEtaDriverTrackEntity finds by type. resetData clears segments
 * and counters but keeps those entries.
 */
package com.belralor.booking.driver.utils;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.driver.entity.EtaDriverRouteEntity;
import com.belralor.booking.driver.entity.EtaDriverTrackEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtaDriverTrackHelper implements Serializable {
    public static final String PASSENGER_ROUTE = "passengerRoute";
    public static final String PASSENGER_TO_2_DRIVER_TO = "passengerTo2DriverTo";
    public static final String DRIVER_FROM_TO_PASSENGER_FROM = "driverFromToPassengerFrom";

    public EtaDriverTrackEntity etaDriverTrackEntity;
    public double ddPassLength;
    public double ddPassTimeData;
    Map<String, List<LatLng>> data = new HashMap<>();  //存储每一段规划路径点
    public int index = 0;
    List<EtaDriverRouteEntity> driverRouteList = new ArrayList<>();

    public EtaDriverTrackEntity getDriverTrackEntity() {
        if (etaDriverTrackEntity == null) {
            etaDriverTrackEntity = new EtaDriverTrackEntity();
        }
        return etaDriverTrackEntity;
    }

    /**
     * Linear scan returning the first entry whose type equals ROUTE, or null; with duplicate types
     * from repeated saveRouteData calls, the earliest added wins.
     */
    public EtaDriverRouteEntity getEtaDriverTrackEntity(String ROUTE) {
        for (EtaDriverRouteEntity entity : driverRouteList) {
            if (entity != null && !TextUtils.isEmpty(entity.type) && entity.type.equals(ROUTE)) {
                return entity;
            }
        }
        return null;
    }

    public EtaDriverTrackHelper() {
        ddPassLength = 0.0;
        ddPassTimeData = 0.0;
    }

    public String getType(LatLng startData, LatLng endData) {
        // HashMap iteration order is unspecified, so if two segments both contain the points the
        // returned key is arbitrary; no match gives an empty string.
        for (Map.Entry<String, List<LatLng>> dataEntry : data.entrySet()) {
            String key = dataEntry.getKey();
            List<LatLng> value = dataEntry.getValue();
            if (value != null && value.contains(startData) && value.contains(endData)) {
                return key;
            }
        }
        return "";
    }

    public boolean isContain(LatLng startData, LatLng endData) {
        for (Map.Entry<String, List<LatLng>> dataEntry : data.entrySet()) {
            List<LatLng> value = dataEntry.getValue();
            if (value != null && value.contains(startData) && value.contains(endData)) {
                // Each match lowers index by one, so calling this twice for the same pair drops
                // index twice.
                index--;
                return true;
            }
        }
        return false;
    }

    public void resetData() {
        data.clear();
        index = 0;
        ddPassTimeData = 0.0;
        ddPassLength = 0.0;
    }

    public void saveData(String type, LatLng startData, LatLng endData) {
        List<LatLng> list = new ArrayList<>();
        list.add(startData);
        list.add(endData);
        // Reusing a type replaces its points yet still raises index.
        data.put(type, list);
        index++;
    }

    public void saveRouteData(String type, double time, double distance) {
        EtaDriverRouteEntity entity = new EtaDriverRouteEntity();
        entity.distance = distance;
        entity.duration = time;
        entity.type = type;
        driverRouteList.add(entity);
    }
}
