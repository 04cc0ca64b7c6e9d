/*
 * Wraps a DiDaNaviMapView as a Flutter platform view and registers this object in
 * ThreshNativeViewStore under the optional "__viewId__" string from the nested "params" map. The
 * map view is created once in the constructor from the given Activity, and every getView call
 * returns that same instance. dispose removes the store entry, and the attach and detach callbacks
 * log around the PlatformView defaults.
 */
package com.belralor.booking.thresh.navimap;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DiDaNaviMapPlatformView implements PlatformView {

    protected String TAG = "DiDa-" + getClass().getSimpleName();

    public static final String NATIVE_NAVI_MAP_VIEW = "thresh/native_navi_map_view";
    /**
     * Engine-supplied id, used only in log lines and getPlatformViewId.
     */
    private int platformViewId;

    public static final String PARAMS = "params";

    public static final String NATIVE_VIEW_ID = "__viewId__";
    /**
     * Null when no string id was sent, in which case dispose passes null to removeNativeView.
     */
    private String viewId;

    private final DiDaNaviMapView mDiDaNaviMapView;

    /**
     * Typed as Activity, so whatever creates this view must supply an Activity rather than another
     * kind of Context.
     */
    private final Activity mContext;

    public DiDaNaviMapPlatformView(Activity context, Map args, int platformViewId) {
        this.platformViewId = platformViewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);

        mContext = context;

        // The creation arguments must hold a map under "params"; a value of another type throws
        // ClassCastException, and a missing one makes the next lookup throw NullPointerException.
        Map<String, Object> params = (Map<String, Object>) args.get(PARAMS);

        Object nativeViewIdObj = params.get(NATIVE_VIEW_ID);

        // Non-string or absent ids skip registration, and the view still works as a plain platform
        // view.
        if (nativeViewIdObj instanceof String) {
            viewId = (String) nativeViewIdObj;

            // Registration precedes creation of the map view, so the store holds this object
            // before its view exists.
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        // Created exactly once; the field is final, so the view is never rebuilt.
        mDiDaNaviMapView = new DiDaNaviMapView(context);

        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }

    @Override
    public View getView() {
        LogUtils.log(TAG, "getView, platformViewId:" + platformViewId);
        return mDiDaNaviMapView;
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);

        // Only the store entry is removed; the map view is not released here.
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);

        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        LogUtils.log(TAG, "onFlutterViewAttached start, platformViewId:" + platformViewId);

        PlatformView.super.onFlutterViewAttached(flutterView);

        LogUtils.log(TAG, "onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG, "onFlutterViewDetached start, platformViewId:" + platformViewId);

        PlatformView.super.onFlutterViewDetached();

        LogUtils.log(TAG, "onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionUnlocked() {
        // Only delegates to the interface default, without the logging the attach and detach
        // callbacks add.
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    public int getPlatformViewId() {
        return platformViewId;
    }
}
