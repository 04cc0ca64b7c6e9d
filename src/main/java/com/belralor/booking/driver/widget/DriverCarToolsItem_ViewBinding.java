/*
 * Wires the four views of a DriverCarToolsItem by looking up each id in a source view and casting
 * it to the field's type, with Utils.findRequiredViewAsType throwing when a view is missing or of
 * the wrong type. unbind nulls those fields and the held target, and may run only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverCarToolsItem_ViewBinding implements Unbinder {
  public DriverCarToolsItem target;

  @UiThread
  public DriverCarToolsItem_ViewBinding(DriverCarToolsItem target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public DriverCarToolsItem_ViewBinding(DriverCarToolsItem target, View source) {
    this.target = target;

    target.iv_violation = Utils.findRequiredViewAsType(source, R.id.iv_violation, "field 'iv_violation'", ImageView.class);
    target.tv_violation_title = Utils.findRequiredViewAsType(source, R.id.tv_violation_title, "field 'tv_violation_title'", TextView.class);
    target.tv_violation_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_violation_sub_title, "field 'tv_violation_sub_title'", TextView.class);
    target.rl_root_view = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rl_root_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverCarToolsItem target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_violation = null;
    target.tv_violation_title = null;
    target.tv_violation_sub_title = null;
    target.rl_root_view = null;
  }
}
