/*
 * Gives an empty body to every callback of the combined passenger listener, so a caller can
 * subclass it and override only the events it needs. Because it implements the whole interface,
 * any method added to those listener interfaces must also be added here, or the class stops
 * compiling.
 */
package com.tencent.map.lspassenger.lsp.listener;

import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDFetchedData;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.bean.TLSTrafficLightInfo;

import java.util.List;

public class SimplePsgDataListener implements PsgDataListener.ITLSPassengerListener {

    @Override
    public void onPullLsInfoSuc(String driverInfo) {

    }

    @Override
    public void onDestinationChangeResult(int errCode, String errMsg) {
    }

    @Override
    public void onNewDestinationNotify(TLSLatlng newLocation, long selectedRouteId) {
    }

    @Override
    public void onRouteSelectSuccess() {
    }

    @Override
    public void onRouteSelectFail(int errCode, String errMsg) {

    }

    @Override
    public void onReceiveTrafficLightCountdown(TLSTrafficLightInfo trafficLightInfo) {

    }

    @Override
    public void onRealSelectRouteResult(String requestId, int errorCode, int pickupStatus) {

    }

    @Override
    public void onRequestChangeOriginPointResult(int retCode, String errMsg) {

    }

    @Override
    public void onWayPointPassed(List<TLSBWayPoint> passedWayPoint) {

    }

    @Override
    public void onPushRouteSuc() {

    }

    @Override
    public void onPushRouteFail(int errCode, String errMsg) {

    }

    @Override
    public void onPullLsInfoSuc(TLSDFetchedData data) {

    }

    @Override
    public void onPullLsInfoFail(int errCode, String errMsg) {

    }

    @Override
    public void onPushPositionSuc() {

    }

    @Override
    public void onPushPositionFail(int errCode, String errMsg) {

    }
}
