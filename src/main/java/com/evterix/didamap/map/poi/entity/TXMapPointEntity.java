/*
 * Holds one map search point of interest as public fields with plain getters and setters.
 * getDdPoiItem turns it into a DDRecommendPointEntity built from title, id and location on first
 * use, then caches that object so later calls return the same instance.
 */
package com.evterix.didamap.map.poi.entity;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;

import java.io.Serializable;

/**
 * 腾讯sdk POI实体类
 */
public class TXMapPointEntity implements Serializable {

    public String id;
    public String title;//名称
    public int distance;//与中心点距离

    public int line_distance;//此点路径距离（驾车距离）
    /**
     * Read only by getDdPoiItem; it has no accessor here, so callers set it through the public
     * field.
     */
    public TXLocation location;
    public String ext;// 结构化地址 + 附加信息

    public int adcode;
    public int score;
    public int park_time;
    /**
     * Cache for getDdPoiItem; once set, later changes to title, id or location are not reflected
     * in it.
     */
    public DDRecommendPointEntity ddRecommendPointEntity;

    public TXMapPointEntity() {

    }


    public int getAdcode() {
        return adcode;
    }

    @Nullable
    public DDRecommendPointEntity getDdPoiItem() {
        // Builds only when nothing is cached and a location exists; with location null and no
        // cache the method returns null. The title fills both name arguments and the coordinates
        // are tagged TYPE.TENCENT.
        if (ddRecommendPointEntity == null && location != null) {
            ddRecommendPointEntity = new DDRecommendPointEntity(2, title, title,
                    new LatLng(location.getLat(), location.getLng(), TYPE.TENCENT), PointType.TYPE_RECOMMEND_POINT, 2, "", 0, id, "", "", "", "", "");
        }

        return ddRecommendPointEntity;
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
