package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Guidance state on one route: what remains (metres, minutes, lights), current road, limit and traffic.
 */
public class NavDriveRouteData {

    public String routeId;

    public int remainingDist;

    public int remainingTime;

    public int remainingTrafficLightCount;

    public int currPointIdx;

    public String currRoadName;

    public int limitSpeed;

    public List<NavRouteTrafficItem> trafficItems = new ArrayList<>();

    public String nextRoadName;

    public android.graphics.Bitmap nextIntersectionBitmap;

    public android.graphics.Bitmap nextNextTurn;

    public int nextIntersectionRemainingDistance;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getRemainingDist() {
        return remainingDist;
    }

    public void setRemainingDist(int remainingDist) {
        this.remainingDist = remainingDist;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getRemainingTrafficLightCount() {
        return remainingTrafficLightCount;
    }

    public void setRemainingTrafficLightCount(int remainingTrafficLightCount) {
        this.remainingTrafficLightCount = remainingTrafficLightCount;
    }

    public int getCurrPointIdx() {
        return currPointIdx;
    }

    public void setCurrPointIdx(int currPointIdx) {
        this.currPointIdx = currPointIdx;
    }

    public String getCurrRoadName() {
        return currRoadName;
    }

    public void setCurrRoadName(String currRoadName) {
        this.currRoadName = currRoadName;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public List<NavRouteTrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(List<NavRouteTrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public android.graphics.Bitmap getNextIntersectionBitmap() {
        return nextIntersectionBitmap;
    }

    public int getNextIntersectionRemainingDistance() {
        return nextIntersectionRemainingDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }
}
