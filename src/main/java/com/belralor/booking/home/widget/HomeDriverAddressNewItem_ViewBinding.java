/*
 * Binds the three views of HomeDriverAddressNewItem by id into its public fields, and sets those
 * fields back to null on unbind.
 */
package com.belralor.booking.home.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeDriverAddressNewItem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeDriverAddressNewItem target;

    @UiThread
    public HomeDriverAddressNewItem_ViewBinding(HomeDriverAddressNewItem target) {
        // The target itself is the view searched for the ids.
        this(target, target);
    }

    @UiThread
    public HomeDriverAddressNewItem_ViewBinding(HomeDriverAddressNewItem target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing from source.
        target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
        target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", NewAddressView.class);
        target.rvQuickSelect = Utils.findRequiredViewAsType(source, R.id.rvQuickSelect, "field 'rvQuickSelect'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeDriverAddressNewItem target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vShade = null;
        target.addressView = null;
        target.rvQuickSelect = null;
    }
}
