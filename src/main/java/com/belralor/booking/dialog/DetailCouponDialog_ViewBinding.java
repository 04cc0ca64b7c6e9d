/*
 * Looks up two TextViews in the source view and stores them in fields of the given dialog, then
 * nulls those fields on unbind. Unbind works only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailCouponDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DetailCouponDialog target;

    @UiThread
    public DetailCouponDialog_ViewBinding(DetailCouponDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView; the quoted field
        // name appears in that error.
        target.couponNum = Utils.findRequiredViewAsType(source, R.id.couponNum, "field 'couponNum'", TextView.class);
        target.getAction = Utils.findRequiredViewAsType(source, R.id.getAction, "field 'getAction'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // If the patch proxy reports the call handled, the body is skipped and target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DetailCouponDialog target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.couponNum = null;
        target.getAction = null;
    }
}
