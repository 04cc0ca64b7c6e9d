/*
 * Connects DatePickerDialog's view fields to the views in its layout and routes confirm-button
 * clicks to onViewClicked, then undoes all of this in unbind. The constructor must run after the
 * layout is inflated, and unbind may be called only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class DatePickerDialog_ViewBinding implements Unbinder {
    public DatePickerDialog target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    public View confirmView;

    @UiThread
    public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so the
        // layout must contain all eight views.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.wheelYear = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'wheelYear'", DidaWheelView.class);
        target.wheelMonth = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'wheelMonth'", DidaWheelView.class);
        target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'wheelDay'", DidaWheelView.class);
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener ignores a click that arrives right after another, so a fast
        // double tap confirms only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked();
            }
        });
        target.tvDatePickerTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_picker_title, "field 'tvDatePickerTitle'", TextView.class);
        target.ll_part2 = Utils.findRequiredViewAsType(source, R.id.ll_part2, "field 'll_part2'", ViewGroup.class);
        target.iv_long_issue_date = Utils.findRequiredViewAsType(source, R.id.iv_long_issue_date, "field 'iv_long_issue_date'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerDialog target = this.target;
        // A second call finds target already cleared and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_time = null;
        target.wheelYear = null;
        target.wheelMonth = null;
        target.wheelDay = null;
        target.btConfirm = null;
        target.tvDatePickerTitle = null;
        target.ll_part2 = null;
        target.iv_long_issue_date = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
