/*
 * A Flutter platform view factory that builds a DidaNativeMapView for each creation request whose
 * decoded arguments are a Map. It passes the current activity from the application class instead
 * of the context given to create.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;

import com.belralor.booking.app.DiDaApplicationLike;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.manbang.frontend.thresh.util.ThreshLogger;

import java.util.Map;

public class NativeViewFactory extends PlatformViewFactory {

    public String viewTypeId;


    public NativeViewFactory(Context context, MessageCodec<Object> createArgsCodec, String viewTypeId) {
        super(createArgsCodec);
        this.viewTypeId = viewTypeId;
    }

    @Override
    public PlatformView create(Context context, int i, Object o) {
        ThreshLogger.v("params =" + o.toString());
        if (o instanceof Map) {
            return new DidaNativeMapView(DiDaApplicationLike.getCurrentActivity(), (Map) o);
        }
        // Any argument that is not a Map yields null instead of a view.
        return null;
    }
}
