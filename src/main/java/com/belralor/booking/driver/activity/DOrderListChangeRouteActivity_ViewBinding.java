/*
 * Binds the four view fields of DOrderListChangeRouteActivity to views found in a source view, and
 * clears them again on unbind. Every lookup is required, so the activity's layout must already
 * hold all four ids when the constructor runs. unbind nulls the target reference first, so a
 * second call fails instead of quietly repeating the work.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DOrderListChangeRouteActivity_ViewBinding implements Unbinder {
    public DOrderListChangeRouteActivity target;

    @UiThread
    public DOrderListChangeRouteActivity_ViewBinding(DOrderListChangeRouteActivity target) {
        // With no explicit root, the lookup searches the whole window through its decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DOrderListChangeRouteActivity_ViewBinding(DOrderListChangeRouteActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field when the id is absent or its view is
        // not of the requested class.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
        target.ivResetMap = Utils.findRequiredViewAsType(source, R.id.iv_reset_map, "field 'ivResetMap'", ImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'btnClose'", ImageView.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DOrderListChangeRouteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mapContainer = null;
        target.ivResetMap = null;
        target.btnClose = null;
        target.rootview = null;
    }
}
