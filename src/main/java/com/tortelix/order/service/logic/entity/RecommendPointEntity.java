package com.tortelix.order.service.logic.entity;

import com.evterix.didamap.entity.LatLng;

import java.io.Serializable;

/**
 * The pick-up point recommended to a driver for a ride, with the distances that decide whether it
 * is sent with the bid and the values tracked about it.
 */
public class RecommendPointEntity implements Serializable {
    public String rideId;
    //推荐上车点
    public LatLng recommendLatLng;
    //乘客起点
    public LatLng fromLatLng;
    //乘客终点
    public LatLng endLatLng;
    //推荐下车点
    public LatLng endRecommendLatLng;
    public int poiType;
    public int kindType;
    public int endPoiType;
    public String startPointId;
    public String startPointName;
    public String endPointId;
    public String endPointName;
    //曼哈顿距离(米)
    public int manhattanDistance;
    public int endManhattanDistance;
    //步行导航距离(米)
    public int navDistance;
    //配置的最大距离(米)
    public int configDistance;
    //1: 进入实验 2: 未进入
    public int isEnterTest;
    public int testType;
    public int navType;
}
