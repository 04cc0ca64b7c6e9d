/*
 * Wires the three layout views of HomeDriverAddressItem into its public fields and clears them
 * again on unbind.
 */
package com.belralor.booking.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeDriverAddressItem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeDriverAddressItem target;

    @UiThread
    public HomeDriverAddressItem_ViewBinding(HomeDriverAddressItem target) {
        this(target, target);
    }

    /**
     * The required-view lookups throw if an id is absent from source, and the error message names
     * the field.
     */
    @UiThread
    public HomeDriverAddressItem_ViewBinding(HomeDriverAddressItem target, View source) {
        this.target = target;
        target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
        target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", NewAddressView.class);
        target.rvQuickSelect = Utils.findRequiredViewAsType(source, R.id.rvQuickSelect, "field 'rvQuickSelect'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16208, new Class[0], void.class).isSupported) {
            return;
        }
        // Unbind works only once. It drops target before nulling the views, so a second call
        // throws, and afterwards the item's addressView null checks make its methods return early.
        HomeDriverAddressItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vShade = null;
        target.addressView = null;
        target.rvQuickSelect = null;
    }
}
