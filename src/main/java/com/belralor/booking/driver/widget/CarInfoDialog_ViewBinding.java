/*
 * Binds the views of CarInfoDialog to its fields and sends clicks on the change-car and confirm
 * views to target.onViewClicked. unbind undoes both steps. The constructor finds each view by id
 * in source and fails if a required view is missing or has the wrong type. The two clickable views
 * are also kept in this class so unbind can remove their listeners. Create one binding for each
 * inflated view and call unbind once, because a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class CarInfoDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog while the binding is active, and unbind uses null here to mean the bindings
     * are already cleared.
     */
    public CarInfoDialog target;

    /**
     * These two clickable views are kept only so unbind can detach the listeners set on them.
     */
    public View viewConfirm;
    public View viewChangeCar;

    @UiThread
    public CarInfoDialog_ViewBinding(final CarInfoDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        View view;
        // The view is first fetched as a plain View, so the same reference can be cast into the
        // field and also get the click listener.
        view = Utils.findRequiredView(source, R.id.tv_change_car, "field 'tvChangeCar' and method 'onViewClicked'");
        target.tvChangeCar = Utils.castView(view, R.id.tv_change_car, "field 'tvChangeCar'", TextView.class);
        viewChangeCar = view;
        // Both clickable views call the same target method, so onViewClicked has to tell them
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // CydeZaHelp.a receives the clicked view before the dialog's own handler runs.
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_carInfo, "field 'tvCarInfo'", TextView.class);
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarInfoDialog target = this.target;
        // A second unbind call ends here with an exception instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are reset, so any later call fails the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvChangeCar = null;
        target.tvCarNumber = null;
        target.tvCarInfo = null;
        target.ivCar = null;
        target.tvConfirm = null;

        // The dialog fields are already null at this point, so the listeners are removed through
        // the references this binding kept.
        viewChangeCar.setOnClickListener(null);
        viewChangeCar = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
