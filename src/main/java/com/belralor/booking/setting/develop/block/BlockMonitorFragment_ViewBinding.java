/*
 * Assigns BlockMonitorFragment's switch and two text fields from the views in source, looked up by
 * id. Any missing or wrongly typed view throws during construction. unbind nulls the three fields
 * and the target, so each binding can be released once.
 */
package com.belralor.booking.setting.develop.block;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BlockMonitorFragment_ViewBinding implements Unbinder {
  public BlockMonitorFragment target;

  @UiThread
  public BlockMonitorFragment_ViewBinding(BlockMonitorFragment target, View source) {
    this.target = target;

    // The ids must exist in the view passed as source, or construction stops with an exception
    // naming the field.
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.weak_switch, "field 'aSwitch'", Switch.class);
    target.blockShow = Utils.findRequiredViewAsType(source, R.id.tv_block_show, "field 'blockShow'", TextView.class);
    target.mockBlock = Utils.findRequiredViewAsType(source, R.id.tv_mock_block, "field 'mockBlock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockMonitorFragment target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwitch = null;
    target.blockShow = null;
    target.mockBlock = null;
  }
}
