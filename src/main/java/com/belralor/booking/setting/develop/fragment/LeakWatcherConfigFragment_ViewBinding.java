/*
 * Assigns LeakWatcherConfigFragment's single switch field from the inflated view when
 * ButterKnife.bind runs. unbind nulls it and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class LeakWatcherConfigFragment_ViewBinding implements Unbinder {
  private LeakWatcherConfigFragment target;

  @UiThread
  public LeakWatcherConfigFragment_ViewBinding(LeakWatcherConfigFragment target, View source) {
    this.target = target;

    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.leak_switch, "field 'aSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeakWatcherConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;
  }
}
