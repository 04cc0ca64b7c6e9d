/*
 * ButterKnife binder, built by ButterKnife.bind, that looks up the title, both month wheels and
 * both buttons in the inflated view and stores them on the dialog; unbind clears them again.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class MonthRangeSelectionDialog_ViewBinding implements Unbinder {
  public MonthRangeSelectionDialog target;

  @UiThread
  public MonthRangeSelectionDialog_ViewBinding(MonthRangeSelectionDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain all five views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelStartMonth = Utils.findRequiredViewAsType(source, R.id.start_month_selector, "field 'wheelStartMonth'", DidaWheelView.class);
    target.wheelEndMonth = Utils.findRequiredViewAsType(source, R.id.end_month_selector, "field 'wheelEndMonth'", DidaWheelView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthRangeSelectionDialog target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelStartMonth = null;
    target.wheelEndMonth = null;
    target.btConfirm = null;
    target.btCancel = null;
  }
}
