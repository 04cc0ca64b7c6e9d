/*
 * Binds DriverHomeTabFragment's container view from a root view when constructed and clears it in
 * unbind. Because unbind nulls target, it can run only once; a second call throws
 * IllegalStateException.
 */
package com.belralor.booking.tab.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverHomeTabFragment_ViewBinding implements Unbinder {
  public DriverHomeTabFragment target;

  @UiThread
  public DriverHomeTabFragment_ViewBinding(DriverHomeTabFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_driver_container, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverHomeTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
