package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import common.util.TaskExecutor;

import callback.ResultCallback;

import java.util.ArrayList;

import app.map.listener.RouteResultCallback;

/**
 * Carries the request context so the SDK result reaches the bridge and callback that started it:
 * a driver route request (GetPlanRoutePathBridge) or a passenger route search
 * (PassengerPlanRouteBridge).
 */
public class RouteCallback implements RouteResultCallback {

    public final GetPlanRoutePathBridge bridge;

    public final PassengerPlanRouteBridge passengerBridge;

    public final ResultCallback callback;

    public final LatLng start;

    public final LatLng end;

    public final boolean isHighLight;

    public final boolean isStart;

    public RouteCallback(GetPlanRoutePathBridge router, ResultCallback callback, LatLng start, LatLng end, boolean isHighLight, boolean isStart) {
        this.bridge = router;
        this.passengerBridge = null;
        this.callback = callback;
        this.start = start;
        this.end = end;
        this.isHighLight = isHighLight;
        this.isStart = isStart;
    }

    public RouteCallback(PassengerPlanRouteBridge bridge, ResultCallback callback, LatLng start, LatLng end) {
        this.bridge = null;
        this.passengerBridge = bridge;
        this.callback = callback;
        this.start = start;
        this.end = end;
        this.isHighLight = false;
        this.isStart = false;
    }

    @Override
    public void failed(int code, String errMsg) {
        // The SDK's code and message are dropped; the caller receives -1 with an empty map.
        if (this.bridge != null) {
            this.bridge.onResult(false, null, this.callback);
        } else {
            this.passengerBridge.onResult(false, null, this.callback);
        }
    }

    @Override
    public void success(ArrayList<RouteEntity> arrayList) {
        // Success handling is posted to TaskExecutor instead of running on the SDK's callback
        // thread.
        if (this.bridge != null) {
            TaskExecutor.getInstance().execute(new RouteResultTask(this, arrayList));
        } else {
            TaskExecutor.getInstance().execute(new RouteResultRunnable(this, arrayList));
        }
    }
}
