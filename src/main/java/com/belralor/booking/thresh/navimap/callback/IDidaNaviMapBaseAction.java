package com.belralor.booking.thresh.navimap.callback;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.navimap.DiDaNaviMapView;

import callback.ResultCallback;

import java.util.Map;

/**
 * One method a script page can call on the navigation map view.
 */
public interface IDidaNaviMapBaseAction {

    Object executeWithMapView(DidaThreshContainer threshContainer, DiDaNaviMapView mapView,
                              Map<String, Object> params, ResultCallback callback);
}
