/*
 * Fills the three view fields of WeeklyCardDialog by looking up their ids in the given root view.
 * findRequiredViewAsType takes the field name for its error message and fails if a view is absent
 * or has the wrong type. unbind nulls those fields and the stored target, so it may run only once
 * per binding.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class WeeklyCardDialog_ViewBinding implements Unbinder {

    private WeeklyCardDialog dialog;

    @UiThread
    public WeeklyCardDialog_ViewBinding(WeeklyCardDialog target, View source) {
        this.dialog = target;
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
        target.rvWeeklyCard = Utils.findRequiredViewAsType(source, R.id.rvWeeklyCard, "field 'rvWeeklyCard'", RecyclerView.class);
        target.btCouponMall = Utils.findRequiredViewAsType(source, R.id.btCouponMall, "field 'btCouponMall'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeeklyCardDialog target = dialog;
        if (target == null) {
            // The second and later calls land here, because the first call set dialog to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        dialog = null;
        target.tvRecommend = null;
        target.rvWeeklyCard = null;
        target.btCouponMall = null;
    }
}
