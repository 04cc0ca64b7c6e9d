package com.belralor.booking.thresh.navimap;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.navimap.action.DidaNaviListenerOrderTTSMapAction;
import com.belralor.booking.thresh.navimap.action.DidaNaviMapOnBackPressAction;
import com.belralor.booking.thresh.navimap.action.DidaNaviMapOpenListenerAction;
import com.belralor.booking.thresh.navimap.action.DidaNaviMapReadTTSAction;
import com.belralor.booking.thresh.navimap.action.DidaNaviMapStartNaviAction;
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction;

import callback.ResultCallback;

import java.util.Map;

/**
 * Runs a script page's method call on the navigation map view ("thresh/native_navi_map_view"),
 * the way DidaFlutterMapViewAdapter does for the plain map view.
 */
public class DidaFlutterNaviMapViewAdapter {

    public static final String NAVI_MAP_START_NAVI = "naviMapStartNavi";
    public static final String NAVI_MAP_ON_BACK_PRESS = "naviMapOnBackPress";
    public static final String NAVI_MAP_OPEN_LISTENER = "naviMapOpenListener";
    public static final String NAVI_MAP_READ_TTS = "naviMapReadTTS";
    public static final String NAVI_MAP_LISTENER_ORDER_TTS = "naviMapListenerOrderTTS";

    /**
     * An unknown method name, or no map view, returns null without calling the action.
     */
    public static Object invokeMapMethod(DidaThreshContainer threshContainer,
                                         DiDaNaviMapView mapView,
                                         String methodName,
                                         Map<String, Object> params,
                                         ResultCallback callback) {
        IDidaNaviMapBaseAction action = null;
        if (NAVI_MAP_START_NAVI.equals(methodName)) {
            action = new DidaNaviMapStartNaviAction();
        } else if (NAVI_MAP_ON_BACK_PRESS.equals(methodName)) {
            action = new DidaNaviMapOnBackPressAction();
        } else if (NAVI_MAP_OPEN_LISTENER.equals(methodName)) {
            action = new DidaNaviMapOpenListenerAction();
        } else if (NAVI_MAP_READ_TTS.equals(methodName)) {
            action = new DidaNaviMapReadTTSAction();
        } else if (NAVI_MAP_LISTENER_ORDER_TTS.equals(methodName)) {
            action = new DidaNaviListenerOrderTTSMapAction();
        }
        if (action == null || mapView == null) {
            return null;
        }
        return action.executeWithMapView(threshContainer, mapView, params, callback);
    }
}
