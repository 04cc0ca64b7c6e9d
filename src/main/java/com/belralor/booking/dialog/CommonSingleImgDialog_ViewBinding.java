/*
 * Connects CommonSingleImgDialog's three view fields to views found in a source hierarchy and
 * sends clicks on btDone to the dialog's onViewClicked. unbind undoes both. ButterKnife.bind in
 * the dialog creates this binding, and the dialog's view fields stay null until then.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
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

public class CommonSingleImgDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CommonSingleImgDialog target;

    public View viewBtDone;

    @UiThread
    public CommonSingleImgDialog_ViewBinding(final CommonSingleImgDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type, so the
        // layout must contain all three ids.
        target.tv_not_open_desc = Utils.findRequiredViewAsType(source, R.id.tv_not_open_desc, "field 'tv_not_open_desc'", TextView.class);
        target.iv_not_open_icon = Utils.findRequiredViewAsType(source, R.id.iv_not_open_icon, "field 'iv_not_open_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btDone, "field 'btDone' and method 'onViewClicked'");
        target.btDone = Utils.castView(view, R.id.btDone, "field 'btDone'", Button.class);
        // The button is kept here so unbind can still detach its listener after the dialog's field
        // is cleared.
        viewBtDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2849, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each click that passes debouncing goes to CydeZaHelper.trackClick first and then
                // to the dialog.
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommonSingleImgDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running twice.
        this.target = null;

        target.tv_not_open_desc = null;
        target.iv_not_open_icon = null;
        target.btDone = null;

        // Removing the listener drops the anonymous listener, which holds target, from the button.
        viewBtDone.setOnClickListener(null);
        viewBtDone = null;
    }
}
