/*
 * Connects `CouponDetailActivity`'s list, toolbar and bottom bar fields to their views by resource
 * id, and clears them again on unbind. `ButterKnife.bind(activity)` finds this class by its name,
 * and the one-argument constructor searches the window's decor view.
 */
package com.belralor.booking.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  public CouponDetailActivity target;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view is not of
    // the stated class; the quoted field name appears in that error.
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", CommonToolBar.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second `unbind` hits this check and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rec = null;
    target.toolBar = null;
    target.bottomNavigationBar = null;
  }
}
