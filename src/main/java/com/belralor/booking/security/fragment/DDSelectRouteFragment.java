/*
 * Draws driving routes for the base route fragment: in TYPE_DEFAULT mode it asks the map for
 * routes to the end point and draws every NavDriveRoute returned, the first one selected, while
 * TYPE_POOLED and TYPE_PLAN draw one route loaded from GeoSecurityManagerService. routeOverlays
 * (id to drawn overlay) and routesById (id to route data) are filled together in handleRouteList,
 * and highlightRoute rebuilds all overlays from routesById with one id selected. drawRoute turns a
 * route into a RouteEntity with one colour index per point, stores a selected route's points in
 * routePoints and refits the camera through fitRouteBounds. The first refresh runs when the map
 * reports onMapLoaded, and default-mode results are reported to routeCallback as RouteInfo items
 * with the first route selected.
 */
package com.belralor.booking.security.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.api.MapMarker;
import app.map4.TrafficLineOptions;
import app.listener.EmptyMapListener;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.entity.RouteInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import app.util2.ScreenUtil;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import navigation.MarkerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import route.RouteTracker;

/**
 * 路线选择Fragment
 * 使用腾讯导航路线数据实现路线选择和显示功能
 */
public class DDSelectRouteFragment extends BaseRouteFragment {

    /** 路线覆盖物映射：routeId -> 覆盖物 */
    public ConcurrentHashMap<String, MapMarker> routeOverlays = new ConcurrentHashMap<>();
    
    /**
     * routeId -> 路线数据
     */
    public HashMap<String, Object> routesById = new HashMap<>();
    /**
     * Holds the points of the most recently drawn selected route only, because drawRoute clears the
     * list for each selected route. fitRouteBounds and getRoutePoints2 read it.
     */
    public ArrayList<LatLng> routePoints = new ArrayList<>();

    /**
     * Texture bitmaps set in createMapView; a selected route uses the five arrowTexture fields, an
     * unselected one arrowTexture0, smoothIcon, slowIcon, arrowTexture9Icon and seriousJamIcon.
     * drawRoute reads them without null checks, so they must be loaded before any route is drawn.
     */
    public BitmapDescriptor arrowTexture9Icon;
    public BitmapDescriptor slowIcon;
    public BitmapDescriptor unknownIcon;
    public BitmapDescriptor smoothIcon;
    public BitmapDescriptor arrowTexture0;
    public BitmapDescriptor arrowTexture4;
    public BitmapDescriptor arrowTexture3;
    public BitmapDescriptor arrowTexture2;
    public BitmapDescriptor arrowTexture9;
    public BitmapDescriptor seriousJamIcon;

    /** 地图视图 */
    
    public DiDaMapView routeMapView;
    /**
     * Set in onViewCreated from GeoSecurityManagerService, and stopped and released in
     * onDestroyView only when that manager is not active.
     */
    public RouteTracker securityService;

    /**
     * 创建地图视图
     */
    @Override
    public DiDaMapView createMapView() {
        // An exception from any asset load ends the block early and is swallowed, so that texture
        // and every one after it stay null; the map view is created either way.
        try {
            arrowTexture9Icon = BitmapDescriptorFactory.fromAsset("icon_jam_dark.png");
            slowIcon = BitmapDescriptorFactory.fromAsset("icon_slow_dark.png");
            unknownIcon = BitmapDescriptorFactory.fromAsset("icon_unknow_dark.png");
            smoothIcon = BitmapDescriptorFactory.fromAsset("icon_smooth_dark.png");
            seriousJamIcon = BitmapDescriptorFactory.fromAsset("icon_seriousjam_dark.png");
            arrowTexture2 = BitmapDescriptorFactory.fromAsset("amap_color_texture_2_arrow.png");
            arrowTexture3 = BitmapDescriptorFactory.fromAsset("amap_color_texture_3_arrow.png");
            arrowTexture0 = BitmapDescriptorFactory.fromAsset("amap_color_texture_0_arrow.png");
            arrowTexture4 = BitmapDescriptorFactory.fromAsset("amap_color_texture_4_arrow.png");
            arrowTexture9 = BitmapDescriptorFactory.fromAsset("amap_color_texture_9_arrow.png");
        } catch (Exception e) {
        }
        // The base class stores the returned view as mapView, so routeMapView and mapView refer to
        // the same object.
        return routeMapView =  new DiDaMapView(getActivity());
    }

