/*
 * Assigns BankCardResultFragment's five view fields from a layout root and later clears them. Each
 * lookup throws IllegalStateException naming the field when its id is missing or the view has
 * another type. No listeners are attached, so unbind only nulls fields.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class BankCardResultFragment_ViewBinding implements Unbinder {
  public BankCardResultFragment target;

  @UiThread
  public BankCardResultFragment_ViewBinding(BankCardResultFragment target, View source) {
    this.target = target;

    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_name_verify_hint = Utils.findRequiredViewAsType(source, R.id.tv_name_verify_hint, "field 'tv_name_verify_hint'", TextView.class);
    target.bottom_nav_bar = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar, "field 'bottom_nav_bar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardResultFragment target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_background = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.tv_name_verify_hint = null;
    target.bottom_nav_bar = null;
  }
}
