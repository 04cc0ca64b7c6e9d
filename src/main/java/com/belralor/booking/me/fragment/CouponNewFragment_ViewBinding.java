/*
 * Binds the coupon list fragment's RecyclerView, SwipeRefreshPlus and empty-view FrameLayout from
 * the inflated view by id. unbind clears them and refuses a second call.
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

public class CouponNewFragment_ViewBinding implements Unbinder {
  public CouponNewFragment target;

  @UiThread
  public CouponNewFragment_ViewBinding(CouponNewFragment target, View source) {
    this.target = target;

    // Fails right away if the id is missing or the view has another type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponNewFragment target = this.target;
    // target is set to null after the first unbind, so calling unbind again throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyContainer = null;
  }
}
