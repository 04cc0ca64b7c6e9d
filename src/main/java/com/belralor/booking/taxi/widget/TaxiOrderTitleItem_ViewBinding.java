/*
 * Binds each view field of TaxiOrderTitleItem to its child in the inflated layout and clears the
 * fields again on unbind, following the ButterKnife Unbinder contract. The constructor looks up
 * every id in the source view and fails when one is missing or has the wrong type. unbind nulls
 * the same fields and may run only once.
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

/**
 * Holds the target until unbind, and a null target marks the binding as cleared.
 */
public class TaxiOrderTitleItem_ViewBinding implements Unbinder {
  public TaxiOrderTitleItem target;

  @UiThread
  public TaxiOrderTitleItem_ViewBinding(TaxiOrderTitleItem target) {
    // Uses the widget itself as the root in which to search for child views.
    this(target, target);
  }

  @UiThread
  public TaxiOrderTitleItem_ViewBinding(TaxiOrderTitleItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that error.
    target.cl_title = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'cl_title'", ConstraintLayout.class);
    target.taxi_main_title = Utils.findRequiredViewAsType(source, R.id.taxi_main_title, "field 'taxi_main_title'", TextView.class);
    target.taxi_sub_title = Utils.findRequiredViewAsType(source, R.id.taxi_sub_title, "field 'taxi_sub_title'", TextView.class);
    target.taxi_cancel_rule = Utils.findRequiredViewAsType(source, R.id.taxi_cancel_rule, "field 'taxi_cancel_rule'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_price4 = Utils.findRequiredViewAsType(source, R.id.tv_price4, "field 'tv_price4'", TextView.class);
    // view_divider is declared as a plain View, so no type check is needed.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.cl_title_aboard = Utils.findRequiredViewAsType(source, R.id.cl_title_aboard, "field 'cl_title_aboard'", ConstraintLayout.class);
    target.taxi_main_title_aboard = Utils.findRequiredViewAsType(source, R.id.taxi_main_title_aboard, "field 'taxi_main_title_aboard'", TextView.class);
    target.taxi_sub_title_aboard = Utils.findRequiredViewAsType(source, R.id.taxi_sub_title_aboard, "field 'taxi_sub_title_aboard'", TextView.class);
    target.taxi_change_dest_aboard = Utils.findRequiredViewAsType(source, R.id.taxi_change_dest_aboard, "field 'taxi_change_dest_aboard'", TextView.class);
    target.cl_modify_dest = Utils.findRequiredViewAsType(source, R.id.cl_modify_dest, "field 'cl_modify_dest'", ConstraintLayout.class);
    target.taxi_sub_title_without_dest = Utils.findRequiredViewAsType(source, R.id.taxi_sub_title_without_dest, "field 'taxi_sub_title_without_dest'", TextView.class);
    target.tv_add_dest = Utils.findRequiredViewAsType(source, R.id.tv_add_dest, "field 'tv_add_dest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderTitleItem target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes the guard above fire on any repeat call.
    this.target = null;

    // Nulls every field bound in the constructor, so using the widget's views after unbind fails
    // with a NullPointerException.
    target.cl_title = null;
    target.taxi_main_title = null;
    target.taxi_sub_title = null;
    target.taxi_cancel_rule = null;
    target.ll_price = null;
    target.tv_price = null;
    target.tv_price1 = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.tv_price4 = null;
    target.view_divider = null;
    target.cl_title_aboard = null;
    target.taxi_main_title_aboard = null;
    target.taxi_sub_title_aboard = null;
    target.taxi_change_dest_aboard = null;
    target.cl_modify_dest = null;
    target.taxi_sub_title_without_dest = null;
    target.tv_add_dest = null;
  }
}
