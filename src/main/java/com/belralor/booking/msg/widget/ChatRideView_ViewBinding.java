/*
 * Assigns and later clears the four view fields of a ChatRideView. The constructor looks up each
 * required view by id under the source view and stores it on the target. unbind nulls the same
 * fields and drops the target reference. The one-argument constructor uses the target itself as
 * the search root.
 */
package com.belralor.booking.msg.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatRideView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChatRideView target;

    @UiThread
    public ChatRideView_ViewBinding(ChatRideView target) {
        this(target, target);
    }

    @UiThread
    public ChatRideView_ViewBinding(ChatRideView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type. The
        // quoted field name goes into that error message.
        target.ride_layout = Utils.findRequiredViewAsType(source, R.id.ride_layout, "field 'ride_layout'", LinearLayout.class);
        target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
        target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
        target.tv_plan_start_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_start_time, "field 'tv_plan_start_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatRideView target = this.target;
        // unbind works once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later unbind reaches the throw above.
        this.target = null;

        target.ride_layout = null;
        target.tv_start_address = null;
        target.tv_end_address = null;
        target.tv_plan_start_time = null;
    }
}
