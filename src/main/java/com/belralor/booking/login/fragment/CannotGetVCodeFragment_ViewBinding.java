/*
 * Copies the four views from the inflated layout into the fragment's fields and clears them again
 * on unbind; ButterKnife.bind in the fragment creates this object and returns it as the Unbinder.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class CannotGetVCodeFragment_ViewBinding implements Unbinder {
    public CannotGetVCodeFragment target;

    @UiThread
    public CannotGetVCodeFragment_ViewBinding(CannotGetVCodeFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or has another type,
        // naming the field, so a layout change fails at bind time rather than later on a null.
        target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
        target.upload_verification = Utils.findRequiredViewAsType(source, R.id.upload_verification, "field 'upload_verification'", TextView.class);
        target.tv_dial = Utils.findRequiredViewAsType(source, R.id.tv_dial, "field 'tv_dial'", TextView.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CannotGetVCodeFragment target = this.target;
        // A second unbind fails here; the fragment avoids this by nulling its Unbinder after the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_password_login = null;
        target.upload_verification = null;
        target.tv_dial = null;
        target.bottomNavigationBar = null;
    }
}
