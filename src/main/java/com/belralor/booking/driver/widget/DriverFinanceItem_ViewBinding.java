/*
 * Assigns the three views of a DriverFinanceItem by required id lookup and type cast, and clears
 * them again on unbind; unbind is allowed once, and later calls throw.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverFinanceItem_ViewBinding implements Unbinder {
  public DriverFinanceItem target;

  @UiThread
  public DriverFinanceItem_ViewBinding(DriverFinanceItem target) {
    // Passing the target as the source searches the item's own view tree.
    this(target, target);
  }

  @UiThread
  public DriverFinanceItem_ViewBinding(DriverFinanceItem target, View source) {
    this.target = target;

    target.rl_ad_list = Utils.findRequiredViewAsType(source, R.id.rl_ad_list, "field 'rl_ad_list'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverFinanceItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.rl_ad_list = null;
    target.tv_title = null;
    target.ll_root_view = null;
  }
}
