/*
 * Binds DriverCouponDialog's views from an inflated layout. The constructor looks up the list and
 * the title by id and stores them in the dialog's fields. It also attaches a debouncing click
 * listener to the confirm layout, which records the click with CydeZaHelp and then calls
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverCouponDialog_ViewBinding implements Unbinder {
  public DriverCouponDialog target;

  public View confirmLayoutView;

  @UiThread
  public DriverCouponDialog_ViewBinding(final DriverCouponDialog target, View source) {
    this.target = target;

    View view;
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.nTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm_layout, "method 'onViewClicked'");
    confirmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverCouponDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec = null;
    target.nTvTitle = null;

    confirmLayoutView.setOnClickListener(null);
    confirmLayoutView = null;
  }
}
