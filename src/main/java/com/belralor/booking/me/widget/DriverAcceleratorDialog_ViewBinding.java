/*
 * Binds DriverAcceleratorDialog's views: the constructor looks up three views in the root view and
 * assigns them to the dialog's fields. It wires the confirm layout's clicks through a debouncing
 * listener that records the click with CydeZaHelp and then calls onViewClicked. unbind nulls those
 * fields and detaches the listener, and it may run only once.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverAcceleratorDialog_ViewBinding implements Unbinder {
  public DriverAcceleratorDialog target;

  public View confirmLayoutView;

  @UiThread
  public DriverAcceleratorDialog_ViewBinding(final DriverAcceleratorDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the view or the view has a different
    // type.
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.nTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm_layout, "field 'bt_confirm_layout' and method 'onViewClicked'");
    target.bt_confirm_layout = Utils.castView(view, R.id.bt_confirm_layout, "field 'bt_confirm_layout'", ConstraintLayout.class);
    // Kept so unbind can remove the click listener after the target's fields are cleared.
    confirmLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAcceleratorDialog target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec = null;
    target.nTvTitle = null;
    target.bt_confirm_layout = null;

    confirmLayoutView.setOnClickListener(null);
    confirmLayoutView = null;
  }
}
