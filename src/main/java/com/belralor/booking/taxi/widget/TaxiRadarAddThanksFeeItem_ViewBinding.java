/*
 * Binds the child views of a TaxiRadarAddThanksFeeItem to its fields and clears them again, in the
 * Butter Knife style. A constructor looks up each view by resource id under a source view and
 * assigns it to the matching target field. unbind later sets each of those fields back to null.
 * findRequiredView and findRequiredViewAsType fail with an exception naming the field if an id is
 * missing or has the wrong type, so the layout must contain every id listed.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiRadarAddThanksFeeItem_ViewBinding implements Unbinder {
    /**
     * Holds the bound item until unbind, which also uses null here to tell that bindings were
     * already cleared.
     */
    public TaxiRadarAddThanksFeeItem target;

    @UiThread
    public TaxiRadarAddThanksFeeItem_ViewBinding(TaxiRadarAddThanksFeeItem target) {
        // The item itself serves as the source view, so TaxiRadarAddThanksFeeItem is a View and
        // its children are looked up under it.
        this(target, target);
    }

    @UiThread
    public TaxiRadarAddThanksFeeItem_ViewBinding(TaxiRadarAddThanksFeeItem target, View source) {
        this.target = target;

        target.view_blank = Utils.findRequiredView(source, R.id.view_blank, "field 'view_blank'");
        target.tv_add_thanks_fee = Utils.findRequiredViewAsType(source, R.id.tv_add_thanks_fee, "field 'tv_add_thanks_fee'", TextView.class);
        target.thanksFeeIndicate = Utils.findRequiredView(source, R.id.thanksFeeIndicate, "field 'thanksFeeIndicate'");
        target.tvFive = Utils.findRequiredViewAsType(source, R.id.tvFive, "field 'tvFive'", TextView.class);
        target.tvTen = Utils.findRequiredViewAsType(source, R.id.tvTen, "field 'tvTen'", TextView.class);
        target.tvTwenty = Utils.findRequiredViewAsType(source, R.id.tvTwenty, "field 'tvTwenty'", TextView.class);
        target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tvCustom, "field 'tvCustom'", TextView.class);
        target.etCustom = Utils.findRequiredViewAsType(source, R.id.etCustom, "field 'etCustom'", EditText.class);
        target.tvCustomYun = Utils.findRequiredViewAsType(source, R.id.tvCustomYun, "field 'tvCustomYun'", TextView.class);
        // The field ci_title is filled from the view with id cl_title, so searches for either name
        // find this line.
        target.ci_title = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'ci_title'", ConstraintLayout.class);
        target.tv_thanks_fee_title1 = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_title1, "field 'tv_thanks_fee_title1'", TextView.class);
        target.tv_thanks_fee_title2 = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_title2, "field 'tv_thanks_fee_title2'", TextView.class);
        target.tv_thanks_fee_title3 = Utils.findRequiredViewAsType(source, R.id.tv_thanks_fee_title3, "field 'tv_thanks_fee_title3'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiRadarAddThanksFeeItem target = this.target;
        // A second unbind throws instead of passing silently, because target is set to null on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the binding no longer refers to the item.
        this.target = null;

        // Setting every view field to null stops the item from keeping its child views alive after
        // unbinding.
        target.view_blank = null;
        target.tv_add_thanks_fee = null;
        target.thanksFeeIndicate = null;
        target.tvFive = null;
        target.tvTen = null;
        target.tvTwenty = null;
        target.tvCustom = null;
        target.etCustom = null;
        target.tvCustomYun = null;
        target.ci_title = null;
        target.tv_thanks_fee_title1 = null;
        target.tv_thanks_fee_title2 = null;
        target.tv_thanks_fee_title3 = null;
        target.tv_hint = null;
    }
}
