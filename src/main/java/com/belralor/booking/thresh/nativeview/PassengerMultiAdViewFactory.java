/*
 * Produces a PassengerMultiAdView for each platform view request from Flutter, following the same
 * steps as MultiAdViewFactory. A MutableContextWrapper is first replaced by its base context, and
 * when the decoded arguments are not a map an inert empty view is returned. The viewTypeId
 * constructor argument is accepted but not kept.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PassengerMultiAdViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + getClass().getSimpleName();

    public PassengerMultiAdViewFactory(@Nullable MessageCodec<Object> createArgsCodec, String viewTypeId) {
        // The codec may be null, as the annotation allows, and is passed straight to the
        // superclass, which uses it to decode the args given to create.
        super(createArgsCodec);

        LogUtils.log(TAG, "create");
    }

    // 创建PlatformView
    @NonNull
    @Override
    public PlatformView create(Context context, int id, @Nullable Object args) {
        LogUtils.log(TAG, "create start, platformViewId:" + id);

        // Unwrapping hands the view its underlying context rather than the swappable wrapper.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        // Non-map arguments, including null, make this method return an empty view instead of an ad view.
        if (args instanceof Map) {
            LogUtils.log(TAG, "return platformViewId:" + id);
            return new PassengerMultiAdView(context, (Map) args, id);

        } else {
            LogUtils.log(TAG, "return empty view, platformViewId:" + id);
            final View emptyView = new View(context);
            // The empty fallback is not registered anywhere, so its dispose is a no-op.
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
