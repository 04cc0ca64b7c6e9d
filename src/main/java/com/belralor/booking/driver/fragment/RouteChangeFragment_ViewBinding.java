/*
 * Binds RouteChangeFragment's fields to the views of its layout by id. It also wires the back and
 * revert views so that each debounced click is passed to CydeZaHelp.trackClick and then handled by
 * onViewClick. unbind undoes this: it nulls the fragment's six view fields and removes both
 * listeners, and a second call throws IllegalStateException.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class RouteChangeFragment_ViewBinding implements Unbinder {
  public RouteChangeFragment target;

  public View ivBackView;

  public View tvRevertView;

  @UiThread
  public RouteChangeFragment_ViewBinding(final RouteChangeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is absent under source or the view has
    // the wrong class, so the layout must contain all six ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.nrvRoute, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.flBackground, "field 'mBackgroundView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Both listeners call the same onViewClick, so the fragment must tell the back and revert
    // views apart by the passed view. Clicks dropped by DebouncingOnClickListener's debounce never
    // reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onViewClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRevert, "field 'tvRevert' and method 'onViewClick'");
    target.tvRevert = Utils.castView(view, R.id.tvRevert, "field 'tvRevert'", TextView.class);
    tvRevertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the null check above instead of working on fields that
    // are already null.
    this.target = null;

    target.mRecyclerView = null;
    target.mBackgroundView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvRevert = null;

    // The listener holds target, so removing it keeps the detached view from keeping the fragment
    // reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRevertView.setOnClickListener(null);
    tvRevertView = null;
  }
}
