package com.tencent.navix.api.observer;

import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Events of walking navigation; every method does nothing, subclasses override what they need.
 */
public class SimpleNavigatorWalkObserver {

    public void onDidStartNavigation() {
    }

    public void onDidStopNavigation() {
    }

    public void onWillArriveDestination() {
    }

    public void onNavDataInfoUpdate(NavNonMotorDataInfo info) {
    }

    public void onNavLocationInfoUpdate(NavLocationInfo info) {
    }

    public void onStartRerouting(int reason) {
    }

    public void onRerouteDidSucceed(int reason, NavNonMotorRoutePlan plan) {
    }
}
