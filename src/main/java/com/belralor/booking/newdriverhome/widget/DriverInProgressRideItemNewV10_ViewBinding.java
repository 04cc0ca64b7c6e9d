/*
 * Fills the three annotated view fields of the in-progress ride item from a view tree and clears
 * them again on unbind.
 */
package com.belralor.booking.newdriverhome.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverInProgressRideItemNewV10_ViewBinding implements Unbinder {
  public DriverInProgressRideItemNewV10 target;

  @UiThread
  public DriverInProgressRideItemNewV10_ViewBinding(DriverInProgressRideItemNewV10 target) {
    // Uses the item itself as the tree to search.
    this(target, target);
  }

  @UiThread
  public DriverInProgressRideItemNewV10_ViewBinding(DriverInProgressRideItemNewV10 target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent, and the typed ones also throw on a view of another
    // type, so the layout must contain all three views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", ConstraintLayout.class);
    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverInProgressRideItemNewV10 target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_root_view = null;
    target.vShade = null;
  }
}
