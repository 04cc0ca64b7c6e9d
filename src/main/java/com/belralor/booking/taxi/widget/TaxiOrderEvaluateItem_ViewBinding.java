/*
 * Connects the item's annotated fields to views in its inflated layout and later clears them. The
 * constructor looks up each id under source and assigns the matching field. unbind nulls both its
 * target reference and those fields.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderEvaluateItem_ViewBinding implements Unbinder {
  public TaxiOrderEvaluateItem target;

  @UiThread
  public TaxiOrderEvaluateItem_ViewBinding(TaxiOrderEvaluateItem target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderEvaluateItem_ViewBinding(TaxiOrderEvaluateItem target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the quoted field, if the id is missing from the
    // layout or has the wrong view type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.viewGood = Utils.findRequiredView(source, R.id.viewGood, "field 'viewGood'");
    target.viewBad = Utils.findRequiredView(source, R.id.viewBad, "field 'viewBad'");
    target.groupEvaluate = Utils.findRequiredViewAsType(source, R.id.groupEvaluate, "field 'groupEvaluate'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderEvaluateItem target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_desc = null;
    target.tv_sub_title = null;
    target.viewGood = null;
    target.viewBad = null;
    target.groupEvaluate = null;
  }
}
