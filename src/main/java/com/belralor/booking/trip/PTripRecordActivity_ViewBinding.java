/*
 * Looks up a trip-record activity's views by resource id and stores them in that activity's
 * fields, then clears those fields again on unbind. The one-argument constructor searches the
 * activity's own window, and the two-argument one searches any given root view. An instance can be
 * unbound only once, because unbind nulls target and a second call throws.
 */
package com.belralor.booking.trip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonTitleBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PTripRecordActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PTripRecordActivity target;

    @UiThread
    public PTripRecordActivity_ViewBinding(PTripRecordActivity target) {
        // The decor view is the root of the whole window, so the activity must already have a
        // window for every id below to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTripRecordActivity_ViewBinding(PTripRecordActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, with the
        // quoted field name in the message, so a broken layout fails here rather than later with a
        // null.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolBar_trip = Utils.findRequiredViewAsType(source, R.id.toolBar_trip, "field 'toolBar_trip'", CommonTitleBar.class);
        target.top_blank = Utils.findRequiredView(source, R.id.top_blank, "field 'top_blank'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.rv_trip_record = Utils.findRequiredViewAsType(source, R.id.rv_trip_record, "field 'rv_trip_record'", RecyclerView.class);
        // The layout id bottom_bar differs from the field name bottomNavigationBar, so renaming
        // one does not rename the other.
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as supported, unbind returns here, and neither the
        // check nor the clearing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PTripRecordActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later call fail at the check above, while the local copy
        // is still used to null each view field.
        this.target = null;

        target.rootView = null;
        target.coordinatorLayout = null;
        target.toolBar_trip = null;
        target.top_blank = null;
        target.swipeRefreshLayout = null;
        target.rv_trip_record = null;
        target.bottomNavigationBar = null;
        target.tvMore = null;
    }
}
