/*
 * Binds viewGood and viewBad of TaxiGotoEvaluateDialog by id; the lookup requires each view to
 * exist. unbind nulls both fields and the held target.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiGotoEvaluateDialog_ViewBinding implements Unbinder {
    public TaxiGotoEvaluateDialog target;

    @UiThread
    public TaxiGotoEvaluateDialog_ViewBinding(TaxiGotoEvaluateDialog target, View source) {
        this.target = target;

        target.viewGood = Utils.findRequiredView(source, R.id.viewGood, "field 'viewGood'");
        target.viewBad = Utils.findRequiredView(source, R.id.viewBad, "field 'viewBad'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiGotoEvaluateDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewGood = null;
        target.viewBad = null;
    }
}
