/*
 * Produces a MultiAdView for each platform view request from Flutter, after unwrapping a
 * MutableContextWrapper to its base context. When the decoded arguments are not a map, it returns
 * an inert view instead.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MultiAdViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + getClass().getSimpleName();

    /**
     * Stored from the constructor argument; no method in this class reads it.
     */
    private String viewTypeId;


    public MultiAdViewFactory(MessageCodec<Object> createArgsCodec, String viewTypeId) {
        // The codec given to the superclass decodes the creation arguments that reach create as
        // args.
        super(createArgsCodec);

        this.viewTypeId = viewTypeId;

        LogUtils.log(TAG, "create");
    }

    // 创建PlatformView
    @Override
    public PlatformView create(Context context, int id, Object args) {
        LogUtils.log(TAG, "create start, platformViewId:" + id);

        // Passing the base context means the ad widgets hold the underlying context itself rather
        // than the swappable wrapper.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        // Only map arguments build an ad view. Anything else yields an empty view.
        if (args instanceof Map) {
            LogUtils.log(TAG, "return platformViewId:" + id);
            return new MultiAdView(context, (Map) args, id);

        } else {
            LogUtils.log(TAG, "return empty view, platformViewId:" + id);
            final View emptyView = new View(context);
            // This fallback is never added to ThreshNativeViewStore, so its dispose has nothing to
            // undo.
            return new PlatformView() {
                @Override
                public View getView() {
                    return emptyView;
                }

                @Override
                public void dispose() {
                }
            };
        }
    }
}
