/*
 * Builds the native crop-image view for Flutter. create first unwraps a MutableContextWrapper to
 * its base context. When the creation arguments arrive as a Map, it hands that context (cast to
 * Activity), the map and the Flutter view id to DidaDriverVerifyCropImageView. Any other argument
 * type gets null instead of a view.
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

public class DidaDriverVerifyCropImageViewFactory extends PlatformViewFactory {
    protected String TAG;

    public DidaDriverVerifyCropImageViewFactory(MessageCodec<Object> createArgsCodec, String registId) {
        super(createArgsCodec);
        TAG = "DiDa-" + getClass().getSimpleName();
        LogUtils.log(TAG, "create");
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        LogUtils.log(TAG, "create start, platformViewId:" + viewId);
        // The cast to Activity below needs the real base context, because the wrapper itself is
        // not an Activity and the cast would throw ClassCastException on it.
        if (context instanceof MutableContextWrapper){
            context = ((MutableContextWrapper)context).getBaseContext();
        }
        // Only a Map can carry the view's params, so a null or non-map argument takes the null
        // branch.
        if (args instanceof Map) {
            LogUtils.log(TAG, "return platformViewId:" + viewId);
            return new DidaDriverVerifyCropImageView((Activity) context, (Map)args, viewId);
        }else{
            LogUtils.log(TAG, "return null, platformViewId:" + viewId);
            return null;
        }
    }
}
