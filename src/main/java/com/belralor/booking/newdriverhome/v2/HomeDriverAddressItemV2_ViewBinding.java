/*
 * Connects the one child view of HomeDriverAddressItemV2 to its addressView field, and clears that
 * field again on unbind.
 */
package com.belralor.booking.newdriverhome.v2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.newdriverhome.widget.DriverAddressViewV2;

public class HomeDriverAddressItemV2_ViewBinding implements Unbinder {
  private HomeDriverAddressItemV2 target;

  @UiThread
  public HomeDriverAddressItemV2_ViewBinding(HomeDriverAddressItemV2 target) {
    // The item itself is passed as the root view to search, so the item must be a View.
    this(target, target);
  }

  @UiThread
  public HomeDriverAddressItemV2_ViewBinding(HomeDriverAddressItemV2 target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with that id, or if that view is not a
    // DriverAddressViewV2.
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", DriverAddressViewV2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDriverAddressItemV2 target = this.target;
    // A second unbind fails because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressView = null;
  }
}
