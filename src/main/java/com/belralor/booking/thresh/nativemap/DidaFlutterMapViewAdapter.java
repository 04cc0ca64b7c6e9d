/*
 * Maps a method name string sent from the Flutter side to a newly built map action and runs it
 * against the native map view proxy. invokeMapMethod compares the name with the string constants
 * through one chain of equals checks, creates a fresh IDidaMapBaseAction for the match, then hands
 * the container, proxy, params and callback to that action's executeWithMapView and returns its
 * result. No state is kept between calls: every call builds a new action object and nothing is
 * cached or reused. An unknown name or a null proxy makes the call return null without running any
 * action.
 */
package com.belralor.booking.thresh.nativemap;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativemap.action.AddCarIconMarkerAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapArcLineAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapArrayLinesAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapCircleAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapDotLineAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapLineAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapNativeMarkerAction;
import com.belralor.booking.thresh.nativemap.action.AddDidaMapOverLay;
import com.belralor.booking.thresh.nativemap.action.AddMarkerAction;
import com.belralor.booking.thresh.nativemap.action.AddPlanRouteAction;
import com.belralor.booking.thresh.nativemap.action.AddPlanRouteJHPSOrderDetailAction;
import com.belralor.booking.thresh.nativemap.action.AddPlanRouteOnRideAction;
import com.belralor.booking.thresh.nativemap.action.AddPlanRoutePSOrderDetailAction;
import com.belralor.booking.thresh.nativemap.action.AddRecommendPointsAction;
import com.belralor.booking.thresh.nativemap.action.AddSinglePlanRouteAction;
import com.belralor.booking.thresh.nativemap.action.AddStationPlanRouteOnRideAction;
import com.belralor.booking.thresh.nativemap.action.AddStrokeTextMarkerAction;
import com.belralor.booking.thresh.nativemap.action.DidaClearMapAction;
import com.belralor.booking.thresh.nativemap.action.DidaDispatchLifeCycleAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapDrawRouteLineAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapDrawWalkRouteLineAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapIsShowMyLocAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapReleasePassengerSCTXAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapSetCenter;
import com.belralor.booking.thresh.nativemap.action.DidaMapSetOverlookingAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapShowPassengerSCTXAction;
import com.belralor.booking.thresh.nativemap.action.DidaMapUserLocationAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapIsNavigatingAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapRefreshNaviImUnReadCountAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapRefreshNaviImViewAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapSetDayNightModeAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapSetMultiRouteConfigAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapSetTTSPlayerAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapShowNaviSettingDialogAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapStopNaviAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapTtsSpeechAction;
import com.belralor.booking.thresh.nativemap.action.DidaNaviMapZoomToSpanAction;
import com.belralor.booking.thresh.nativemap.action.DidaSetTrafficStatusAction;
import com.belralor.booking.thresh.nativemap.action.DidaSetUiConfigAction;
import com.belralor.booking.thresh.nativemap.action.DidaSwitchMapModeAction;
import com.belralor.booking.thresh.nativemap.action.DrawDistanceResultVOLineAction;
import com.belralor.booking.thresh.nativemap.action.IDidaMapBaseAction;
import com.belralor.booking.thresh.nativemap.action.InitSctxAction;
import com.belralor.booking.thresh.nativemap.action.IsDidaTrafficEnableAction;
import com.belralor.booking.thresh.nativemap.action.JuHeAddMakerAnimationOnRideAction;
import com.belralor.booking.thresh.nativemap.action.LocationToScreenPixelAction;
import com.belralor.booking.thresh.nativemap.action.RefreshNaviMapRouteAction;
import com.belralor.booking.thresh.nativemap.action.RemoveOverLayAction;
import com.belralor.booking.thresh.nativemap.action.RemovePlanRouteJHPSOrderDetailAction;
import com.belralor.booking.thresh.nativemap.action.RemoveRouteMarkerOnRideAction;
import com.belralor.booking.thresh.nativemap.action.UpDateMapStatusAction;
import com.belralor.booking.thresh.nativemap.action.UpdateSctxFinishedStatusAction;
import com.belralor.booking.thresh.nativemap.action.UpdateWaitTimeAction;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;

