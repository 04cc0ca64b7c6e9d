/*
 * Binds each annotated view field of TaxiOrderResearchItem to its child in the layout and clears
 * them again on unbind.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderResearchItem_ViewBinding implements Unbinder {
    private TaxiOrderResearchItem target;

    @UiThread
    public TaxiOrderResearchItem_ViewBinding(TaxiOrderResearchItem target) {
        // The one-argument form looks the views up inside the item itself.
        this(target, target);
    }

    @UiThread
    public TaxiOrderResearchItem_ViewBinding(TaxiOrderResearchItem target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws at bind time,
        // naming the field in the message.
        target.cl_background = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'cl_background'", ConstraintLayout.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
        target.tv_positive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tv_positive'", TextView.class);
        target.tv_negative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tv_negative'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_time = Utils.findRequiredView(source, R.id.iv_time, "field 'iv_time'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiOrderResearchItem target = this.target;
        // A binding can be cleared only once, because target is nulled here and a second call then
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the item's references to its child views.
        target.cl_background = null;
        target.tv_question = null;
        target.tv_positive = null;
        target.tv_negative = null;
        target.tv_time = null;
        target.iv_time = null;
    }
}
