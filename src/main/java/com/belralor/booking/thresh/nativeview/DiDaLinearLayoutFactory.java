/*
 * Builds DiDaLinearLayout platform views for Flutter. `create` unwraps a MutableContextWrapper to
 * its base context and builds the layout only when the creation arguments decode to a Map.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.content.MutableContextWrapper;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DiDaLinearLayoutFactory extends PlatformViewFactory {

    private String viewTypeId;

    public DiDaLinearLayoutFactory(MessageCodec<Object> createArgsCodec, String viewTypeId) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object params) {
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }

        // Any argument that is not a Map, null included, gives null instead of a view.
        if (params instanceof Map) {
            return new DiDaLinearLayout(context, (Map<String, Object>) params);
        } else {
            return null;
        }

    }
}
