/*
 * Binds the fragment's view fields to views in its inflated layout, using a Butter Knife Unbinder.
 * The constructor looks up each id in the source view and assigns the result to the matching field
 * of the target fragment. Each required lookup throws if the view is missing or, for typed
 * lookups, of the wrong type, and the field name goes into the message. unbind nulls the same
 * fields. The expected order is one construction after inflation and one unbind at teardown; a
 * second unbind throws.
 */
package com.belralor.booking.communal.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.map.widget.DoubleClickContainer;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.widget.MapTouchMonitorFrameLayout;
import com.belralor.booking.taxi.widget.DotLoadingView;

public class MapSelectPointFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; set to null in unbind, which is how a repeated unbind
     * is detected.
     */
    public MapSelectPointFragment target;

    @UiThread
    public MapSelectPointFragment_ViewBinding(MapSelectPointFragment target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", MonitorMeasureFrameLayout.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.home_map_container, "field 'mapContainer'", MapTouchMonitorFrameLayout.class);
        target.effectView = Utils.findRequiredViewAsType(source, R.id.centerImageView, "field 'effectView'", PrickEffectNewView.class);

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_driver_time, "field 'tvTime'", TextView.class);
        target.farHint = Utils.findRequiredViewAsType(source, R.id.tv_far_hint, "field 'farHint'", TextView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
        target.double_click_view = Utils.findRequiredViewAsType(source, R.id.double_click_view, "field 'double_click_view'", DoubleClickContainer.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_dirver_time_container, "field 'llTime'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.dot_loading, "field 'loadingView'", DotLoadingView.class);

        target.ll_map_address = Utils.findRequiredViewAsType(source, R.id.ll_map_address, "field 'll_map_address'", LinearLayout.class);
        target.iv_home_next = Utils.findRequiredViewAsType(source, R.id.iv_home_next, "field 'iv_home_next'", ImageView.class);

        target.llCenterContainer =  Utils.findRequiredViewAsType(source, R.id.ll_center_container, "field 'llCenterContainer'", ConstraintLayout.class);
        // Looked up without a type, so any view class with this id is accepted.
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.space_centerImageView = Utils.findRequiredViewAsType(source, R.id.space_centerImageView, "field 'space_centerImageView'", Space.class);
        target.mapBgBubble = Utils.findRequiredViewAsType(source, R.id.map_bg_bubble_2, "field 'mapBgBubble'", ImageView.class);
        // Binds the ViewStub itself; nothing here inflates it.
        target.stubRecommendPoiInfo = Utils.findRequiredViewAsType(source, R.id.stubRecommendPoiInfo, "field 'stubRecommendPoiInfo'", ViewStub.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MapSelectPointFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the check above catches any later call.
        this.target = null;

        // Nulling each field drops the fragment's references to its views after teardown; code
        // that reads these fields afterward gets null.
        target.rootView = null;
        target.mapContainer = null;
        target.effectView = null;

        target.tvTime = null;
        target.farHint = null;
        target.waveView = null;
        target.double_click_view = null;
        target.llTime = null;
        target.loadingView = null;

        target.ll_map_address = null;
        target.iv_home_next = null;

        target.llCenterContainer = null;
        target.empty_view = null;
        target.space_centerImageView = null;
        target.mapBgBubble = null;
        target.stubRecommendPoiInfo = null;
    }
}