    @Override
    public Object getRouteData(String uid) throws Exception {
        // Linear scan by key, giving the same result as routesById.get(uid) except that uid must
        // not be null; returns null for an unknown id or while no routes are stored.
        if (!routesById.isEmpty()) {
            for (Map.Entry<String, Object> entry : routesById.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (uid.equals(key)) {
                    return value;
                }
            }
        }
        return null;
    }

    @Override

    public  List<LatLng> getRoutePoints2(String currentOverlayId) throws Exception {
        // The id is not used. This returns the last drawn selected route's points, or null before
        // any selected route is drawn.
        if (!routePoints.isEmpty()) {
            return routePoints;
        }
        return null;
    }

    
    /**
     * 地图视图准备就绪时的回调
     * @param mapView 地图对象
     */
    @Override
    public void onMapViewReady( DiDaMapView mapView) {
        // 配置地图属性
        mapView.getDdMap().addOverlay(new EmptyMapListener(){
            // Markers and the first route request wait until the map finishes loading, and then
            // run in that order.
            @Override
            public void onMapLoaded() {
                super.onMapLoaded();
                // 添加起点和终点标记
                addStartEndMarkers();
                // 刷新路线
                refreshRoutes();
            }

            @Override
            public void onMapStatusChanged() {
                super.onMapStatusChanged();
            }
        });
        // The map's built-in location layer is turned off; the base class draws its own rotated
        // position marker instead.
        mapView.getDdMap().setMyLocationEnabled(false);
    }
    

    /**
     * 调整地图可视范围以包含当前路线的所有点
     */
    @Override
    public void fitRouteBounds() {
        // Nothing to fit until a selected route has been drawn into routePoints.
        if (routePoints == null || routePoints.isEmpty()) {
            return;
        }

        // 拼车模式（TYPE_POOLED=2 或 TYPE_PLAN=3）：底部预留250dp，其他模式400dp
        int paddingBottom =    DisplayUtils.dpToPx(400);
        int paddingTop =   DisplayUtils.dpToPx(100);
        int paddingLeft, paddingRight;
        // Without an activity the paddings stay at 100dp top and 200 px left and right; with one,
        // the sides become 16dp and the top is the status bar height plus 56dp.
        if (getActivity() != null) {
            paddingLeft = (int) ScreenUtil.dpToPxDefault(16);
            paddingRight = (int) ScreenUtil.dpToPxDefault(16);
            
            // 顶部预留：状态栏高度 + 56dp
            int statusBarHeight = ScreenUtil.getStatusBarHeightRes(getActivity());
            paddingTop = statusBarHeight + (int) ScreenUtil.dpToPxDefault(56);
        } else {
            paddingLeft = 200;
            paddingRight = 200;
        }

        // Pooled and plan modes then override both ends, replacing any status-bar top: they always
        // end with 100dp top and 250dp bottom, while default mode with an activity ends with
        // status bar plus 56dp top and 400dp bottom.
        if (routeType == TYPE_POOLED || routeType == TYPE_PLAN) {
            paddingBottom = DisplayUtils.dpToPx(250);
            paddingTop = DisplayUtils.dpToPx(100);
        }

        // The paddings are passed in the order left, right, top, bottom.
        routeMapView.getDdMap().zoomToSpan(routePoints,true,paddingLeft,paddingRight,paddingTop,paddingBottom);
    }

    /**
     * 刷新路线显示
     */
    @Override
    public void refreshRoutes() {
        // Overlays and stored routes are cleared first so a new result never mixes with the
        // previous one. Default mode requests asynchronously; pooled and plan modes load
        // synchronously and draw nothing when the manager instance is null or returns no data; any
        // other type only clears.
        clearOverlays();
        if (!routesById.isEmpty()) {
            routesById.clear();
        }
        if (routeType == TYPE_DEFAULT) {
            requestRoutes();
        } else if (routeType == TYPE_POOLED || routeType == TYPE_PLAN) {
            if (GeoSecurityManagerService.getInstance()==null) {
                return;
            }
            Object routePointsData = GeoSecurityManagerService.getInstance().loadRoutePoints(routeMapView.getType());
            clearOverlays();
            if (routePointsData != null) {
                MapMarker routeOverlay = drawRoute(routePointsData, true);
                if (routeOverlay != null) {
                    // Stored under the empty key so clearOverlays can remove it; routesById stays
                    // empty in this mode, so highlightRoute does nothing here.
                    routeOverlays.put("", routeOverlay);
                }
            }
        }
    }

