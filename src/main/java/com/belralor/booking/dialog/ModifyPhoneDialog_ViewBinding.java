/*
 * Connects ModifyPhoneDialog's annotated fields and click handler to the inflated layout, and
 * disconnects them again. The constructor looks up each required view by id, casts it into the
 * target's field, and gives the confirm button and close icon click listeners that record the
 * click with ClickTracker and forward it to onViewClicked. unbind clears the fields and listeners
 * and may be called only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;

public class ModifyPhoneDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The target is null after unbind, which is how a second unbind is detected.
     */
    public ModifyPhoneDialog target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    public View viewConfirm;
    public View viewClose;

    @UiThread
    public ModifyPhoneDialog_ViewBinding(final ModifyPhoneDialog target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from the layout or the view has the wrong
        // type. The description string names the field in that error.
        target.etModifyPhone = Utils.findRequiredViewAsType(source, R.id.et_modify_phone, "field 'etModifyPhone'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_modify_phone_confirm, "field 'tvModifyPhoneConfirm' and method 'onViewClicked'");
        target.tvModifyPhoneConfirm = Utils.castView(view, R.id.tv_modify_phone_confirm, "field 'tvModifyPhoneConfirm'", LoadingButton.class);
        viewConfirm = view;
        // Through ButterKnife's DebouncingOnClickListener, a burst of clicks is reduced to a
        // single doClick, which guards against double-submitting the number.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3426, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked before the dialog handles it, so a click that dismisses the
                // dialog is still recorded.
                ClickTracker.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tvCurrentPhone, "field 'tvCurrentPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3427, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ModifyPhoneDialog target = this.target;
        // A second unbind fails immediately, because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etModifyPhone = null;
        target.tvModifyPhoneConfirm = null;
        target.tvHint = null;
        target.tvCurrentPhone = null;
        target.ivClose = null;

        // Removing the listeners keeps the views from holding the anonymous classes, which refer
        // to the dialog.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
