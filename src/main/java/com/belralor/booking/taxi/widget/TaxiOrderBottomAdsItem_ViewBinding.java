/*
 * Fills the ad list field of the item from its inflated layout and clears it again on unbind. The
 * one-argument constructor uses the item itself as the view to search.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderBottomAdsItem_ViewBinding implements Unbinder {
  private TaxiOrderBottomAdsItem target;

  @UiThread
  public TaxiOrderBottomAdsItem_ViewBinding(TaxiOrderBottomAdsItem target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderBottomAdsItem_ViewBinding(TaxiOrderBottomAdsItem target, View source) {
    this.target = target;

    // The lookup is required, so a missing id or a view that is not a RecyclerView fails at
    // construction.
    target.recyclerView_ad_list = Utils.findRequiredViewAsType(source, R.id.recyclerView_ad_list, "field 'recyclerView_ad_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderBottomAdsItem target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_ad_list = null;
  }
}
