/*
 * Fills EndPointMapActivity's view fields from a source view, failing if any required view is
 * missing or has the wrong type, and unbind sets those fields back to null.
 */
package com.belralor.booking.map.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class EndPointMapActivity_ViewBinding implements Unbinder {
    public EndPointMapActivity target;

    @UiThread
    public EndPointMapActivity_ViewBinding(EndPointMapActivity target) {
        // Without an explicit source, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EndPointMapActivity_ViewBinding(EndPointMapActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw if a view id is absent, so the layout must contain all
        // seven ids.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.dida_map_container, "field 'mapFrameLayout'", FrameLayout.class);
        target.refreshButton = Utils.findRequiredView(source, R.id.refreshButton, "field 'refreshButton'");
        target.locationButton = Utils.findRequiredView(source, R.id.locationButton, "field 'locationButton'");
        target.ll_map_end_point_back_container = Utils.findRequiredViewAsType(source, R.id.ll_map_end_point_back_container, "field 'll_map_end_point_back_container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding works only once: target is cleared before the fields are nulled, so a second
        // call throws IllegalStateException.
        EndPointMapActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.iv_back = null;
        target.tv_title = null;
        target.mapFrameLayout = null;
        target.refreshButton = null;
        target.locationButton = null;
        target.ll_map_end_point_back_container = null;
    }
}
