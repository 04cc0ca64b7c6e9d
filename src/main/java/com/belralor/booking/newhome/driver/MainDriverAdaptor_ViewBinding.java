/*
 * Connects MainDriverAdaptor's flDriver field to the R.id.flDriver view inside the source view;
 * unbind clears that field and the stored target.
 */
package com.belralor.booking.newhome.driver;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainDriverAdaptor_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MainDriverAdaptor target;

    @UiThread
    public MainDriverAdaptor_ViewBinding(MainDriverAdaptor target, View source) {
        this.target = target;
        // Throws IllegalStateException when the view is missing or is not a FrameLayout.
        target.flDriver = Utils.findRequiredViewAsType(source, R.id.flDriver, "field 'flDriver'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MainDriverAdaptor target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.flDriver = null;
    }
}
