/*
 * Fills the activity's fl_container field with the view whose id is R.id.fl_container, searching
 * the window decor view by default, and clears it on unbind; findRequiredViewAsType fails when the
 * view is missing or has the wrong type.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverVerifyActivity_ViewBinding implements Unbinder {
    public DriverVerifyActivity target;

    @UiThread
    public DriverVerifyActivity_ViewBinding(DriverVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverVerifyActivity_ViewBinding(DriverVerifyActivity target, View source) {
        this.target = target;

        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container,"field 'fl_container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the check above.
        this.target = null;

        target.fl_container = null;
    }
}
