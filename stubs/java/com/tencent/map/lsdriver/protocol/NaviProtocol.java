package com.tencent.map.lsdriver.protocol;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK interface of this name, which Maven
 * Central does not serve. Gives the web service request id and route id of the navigation session.
 */
public interface NaviProtocol {

    void pullNaviSession(NaviSessionDataCallback sessionCallback);

    interface NaviSessionDataCallback {
        void onResult(String requestId, String routeId);
    }
}
