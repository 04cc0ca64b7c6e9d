/*
 * Binds the dialog's view fields and its confirm click handler in ButterKnife's generated style.
 * The constructor looks up each view by id in the given root and assigns it to the matching dialog
 * field; ButterKnife's Utils throws if a required view is missing or has the wrong type. The
 * confirm view gets a debouncing listener that passes the view to CydeZaHelp.trackClick and then
 * calls onViewClicked. unbind clears every field and the listener, and throws if called twice.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class OrderBeTakenNewDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind; null afterwards marks the binding as cleared.
     */
    public OrderBeTakenNewDialog target;

    /**
     * Kept separately so unbind can detach the click listener even after the dialog's field is
     * nulled.
     */
    public View btnConfirmView;

    @UiThread
    public OrderBeTakenNewDialog_ViewBinding(final OrderBeTakenNewDialog target, View source) {
        this.target = target;

        target.ivTopTag3 = Utils.findRequiredViewAsType(source, R.id.ivTopTag3, "field 'ivTopTag3'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvRideCount = Utils.findRequiredViewAsType(source, R.id.tvRideCount, "field 'tvRideCount'", TextView.class);
        target.groupRideCount = Utils.findRequiredViewAsType(source, R.id.groupRideCount, "field 'groupRideCount'", Group.class);
        target.tvFavorableRate = Utils.findRequiredViewAsType(source, R.id.tvFavorableRate, "field 'tvFavorableRate'", TextView.class);
        target.groupFavorableRate = Utils.findRequiredViewAsType(source, R.id.groupFavorableRate, "field 'groupFavorableRate'", Group.class);
        target.tvCreditScore = Utils.findRequiredViewAsType(source, R.id.tvCreditScore, "field 'tvCreditScore'", TextView.class);
        target.groupCreditScore = Utils.findRequiredViewAsType(source, R.id.groupCreditScore, "field 'groupCreditScore'", Group.class);
        target.tvPlanStartTime = Utils.findRequiredViewAsType(source, R.id.tvPlanStartTime, "field 'tvPlanStartTime'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        // Looked up as a plain View and cast afterwards, so the same view can hold both the field
        // value and the click listener.
        View view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", ImageView.class);
        btnConfirmView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before its re-enable
        // post has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
           // The view goes to CydeZaHelp.trackClick before the dialog handles the click.
           CydeZaHelp.trackClick(clickedView);
                target.onViewClicked();
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderBeTakenNewDialog target = this.target;
        // A second unbind fails fast, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopTag3 = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivAvatar = null;
        target.tvRideCount = null;
        target.groupRideCount = null;
        target.tvFavorableRate = null;
        target.groupFavorableRate = null;
        target.tvCreditScore = null;
        target.groupCreditScore = null;
        target.tvPlanStartTime = null;
        target.tvStartAddress = null;
        target.tvEndAddress = null;
        target.btnConfirm = null;
        target.ivBg = null;

        // Removes the listener so the view no longer holds the anonymous class, which references
        // the dialog.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
