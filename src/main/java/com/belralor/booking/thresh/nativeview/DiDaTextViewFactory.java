/*
 * Builds DiDaTextView platform views for Flutter and logs each creation. `create` unwraps a
 * MutableContextWrapper to its base context. When the creation arguments are a Map, it passes the
 * context, the platform view id and those arguments to DiDaTextView; otherwise it returns null.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DiDaTextViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    private String viewTypeId;

    public DiDaTextViewFactory(MessageCodec<Object> createArgsCodec, String viewTypeId) {
        super(createArgsCodec);
        LogUtils.log(TAG,"create");
    }

    @Override
    public PlatformView create(Context context, int platformViewId, Object params) {

        LogUtils.log(TAG,"create start, platformViewId:" + platformViewId);

        // Any Context type is accepted after unwrapping, because DiDaTextView takes a plain
        // Context and needs no Activity cast.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }

        if (params instanceof Map) {
            LogUtils.log(TAG,"return platformViewId:" + platformViewId);
            return new DiDaTextView(context, (Map<String, Object>) params, platformViewId);
        } else {
            LogUtils.log(TAG,"return null, platformViewId:" + platformViewId);
            return null;
        }

    }
}
