package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;

/**
 * @desc 司机订单完结ViewBinding
 */
public class DOrderCompleteActivity_ViewBinding implements Unbinder {
    public DOrderCompleteActivity target;

    @UiThread
    public DOrderCompleteActivity_ViewBinding(DOrderCompleteActivity target) {
        // Uses the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DOrderCompleteActivity_ViewBinding(DOrderCompleteActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view type differs; the quoted text names
        // the field in that error.
        target.flTop = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTop'", MonitorMeasureFrameLayout.class);
        target.bgMapLoading = Utils.findRequiredViewAsType(source, R.id.bg_map_loading, "field 'bgMapLoading'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DOrderCompleteActivity target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flTop = null;
        target.bgMapLoading = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
    }
}
