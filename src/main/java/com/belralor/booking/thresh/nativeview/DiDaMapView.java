/*
 * Wraps a DiDaMapViewProxy as a Flutter platform view. The constructor reads the nested "params"
 * map from the creation arguments and, when it holds a String view id, registers this instance in
 * ThreshNativeViewStore. It then picks a map mode and builds the proxy, which `getView` returns
 * for the whole life of the view. `dispose` destroys the proxy and removes the store entry, so the
 * registration lasts from construction until dispose.
 */
package com.belralor.booking.thresh.nativeview;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DiDaMapView implements PlatformView {

    public static final String NATIVE_MAP_VIEW = "thresh/native_map_view";

    public static final String PARAMS = "params";
    public static final String NATIVE_VIEW_ID = "__viewId__";

    /**
     * Map modes passed to the proxy; the constructor falls back to MAP_MODE_BASIC when "mapMode"
     * is absent or not an Integer.
     */
    public static final int MAP_MODE_BASIC = 0;
    public static final int MAP_MODE_INNER_NAVI = 1;
    public static final int MAP_MODE_LIGHT_NAVI = 2;

    /**
     * The tag is built from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    private final Activity mContext;
    private final DiDaMapViewProxy mDiDaMapViewProxy;
    private String viewId;

    private int platformViewId;

    public DiDaMapView(Activity context, Map<String, Object> params, int platformViewId) {

        this.platformViewId = platformViewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);

        mContext = context;
        // A nested map under "params" is required, because the lookups below dereference it
        // without a null check.
        Map<String, Object> dataParams = (Map) params.get(PARAMS);

        Object viewIdObj = dataParams.get(NATIVE_VIEW_ID);
        // Without a String id the view is not registered and viewId stays null.
        if (viewIdObj instanceof String) {
            this.viewId = (String) viewIdObj;
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        int mapMode = MAP_MODE_BASIC;

        Object modeObj = dataParams.get("mapMode");
        // A mode sent as another numeric type, such as a Long 1, fails this check and mode 0 is
        // used.
        if (modeObj instanceof Integer) {
            mapMode = (int) modeObj;
        }

        // The reuse-pool flag is read once per view, at construction, and handed to the proxy
        // together with the mode.
        mDiDaMapViewProxy = new DiDaMapViewProxy(context, mapMode, MapViewReusePoolFactory.isUseMapViewReusePool());

        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }

    @Override
    public View getView() {
        LogUtils.log(TAG,"getView, platformViewId:" + platformViewId);
        return mDiDaMapViewProxy;
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);
        // The proxy is the object getView hands out, so the view cannot be shown again after
        // dispose.
        mDiDaMapViewProxy.onDestroy();
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    public int getPlatformViewId() {
        return platformViewId;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View view) {
        LogUtils.log(TAG,"onFlutterViewAttached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewAttached(view);
        LogUtils.log(TAG,"onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG,"onFlutterViewDetached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewDetached();
        LogUtils.log(TAG,"onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
    
}
