/*
 * Copies the five views of the progress dialog's layout into its @BindView fields and nulls them
 * again in unbind. A missing id or a wrong view type makes the constructor throw. No listeners are
 * attached, so unbind only clears fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.AppUpdateProgressView;

public class UpdateProgressNewDialog_ViewBinding implements Unbinder {
    public UpdateProgressNewDialog target;

    @UiThread
    public UpdateProgressNewDialog_ViewBinding(UpdateProgressNewDialog target, View source) {
        // target is kept so unbind can reach the fields; clearing it marks the binding as used up.
        this.target = target;
        target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tvVersionTitle, "field 'tvVersionTitle'", TextView.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'viewProgress'", AppUpdateProgressView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvBytes = Utils.findRequiredViewAsType(source, R.id.tvBytes, "field 'tvBytes'", TextView.class);
        target.tvBgDownload = Utils.findRequiredViewAsType(source, R.id.tvBgDownload, "field 'tvBgDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final UpdateProgressNewDialog target = this.target;
        // A second unbind lands here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvVersionTitle = null;
        target.viewProgress = null;
        target.tvProgress = null;
        target.tvBytes = null;
        target.tvBgDownload = null;
    }
}
