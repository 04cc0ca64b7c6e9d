/*
 * Binds CouponHistoryFragment's recycler view, placeholder container and refresh layout from the
 * given root by resource id, and fails if any of them is missing. unbind clears those three
 * fields. It can run once per binding, because it drops its target and a second call throws.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public class CouponHistoryFragment_ViewBinding implements Unbinder {
  public CouponHistoryFragment target;

  @UiThread
  public CouponHistoryFragment_ViewBinding(CouponHistoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryFragment target = this.target;
    // Nulling target first means a repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyContainer = null;
    target.swipeRefreshLayout = null;
  }
}
