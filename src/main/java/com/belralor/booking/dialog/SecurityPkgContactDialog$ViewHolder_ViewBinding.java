/*
 * Binds a SecurityPkgContactDialog.ViewHolder to one inflated contact row, filling its name,
 * number and call TextViews from source. unbind clears them again and refuses to run a second
 * time.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecurityPkgContactDialog$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SecurityPkgContactDialog.ViewHolder target;

    @UiThread
    public SecurityPkgContactDialog$ViewHolder_ViewBinding(SecurityPkgContactDialog.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view is not a TextView. A
        // layout that drops one of these views therefore fails when the holder is created, not
        // later when a row is bound.
        target.tv_item_security_pkg_contact_name = Utils.findRequiredViewAsType(source, R.id.tv_item_security_pkg_contact_name, "field 'tv_item_security_pkg_contact_name'", TextView.class);
        target.tv_item_security_pkg_contact_number = Utils.findRequiredViewAsType(source, R.id.tv_item_security_pkg_contact_number, "field 'tv_item_security_pkg_contact_number'", TextView.class);
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch reports isSupported, unbind returns early and neither target nor the
        // holder's fields are cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4002, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SecurityPkgContactDialog.ViewHolder target = this.target;
        // The first call nulled target, so any later call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_item_security_pkg_contact_name = null;
        target.tv_item_security_pkg_contact_number = null;
        target.tvCall = null;
    }
}
