/*
 * Fills the six bound view fields of the driver profile dialog from its inflated layout and clears
 * them again. Each lookup is required and typed, so a missing id or a view of the wrong class
 * throws while binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrangeStarDialog_ViewBinding implements Unbinder {
  public TaxiOrangeStarDialog target;

  @UiThread
  public TaxiOrangeStarDialog_ViewBinding(TaxiOrangeStarDialog target, View source) {
    this.target = target;

    target.iv_orangestar_head = Utils.findRequiredViewAsType(source, R.id.iv_orangestar_head, "field 'iv_orangestar_head'", ImageView.class);
    target.tv_orangestar_name = Utils.findRequiredViewAsType(source, R.id.tv_orangestar_name, "field 'tv_orangestar_name'", TextView.class);
    target.tv_orangestar_plate = Utils.findRequiredViewAsType(source, R.id.tv_orangestar_plate, "field 'tv_orangestar_plate'", TextView.class);
    target.tv_orangestar_company = Utils.findRequiredViewAsType(source, R.id.tv_orangestar_company, "field 'tv_orangestar_company'", TextView.class);
    target.rv_label = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rv_label'", RecyclerView.class);
    target.tv_orange_links = Utils.findRequiredViewAsType(source, R.id.tv_orange_links, "field 'tv_orange_links'", TextView.class);
  }

  /**
   * Clears target before nulling the fields, so a second call throws instead of running again on a
   * stale reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaxiOrangeStarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, code that still touches the views after unbinding gets a
    // NullPointerException.
    target.iv_orangestar_head = null;
    target.tv_orangestar_name = null;
    target.tv_orangestar_plate = null;
    target.tv_orangestar_company = null;
    target.rv_label = null;
    target.tv_orange_links = null;
  }
}
