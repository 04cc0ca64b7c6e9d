/*
 * Binds a VerifyTipsDialog's root view and confirm text view from a separate source view, and
 * sends confirm clicks to the dialog's onClick. unbind clears the fields and detaches the click
 * listener, and it can run only once.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class VerifyTipsDialog_ViewBinding implements Unbinder {
  public VerifyTipsDialog target;

  public View confirmView;

  @UiThread
  public VerifyTipsDialog_ViewBinding(final VerifyTipsDialog target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    // Kept here so unbind can still reach the clicked view after it has nulled target.tv_confirm.
    confirmView = view;
    // The debouncing listener drops rapid repeat taps. Each accepted tap goes to CydeZaHelp.a
    // before the dialog's handler.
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
    VerifyTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.tv_confirm = null;

    // Removing the listener drops the anonymous listener's captured reference to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
