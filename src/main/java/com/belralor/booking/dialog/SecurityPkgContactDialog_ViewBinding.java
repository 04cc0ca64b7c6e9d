/*
 * Binds SecurityPkgContactDialog's description text and contact list from its layout. It also
 * routes clicks on the "more" view through a debouncing listener to onMoreClick. The dialog has no
 * field for that view, so this class keeps it as moreView solely so unbind can later detach the
 * listener.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SecurityPkgContactDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SecurityPkgContactDialog target;

    public View moreView;

    @UiThread
    public SecurityPkgContactDialog_ViewBinding(final SecurityPkgContactDialog target, View source) {
        this.target = target;

        View view;
        target.tv_security_pkg_contact_desc = Utils.findRequiredViewAsType(source, R.id.tv_security_pkg_contact_desc, "field 'tv_security_pkg_contact_desc'", TextView.class);
        target.rv_security_pkg_contact = Utils.findRequiredViewAsType(source, R.id.rv_security_pkg_contact, "field 'rv_security_pkg_contact'", RecyclerView.class);
        // Only the handler appears in the description, because no dialog field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_security_pkg_contact_more, "method 'onMoreClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 4004, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(p0);
                // The clicked view is passed through as onMoreClick's argument.
                target.onMoreClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4003, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SecurityPkgContactDialog target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_security_pkg_contact_desc = null;
        target.rv_security_pkg_contact = null;

        // Detaching the listener drops the anonymous listener's hold on the dialog, which the
        // binding's own target field no longer references.
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
