/*
 * Binds the map container of a DSCTXMapFragment when ButterKnife.bind runs on its view: the
 * constructor finds R.id.flMap as a FrameLayout and stores it in the fragment. unbind nulls that
 * field and the target, and a second call throws.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DSCTXMapFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DSCTXMapFragment target;

    @UiThread
    public DSCTXMapFragment_ViewBinding(DSCTXMapFragment target, View source) {
        this.target = target;

        target.flMap = Utils.findRequiredViewAsType(source, R.id.flMap, "field 'flMap'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A patch loaded through Robust can take over unbind; when supported, flMap stays bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DSCTXMapFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.flMap = null;
        }
    }
}
