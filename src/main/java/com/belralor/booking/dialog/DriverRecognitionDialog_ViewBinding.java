/*
 * Binds the title, message and two button TextViews of DriverRecognitionDialog by id, with no
 * click handlers. Clicks are wired by the dialog itself. unbind nulls the four fields and can run
 * only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverRecognitionDialog_ViewBinding implements Unbinder {
  public DriverRecognitionDialog target;

  @UiThread
  public DriverRecognitionDialog_ViewBinding(DriverRecognitionDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRecognitionDialog target = this.target;
    // Clearing target first makes any repeated unbind throw here instead of touching the dialog
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.btCancel = null;
    target.btConfirm = null;
  }
}
