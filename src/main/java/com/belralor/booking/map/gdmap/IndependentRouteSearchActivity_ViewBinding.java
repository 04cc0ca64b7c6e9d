/*
 * Binds six views of IndependentRouteSearchActivity's layout by ID onto the activity's fields
 * through ButterKnife, and clears them again in unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set when it runs. The two-argument form
 * lets any view serve as the search root.
 */
package com.belralor.booking.map.gdmap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class IndependentRouteSearchActivity_ViewBinding implements Unbinder {
    public IndependentRouteSearchActivity target;

    @UiThread
    public IndependentRouteSearchActivity_ViewBinding(IndependentRouteSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndependentRouteSearchActivity_ViewBinding(IndependentRouteSearchActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the ID is missing under source or the view has
        // another type. A layout change must therefore keep all six IDs and their types.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
        target.ivResetMap = Utils.findRequiredViewAsType(source, R.id.iv_reset_map, "field 'ivResetMap'", ImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'btnClose'", ImageView.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.fl_other_nav = Utils.findRequiredViewAsType(source, R.id.fl_other_nav, "field 'fl_other_nav'", FrameLayout.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndependentRouteSearchActivity target = this.target;
        // Nulling target before clearing the fields makes a second unbind throw here, instead of
        // writing into an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapContainer = null;
        target.ivResetMap = null;
        target.btnClose = null;
        target.flBottom = null;
        target.fl_other_nav = null;
        target.rootview = null;
    }
}
