package com.evterix.didamap.nav.entity.tencent;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.TrafficLights;
import java.util.ArrayList;
import java.util.List;

/**
 * A Tencent navigation route as uploaded for the shared trip: length, time, fee, limit state,
 * label, id, points with their traffic segments and traffic lights, whether the app was in the
 * foreground ("1") and the route type.
 */
public class TencentRouteEntity {

    private int distance;
    private int time;
    private int fee;
    private int limitInfo;
    private String recommendMsg;
    private String routeID;
    private List<LatLng> routePoints;
    private int trafficLightNumbers;
    private ArrayList<TencentTrafficItem> trafficItems;
    private List<TrafficLights> routeTrafficLights;
    private String isForeground;
    private String routeType;
    /**
     * Moved end point of the ride as the service sends it with the route (strings, may be null).
     */
    public String end_lat;
    public String end_lng;
    public String end_short_address;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(int limitInfo) {
        this.limitInfo = limitInfo;
    }

    public String getRecommendMsg() {
        return recommendMsg;
    }

    public void setRecommendMsg(String recommendMsg) {
        this.recommendMsg = recommendMsg;
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public int getTrafficLightNumbers() {
        return trafficLightNumbers;
    }

    public void setTrafficLightNumbers(int trafficLightNumbers) {
        this.trafficLightNumbers = trafficLightNumbers;
    }

    public ArrayList<TencentTrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(ArrayList<TencentTrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public List<TrafficLights> getRouteTrafficLights() {
        return routeTrafficLights;
    }

    public void setRouteTrafficLights(List<TrafficLights> routeTrafficLights) {
        this.routeTrafficLights = routeTrafficLights;
    }

    public String getIsForeground() {
        return isForeground;
    }

    public void setIsForeground(String isForeground) {
        this.isForeground = isForeground;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }
}
