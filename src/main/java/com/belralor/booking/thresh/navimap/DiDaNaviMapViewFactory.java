/*
 * A Flutter PlatformViewFactory that builds a DiDaNaviMapPlatformView for each platform view
 * request, passing along the creation parameters map and the view id.
 */
package com.belralor.booking.thresh.navimap;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DiDaNaviMapViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + getClass().getSimpleName();

    private String viewTypeId;

    public DiDaNaviMapViewFactory(MessageCodec<Object> createArgsCodec, String viewTypeId) {
        super(createArgsCodec);
        this.viewTypeId = viewTypeId;
        LogUtils.log(TAG, "create");
    }

    @Override
    public PlatformView create(Context context, int platformViewId, Object params) {
        LogUtils.log(TAG, "create start, platformViewId:" + platformViewId);
        // The wrapper is unwrapped so that the cast below receives the underlying context; a
        // context that is not an Activity would make the cast fail.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        PlatformView platformView;
        // Parameters that are not a Map produce a null platform view instead of an exception.
        if (params instanceof Map) {
            LogUtils.log(TAG, "return platformViewId:" + platformViewId);
            platformView = new DiDaNaviMapPlatformView((Activity) context, (Map<String, Object>) params, platformViewId);
        } else {
            LogUtils.log(TAG, "return null, platformViewId:" + platformViewId);
            platformView = null;
        }
        return platformView;
    }
}
