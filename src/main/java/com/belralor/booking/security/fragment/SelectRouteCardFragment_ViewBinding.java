/*
 * ButterKnife binding for SelectRouteCardFragment that only assigns its five view fields; no click
 * listeners are attached here, because the fragment sets up btConfirm and iv_back itself in
 * initViews.
 */
package com.belralor.booking.security.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SelectRouteCardFragment_ViewBinding implements Unbinder {
  public SelectRouteCardFragment fragment;

  @UiThread
  public SelectRouteCardFragment_ViewBinding(SelectRouteCardFragment target, View source) {
    this.fragment = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all five of these views.
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRouteCardFragment target = this.fragment;
    // Clearing fragment first makes a second unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.btConfirm = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.recycler_view = null;
    target.iv_back = null;
  }
}
