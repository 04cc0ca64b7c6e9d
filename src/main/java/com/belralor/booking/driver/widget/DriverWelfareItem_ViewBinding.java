/*
 * Binds DriverWelfareItem's list, title and root layout fields to views found by id under a source
 * view, and nulls them again on unbind.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverWelfareItem_ViewBinding implements Unbinder {
  public DriverWelfareItem target;

  @UiThread
  public DriverWelfareItem_ViewBinding(DriverWelfareItem target) {
    // Views are looked up under the item itself.
    this(target, target);
  }

  @UiThread
  public DriverWelfareItem_ViewBinding(DriverWelfareItem target, View source) {
    this.target = target;

    // Throws, naming the field, if a view is missing or has the wrong type.
    target.rl_driver_welfare = Utils.findRequiredViewAsType(source, R.id.rl_driver_welfare, "field 'rl_driver_welfare'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverWelfareItem target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so any later unbind sees it as cleared.
    this.target = null;

    target.rl_driver_welfare = null;
    target.tv_title = null;
    target.ll_root_view = null;
  }
}
