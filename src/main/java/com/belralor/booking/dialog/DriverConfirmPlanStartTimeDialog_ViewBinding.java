/*
 * Fills DriverConfirmPlanStartTimeDialog's fields from a source view: a tips text, three
 * DidaWheelView selectors for day, hour and minute, and a TextView used as the confirm control. No
 * click listeners are attached here, so unbind only nulls those five fields and marks the binding
 * spent.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverConfirmPlanStartTimeDialog_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DriverConfirmPlanStartTimeDialog target;

  @UiThread
  public DriverConfirmPlanStartTimeDialog_ViewBinding(DriverConfirmPlanStartTimeDialog target,
      View source) {
    this.target = target;

    // Each lookup is required, so the layout must hold all five ids with matching types or
    // construction throws.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.daySelector = Utils.findRequiredViewAsType(source, R.id.day_selector, "field 'daySelector'", DidaWheelView.class);
    target.hourSelector = Utils.findRequiredViewAsType(source, R.id.hour_selector, "field 'hourSelector'", DidaWheelView.class);
    target.minuteSelector = Utils.findRequiredViewAsType(source, R.id.minute_selector, "field 'minuteSelector'", DidaWheelView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    DriverConfirmPlanStartTimeDialog target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.daySelector = null;
    target.hourSelector = null;
    target.minuteSelector = null;
    target.btConfirm = null;
  }
}
