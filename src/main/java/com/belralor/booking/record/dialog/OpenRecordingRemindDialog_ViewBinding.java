/*
 * Wires the recording dialog's confirm button to its onClicked handler through a debouncing click
 * listener, and detaches that listener in unbind. The constructor must run against the inflated
 * view before any clicks can reach the dialog.
 */
package com.belralor.booking.record.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class OpenRecordingRemindDialog_ViewBinding implements Unbinder {
  private OpenRecordingRemindDialog target;

  private View btConfirmView;

  @UiThread
  public OpenRecordingRemindDialog_ViewBinding(final OpenRecordingRemindDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btConfirm view. The description string names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onClicked'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {CydeZaHelp.a(p0);
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
