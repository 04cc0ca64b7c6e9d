/*
 * Fills the four view fields of TaxiOrderComplaintItem by id and clears them again, so the
 * widget's methods can use them in between. The single-argument constructor searches the target
 * itself.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.NoScrollGridView;

public class TaxiOrderComplaintItem_ViewBinding implements Unbinder {
  public TaxiOrderComplaintItem target;

  @UiThread
  public TaxiOrderComplaintItem_ViewBinding(TaxiOrderComplaintItem target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderComplaintItem_ViewBinding(TaxiOrderComplaintItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type, and the message names the
    // field.
    target.view_blank = Utils.findRequiredView(source, R.id.view_blank, "field 'view_blank'");
    target.gv_complaint_item = Utils.findRequiredViewAsType(source, R.id.gv_complaint_item, "field 'gv_complaint_item'", NoScrollGridView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderComplaintItem target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the widget's references to its views.
    target.view_blank = null;
    target.gv_complaint_item = null;
    target.tv_next = null;
    target.tv_more = null;
  }
}
