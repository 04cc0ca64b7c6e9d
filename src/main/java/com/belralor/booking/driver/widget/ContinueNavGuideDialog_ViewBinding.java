/*
 * Assigns the title and the two button views of ContinueNavGuideDialog from the inflated source by
 * id, failing if any view is missing or has another type. unbind sets those fields back to null.
 * This binding attaches no listeners, because the dialog sets its own on the buttons after
 * binding. unbind may run only once, because a second call finds target null and throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class ContinueNavGuideDialog_ViewBinding implements Unbinder {
    public ContinueNavGuideDialog target;

    @UiThread
    public ContinueNavGuideDialog_ViewBinding(ContinueNavGuideDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContinueNavGuideDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are reset, so a repeated unbind fails the null
        // check.
        this.target = null;

        target.tvTitle = null;
        target.btnCancel = null;
        target.btnConfirm = null;
    }
}
