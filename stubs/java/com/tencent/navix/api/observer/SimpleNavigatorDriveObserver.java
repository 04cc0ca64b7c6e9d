package com.tencent.navix.api.observer;

import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavEnlargedMapInfo;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavLocationInfo;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Events of driving navigation; every method does nothing, subclasses override what they need.
 */
public class SimpleNavigatorDriveObserver {

    public void onDidStartNavigation() {
    }

    public void onDidStopNavigation() {
    }

    public void onWillArriveDestination() {
    }

    public void onNavDataInfoUpdate(NavDriveDataInfo info) {
    }

    public void onNavLocationInfoUpdate(NavLocationInfo info) {
    }

    public void onRouteRequestDidSucceed(NavDriveRoutePlan plan) {
    }

    public void onStartRerouting(int reason) {
    }

    public void onRerouteDidSucceed(int reason, NavDriveRoutePlan plan) {
    }

    public void onRerouteDidFail(int reason, NavError error) {
    }

    public void onMainRouteDidChange(String routeId, int reason) {
    }

    public void onAddAlternativeRoutes(List<NavDriveRoute> routes) {
    }

    public void onDeleteAlternativeRoutes(List<String> routeIds) {
    }

    public void onUpdateRouteTraffic(List<NavDriveRouteData> routeData) {
    }

    public void onShowEnlargedMap(NavEnlargedMapInfo info) {
    }

    public void onHideEnlargedMap() {
    }
}
