/*
 * A Flutter platform view whose native view is a CustomLinearLayout, so touches on it are also
 * copied to the hosting activity's map view. It registers itself in ThreshNativeViewStore under
 * the string view id from the nested params map, and dispose removes that entry.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.thresh.ThreshNativeViewStore;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DiDaLinearLayout implements PlatformView {

    public static final String CUS_NATIVE_VIEW_ID = "thresh/Linear_layout_view";

    private final Context context;

    public static final String PARAMS = "params";
    public static final String NATIVE_VIEW_ID = "__viewId__";

    private CustomLinearLayout customLinearLayout;

    private String viewId;

    public DiDaLinearLayout(Context context, Map params) {
        this.context = context;
        // The creation arguments must hold a map under "params", or the following lookup throws.
        Map params1 = (Map) params.get(PARAMS);
        Object viewId1 = params1.get(NATIVE_VIEW_ID);
        if (viewId1 instanceof String) {
            this.viewId = (String) viewId1;
            // The view is registered only when the id is a String. Otherwise viewId stays null and
            // dispose removes a null key.
            ThreshNativeViewStore.INSTANCE.addNativeView(this.viewId, this);
        }
        int mapMode = 0;
        Object mapMode1 = params1.get("mapMode");
        if (mapMode1 instanceof Integer) {
            mapMode = (int) mapMode1;
        }

        // The layout is built with the constructor context, so touch copying works only when that
        // context is a DidaThreshActivity.
        customLinearLayout = new CustomLinearLayout(context);
    }

    @Nullable
    @Override
    public View getView() {
        return customLinearLayout;
    }

    @Override
    public void dispose() {
        // Only the store entry is removed; the layout keeps its context reference until it is
        // collected.
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
    }

}
