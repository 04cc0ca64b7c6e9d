/*
 * Butter Knife binding for DriverNotificationStatusNoticeDialog. The constructor finds the title
 * and two buttons in the inflated source view and stores them in the dialog's fields. It gives
 * both buttons a debounced listener that calls CydeZaHelp.a and then the dialog's onClick.
 * unbind() undoes this and may run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverNotificationStatusNoticeDialog_ViewBinding implements Unbinder {
  public DriverNotificationStatusNoticeDialog target;

  /**
   * Kept here as well as in the dialog, so unbind() can still detach the listener after the
   * dialog's field has been nulled.
   */
  public View tvCancelView;

  public View tvOkView;

  @UiThread
  public DriverNotificationStatusNoticeDialog_ViewBinding(final DriverNotificationStatusNoticeDialog target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Both buttons share target.onClick, so that method must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverNotificationStatusNoticeDialog target = this.target;
    // target is cleared on the first call, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_cancel = null;
    target.tv_ok = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
