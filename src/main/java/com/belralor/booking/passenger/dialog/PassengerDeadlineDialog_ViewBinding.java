/*
 * Connects the deadline dialog to its layout. It fills the dialog's title, subtitle, selected
 * time, day, hour and minute wheels, top image and two buttons from the source view. Only the
 * cancel and confirm buttons get listeners, and both forward to the dialog's onViewClicked after
 * click tracking. So only those two views are kept for unbind, which clears all nine fields and
 * both listeners and may run once.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PassengerDeadlineDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PassengerDeadlineDialog target;

    /**
     * Kept only so that unbind can remove their click listeners; views bound without a listener
     * need no stored reference.
     */
    public View cancelView;
    public View confirmView;

    @UiThread
    public PassengerDeadlineDialog_ViewBinding(PassengerDeadlineDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step, and fails if the id is missing or
        // the view has another type. The wheel fields expect DidaWheelView and the top image
        // expects CustomRoundImageView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
        target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tvSelectTime, "field 'tvSelectTime'", TextView.class);
        target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
        target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
        view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
        cancelView = view;
        // Cancel and confirm both forward to onViewClicked, which tells them apart by view id; the
        // debounce drops rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View view) {
                // When PatchProxy.proxy reports the call as supported, tracking and forwarding are
                // skipped.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26083, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26084, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onViewClicked(view);
            }
        });
        // Bound after the buttons; each lookup stands on its own, so the order does not matter.
        target.topImgBg = Utils.findRequiredViewAsType(source, R.id.top_img_bg, "field 'topImgBg'", CustomRoundImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy.proxy reports the call as supported, nothing below runs and the bindings
        // stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerDeadlineDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvSelectTime = null;
        target.wheelDay = null;
        target.wheelHour = null;
        target.wheelMin = null;
        target.btCancel = null;
        target.btConfirm = null;
        target.topImgBg = null;

        // Listeners are removed through the stored views, because the target's button fields were
        // just set to null.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
