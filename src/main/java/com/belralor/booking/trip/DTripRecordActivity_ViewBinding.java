/*
 * Binds the views of a DTripRecordActivity layout to the activity's fields and later clears them.
 * The constructor fills seven fields from the source view, and unbind nulls the same seven and
 * drops the target. A second unbind throws, because a null target marks the bindings as already
 * cleared.
 */
package com.belralor.booking.trip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DTripRecordActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null from construction until unbind; null afterwards.
     */
    public DTripRecordActivity target;

    @UiThread
    public DTripRecordActivity_ViewBinding(DTripRecordActivity target) {
        // Uses the window's decor view as the lookup root, so every id is searched across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DTripRecordActivity_ViewBinding(DTripRecordActivity target, View source) {
        this.target = target;

        // Butterknife's required lookups throw when an id is absent, naming the field given in the
        // description string.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
        target.top_blank = Utils.findRequiredView(source, R.id.top_blank, "field 'top_blank'");
        target.toolBar_trip = Utils.findRequiredViewAsType(source, R.id.toolBar_trip, "field 'toolBar_trip'", CommonToolBar.class);
        // The field bottomNavigationBar is bound to the id bottom_bar, so the field name and the
        // id differ.
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.rv_trip_record = Utils.findRequiredViewAsType(source, R.id.rv_trip_record, "field 'rv_trip_record'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the proxy reports the call as supported, unbind returns here and leaves every
        // binding in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DTripRecordActivity target = this.target;
        // A repeated unbind finds the target already null and fails instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootView = null;
        target.top_blank = null;
        target.toolBar_trip = null;
        target.bottomNavigationBar = null;
        target.tvMore = null;
        target.swipeRefreshLayout = null;
        target.rv_trip_record = null;
    }
}
