/*
 * Binds the dialog's five view fields by id for ButterKnife and clears them again. The constructor
 * looks each id up in source and fails if a view is missing or of the wrong type; unbind nulls the
 * dialog's fields and the stored target, so a second unbind throws.
 */
package com.belralor.booking.app.dynamicLoadSo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleProgressView;

public class ForceDownloadResourceDialog_ViewBinding implements Unbinder {
    public ForceDownloadResourceDialog target;

    @UiThread
    public ForceDownloadResourceDialog_ViewBinding(ForceDownloadResourceDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source, so the layout must
        // contain all five views.
        target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tvVersionTitle, "field 'tvVersionTitle'", TextView.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'viewProgress'", CircleProgressView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvBytes = Utils.findRequiredViewAsType(source, R.id.tvBytes, "field 'tvBytes'", TextView.class);
        target.tvBgDownload = Utils.findRequiredViewAsType(source, R.id.tvBgDownload, "field 'tvBgDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForceDownloadResourceDialog target = this.target;
        // A null target means unbind already ran; unbinding twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionTitle = null;
        target.viewProgress = null;
        target.tvProgress = null;
        target.tvBytes = null;
        target.tvBgDownload = null;
    }
}
