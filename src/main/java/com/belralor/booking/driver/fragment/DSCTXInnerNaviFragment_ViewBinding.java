/*
 * Binds three views of a DSCTXInnerNaviFragment from its inflated layout and releases them again.
 * The constructor looks up the traffic bar and two view stubs by id, casts each to its expected
 * type and stores it in the fragment's fields. unbind nulls those fields and the target, so it can
 * succeed only once per binding.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.navix.ui.component.NavTrafficBar;

public class DSCTXInnerNaviFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DSCTXInnerNaviFragment target;

    @UiThread
    public DSCTXInnerNaviFragment_ViewBinding(DSCTXInnerNaviFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view has another type, so a layout lacking any of these three ids cannot be bound.
        target.txTrafficBar = Utils.findRequiredViewAsType(source, R.id.txTrafficBar, "field 'txTrafficBar'", NavTrafficBar.class);
        target.gdViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub_gd_layout, "field 'gdViewStub'", ViewStub.class);
        target.txViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub_tx_layout, "field 'txViewStub'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A patch loaded through Robust can take over unbind; when PatchProxy reports the call as
        // supported, the fields stay bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DSCTXInnerNaviFragment target = this.target;
        // A second unbind finds target already null and throws rather than silently clearing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.txTrafficBar = null;
            target.gdViewStub = null;
            target.txViewStub = null;
        }
    }
}
