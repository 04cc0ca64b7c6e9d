/*
 * Common contract for map bridge actions. Each action receives the container, the map view proxy,
 * the raw bridge params and a callback, and returns a value to the caller.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;

import callback.ResultCallback;

import java.util.Map;

public interface IDidaMapBaseAction {

    Object executeWithMapView(DidaThreshContainer threshContainer, DiDaMapViewProxy mapViewProxy,
                              Map<String, Object> params, ResultCallback callback);

}
