/*
 * Fills each of the six view fields of a CashBackPopDialog from the inflated layout by resource
 * id, and unbind sets them back to null. The constructor must run with the dialog's view before
 * any field is used, and unbind may run only once for each binding.
 */
package com.belralor.booking.tab.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CashBackPopDialog_ViewBinding implements Unbinder {
  public CashBackPopDialog target;

  @UiThread
  public CashBackPopDialog_ViewBinding(CashBackPopDialog target, View source) {
    this.target = target;

    // Each lookup is the required kind, so a layout that lacks one of these ids fails here rather
    // than later at first use.
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.tv_price_prefix = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix, "field 'tv_price_prefix'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.iv_receive = Utils.findRequiredViewAsType(source, R.id.iv_receive, "field 'iv_receive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashBackPopDialog target = this.target;
    // A second call to unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.iv_title = null;
    target.tv_price_prefix = null;
    target.tv_price = null;
    target.tv_subtitle = null;
    target.recycler = null;
    target.iv_receive = null;
  }
}
