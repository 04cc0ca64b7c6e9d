/*
 * Binds the widget's view fields to views in its inflated layout, and clears them again. The
 * constructor looks up each id in the source view, and the lookup throws if a view is missing or
 * has the wrong type. unbind nulls the same fields and may succeed only once per binding.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderRadarTitleItem_ViewBinding implements Unbinder {

    private TaxiOrderRadarTitleItem target;

    @UiThread
    public TaxiOrderRadarTitleItem_ViewBinding(TaxiOrderRadarTitleItem target) {
        // The single-argument form uses the widget itself as the source, matching a widget that
        // inflates its layout into itself.
        this(target, target);
    }
    
    @UiThread
    public TaxiOrderRadarTitleItem_ViewBinding(TaxiOrderRadarTitleItem target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when this id is missing
        // or is not a ConstraintLayout.
        target.cl_radar = Utils.findRequiredViewAsType(source, R.id.cl_radar, "field 'cl_radar'", ConstraintLayout.class);
        target.radar_main_title = Utils.findRequiredViewAsType(source, R.id.radar_main_title, "field 'radar_main_title'", TextView.class);
        target.radar_company_pay = Utils.findRequiredViewAsType(source, R.id.radar_company_pay, "field 'radar_company_pay'", TextView.class);
        target.radar_sub_title_meter = Utils.findRequiredViewAsType(source, R.id.radar_sub_title_meter, "field 'radar_sub_title_meter'", TextView.class);
        target.radar_sub_title_time = Utils.findRequiredViewAsType(source, R.id.radar_sub_title_time, "field 'radar_sub_title_time'", TextView.class);
        target.radar_sub_title_time1 = Utils.findRequiredViewAsType(source, R.id.radar_sub_title_time1, "field 'radar_sub_title_time1'", TextView.class);
        target.radar_sub_title = Utils.findRequiredViewAsType(source, R.id.radar_sub_title, "field 'radar_sub_title'", TextView.class);
        target.cl_radar_wave = Utils.findRequiredViewAsType(source, R.id.cl_radar_wave, "field 'cl_radar_wave'", ConstraintLayout.class);
        target.wave_main_title = Utils.findRequiredViewAsType(source, R.id.wave_main_title, "field 'wave_main_title'", TextView.class);
        target.wave_dest = Utils.findRequiredViewAsType(source, R.id.wave_dest, "field 'wave_dest'", TextView.class);
        target.ll_wave_sub_title = Utils.findRequiredViewAsType(source, R.id.ll_wave_sub_title, "field 'll_wave_sub_title'", LinearLayout.class);
        target.wave_sub_title = Utils.findRequiredViewAsType(source, R.id.wave_sub_title, "field 'wave_sub_title'", TextView.class);
        target.wave_car_num = Utils.findRequiredViewAsType(source, R.id.wave_car_num, "field 'wave_car_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiOrderRadarTitleItem target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding no longer holds the widget once
        // unbind returns.
        this.target = null;

        // After this the widget's view fields are null, so any later update to them fails.
        target.cl_radar = null;
        target.radar_main_title = null;
        target.radar_company_pay = null;
        target.radar_sub_title_meter = null;
        target.radar_sub_title_time = null;
        target.radar_sub_title_time1 = null;
        target.radar_sub_title = null;
        target.cl_radar_wave = null;
        target.wave_main_title = null;
        target.wave_dest = null;
        target.ll_wave_sub_title = null;
        target.wave_sub_title = null;
        target.wave_car_num = null;
    }
}
