/*
 * Binds the activity's fl_container field to the required view with that id, looked up in the
 * window's decor view by default or in a given source view. unbind clears the field once; a second
 * call throws IllegalStateException because the target is already null.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BankCardEditActivity_ViewBinding implements Unbinder {
  public BankCardEditActivity target;

  @UiThread
  public BankCardEditActivity_ViewBinding(BankCardEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardEditActivity_ViewBinding(BankCardEditActivity target, View source) {
    this.target = target;

    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;
  }
}
