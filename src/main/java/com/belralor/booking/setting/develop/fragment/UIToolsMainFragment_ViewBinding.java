/*
 * Binds and releases the switch field of UIToolsMainFragment: the constructor finds the switch by
 * id in the given view and assigns it, and unbind clears it again.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class UIToolsMainFragment_ViewBinding implements Unbinder {
  public UIToolsMainFragment target;

  @UiThread
  public UIToolsMainFragment_ViewBinding(UIToolsMainFragment target, View source) {
    this.target = target;

    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.ui_tools_switch, "field 'aSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIToolsMainFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;
  }
}
