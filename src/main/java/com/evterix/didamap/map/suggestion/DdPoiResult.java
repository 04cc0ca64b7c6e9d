package com.evterix.didamap.map.suggestion;

import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;

import java.util.List;

/**
 * POIs found by a search within a city, in response order.
 */
public class DdPoiResult {

    private List<DDPoiInfo> allPoi;

    public DdPoiResult(List<DDPoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<DDPoiInfo> getAllPoi() {
        return allPoi;
    }
}
