/*
 * Assigns H5DebugSettingFragment's switchDebug and viewDebug fields from the inflated view when
 * ButterKnife.bind runs, and nulls them in unbind. It installs no listeners; the fragment wires
 * its own click handler.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class H5DebugSettingFragment_ViewBinding implements Unbinder {
  private H5DebugSettingFragment target;

  @UiThread
  public H5DebugSettingFragment_ViewBinding(H5DebugSettingFragment target, View source) {
    this.target = target;

    target.switchDebug = Utils.findRequiredViewAsType(source, R.id.switchDebug, "field 'switchDebug'", Switch.class);
    // Looked up as a plain View, so no cast check is made for this id.
    target.viewDebug = Utils.findRequiredView(source, R.id.viewDebug, "field 'viewDebug'");
  }

  @Override
  @CallSuper
  public void unbind() {
    H5DebugSettingFragment target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchDebug = null;
    target.viewDebug = null;
  }
}
