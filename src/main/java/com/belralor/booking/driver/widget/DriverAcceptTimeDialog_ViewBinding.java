/*
 * Connects each DriverAcceptTimeDialog view field to its view in the inflated layout and forwards
 * taps on the confirm view to onViewClicked. In the usual ButterKnife scheme, ButterKnife.bind in
 * the dialog builds this object. The constructor looks up every view, and unbind later nulls them
 * and detaches the click listener. unbind works only once and throws if called again.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.cydeza.CydeZaHelper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverAcceptTimeDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    public DriverAcceptTimeDialog target;
    /**
     * The confirm view is kept here so unbind can remove its listener after the dialog's own field
     * has been nulled.
     */
    public View tvConfirmView;

    @UiThread
    public DriverAcceptTimeDialog_ViewBinding(DriverAcceptTimeDialog target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is missing or the view has the wrong
        // type, and the quoted field description goes into that error message.
        target.llTenMinutes = Utils.findRequiredViewAsType(source, R.id.ll_ten_minutes, "field 'llTenMinutes'", RelativeLayout.class);
        target.llTwentyMinutes = Utils.findRequiredViewAsType(source, R.id.ll_twenty_minutes, "field 'llTwentyMinutes'", RelativeLayout.class);
        target.llThirtyMinutes = Utils.findRequiredViewAsType(source, R.id.ll_thirty_minutes, "field 'llThirtyMinutes'", RelativeLayout.class);
        target.tvTenOne = Utils.findRequiredViewAsType(source, R.id.tv_ten_one, "field 'tvTenOne'", TextView.class);
        target.tvTenTwo = Utils.findRequiredViewAsType(source, R.id.tv_ten_two, "field 'tvTenTwo'", TextView.class);
        target.tvTenThree = Utils.findRequiredViewAsType(source, R.id.tv_ten_three, "field 'tvTenThree'", TextView.class);
        target.tvTwentyOne = Utils.findRequiredViewAsType(source, R.id.tv_twenty_one, "field 'tvTwentyOne'", TextView.class);
        target.tvTwentyTwo = Utils.findRequiredViewAsType(source, R.id.tv_twenty_two, "field 'tvTwentyTwo'", TextView.class);
        target.tvTwentyThree = Utils.findRequiredViewAsType(source, R.id.tv_twenty_three, "field 'tvTwentyThree'", TextView.class);
        target.tvThirtyOne = Utils.findRequiredViewAsType(source, R.id.tv_thirty_one, "field 'tvThirtyOne'", TextView.class);
        target.tvThirtyTwo = Utils.findRequiredViewAsType(source, R.id.tv_thirty_two, "field 'tvThirtyTwo'", TextView.class);
        target.tvThirtyThree = Utils.findRequiredViewAsType(source, R.id.tv_thirty_three, "field 'tvThirtyThree'", TextView.class);
        target.wheelTime = Utils.findRequiredViewAsType(source, R.id.wheel_time, "field 'wheelTime'", DidaWheelView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        View view;
        // The view is looked up once and then cast, so the same instance holds both the tvConfirm
        // field and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so one burst of taps confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9439, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tap is passed to CydeZaHelper.trackClick first, and only then does the
                // dialog handle it.
                CydeZaHelper.trackClick(v);
                // Uses the constructor's target parameter rather than this.target, which unbind
                // sets to null.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field is copied locally so it can be checked and then cleared before the view fields
        // are released.
        DriverAcceptTimeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llTenMinutes = null;
        target.llTwentyMinutes = null;
        target.llThirtyMinutes = null;
        target.tvTenOne = null;
        target.tvTenTwo = null;
        target.tvTenThree = null;
        target.tvTwentyOne = null;
        target.tvTwentyTwo = null;
        target.tvTwentyThree = null;
        target.tvThirtyOne = null;
        target.tvThirtyTwo = null;
        target.tvThirtyThree = null;
        target.wheelTime = null;
        target.llTime = null;
        target.tvConfirm = null;

        // Removing the listener stops the view from keeping the dialog reachable through the
        // anonymous listener that captured target.
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
