/*
 * Fills and clears the dialog's view fields using ButterKnife's Utils lookups. The constructor
 * finds all 18 views by id inside the inflated root and stores them into the dialog's fields, and
 * unbind sets the same fields back to null. ButterKnife.bind in the dialog's onCreateView creates
 * this binding and returns it as the Unbinder the dialog keeps until onDestroyView.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class RouteOrderSortTypeDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields this binding fills. It becomes null after unbind, which marks the
   * binding as used up.
   */
  public RouteOrderSortTypeDialog target;

  @UiThread
  public RouteOrderSortTypeDialog_ViewBinding(RouteOrderSortTypeDialog target, View source) {
    this.target = target;

    target.sort_default_layout = Utils.findRequiredViewAsType(source, R.id.sort_default_layout, "field 'sort_default_layout'", RelativeLayout.class);
    target.sort_default_tv = Utils.findRequiredViewAsType(source, R.id.sort_default_tv, "field 'sort_default_tv'", TextView.class);
    target.sort_default_iv = Utils.findRequiredViewAsType(source, R.id.sort_default_iv, "field 'sort_default_iv'", ImageView.class);
    target.sort_time_layout = Utils.findRequiredViewAsType(source, R.id.sort_time_layout, "field 'sort_time_layout'", RelativeLayout.class);
    target.sort_time_tv = Utils.findRequiredViewAsType(source, R.id.sort_time_tv, "field 'sort_time_tv'", TextView.class);
    target.sort_time_iv = Utils.findRequiredViewAsType(source, R.id.sort_time_iv, "field 'sort_time_iv'", ImageView.class);
    target.sort_distance_layout = Utils.findRequiredViewAsType(source, R.id.sort_distance_layout, "field 'sort_distance_layout'", RelativeLayout.class);
    target.sort_distance_tv = Utils.findRequiredViewAsType(source, R.id.sort_distance_tv, "field 'sort_distance_tv'", TextView.class);
    target.sort_distance_iv = Utils.findRequiredViewAsType(source, R.id.sort_distance_iv, "field 'sort_distance_iv'", ImageView.class);
    target.sort_price_layout = Utils.findRequiredViewAsType(source, R.id.sort_price_layout, "field 'sort_price_layout'", RelativeLayout.class);
    target.sort_price_tv = Utils.findRequiredViewAsType(source, R.id.sort_price_tv, "field 'sort_price_tv'", TextView.class);
    target.sort_price_iv = Utils.findRequiredViewAsType(source, R.id.sort_price_iv, "field 'sort_price_iv'", ImageView.class);
    target.nearby_sort_layout = Utils.findRequiredViewAsType(source, R.id.nearby_sort_layout, "field 'nearby_sort_layout'", RelativeLayout.class);
    target.nearby_sort_tv = Utils.findRequiredViewAsType(source, R.id.nearby_sort_tv, "field 'nearby_sort_tv'", TextView.class);
    target.nearby_sort_iv = Utils.findRequiredViewAsType(source, R.id.nearby_sort_iv, "field 'nearby_sort_iv'", ImageView.class);
    target.nearby_sort_layout_for_inner = Utils.findRequiredViewAsType(source, R.id.nearby_sort_layout_for_inner, "field 'nearby_sort_layout_for_inner'", RelativeLayout.class);
    target.nearby_sort_tv_for_inner = Utils.findRequiredViewAsType(source, R.id.nearby_sort_tv_for_inner, "field 'nearby_sort_tv_for_inner'", TextView.class);
    target.nearby_sort_iv_for_inner = Utils.findRequiredViewAsType(source, R.id.nearby_sort_iv_for_inner, "field 'nearby_sort_iv_for_inner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteOrderSortTypeDialog target = this.target;
    // A second unbind fails here instead of silently doing nothing; the dialog avoids this by
    // nulling its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call stops at the check above.
    this.target = null;

    // Nulls the same 18 fields the constructor set, so after onDestroyView the dialog holds no
    // view references.
    target.sort_default_layout = null;
    target.sort_default_tv = null;
    target.sort_default_iv = null;
    target.sort_time_layout = null;
    target.sort_time_tv = null;
    target.sort_time_iv = null;
    target.sort_distance_layout = null;
    target.sort_distance_tv = null;
    target.sort_distance_iv = null;
    target.sort_price_layout = null;
    target.sort_price_tv = null;
    target.sort_price_iv = null;
    target.nearby_sort_layout = null;
    target.nearby_sort_tv = null;
    target.nearby_sort_iv = null;
    target.nearby_sort_layout_for_inner = null;
    target.nearby_sort_tv_for_inner = null;
    target.nearby_sort_iv_for_inner = null;
  }
}
