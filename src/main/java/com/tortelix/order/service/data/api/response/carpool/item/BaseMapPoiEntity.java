/*
 * Serializable holder for the ids of a start and an end point of interest plus a map-type code,
 * each a public field with a plain getter and setter.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 仅仅记录起始点和终点信息
 */
public class BaseMapPoiEntity implements Serializable {

    /**
     * 起点id
     */
    public String start_poi_id;
    /**
     * 终点id
     */
    public String end_poi_id;
    /**
     * poi的地图类型
     */
    public int mp_map_type;

    public String getEnd_poi_id() {
        return end_poi_id;
    }

    /**
     * Returns 0 when no map type was set, since int fields default to zero.
     */
    public int getMp_map_type() {
        return mp_map_type;
    }

    public String getStart_poi_id() {
        return start_poi_id;
    }

    public void setEnd_poi_id(String end_poi_id) {
        this.end_poi_id = end_poi_id;
    }

    public void setMp_map_type(int mp_map_type) {
        this.mp_map_type = mp_map_type;
    }

    public void setStart_poi_id(String start_poi_id) {
        this.start_poi_id = start_poi_id;
    }
}
