/*
 * Binds the activity's fl_container field to the view with that id, found under the window's decor
 * view unless another root is passed, and fails if it is missing. unbind clears the field and the
 * target and throws on a second call.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ModifyPhoneNoActivity_ViewBinding implements Unbinder {
  public ModifyPhoneNoActivity target;

  @UiThread
  public ModifyPhoneNoActivity_ViewBinding(ModifyPhoneNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneNoActivity_ViewBinding(ModifyPhoneNoActivity target, View source) {
    this.target = target;

    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;
  }
}
