/*
 * Connects NameVerifyTipsDialog's image field and click handler to views in its inflated layout,
 * and later releases them. The constructor looks up iv_top and the two clickable views and fails
 * if any is missing. It gives each clickable view a debouncing listener that records the click and
 * forwards the view to target.onClick. unbind may run once; it clears the target, the image field
 * and both listeners, so the view tree no longer refers to the dialog.
 */
package com.belralor.booking.me.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class NameVerifyTipsDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null from construction until unbind; unbind relies on this null to detect a second call.
     */
    public NameVerifyTipsDialog target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    public View viewVerify;
    public View viewClose;

    @UiThread
    public NameVerifyTipsDialog_ViewBinding(NameVerifyTipsDialog target, View source) {
        this.target = target;

        View view;
        // Fails with the given field description if iv_top is absent or is not a
        // CustomRoundImageView.
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", CustomRoundImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_verify, "method 'onClick'");
        viewVerify = view;
        // A debouncing listener ignores a further click that arrives before the current one has
        // been handled, so a rapid double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 21797, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 21798, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21796, new Class[0], void.class).isSupported) {
            return;
        }
        NameVerifyTipsDialog target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_top = null;

        // The anonymous listeners hold target, so they are removed here to drop that reference.
        viewVerify.setOnClickListener(null);
        viewVerify = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
