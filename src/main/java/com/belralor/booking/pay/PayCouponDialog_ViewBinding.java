/*
 * Binds PayCouponDialog's views and its two click handlers to the inflated layout, and releases
 * them in unbind. The constructor looks up each required view by id and fails if one is missing or
 * has the wrong type. The cancel and back buttons each run their handler through a debouncing
 * listener.
 */
package com.belralor.booking.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PayCouponDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a second unbind finds it null and throws.
   */
  public PayCouponDialog target;

  /**
   * Kept so unbind can remove the cancel listener.
   */
  public View viewCancel;

  public View viewBack;

  @UiThread
  public PayCouponDialog_ViewBinding(final PayCouponDialog target, View source) {
    this.target = target;

    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvCancel field and its click handler.
    View view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops rapid repeat clicks, and CydeZaHelp.a receives the view
    // before cancel runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.cancel();
      }
    });
    target.rvParent = Utils.findRequiredViewAsType(source, R.id.rr_rv, "field 'rvParent'", RelativeLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    // The back button is looked up only for its click handler; no field of the dialog holds it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the dialog no longer refers to the old view tree.
    target.rec = null;
    target.main = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.rvParent = null;
    target.emptyContainer = null;

    // Removes both click listeners so the released views no longer call back into the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
