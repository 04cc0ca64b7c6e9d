/*
 * Holds one map point result with its id, title, distance values, score and location, and turns it
 * into a MapPointEntity on demand. getMapPoint builds that entity from location and title,
 * converting the coordinates through DidaMapManager, then caches it in mapPoint. Later calls
 * return the same object. setMapPoint replaces the cached object directly.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;

import java.io.Serializable;

import manager.DidaMapManager;

public class TXMapPointEntity implements Serializable {
    private int adcode;
    private int distance;
    private String ext;
    private String id;
    private int line_distance;
    private TXLocation location;
    private MapPointEntity mapPoint;
    private int park_time;
    private int score;
    private String title;

    public int getAdcode() {
        return adcode;
    }

    public int getDistance() {
        return distance;
    }

    public String getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    public int getLine_distance() {
        return line_distance;
    }

    /**
     * Returns null only when no point has been set and location is null. Once the point is built,
     * later changes to location or title are not reflected, because the cached point is returned
     * as is.
     */
    @Nullable
    public MapPointEntity getMapPoint() {
        if (mapPoint == null && location != null){
            mapPoint = new MapPointEntity();
            mapPoint.setTencentPoi(true);
            mapPoint.setPoiType(2);
            mapPoint.setLong_address(title);
            mapPoint.setShort_address(title);
            // 坐标从高德转换为百度
            LatLng latLng = DidaMapManager.getInstance().convert(location.getLat(), location.getLng(), TYPE.GAODE, TYPE.BAIDU);
            // The getBD() values of the converted LatLng are stored as decimal strings through
            // String.valueOf, so a latitude of 39.9 becomes "39.9".
            mapPoint.setLatitude(String.valueOf(latLng.getBD().lat));
            mapPoint.setLongitude(String.valueOf(latLng.getBD().lng));
            // City is set to a freshly constructed ProvinceCityEntity, and adcode is not copied
            // into it.
            mapPoint.setCity(new ProvinceCityEntity());
        }

        return mapPoint;
    }

    public int getPark_time() {
        return park_time;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLine_distance(int line_distance) {
        this.line_distance = line_distance;
    }

    public void setLocation(TXLocation location) {
        this.location = location;
    }

    public void setMapPoint(MapPointEntity mapPoint) {
        this.mapPoint = mapPoint;
    }

    public void setPark_time(int park_time) {
        this.park_time = park_time;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