import callback.ResultCallback;

import java.util.Map;

/**
 * @description dida地图Flutter适配器
 */
public class DidaFlutterMapViewAdapter {

    /**
     * These constants are the method names the dispatcher accepts; matching uses String.equals, so
     * a caller's name must equal the value exactly, case included. Each constant is tested in
     * exactly one branch of invokeMapMethod, and no two values are equal, so the order of the
     * branches never changes which action is picked.
     */
    public static final String ADD_UPDATE_MAP_STATUS = "updateMapStatus";
    public static final String DIDA_NAVI_MAP_IS_NAVIGATING = "naviMapIsNavigating";
    /**
     * This value is in snake case, unlike most others here, and it selects AddMarkerAction;
     * callers must send it in this exact form.
     */
    public static final String DIDA_MAP_ANNOTATION = "dida_map_annotation";
    public static final String DIDA_NAVI_MAP_SET_DAY_NIGHT_MODE = "naviMapSetDayNightMode";
    public static final String DIDA_NAVI_MAP_SET_MULTI_ROUTE_CONFIG = "naviMapSetMultiRouteConfig";
    /**
     * The value "addPolygon" selects AddDidaMapOverLay, so the constant name, its value and the
     * action class all differ in wording.
     */
    public static final String DIDA_ADDPOLYGON = "addPolygon";
    public static final String DIDA_NAVI_MAP_SET_TTS_PLAYER = "naviMapSetTTSPlayer";
    public static final String DIDA_MAP_SET_OVER_LOOKING = "setOverlooking";
    public static final String DIDA_NAVI_MAP_STOP_NAVI = "naviMapStopNavi";
    /**
     * Selects DidaClearMapAction, for example a call with "clearMap" and a non-null proxy returns
     * whatever that action's executeWithMapView returns.
     */
    public static final String DIDA_CLEAR_MAP = "clearMap";

    public static final String DIDA_SWITCH_MAP_MODE = "switchMapMode";
    /**
     * Despite the BROKEN wording in these three names, the values are plain "addLine",
     * "addArrayLine" and "addArcLine", and they select the line, array-line and arc-line actions
     * respectively.
     */
    public static final String ADD_BROKEN_LINE = "addLine";
    public static final String ADD_BROKEN_ARRAY_LINE = "addArrayLine";
    public static final String ADD_BROKEN_ARC_LINE = "addArcLine";
    /**
     * "addCenterMarker" is dispatched to AddDidaMapNativeMarkerAction, not to AddMarkerAction,
     * which belongs to the annotation name.
     */
    public static final String ADD_CENTER_MARKER = "addCenterMarker";
    public static final String ADD_STROKE_TEXT_MARKER = "addStrokeTextMarker";
    public static final String ADD_CAR_ICON_MARKER = "addCarIconMarker";
    /**
     * The short value "remove" selects RemoveOverLayAction.
     */
    public static final String REMOVE = "remove";
    public static final String DIDA_SET_CENTER = "setCenter";
    public static final String DIDA_SHOW_USER_LOCATION = "showUserLocation";
    public static final String MAP_CIRCLE = "mapCircle";
    public static final String DIDA_SET_TRAFFIC_STATUS = "setTrafficStatus";
    public static final String DIDA_IS_TRAFFIC_ENABLE = "isTrafficEnable";
    public static final String DIDA_SHOW_PASSENGER_SCTX = "showPassengerSCTX";
    /**
     * The constant is named after a settings dialog but its value is "sctxPopToSetting"; the
     * dispatcher matches the value, so callers send "sctxPopToSetting" to reach
     * DidaNaviMapShowNaviSettingDialogAction.
     */
    public static final String SHOW_NAVI_SETTING_DIALOG = "sctxPopToSetting";
    public static final String DIDA_RELEASE_PASSENGER_SCTX = "releasePassengerSCTX";
    public static final String DISPATCH_LIFE_CYCLE = "dispatchLifeCycle";
    public static final String DIDA_DRAW_ROUTE_LINE = "drawRouteLine";
    public static final String DIDA_DRAW_WALK_ROUTE_LINE = "drawWalkRouteLine";
    public static final String DIDA_MAP_IS_SHOW_MY_LOC = "isShowMyLoc";
    public static final String DIDA_ADD_DOT_LINE = "addDotLine";
    public static final String INIT_SCTX_MAP = "initSctxMap";
    public static final String ADD_PLAN_ROUTE = "addPlanRoute";
    public static final String ADD_SINGLE_PLAN_ROUTE = "addSinglePlanRoute";
    /**
     * This value and ADD_PLAN_ROUTE_JH_PS_ORDER_DETAIL differ only by the "_JH" part, so each
     * spelling picks a different action and both must be kept distinct.
     */
    public static final String ADDPLANROUTE_PS_ORDERDETAIL = "addPlanRoute_PS_OrderDetail";
    public static final String LOCATION_TO_SCREEN_PIXEL_ACTION = "locationToScreenPixelAction";
    public static final String NAVI_MAP_TTS_SPEECH = "naviMapTtsSpeech";
    public static final String NAVI_MAP_ZOOM_TO_SPAN = "naviMapZoomToSpan";
    public static final String SET_UI_CONFIG = "setUIConfig";
    public static final String UPDATE_WAIT_TIME = "updateWaitTime";

