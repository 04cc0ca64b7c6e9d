/*
 * Assigns seven view fields of HomeDriverAddressItemV10 from the ids in its layout, and clears
 * them all in unbind. Each lookup is required, so a layout lacking any of these ids, or holding
 * the wrong view type, fails while binding instead of leaving a null field.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.newdriverhome.widget.DriverAddressView;
import com.belralor.booking.widget.RollView;

public class HomeDriverAddressItemV10_ViewBinding implements Unbinder {
  public HomeDriverAddressItemV10 target;

  @UiThread
  public HomeDriverAddressItemV10_ViewBinding(HomeDriverAddressItemV10 target) {
    // The one-argument form uses the item itself as the root searched for the views.
    this(target, target);
  }

  @UiThread
  public HomeDriverAddressItemV10_ViewBinding(HomeDriverAddressItemV10 target, View source) {
    this.target = target;

    // vShade only needs the View type, so it is looked up without a cast; every other field is
    // checked against its declared class.
    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", DriverAddressView.class);
    target.rlDriverTeachView = Utils.findRequiredViewAsType(source, R.id.rlDriverTeachView, "field 'rlDriverTeachView'", RelativeLayout.class);
    target.clTopViewParent = Utils.findRequiredViewAsType(source, R.id.clTopViewParent, "field 'clTopViewParent'", ConstraintLayout.class);
    target.cstContainer = Utils.findRequiredViewAsType(source, R.id.cstContainer, "field 'cstContainer'", ConstraintLayout.class);
    // The roll view and its RelativeLayout holder are bound as separate fields, so each can be
    // shown, hidden or sized on its own.
    target.driver_rollView = Utils.findRequiredViewAsType(source, R.id.driver_rollView, "field 'driver_rollView'", RollView.class);
    target.rl_driver_rollView = Utils.findRequiredViewAsType(source, R.id.rl_driver_rollView, "field 'rl_driver_rollView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDriverAddressItemV10 target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the item's references to its views, so later code must not touch
    // these fields after unbind.
    target.vShade = null;
    target.addressView = null;
    target.rlDriverTeachView = null;
    target.clTopViewParent = null;
    target.cstContainer = null;
    target.driver_rollView = null;
    target.rl_driver_rollView = null;
  }
}
