/*
 * Fills the fragment's three @BindView fields from an inflated view and nulls them again on
 * unbind. Each lookup goes through ButterKnife's Utils, which fails with an error naming the field
 * if the id is absent or, for the typed lookups, of the wrong class.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class AreaSelectFragment_ViewBinding implements Unbinder {
  public AreaSelectFragment target;

  @UiThread
  public AreaSelectFragment_ViewBinding(AreaSelectFragment target, View source) {
    this.target = target;

    target.rv_area_select = Utils.findRequiredViewAsType(source, R.id.rv_area_select, "field 'rv_area_select'", RecyclerView.class);
    target.sv_list = Utils.findRequiredViewAsType(source, R.id.sv_list, "field 'sv_list'", NestedScrollView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaSelectFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_area_select = null;
    target.sv_list = null;
    target.divider = null;
  }
}