    /**
     * These ride-time names pick route and marker actions; REMOVE_ROUTE_MARKER_ON_RIDE has its own
     * action class rather than sharing RemoveOverLayAction.
     */
    public static final String ADD_PLAN_ROUTE_ON_RIDE = "addPlanRouteOnRide";
    public static final String ADD_STATION_PLAN_ROUTE_ON_RIDE = "addStationPlanRouteOnRide";
    public static final String REMOVE_ROUTE_MARKER_ON_RIDE = "removeRouteMarkerOnRide";
    public static final String REFRESH_NAVI_MAP_ROUTE = "refreshNaviMapRoute";

    /**
     * Add and remove of this order-detail route are separate names mapped to separate action
     * classes.
     */
    public static final String ADD_PLAN_ROUTE_JH_PS_ORDER_DETAIL = "addPlanRoute_JH_PS_OrderDetail";
    public static final String REMOVE_PLAN_ROUTE_JH_PS_ORDER_DETAIL = "removePlanRoute_JH_PS_OrderDetail";

    /**
     * Both IM refresh names go to navigation map actions, one for the view and one for the unread
     * count.
     */
    public static final String REFRESH_NAVI_IM_VIEW = "refreshNaviImView";
    public static final String REFRESH_NAVI_IM_UN_READ_COUNT = "refreshNaviImUnReadCount";

    public static final String ADD_RECOMMEND_POINTS = "addRecommendPoints";

    /**
     * The value keeps the "Maker" spelling, and callers must send "juHeAddMakerAnimationOnRide"
     * exactly as written.
     */
    public static final String JU_HE_ADD_MAKER_ANIMATION_ON_RIDE="juHeAddMakerAnimationOnRide";

    /**
     * These two names are the last ones tested in the dispatch chain.
     */
    public static final String UPDATE_SCTX_FINISHED_STATUS = "updateSctxFinishedStatus";
    public static final String DRAW_DISTANCE_RESULTVO_LINE = "drawDistanceResultVOLine";

    /**
     * The body is empty, so calling init has no effect on dispatch; invokeMapMethod works whether
     * or not init was called before.
     */
    public static void init(){

    }

