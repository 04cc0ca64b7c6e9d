/*
 * Wraps a map view as a Flutter platform view and registers it in a shared store under the view id
 * sent from Flutter. The constructor applies logo settings and installs a listener that forwards
 * camera-change and marker-tap events to the hosting activity as named events. Flutter attach and
 * detach resume and pause the map. Dispose destroys the map and removes the store entry.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.ThreshNativeViewStore;

import map.search.source.CameraParams;
import app.map.listener.MapClickListener;
import app.map4.MapSettingsBuilder;
import app.util.ScreenUtil;
import app.util2.StatusBarUtil;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DidaNativeMapView implements PlatformView {

    public static final String NATIVE_MAP_VIEW = "thresh/native_map_view";

    public final DiDaMapView diDaMapView;

    public final Context mContext;
    public String viewId;

    public static final String NATIVE_VIEW_ID = "__viewId__";

    public static final String PARAMS = "params";

    public DidaNativeMapView(Context context, Map map) {
        mContext = context;
        diDaMapView = new DiDaMapView(mContext, null);
        // The creation arguments must nest the view settings under a params map, which holds the
        // view id.
        Map<String, Object> params = (Map<String, Object>) map.get(PARAMS);
        Object id = params.get(NATIVE_VIEW_ID);
        // Only a String id registers this view in the store. With any other value, viewId stays
        // null and the view cannot be looked up there.
        if (id instanceof String) {
            viewId = (String) id;
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        // Both offsets are in pixels: the status bar height at the top and 10dp converted at the
        // bottom. They are passed to the logo settings.
        int top = StatusBarUtil.getStatusBarHeight(context);
        int bottom = ScreenUtil.dpToPx(10);

        MapSettingsBuilder mapOptions = new MapSettingsBuilder()
                .setLogoConfig(3, 0.9F, top, 0,
                        bottom, 0);
        diDaMapView.getDdMap().applySettings(mapOptions);

        diDaMapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public void onMapChangeFinish(CameraParams cameraParams, boolean b) {
                // Events are forwarded only when the view is hosted by DidaThreshActivity. In any
                // other context the callback does nothing.
                if (context instanceof DidaThreshActivity) {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("byUser", b ? 1 : 0);
                    ((DidaThreshActivity) context).sendEvent("map_callBack", stringObjectHashMap);
                }
            }

            @Override
            public boolean onMarkClick(IMarker marker) {
                super.onMarkClick();
                if (context instanceof DidaThreshActivity) {
                    // The listener receives a marker object, but Flutter identifies markers by
                    // their key in the markers map, so the marker id is translated back to that
                    // key.
                    String markKey = getMarkKey(marker.getId());
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("id", markKey);
                    ((DidaThreshActivity) context).sendEvent("marker_callback", stringObjectHashMap);
                }
                return true;
            }
        });
    }

    @Override
    public View getView() {
        return diDaMapView;
    }

    @Override
    public void dispose() {
        diDaMapView.destroy();
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
    }

    /**
     * Scans the marker entries one by one and returns the key whose marker id equals markId. For
     * example, with markers {a: marker with id x1}, the input x1 returns a. When nothing matches,
     * it returns an empty string.
     */
    public String getMarkKey(String markId) {
        for (String key : diDaMapView.getDdMap().getMarkers().keySet()) {
            if (Objects.equals(((IMarker) diDaMapView.getDdMap().getMarkers().get(key)).getId(), markId)) {
                return key;
            }
        }
        return "";
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
        // The map renders while attached to Flutter and is paused again on detach.
        diDaMapView.resume();
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
        diDaMapView.pause();

    }
}
