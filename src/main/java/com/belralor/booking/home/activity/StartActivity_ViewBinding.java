/*
 * Binds StartActivity's views Butter Knife style. The constructor looks up the view with id
 * content in the source view, which defaults to the window's decor view, and stores it in
 * target.contentLayout. unbind clears that field and drops the target reference.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartActivity target;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a RelativeLayout, naming
        // the quoted field in the message.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StartActivity target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
    }
}
