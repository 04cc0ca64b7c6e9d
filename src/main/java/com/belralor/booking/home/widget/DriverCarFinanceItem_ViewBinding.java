/*
 * Links DriverCarFinanceItem's adIcon and adText fields to the views with matching ids under a
 * source view, and clears them on unbind. Utils.findRequiredViewAsType throws if a view is missing
 * or has the wrong type.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverCarFinanceItem_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverCarFinanceItem target;

    @UiThread
    public DriverCarFinanceItem_ViewBinding(DriverCarFinanceItem target) {
        // The single-argument form searches the target itself for the child views.
        this(target, target);
    }

    @UiThread
    public DriverCarFinanceItem_ViewBinding(DriverCarFinanceItem target, View source) {
        this.target = target;

        target.adIcon = Utils.findRequiredViewAsType(source, R.id.adIcon, "field 'adIcon'", ImageView.class);
        target.adText = Utils.findRequiredViewAsType(source, R.id.adText, "field 'adText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCarFinanceItem target = this.target;
        // Unbinding is one-shot: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the item's references to its child views.
        target.adIcon = null;
        target.adText = null;
    }
}
