/*
 * Wires a SecurityModeDialog to its layout. The constructor looks up the two mode checkmark
 * images, the two mode titles and descriptions, and the two mode containers, and stores each one
 * in the dialog's fields. Clicks on the normal and super containers go through debouncing
 * listeners to the dialog's onNormalModeClick and onSuperModeClick. The container views are also
 * kept here so that unbind, which can succeed only once per binding, can detach those listeners
 * after it clears the dialog's fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SecurityModeDialog_ViewBinding implements Unbinder {
    /**
     * Robust hook slot. When a patch is installed and reports isSupported, each hooked method here
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SecurityModeDialog target;

    /**
     * These two fields exist only so unbind can remove the click listeners, because the dialog's
     * own references are nulled before the listeners are detached.
     */
    public View normalModeContainerView;
    public View superModeContainerView;

    @UiThread
    public SecurityModeDialog_ViewBinding(final SecurityModeDialog target, View source) {
        this.target = target;

        View view;
        target.iv_normal_mode_select = Utils.findRequiredViewAsType(source, R.id.iv_normal_mode_select, "field 'iv_normal_mode_select'", ImageView.class);
        target.iv_super_mode_select = Utils.findRequiredViewAsType(source, R.id.iv_super_mode_select, "field 'iv_super_mode_select'", ImageView.class);
        // findRequiredView throws if source lacks this id. The description string names both the
        // field and the handler, so the error message shows what the layout was expected to
        // provide.
        view = Utils.findRequiredView(source, R.id.rl_normal_mode_contaienr, "field 'rl_normal_mode_contaienr' and method 'onNormalModeClick'");
        target.rl_normal_mode_contaienr = view;
        normalModeContainerView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has reset. A quick double tap therefore calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // If a patch takes over, neither CydeZaHelper.trackClick nor the dialog's handler
                // runs for this click.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3991, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(p0);
                target.onNormalModeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_super_mode_contaienr, "field 'rl_super_mode_contaienr' and method 'onSuperModeClick'");
        target.rl_super_mode_contaienr = view;
        superModeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3992, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CydeZaHelper.trackClick(p0);
                target.onSuperModeClick();
            }
        });
        target.tv_normal_mode_title = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode_title, "field 'tv_normal_mode_title'", TextView.class);
        target.tv_normal_mode_desc = Utils.findRequiredViewAsType(source, R.id.tv_normal_mode_desc, "field 'tv_normal_mode_desc'", TextView.class);
        target.tv_super_mode_title = Utils.findRequiredViewAsType(source, R.id.tv_super_mode_title, "field 'tv_super_mode_title'", TextView.class);
        target.tv_super_mode_desc = Utils.findRequiredViewAsType(source, R.id.tv_super_mode_desc, "field 'tv_super_mode_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SecurityModeDialog target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_normal_mode_select = null;
        target.iv_super_mode_select = null;
        target.rl_normal_mode_contaienr = null;
        target.rl_super_mode_contaienr = null;
        target.tv_normal_mode_title = null;
        target.tv_normal_mode_desc = null;
        target.tv_super_mode_title = null;
        target.tv_super_mode_desc = null;

        // normalModeContainerView is still non-null here because only this method clears it, and
        // it can only reach this point once.
        normalModeContainerView.setOnClickListener(null);
        normalModeContainerView = null;
        superModeContainerView.setOnClickListener(null);
        superModeContainerView = null;
    }
}
