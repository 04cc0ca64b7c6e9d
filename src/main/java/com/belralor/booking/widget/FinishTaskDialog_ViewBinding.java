/*
 * Binds FinishTaskDialog's six views once its layout is inflated, and routes clicks on the receive
 * button to onViewClicked. Each lookup throws if its id is missing from the layout. unbind
 * reverses this a single time, clearing the fields and the button's listener, and a second call
 * throws.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class FinishTaskDialog_ViewBinding implements Unbinder {
  public FinishTaskDialog target;

  /**
   * Held here because unbind nulls the dialog's tvReceive before it removes the listener.
   */
  public View tvReceiveView;

  @UiThread
  public FinishTaskDialog_ViewBinding(final FinishTaskDialog target, View source) {
    this.target = target;

    View view;
    target.civTaskBg = Utils.findRequiredViewAsType(source, R.id.civ_task_bg, "field 'civTaskBg'", CustomRoundImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTaskSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_sub_title, "field 'tvTaskSubTitle'", TextView.class);
    target.tvRedPocket = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket, "field 'tvRedPocket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    tvReceiveView = view;
    // ButterKnife's debouncing listener ignores further taps until it re-enables itself on the
    // main thread, which keeps a double tap from running the receive handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CydeZaHelp.a receives the view before the dialog handles the click.
        CydeZaHelp.a(p0);
        target.onViewClicked();
      }
    });
    target.red_pocket_bg = Utils.findRequiredViewAsType(source, R.id.red_pocket_bg, "field 'red_pocket_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishTaskDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civTaskBg = null;
    target.tvTitle = null;
    target.tvTaskSubTitle = null;
    target.tvRedPocket = null;
    target.tvReceive = null;
    target.red_pocket_bg = null;

    // Removing the listener means the view no longer holds a listener that refers to the dialog.
    tvReceiveView.setOnClickListener(null);
    tvReceiveView = null;
  }
}
