/*
 * Builds DiDaMapView platform views for Flutter and logs each creation. `create` unwraps a
 * MutableContextWrapper to its base context, then casts that context to Activity. The base context
 * must therefore be an Activity whenever the arguments arrive as a Map.
 */
package com.belralor.booking.thresh.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DiDaMapViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    private String viewTypeId;

    public DiDaMapViewFactory(MessageCodec<Object> createArgsCodec, String viewTypeId) {
        super(createArgsCodec);
        this.viewTypeId = viewTypeId;
        LogUtils.log(TAG,"create");
    }


    @Override
    public PlatformView create(Context context, int platformViewId, Object params) {

        LogUtils.log(TAG,"create start, platformViewId:" + platformViewId);

        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }

        if (params instanceof Map) {
            LogUtils.log(TAG,"return platformViewId:" + platformViewId);
            // The cast throws ClassCastException if the unwrapped context is not an Activity.
            return new DiDaMapView((Activity) context, (Map<String, Object>) params, platformViewId);
        } else {
            LogUtils.log(TAG,"return null, platformViewId:" + platformViewId);
            // Arguments that are not a Map, null included, produce no view.
            return null;
        }

    }


}