    /**
     * Resolves methodName to an action and runs it; threshContainer, params and callback are not
     * read or checked here and reach the action unchanged, null included.
     */
    public static Object invokeMapMethod(DidaThreshContainer threshContainer,
                                         DiDaMapViewProxy mapViewProxy,
                                         String methodName,
                                         Map<String, Object> params,
                                         ResultCallback callback) {
        // Stays null when no branch matches, which is also what happens for a null methodName,
        // since each test calls equals on the constant and equals(null) returns false instead of
        // throwing.
        IDidaMapBaseAction action = null;
        // Each branch builds a new action instance, so actions never share fields across calls
        // through this dispatcher.
        if (DIDA_SWITCH_MAP_MODE.equals(methodName)) {
            action = new DidaSwitchMapModeAction();

        } else if (ADD_BROKEN_LINE.equals(methodName)) {
            action = new AddDidaMapLineAction();
        }else if (MAP_CIRCLE.equals(methodName)) {
            action = new AddDidaMapCircleAction();
        } else if (ADD_BROKEN_ARRAY_LINE.equals(methodName)) {
            action = new AddDidaMapArrayLinesAction();
        } else if (ADD_BROKEN_ARC_LINE.equals(methodName)) {
            action = new AddDidaMapArcLineAction();
        } else if (REMOVE.equals(methodName)) {
            action = new RemoveOverLayAction();
        } else if (DIDA_MAP_ANNOTATION.equals(methodName)) {
            action = new AddMarkerAction();
        }  else if(ADD_UPDATE_MAP_STATUS.equals(methodName)){
            // The constant named ADD_UPDATE_MAP_STATUS carries the value "updateMapStatus" and
            // selects UpDateMapStatusAction.
            action = new UpDateMapStatusAction();
        }else if(DIDA_SET_CENTER.equals(methodName)){
            action = new DidaMapSetCenter();
        }else if(DIDA_SHOW_USER_LOCATION.equals(methodName)){
            action = new DidaMapUserLocationAction();
        }else if(DIDA_ADDPOLYGON.equals(methodName)){
            action = new AddDidaMapOverLay();
        }else if(DIDA_SET_TRAFFIC_STATUS.equals(methodName)){
            action = new DidaSetTrafficStatusAction();
        }else if(DIDA_IS_TRAFFIC_ENABLE.equals(methodName)){
            action = new IsDidaTrafficEnableAction();
        }else if(DIDA_DRAW_ROUTE_LINE.equals(methodName)){
            action = new DidaMapDrawRouteLineAction();
        }else if(DIDA_DRAW_WALK_ROUTE_LINE.equals(methodName)){
            action = new DidaMapDrawWalkRouteLineAction();
        }else if(DIDA_MAP_IS_SHOW_MY_LOC.equals(methodName)){
            action = new DidaMapIsShowMyLocAction();
        }else if(DIDA_ADD_DOT_LINE.equals(methodName)){
            action = new AddDidaMapDotLineAction();
        }else if(DIDA_NAVI_MAP_SET_MULTI_ROUTE_CONFIG.equals(methodName)){
            action = new DidaNaviMapSetMultiRouteConfigAction();
        }else if(DIDA_NAVI_MAP_IS_NAVIGATING.equals(methodName)){
            action = new DidaNaviMapIsNavigatingAction();
        }else if(DIDA_NAVI_MAP_SET_DAY_NIGHT_MODE.equals(methodName)){
            action = new DidaNaviMapSetDayNightModeAction();
        }else if(DIDA_NAVI_MAP_SET_TTS_PLAYER.equals(methodName)){
            action = new DidaNaviMapSetTTSPlayerAction();
        }else if(DIDA_NAVI_MAP_STOP_NAVI.equals(methodName)){
            action = new DidaNaviMapStopNaviAction();
        }else if(DIDA_CLEAR_MAP.equals(methodName)){
            action = new DidaClearMapAction();
        }else if(DIDA_SHOW_PASSENGER_SCTX.equals(methodName)){
            action = new DidaMapShowPassengerSCTXAction();
        }else if(DIDA_RELEASE_PASSENGER_SCTX.equals(methodName)){
            action = new DidaMapReleasePassengerSCTXAction();
        }else if(DISPATCH_LIFE_CYCLE.equals(methodName)){
            // Lifecycle events are routed like any other method name, so they too need a non-null
            // proxy to reach the action.
            action = new DidaDispatchLifeCycleAction();
        }else if(ADD_CAR_ICON_MARKER.equals(methodName)){
            action = new AddCarIconMarkerAction();
        }else if(ADD_STROKE_TEXT_MARKER.equals(methodName)){
            action = new AddStrokeTextMarkerAction();
        }else if(INIT_SCTX_MAP.equals(methodName)){
            // "initSctxMap" selects InitSctxAction; whether the other SCTX actions depend on it
            // running first is decided inside those actions, not here.
            action = new InitSctxAction();
        }else if(ADD_PLAN_ROUTE.equals(methodName)){
            action = new AddPlanRouteAction();
        }else if(ADDPLANROUTE_PS_ORDERDETAIL.equals(methodName)){
            action = new AddPlanRoutePSOrderDetailAction();
        }else if(ADD_SINGLE_PLAN_ROUTE.equals(methodName)){
            action = new AddSinglePlanRouteAction();
        }else if(LOCATION_TO_SCREEN_PIXEL_ACTION.equals(methodName)){
            action = new LocationToScreenPixelAction();
        }else if(NAVI_MAP_TTS_SPEECH.equals(methodName)){
            action = new DidaNaviMapTtsSpeechAction();
        }else if(NAVI_MAP_ZOOM_TO_SPAN.equals(methodName)){
            action = new DidaNaviMapZoomToSpanAction();
        }else if(SHOW_NAVI_SETTING_DIALOG.equals(methodName)){
            action = new DidaNaviMapShowNaviSettingDialogAction();
        }else if(DIDA_MAP_SET_OVER_LOOKING.equals(methodName)){
            action = new DidaMapSetOverlookingAction();
        }else if(REFRESH_NAVI_MAP_ROUTE.equals(methodName)){
            action = new RefreshNaviMapRouteAction();
        }else if(SET_UI_CONFIG.equals(methodName)){
            action = new DidaSetUiConfigAction();
        }else if(ADD_CENTER_MARKER.equals(methodName)){
            // The center marker name is tested after most others, but because the values are
            // distinct its position does not matter.
            action = new AddDidaMapNativeMarkerAction();
        }else if(UPDATE_WAIT_TIME.equals(methodName)){
            action = new UpdateWaitTimeAction();
        } else if(ADD_PLAN_ROUTE_ON_RIDE.equals(methodName)){
            action = new AddPlanRouteOnRideAction();
        }else if(ADD_STATION_PLAN_ROUTE_ON_RIDE.equals(methodName)){
            action = new AddStationPlanRouteOnRideAction();
        }else if(REMOVE_ROUTE_MARKER_ON_RIDE.equals(methodName)){
            action = new RemoveRouteMarkerOnRideAction();
        }else if(JU_HE_ADD_MAKER_ANIMATION_ON_RIDE.equals(methodName)){
            action = new JuHeAddMakerAnimationOnRideAction();
        }else if(ADD_PLAN_ROUTE_JH_PS_ORDER_DETAIL.equals(methodName)){
            action = new AddPlanRouteJHPSOrderDetailAction();
        }else if(REMOVE_PLAN_ROUTE_JH_PS_ORDER_DETAIL.equals(methodName)){
            action = new RemovePlanRouteJHPSOrderDetailAction();
        }else if(REFRESH_NAVI_IM_VIEW.equals(methodName)){
            action = new DidaNaviMapRefreshNaviImViewAction();
        }else if(REFRESH_NAVI_IM_UN_READ_COUNT.equals(methodName)){
            action = new DidaNaviMapRefreshNaviImUnReadCountAction();
        }else if (ADD_RECOMMEND_POINTS.equals(methodName)) {
            action = new AddRecommendPointsAction();
        }else if (UPDATE_SCTX_FINISHED_STATUS.equals(methodName)) {
            action = new UpdateSctxFinishedStatusAction();
        }else if(DRAW_DISTANCE_RESULTVO_LINE.equals(methodName)){
            // A new method name needs both a constant and a branch in this chain; without the
            // branch the name falls through with action still null and the call returns null.
            action = new DrawDistanceResultVOLineAction();
        }

        // Both checks are needed: action is null for an unknown name, and a null proxy would leave
        // the action with no map to work on. When the proxy is null the action is still built but
        // then dropped without running.
        if (action != null && mapViewProxy != null) {
            // The action's result is returned as is. For example, "isTrafficEnable" with a valid
            // proxy returns what IsDidaTrafficEnableAction's executeWithMapView yields, and the
            // callback is given to the action for any reply it sends.
            return action.executeWithMapView(threshContainer, mapViewProxy, params, callback);
        }
        // A null result can mean an unknown method name, a null proxy, or an action that itself
        // returned null; callers see the same value in all three cases.
        return null;
    }
}
