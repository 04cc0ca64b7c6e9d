/*
 * Connects CancelGuideDialog's annotated fields and its onClick handler to the views in an
 * inflated layout. The constructor looks up each required view by id, casts it and stores it on
 * the target, and gives both buttons a click listener that forwards to target.onClick. unbind
 * reverses this by nulling the target's view fields and removing the two listeners, so it must
 * follow construction and can run only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class CancelGuideDialog_ViewBinding implements Unbinder {
  public CancelGuideDialog target;

  /**
   * Kept so unbind can clear the listener on the ride detail button; continueSearchView does the
   * same for the other button.
   */
  public View rideDetailView;

  public View continueSearchView;

  @UiThread
  public CancelGuideDialog_ViewBinding(final CancelGuideDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another type, so a layout mismatch surfaces here rather than as a later null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_psg_name = Utils.findRequiredViewAsType(source, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_plan_start_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_start_time, "field 'tv_plan_start_time'", TextView.class);
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.tv_end_address_prefix = Utils.findRequiredViewAsType(source, R.id.tv_end_address_prefix, "field 'tv_end_address_prefix'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ride_detail, "field 'btn_ride_detail' and method 'onClick'");
    target.btn_ride_detail = Utils.castView(view, R.id.btn_ride_detail, "field 'btn_ride_detail'", TextView.class);
    rideDetailView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once. Both buttons share onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
                CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue_search, "field 'btn_continue_search' and method 'onClick'");
    target.btn_continue_search = Utils.castView(view, R.id.btn_continue_search, "field 'btn_continue_search'", TextView.class);
    continueSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
                CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelGuideDialog target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_psg_name = null;
    target.tv_content = null;
    target.tv_plan_start_time = null;
    target.tv_start_address = null;
    target.tv_end_address_prefix = null;
    target.tv_end_address = null;
    target.btn_ride_detail = null;
    target.btn_continue_search = null;

    // Removing the listeners drops the anonymous classes' hold on the captured target.
    rideDetailView.setOnClickListener(null);
    rideDetailView = null;
    continueSearchView.setOnClickListener(null);
    continueSearchView = null;
  }
}
