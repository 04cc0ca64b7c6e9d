/*
 * Looks up the activity's three bound views by id and stores them in its public fields, failing
 * through the required-view lookup if any id is missing or has the wrong type. The one-argument
 * constructor uses the window's decor view as the lookup root. unbind() nulls those fields and
 * drops the target, so a second unbind() throws IllegalStateException.
 */
package com.belralor.booking.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverCouponDetailActivity_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverCouponDetailActivity target;

    @UiThread
    public DriverCouponDetailActivity_ViewBinding(DriverCouponDetailActivity target) {
        // getWindow() has a decor view only after the content view is set, so this constructor
        // must run after that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverCouponDetailActivity_ViewBinding(DriverCouponDetailActivity target, View source) {
        this.target = target;

        target.rec = Utils.findRequiredViewAsType(source, R.id.rec,
                "field 'rec'", RecyclerView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar,
                "field 'toolBar'", CommonToolBar.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar,
                "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If PatchProxy reports the call as handled, the fields are left as they are.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCouponDetailActivity target = this.target;
        // A null target means unbind() has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rec = null;
        target.toolBar = null;
        target.bottomNavigationBar = null;
    }
}
