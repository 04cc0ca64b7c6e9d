/*
 * Binds UserOnlineDialog's title, description and confirm TextViews from its layout, throwing if
 * any id is missing. unbind nulls them again.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class UserOnlineDialog_ViewBinding implements Unbinder {
  public UserOnlineDialog target;

  @UiThread
  public UserOnlineDialog_ViewBinding(UserOnlineDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tv_Confirm = Utils.findRequiredViewAsType(source, R.id.tv_Confirm, "field 'tv_Confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOnlineDialog target = this.target;
    // target is cleared before the fields, so a second unbind call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tv_Confirm = null;
  }
}
