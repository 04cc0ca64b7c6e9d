package com.tencent.navix.api.layer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.map.MapApi;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The navigation map layer: a Tencent MapView with the navigation panels laid over it. getMapApi
 * gives that map; the settings are kept for the panels and the (absent) guidance engine.
 */
public class NavigatorLayerRootDrive extends FrameLayout {

    private MapView mapView;
    private MapApi mapApi;
    private NavMode navMode = NavMode.MODE_3D_TOWARDS_UP;
    private boolean followed = true;
    private MapAutoScaleConfig autoScaleConfig;
    private RouteMarkerStyleConfig routeMarkerStyleConfig;
    private LocatorStyleConfig locatorStyleConfig;

    public NavigatorLayerRootDrive(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    /**
     * The map of this layer, created on first use.
     */
    public MapApi getMapApi() {
        if (mapApi == null) {
            mapView = new MapView(getContext());
            addView(mapView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final TencentMap map = mapView.getMap();
            mapApi = (MapApi) Proxy.newProxyInstance(MapApi.class.getClassLoader(), new Class<?>[]{MapApi.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            try {
                                return method.invoke(map, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
        }
        return mapApi;
    }

    public void addViewLayer(NavigatorLayerViewDrive layer) {
        if (layer != null && layer.getParent() == null) {
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeViewLayer(NavigatorLayerViewDrive layer) {
        if (layer != null) {
            removeView(layer);
        }
    }

    public void setNavMode(NavMode mode) {
        this.navMode = mode;
    }

    public NavMode getNavMode() {
        return navMode;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setAutoScaleConfig(MapAutoScaleConfig config) {
        this.autoScaleConfig = config;
    }

    public void setRouteMarkerStyleConfig(RouteMarkerStyleConfig config) {
        this.routeMarkerStyleConfig = config;
    }

    public void setLocatorStyleConfig(LocatorStyleConfig config) {
        this.locatorStyleConfig = config;
    }

    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
