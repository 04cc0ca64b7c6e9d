package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.util.TaskRunner;

import callback.ResultCallback;

import java.util.ArrayList;

import app.map.listener.RouteResultCallback;

/**
 * Carries the request context so the SDK result reaches the bridge and callback that started it.
 */
public class RouteCallback implements RouteResultCallback {

    public final GetPlanRoutePathBridge bridge;

    public final ResultCallback callback;

    public final LatLng start;

    public final LatLng end;

    public final boolean isHighLight;

    public final boolean isStart;

    public RouteCallback(GetPlanRoutePathBridge router, ResultCallback callback, LatLng start, LatLng end, boolean isHighLight, boolean isStart) {
        this.bridge = router;
        this.callback = callback;
        this.start = start;
        this.end = end;
        this.isHighLight = isHighLight;
        this.isStart = isStart;
    }

    @Override
    public void failed(int code, String errMsg) {
        // The SDK's code and message are dropped; the caller receives -1 with an empty map.
        this.bridge.onResult(false, null, this.callback);
    }

    @Override
    public void success(ArrayList<RouteEntity> arrayList) {
        // Success handling is posted to TaskRunner instead of running on the SDK's callback
        // thread.
        TaskRunner.getInstance().post(new RouteResultTask(this, arrayList));
    }
}
