/*
 * Binds the commuting-route dialog's views by resource id into the target's fields, and sends
 * clicks on the home, company, work-on-time, work-off-time and confirm views to its one
 * onViewClicked method. Each of those five clickable views is also kept in a field of this binder,
 * because unbind needs them again to remove listeners after the target's references are cleared.
 * The constructor must run on the UI thread once the layout exists. unbind works once, and a
 * second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverSettingCommutingRouteGuideDialog_ViewBinding implements Unbinder {
    public DriverSettingCommutingRouteGuideDialog target;

    /**
     * Kept only so unbind can remove the click listener; the matching field on the target is
     * cleared separately.
     */
    public View llCompanyView;
    public View llHomeView;
    public View llWorkOffTimeView;
    public View llWorkOnTimeView;
    public View tvConfirmView;

    @UiThread
    public DriverSettingCommutingRouteGuideDialog_ViewBinding(final DriverSettingCommutingRouteGuideDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source lacks the id, so a layout missing any of these views
        // fails here instead of leaving a null field. The description string only feeds that error
        // message.
        view = Utils.findRequiredView(source, R.id.ll_home, "field 'll_home' and method 'onViewClicked'");
        target.ll_home = Utils.castView(view, R.id.ll_home, "field 'll_home'", LinearLayout.class);
        llHomeView = view;
        // Wrapping in DebouncingOnClickListener suppresses rapid repeated clicks, so a quick
        // double tap does not reach the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener hands the clicked view to CydeZaHelp.a first and then passes it
                // to the same onViewClicked.
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_company, "field 'll_company' and method 'onViewClicked'");
        target.ll_company = Utils.castView(view, R.id.ll_company, "field 'll_company'", LinearLayout.class);
        llCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_work_on_time, "field 'll_work_on_time' and method 'onViewClicked'");
        target.ll_work_on_time = Utils.castView(view, R.id.ll_work_on_time, "field 'll_work_on_time'", LinearLayout.class);
        llWorkOnTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_work_on_time = Utils.findRequiredViewAsType(source, R.id.tv_work_on_time, "field 'tv_work_on_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_work_off_time, "field 'll_work_off_time' and method 'onViewClicked'");
        target.ll_work_off_time = Utils.castView(view, R.id.ll_work_off_time, "field 'll_work_off_time'", LinearLayout.class);
        llWorkOffTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_work_off_time = Utils.findRequiredViewAsType(source, R.id.tv_work_off_time, "field 'tv_work_off_time'", TextView.class);
        // ryTravelFrequency and tv_travel_time_des get no listener, so this binder keeps no field
        // for them.
        target.ryTravelFrequency = Utils.findRequiredViewAsType(source, R.id.ryTravelFrequency, "field 'ryTravelFrequency'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_travel_time_des = Utils.findRequiredViewAsType(source, R.id.tv_travel_time_des, "field 'tv_travel_time_des'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverSettingCommutingRouteGuideDialog target = this.target;
        // Because target is cleared right after this check, any later call throws here instead of
        // working on views that were already released.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_home = null;
        target.tv_home = null;
        target.ll_company = null;
        target.tv_company = null;
        target.ll_work_on_time = null;
        target.tv_work_on_time = null;
        target.ll_work_off_time = null;
        target.tv_work_off_time = null;
        target.ryTravelFrequency = null;
        target.tv_confirm = null;
        target.tv_travel_time_des = null;

        // Listeners are removed through the views this binder kept, since the target's fields are
        // already null at this point. Without this, the views would keep listeners that still
        // reference the target.
        llHomeView.setOnClickListener(null);
        llHomeView = null;
        llCompanyView.setOnClickListener(null);
        llCompanyView = null;
        llWorkOnTimeView.setOnClickListener(null);
        llWorkOnTimeView = null;
        llWorkOffTimeView.setOnClickListener(null);
        llWorkOffTimeView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
