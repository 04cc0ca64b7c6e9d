package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

/**
 * Binds flMap onto the same-screen map fragment; unbind clears that field and the target.
 */
public class DSCTXGDMapFragment_ViewBinding implements Unbinder {
    public DSCTXGDMapFragment target;

    @UiThread
    public DSCTXGDMapFragment_ViewBinding(DSCTXGDMapFragment target, View source) {
        this.target = target;

        target.flMap = Utils.findRequiredViewAsType(source, R.id.flMap, "field 'flMap'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DSCTXGDMapFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.flMap = null;
    }
}
