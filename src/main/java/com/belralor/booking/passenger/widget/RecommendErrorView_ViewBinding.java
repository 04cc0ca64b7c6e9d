/*
 * Sets the RecommendErrorView's tvEmpty field from the view with id tv_empty under the source, and
 * throws if that view is missing or is not a TextView. unbind clears the field again, and a second
 * unbind throws IllegalStateException.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendErrorView_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RecommendErrorView target;


    @UiThread
    public RecommendErrorView_ViewBinding(RecommendErrorView target) {
        this(target, target);
    }

    @UiThread
    public RecommendErrorView_ViewBinding(RecommendErrorView target, View source) {
        this.target = target;

        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecommendErrorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field, so a repeated unbind hits the null check above.
        this.target = null;

        target.tvEmpty = null;
    }
}
