/*
 * ButterKnife binding for the time picker: the constructor assigns the title, time text and both
 * wheels from the inflated layout. It then routes Confirm and Cancel clicks to onViewClicked
 * through debouncing listeners, each of which first reports the click to the tracking helper.
 * unbind nulls the fields, detaches both listeners and may only run once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class RouteTimePickerDialog_ViewBinding implements Unbinder {
    public RouteTimePickerDialog target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    public View btConfirmView;
    public View btCancelView;

    @UiThread
    public RouteTimePickerDialog_ViewBinding(final RouteTimePickerDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheelHour, "field 'wheelHour'", DidaWheelView.class);
        target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheelMin, "field 'wheelMin'", DidaWheelView.class);
        // The quoted text names the bound method in the error raised when the button is missing.
        btConfirmView = Utils.findRequiredView(source, R.id.btConfirm, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that arrive too quickly after one it has just
        // handled, so a double tap cannot confirm twice.
        btConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onViewClicked(p0);
            }
        });
        btCancelView = Utils.findRequiredView(source, R.id.btCancel, "method 'onViewClicked'");
        btCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RouteTimePickerDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind reaches the exception above.
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.wheelHour = null;
        target.wheelMin = null;

        // The anonymous listeners capture target, so they are removed to stop the buttons from
        // holding on to the dialog.
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
        btCancelView.setOnClickListener(null);
        btCancelView = null;
    }
}
