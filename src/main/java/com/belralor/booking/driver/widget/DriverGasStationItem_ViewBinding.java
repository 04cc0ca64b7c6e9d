/*
 * Binds the views of DriverGasStationItem by id and releases them again. The constructor finds
 * each @BindView field's view under the source view, checks its type and assigns it straight to
 * the item's package-private fields. unbind clears them all and may run only once per binding.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverGasStationItem_ViewBinding implements Unbinder {
    /**
     * Item whose fields are filled; unbind sets this to null to mark the binding as cleared.
     */
    public DriverGasStationItem target;

    @UiThread
    public DriverGasStationItem_ViewBinding(DriverGasStationItem target) {
        // Uses the item itself as the source view, since its layout is inflated directly into it.
        this(target, target);
    }

    @UiThread
    public DriverGasStationItem_ViewBinding(DriverGasStationItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // string names the field in that error.
        target.tv_gas_station_name = Utils.findRequiredViewAsType(source, R.id.tv_gas_station_name, "field 'tv_gas_station_name'", TextView.class);
        target.tv_real_price = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tv_real_price'", TextView.class);
        target.tv_gas_station_address = Utils.findRequiredViewAsType(source, R.id.tv_gas_station_address, "field 'tv_gas_station_address'", TextView.class);
        target.item_root = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'item_root'", LinearLayout.class);
        // The ll_is_open field is bound from the cl_is_open id, matching its annotation in the
        // item.
        target.ll_is_open = Utils.findRequiredViewAsType(source, R.id.cl_is_open, "field 'll_is_open'", ConstraintLayout.class);
        target.tv_decline_price = Utils.findRequiredViewAsType(source, R.id.tv_decline_price, "field 'tv_decline_price'", TextView.class);
        target.cl_not_open = Utils.findRequiredViewAsType(source, R.id.cl_not_open, "field 'cl_not_open'", ConstraintLayout.class);
        target.tv_no_more_gas_station = Utils.findRequiredViewAsType(source, R.id.tv_no_more_gas_station, "field 'tv_no_more_gas_station'", TextView.class);
        target.tvGoToGasStation = Utils.findRequiredViewAsType(source, R.id.tv_go_to_gas_station, "field 'tvGoToGasStation'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        // Afterwards the item's view fields are null, so a later setData would hit null views.
        DriverGasStationItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_gas_station_name = null;
        target.tv_real_price = null;
        target.tv_gas_station_address = null;
        target.item_root = null;
        target.ll_is_open = null;
        target.tv_decline_price = null;
        target.cl_not_open = null;
        target.tv_no_more_gas_station = null;
        target.tvGoToGasStation = null;
        target.tvDistance = null;
    }
}
