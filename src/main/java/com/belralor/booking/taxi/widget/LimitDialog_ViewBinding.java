/*
 * ButterKnife binding for LimitDialog. It fills the dialog's three view fields from the inflated
 * view and routes confirm-button clicks to LimitDialog.onClick through a debouncing listener. On
 * unbind it detaches that listener and clears every reference it set.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class LimitDialog_ViewBinding implements Unbinder {
  public LimitDialog target;

  public View confirmView;

  @UiThread
  public LimitDialog_ViewBinding(final LimitDialog target, View source) {
    this.target = target;

    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
    target.tv_dialog_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_msg, "field 'tv_dialog_subtitle'", TextView.class);
    View view;
    // The button view is kept in confirmView so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the main thread
    // re-enables it, so a double tap normally confirms only once.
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
    LimitDialog target = this.target;
    // Unbind may run only once, because target is nulled here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dialog_title = null;
    target.tv_dialog_subtitle = null;
    target.btn_confirm = null;

    // Detaching the listener stops later clicks from reaching the released dialog through the old
    // target reference.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