    @Override
    public void selectRoute(String focusId) {
        // Redrawing first refills routePoints with the focused route, so fitRouteBounds then
        // frames it; an exception from setSelectedRoute is printed and ignored.
        highlightRoute(focusId);
        fitRouteBounds();
        try {
            routeMapView.getDdMap().setSelectedRoute(focusId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    

    /**
     * 请求路线数据
     */
    public final void requestRoutes() {
        // The progress dialog is dismissed on a missing location, a route result or a route error;
        // the other callbacks leave it shown. Only the presence of a location is checked, and the
        // request passes just the end point.
        showProgressDialog("");
        //起点
        if (LocationManager.getInstance().getLocation() == null) {
            dismissProgressDialog();
            return;
        }
        // Routes come back through onRouteResult on this listener, which hands the list to
        // handleRouteList.
        routeMapView.getDdMap().moveCameraTo(endPoint.getLatLng(), new MarkerClickListener() {
            @Override
            public void onRouteResult(List routes) {
                // 结果回调
                dismissProgressDialog();
                handleRouteList(routes);
            }

            @Override
            public void onRerouting() {
            }

            @Override
            public void onRouteUpdated() {
              
            }

            @Override
            public void onRouteError(int errorCode, String msg) {
                // 错误回调
                dismissProgressDialog();
                
            }

            @Override
            public void onNavigationStarted() {
              
            }

            @Override
            public void onYaw( Object yawInfo) {
            }

            // Off-route events are forwarded to GeoSecurityManagerService as a yaw alert.
            @Override
            public void onOffRoute() {
                // 偏离路线
                GeoSecurityManagerService.getInstance().onYawAlert();
            }
        });

    }

    
    /**
     * 清除所有路线覆盖物
     */
    public void clearOverlays() {
        // Each overlay is removed from the map before the entries are dropped; routesById is left
        // as it is.
        if ( !routeOverlays.isEmpty() ) {
            for (Map.Entry<String, MapMarker> entry : routeOverlays.entrySet()) {
                MapMarker routeOverlay =  entry.getValue();
                if (routeOverlay != null) {
                    routeOverlay.remove();
                }
            }
            routeOverlays.clear();
        }
    }

    /**
     * 构建路线信息对象
     * @param routeID 路线ID
     * @param tag 路线标签
     * @param time 预计时间
     * @param distance 距离
     * @param trafficNum 交通信号灯数量
     * @return 路线信息对象
     */
    public final RouteInfo buildRouteInfo(String routeID, String tag, int time, int distance, int trafficNum) {
        // Plain field copy; reportRouteInfos passes the time already multiplied by 60.
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.id = routeID;
        routeInfo.tag = tag;
        routeInfo.time = time;
        routeInfo.distance = distance;
        routeInfo.trafficNum = trafficNum;
        return routeInfo;
    }

    /**
     * 处理路线列表
     * @param routes 路线列表
     */
    public final void handleRouteList( List routes) {
        // Only default mode clears and reports here; in other modes the new routes are added next
        // to any existing overlays.
        if (routeType == 1) {
            clearOverlays();
            // 上报路线信息
            reportRouteInfos(routes);
        }


        for (int i = 0; i < routes.size(); i++) {
            ArrayList<LatLng> latlngs = new ArrayList<>();


            // The type check looks at the first element only, so every element is cast as a
            // NavDriveRoute; a list of another type draws nothing.
            if (routes.get(0) instanceof NavDriveRoute) {
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : ((NavDriveRoute) routes.get(0)).getRoutePoints()) {
                    latlngs.add(new LatLng(latLng.latitude, latLng.longitude,TYPE.TENCENT));
                }
            }
            if (routes.get(0) instanceof NavDriveRoute) {
                NavDriveRoute routeResultBasic = (NavDriveRoute) routes.get(i);
                // Index 0 is drawn selected, so after the loop routePoints holds the first route's
                // points.
                MapMarker routeOverlay = drawRoute(routeResultBasic, i == 0 ? true : false);

                if (routeOverlay != null) {
                    // An overlay and its data are stored only when addRoute returned an overlay,
                    // which keeps the keys of routeOverlays and routesById the same.
                    routeOverlays.put(routeResultBasic.getRouteId(), routeOverlay);
                    // 保存原始的腾讯 Route 数据
                    routesById.put(routeResultBasic.getRouteId(), routeResultBasic);
                }
            }
        }
    }

    /**
     * 绘制路线
     * @param routeData 路线数据
     * @param isSelected 是否被选中
     * @return 路线覆盖物
     */
    public final MapMarker drawRoute(Object routeData, boolean isSelected) {


        // Five bitmaps and five colour strings, passed to TrafficLineOptions as parallel lists; a
        // selected route gets the arrow textures and a different set of colours.
        List<Bitmap> icons = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        if (isSelected) {
            icons.add( arrowTexture0.getBitmap(getContext()));
            icons.add( arrowTexture4.getBitmap(getContext()));
            icons.add( arrowTexture3.getBitmap(getContext()));
            icons.add( arrowTexture2.getBitmap(getContext()));
            icons.add( arrowTexture9.getBitmap(getContext()));
            colors.add("#348EFE");
            colors.add("#35C36A");
            colors.add("#FEB015");
            colors.add("#FC3D48");
            colors.add("#9F031F");
        } else {
            icons.add(arrowTexture0.getBitmap(getContext()));
            icons.add(smoothIcon.getBitmap(getContext()));
            icons.add(slowIcon.getBitmap(getContext()));
            icons.add( arrowTexture9Icon.getBitmap(getContext()));
            icons.add( seriousJamIcon.getBitmap(getContext()));
            colors.add("#348EFE");
            colors.add("#92D89F");
            colors.add("#FFDB75");
            colors.add("#FB7474");
            colors.add("#D85D5D");
        }
        // For a selected route, routePoints is replaced by its points and then used by
        // fitRouteBounds below.
        if (isSelected) {
            routePoints.clear();
        }
        RouteEntity routeDate = null;
        if (routeData instanceof NavDriveRoute) {
            NavDriveRoute routeResultBasic = (NavDriveRoute) routeData;
            if (isSelected) {
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : routeResultBasic.getRoutePoints()) {
                    routePoints.add(new LatLng(latLng.latitude,latLng.longitude,TYPE.TENCENT));
                }
            }


            // Every route point is converted to the map's LatLng tagged TYPE.TENCENT for drawing,
            // whether or not the route is selected.
            List<LatLng> latLngs = new ArrayList<>(routeResultBasic.getRoutePoints().size());

            ArrayList<Integer> colorDates = new ArrayList<Integer>(routeResultBasic.getRoutePoints().size());

            for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : routeResultBasic.getRoutePoints()) {
                latLngs.add(new LatLng(latLng.latitude,latLng.longitude,TYPE.TENCENT));
            }


            // 按路况分段逐点填充颜色索引，分段起点不早于上一段终点
            List<NavRouteTrafficItem> trafficItems = routeResultBasic.getTrafficItems();
            int routePointSize = routeResultBasic.getRoutePoints().size();
            int trafficItemsSize = trafficItems.size();
            int lastTrafficItemTo = 0;
            int index = 0;
            // Each traffic item adds one entry per point index from its from up to its to,
            // exclusive, plus one more when from reaches the last point. For example, with 10
            // points and items [0, 5) and [5, 9), the first adds 5 entries, the second 4 for
            // indices 5 to 8 and one more at 9, giving 10. Each entry added is 0.
            for (int i = 0; i < trafficItemsSize; i++) {
                int from = trafficItems.get(i).getFrom();
                // Overlapping items are clipped: a from below the previous item's to starts at
                // that to instead, so previous to 5 and from 3 start at 5 and no point is counted
                // twice.
                if (from < lastTrafficItemTo) {
                    from = lastTrafficItemTo;
                }
                int to = trafficItems.get(i).getTo();

                while (from < to || from == (routePointSize -1)) {
                    colorDates.add(index, 0);
                    index++;
                    from++;
                }
                lastTrafficItemTo = to;
            }

            // Time is multiplied by 60, the same as in reportRouteInfos; the remaining fields are
            // filled with 0d, null or empty strings.
            routeDate = new RouteEntity(routeResultBasic.getRouteId(), routeResultBasic.getDistance(), routeResultBasic.getTime() * 60, routeResultBasic.getTag(), routeResultBasic.getFee(), 0d, null, null
                    , routeResultBasic.getTrafficLightCount(), latLngs, colorDates, "", "", "");
        }
        // Called after every draw, so the bounds follow the selected route drawn last.
        fitRouteBounds();

        TrafficLineOptions options =  new TrafficLineOptions((int) ScreenUtil.dpToPxDefault(12), isSelected ? 15 : 12, false, true,false,  icons,  colors, null);
        // When routeData is not a NavDriveRoute, routeDate stays null and is still passed to
        // addRoute.
        return routeMapView.getDdMap().addRoute(routeDate,options);

    }

