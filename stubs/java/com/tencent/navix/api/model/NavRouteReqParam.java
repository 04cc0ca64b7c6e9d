package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Parameters of a route search.
 */
public class NavRouteReqParam {
    public enum TravelMode {
        TravelModeDriving, TravelModeWalking, TravelModeRiding
    }
}
