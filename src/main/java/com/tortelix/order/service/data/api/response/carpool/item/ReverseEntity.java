package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * How the passenger's start and end points were found (reverse geocoding): their scene types, the
 * start point's kind and the POI uids. Sent as JSON in passenger_inverse_analyse_location_detail.
 */
public class ReverseEntity implements Serializable {
    //起点场景类型
    public int poiType;
    //起点类别
    public int kindType;
    //终点场景类型
    public int endPoiType;
    public String startPoiUid;
    public String endPoiUid;
}
