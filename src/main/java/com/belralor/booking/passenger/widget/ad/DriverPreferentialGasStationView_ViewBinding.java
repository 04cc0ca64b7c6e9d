/*
 * Connects DriverPreferentialGasStationView to its inflated layout. Each bound field is looked up
 * by resource id and cast to its declared type, and three of those views get click listeners that
 * forward to onViewClicked. The clickable views are kept in their own fields so unbind can detach
 * their listeners after the target's fields are cleared. A binding is single-use: after unbind the
 * target is null and a second unbind throws.
 */
package com.belralor.booking.passenger.widget.ad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverPreferentialGasStationView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the binding as cleared.
   */
  public DriverPreferentialGasStationView target;

  public View llViewAllButton;

  public View goToOilingButton;

  public View rootViewButton;

  /**
   * With one argument, the view itself is the root searched for the child ids.
   */
  @UiThread
  public DriverPreferentialGasStationView_ViewBinding(
      DriverPreferentialGasStationView target) {
    this(target, target);
  }

  @UiThread
  public DriverPreferentialGasStationView_ViewBinding(
      final DriverPreferentialGasStationView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and the method in that error.
    view = Utils.findRequiredView(source, R.id.ll_view_all, "field 'llViewAll' and method 'onViewClicked'");
    target.llViewAll = Utils.castView(view, R.id.ll_view_all, "field 'llViewAll'", LinearLayout.class);
    llViewAllButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid double taps reach onViewClicked once. CydeZaHelp records the click
    // before dispatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.tvOilPrice = Utils.findRequiredViewAsType(source, R.id.tv_oil_price, "field 'tvOilPrice'", TextView.class);
    target.tvOilPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_oil_price_unit, "field 'tvOilPriceUnit'", TextView.class);
    target.tvPriceDiff = Utils.findRequiredViewAsType(source, R.id.tv_price_diff, "field 'tvPriceDiff'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goToOiling, "field 'tvGoToOiling' and method 'onViewClicked'");
    target.tvGoToOiling = Utils.castView(view, R.id.tv_goToOiling, "field 'tvGoToOiling'", TextView.class);
    goToOilingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvGasStationName = Utils.findRequiredViewAsType(source, R.id.tv_gas_station_name, "field 'tvGasStationName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", LinearLayout.class);
    rootViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a repeated call fails the null check. It then nulls the ten view
   * fields and removes the three listeners so they no longer hold the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    DriverPreferentialGasStationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llViewAll = null;
    target.tvOilPrice = null;
    target.tvOilPriceUnit = null;
    target.tvPriceDiff = null;
    target.tvGoToOiling = null;
    target.tvGasStationName = null;
    target.tvDistance = null;
    target.viewLine = null;
    target.tvAddress = null;
    target.rootView = null;

    llViewAllButton.setOnClickListener(null);
    llViewAllButton = null;
    goToOilingButton.setOnClickListener(null);
    goToOilingButton = null;
    rootViewButton.setOnClickListener(null);
    rootViewButton = null;
  }
}
