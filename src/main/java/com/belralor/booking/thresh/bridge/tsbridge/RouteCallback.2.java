package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.util.DateUtils2;

import java.util.ArrayList;

import callback.ResultCallback;
import app.map.listener.RouteResultCallback;

/**
 * Carries one route search's bridge, callback and endpoints from the map SDK back to onResult.
 */
public class RouteCallback implements RouteResultCallback {
    public final PassengerPlanRouteBridge bridge;
    public final ResultCallback callback;
    public final LatLng start;
    public final LatLng end;

    public RouteCallback(PassengerPlanRouteBridge bridge, ResultCallback callback, LatLng start, LatLng end) {
        this.bridge = bridge;
        this.callback = callback;
        this.start = start;
        this.end = end;
    }

    @Override
    public void success(ArrayList<RouteEntity> arrayList) {
        // Success is posted through DateUtils2, while failure calls onResult directly on the
        // calling thread.
        DateUtils2.getInstance().post(new RouteResultRunnable(this, arrayList));
    }

    @Override
    public void failed(int i, String s) {
        bridge.onResult(false, null,callback);
    }
}
