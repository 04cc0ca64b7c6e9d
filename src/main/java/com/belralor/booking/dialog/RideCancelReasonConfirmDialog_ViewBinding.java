/*
 * Links the dialog's three view fields to the views with matching ids inside a source view and
 * clears them again. The constructor does every lookup at once; unbind sets the fields to null and
 * works only once, because it also clears target.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CornerTextView;

public class RideCancelReasonConfirmDialog_ViewBinding implements Unbinder {
  public RideCancelReasonConfirmDialog target;

  @UiThread
  public RideCancelReasonConfirmDialog_ViewBinding(RideCancelReasonConfirmDialog target,
      View source) {
    this.target = target;

    // Throws if no view has this id or the view has another type; the string names the field in
    // that error.
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", CornerTextView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideCancelReasonConfirmDialog target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_msg = null;
    target.bt_cancel = null;
    target.bt_confirm = null;
  }
}
