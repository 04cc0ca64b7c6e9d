/*
 * ButterKnife binding for DProfessionNaviActivity. The constructors look up two FrameLayouts in a
 * view tree and store them in the activity's fields, and unbind clears those fields again. A
 * binding can be unbound only once, because the first unbind drops its target reference.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DProfessionNaviActivity_ViewBinding implements Unbinder {

    public DProfessionNaviActivity target;

    public static ChangeQuickRedirect changeQuickRedirect;

    @UiThread
    public DProfessionNaviActivity_ViewBinding(DProfessionNaviActivity target) {
        // This form searches the window's decor view, so the activity's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DProfessionNaviActivity_ViewBinding(DProfessionNaviActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a FrameLayout; the
        // quoted text names the field in that error.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'contentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DProfessionNaviActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mapContainer = null;
            target.contentContainer = null;
        }
    }
}