    /**
     * Does nothing when there are no overlays, focusId is empty or no route data is stored; a null
     * focusId throws. Otherwise every overlay is removed and each stored route redrawn, with only
     * the matching id selected; if no id matches, all are drawn unselected and routePoints keeps
     * the earlier selected route's points.
     */
    public void highlightRoute(String focusId) {
      

        if ( !routeOverlays.isEmpty()) {
            if ( !focusId.isEmpty()) {

                if (!routesById.isEmpty()) {
                    clearOverlays();
                    for (Map.Entry<String, Object> entry : routesById.entrySet()) {
                        String key = entry.getKey();
                        Object routePointsData = entry.getValue();
                        MapMarker routeOverlay = drawRoute(routePointsData, focusId.equals(key));
                        if (routeOverlay != null) {
                            routeOverlays.put(key, routeOverlay);
                        }
                    }
                }
            }
        }

    }

    /**
     * 通过路线回调上报路线信息
     * @param routes 路线列表
     */
    public final void reportRouteInfos(List routes) {
        // Without a callback nothing is reported, and the default-mode fit at the end is skipped
        // as well.
        if (routeCallback == null) return;

        List<RouteInfo> routeList = new ArrayList<>(routes.size());

        for (int i = 0; i < routes.size(); i++) {

            if (routes.get(0) instanceof NavDriveRoute) {
                NavDriveRoute routeResultBasic = (NavDriveRoute) routes.get(i);
                // Labels go by position: index 0 is 路线一, 1 is 路线二 and every later route 路线三; time
                // is multiplied by 60 as in drawRoute.
                RouteInfo routeInfo = buildRouteInfo(String.valueOf(routeResultBasic.getRouteId()), i == 0 ? "路线一" : i == 1 ? "路线二" : "路线三",
                        routeResultBasic.getTime() * 60, routeResultBasic.getDistance(), routeResultBasic.getTrafficLightCount());

                routeList.add(routeInfo);
                // 默认选择第一条路线
                if (i == 0) {
                    // The first route is reported as selected before onRoutesLoaded delivers the
                    // full list.
                    routeCallback.onRouteSelected(0, String.valueOf(routeResultBasic.getRouteId()));
                }
            }

        }

        RouteInfo[] routeArray = routeList.toArray(new RouteInfo[0]);
        routeCallback.onRoutesLoaded(routeArray);

        if (routeType == 1) {
            fitRouteBounds();
        }
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
       
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base class has removed the location listener and destroyed the map
        // view, so reportRouteInfos reports nothing afterwards.
        routeCallback = null;
        // The security service is only stopped and released when the manager reports it is not
        // active; GeoSecurityManagerService.getInstance() must be non-null here.
        if (securityService!=null && !GeoSecurityManagerService.getInstance().isActive()) {
            securityService.stopService();
            securityService.release();
        }
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched once the view exists; onDestroyView stops it under the condition checked there.
        securityService = GeoSecurityManagerService.getInstance().getRouteInfo();

    }
}
