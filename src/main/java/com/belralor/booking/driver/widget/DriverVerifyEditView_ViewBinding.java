/*
 * Connects DriverVerifyEditView's five view fields to views found by id under a source view, and
 * later clears them. The constructor looks up and assigns each view; unbind nulls every field and
 * may run only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverVerifyEditView_ViewBinding implements Unbinder {
  public DriverVerifyEditView target;

  @UiThread
  public DriverVerifyEditView_ViewBinding(DriverVerifyEditView target) {
    // The view is its own source, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public DriverVerifyEditView_ViewBinding(DriverVerifyEditView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type. The
    // divider needs only a View, so it skips the type check.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edit_info = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'edit_info'", EditText.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tv_error_msg'", TextView.class);
    target.iv_right_icon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'iv_right_icon'", ImageView.class);
    target.dividerLine = Utils.findRequiredView(source, R.id.divider, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVerifyEditView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.edit_info = null;
    target.tv_error_msg = null;
    target.iv_right_icon = null;
    target.dividerLine = null;
  }
}
