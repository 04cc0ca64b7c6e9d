/*
 * Links a DriverRecommendUntakeRideViewHolder to its layout: the constructor finds each of the
 * eight views by id and stores it in the holder's matching field, and unbind clears those fields
 * again. findRequiredViewAsType throws if a view is absent or of another class, so the layout must
 * contain all eight ids with these types.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;

public final class DriverRecommendUntakeRideViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    public DriverRecommendUntakeRideViewHolder target;

    @UiThread
    public DriverRecommendUntakeRideViewHolder_ViewBinding(DriverRecommendUntakeRideViewHolder target, View source) {
        this.target = target;

        target.ivRecommendAvatar = Utils.findRequiredViewAsType(source, R.id.ivRecommendAvatar, "field 'ivRecommendAvatar'", CircleImageView.class);
        target.tvRecommendUserInfo = Utils.findRequiredViewAsType(source, R.id.tvRecommendUserInfo, "field 'tvRecommendUserInfo'", TextView.class);
        target.tv_paid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tv_paid'", TextView.class);
        target.tvRecommendStartTime = Utils.findRequiredViewAsType(source, R.id.tvRecommendStartTime, "field 'tvRecommendStartTime'", TextView.class);
        target.tvRecommendStart = Utils.findRequiredViewAsType(source, R.id.tvRecommendStart, "field 'tvRecommendStart'", TextView.class);
        target.tvRecommendEnd = Utils.findRequiredViewAsType(source, R.id.tvRecommendEnd, "field 'tvRecommendEnd'", TextView.class);
        target.llRecommendDriverInfo = Utils.findRequiredViewAsType(source, R.id.llRecommendDriverInfo, "field 'llRecommendDriverInfo'", LinearLayout.class);
        target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the views can still be nulled
        // after this binding is marked as cleared.
        DriverRecommendUntakeRideViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivRecommendAvatar = null;
        target.tvRecommendUserInfo = null;
        target.tv_paid = null;
        target.tvRecommendStartTime = null;
        target.tvRecommendStart = null;
        target.tvRecommendEnd = null;
        target.llRecommendDriverInfo = null;
        target.view_line = null;
    }
}
