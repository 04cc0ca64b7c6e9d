/*
 * Attaches a debounced click listener to btn_contact_psg that forwards each click to
 * RemindPaySuccessDialog.onClick, and removes that listener in unbind.
 */
package com.belralor.booking.driver.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class RemindPaySuccessDialog_ViewBinding implements Unbinder {
  public RemindPaySuccessDialog target;

  /**
   * Kept so that unbind can remove the listener. The dialog has no field for this button.
   */
  public View contactPsgView;

  @UiThread
  public RemindPaySuccessDialog_ViewBinding(final RemindPaySuccessDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_contact_psg, "method 'onClick'");
    contactPsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindPaySuccessDialog target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    contactPsgView.setOnClickListener(null);
    contactPsgView = null;
  }
}
