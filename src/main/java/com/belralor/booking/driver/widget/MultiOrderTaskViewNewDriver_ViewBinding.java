/*
 * Connects MultiOrderTaskViewNewDriver's fields to views found by id in a source view, and wires
 * five of them to its onClick. The constructor looks up each required view, casts it to the
 * field's type and assigns it to the target. For the clickable views it also keeps the view in its
 * own field and installs a DebouncingOnClickListener that records the click with CydeZaHelp before
 * calling target.onClick. unbind reverses this: it nulls the target's fields, removes the
 * listeners and drops the kept views, and a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class MultiOrderTaskViewNewDriver_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the binding as already
   * cleared.
   */
  public MultiOrderTaskViewNewDriver target;

  /**
   * These views are kept only so unbind can remove the click listeners installed here.
   */
  public View clDriverMultiOrderTask;

  public View ivDriverMultiOrderTaskDetail;

  public View tvMultiOrderTaskTimeDay;

  public View tvDriverMultiOrderSubTitle;

  public View driverNodeView;

  @UiThread
  public MultiOrderTaskViewNewDriver_ViewBinding(MultiOrderTaskViewNewDriver target) {
    // Uses the target itself as the search root, which works because initView inflates the layout
    // into it.
    this(target, target);
  }

  @UiThread
  public MultiOrderTaskViewNewDriver_ViewBinding(final MultiOrderTaskViewNewDriver target,
      View source) {
    this.target = target;

    // findRequiredViewAsType and findRequiredView throw with the given description if an id is
    // missing or of the wrong type, so every bound id must exist in the layout.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cl_driver_multiOrderTask, "field 'cl_driver_multiOrderTask' and method 'onClick'");
    target.cl_driver_multiOrderTask = Utils.castView(view, R.id.cl_driver_multiOrderTask, "field 'cl_driver_multiOrderTask'", ConstraintLayout.class);
    clDriverMultiOrderTask = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later
    // main-thread post, so a quick burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    // customRoundImage, iv_start_multiOrderTask and iv_subtitle_icon get no listener here. The
    // start button's click comes from the view's own setStartClickListener.
    target.customRoundImage = Utils.findRequiredViewAsType(source, R.id.customRoundImage, "field 'customRoundImage'", CustomRoundImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_multiOrderTaskDetail, "field 'iv_driver_multiOrderTaskDetail' and method 'onClick'");
    target.iv_driver_multiOrderTaskDetail = Utils.castView(view, R.id.iv_driver_multiOrderTaskDetail, "field 'iv_driver_multiOrderTaskDetail'", ImageView.class);
    ivDriverMultiOrderTaskDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    target.iv_start_multiOrderTask = Utils.findRequiredViewAsType(source, R.id.iv_start_multiOrderTask, "field 'iv_start_multiOrderTask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_multiOrderTask_time_day, "field 'tv_multiOrderTask_time_day' and method 'onClick'");
    target.tv_multiOrderTask_time_day = Utils.castView(view, R.id.tv_multiOrderTask_time_day, "field 'tv_multiOrderTask_time_day'", TextView.class);
    tvMultiOrderTaskTimeDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_driver_multiOrder_subTitle, "field 'tv_driver_multiOrder_subTitle' and method 'onClick'");
    target.tv_driver_multiOrder_subTitle = Utils.castView(view, R.id.tv_driver_multiOrder_subTitle, "field 'tv_driver_multiOrder_subTitle'", TextView.class);
    tvDriverMultiOrderSubTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_node_view, "field 'driver_node_view' and method 'onClick'");
    target.driver_node_view = Utils.castView(view, R.id.driver_node_view, "field 'driver_node_view'", DriverNodeView.class);
    driverNodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    target.iv_subtitle_icon = Utils.findRequiredViewAsType(source, R.id.iv_subtitle_icon, "field 'iv_subtitle_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiOrderTaskViewNewDriver target = this.target;
    // The target reference is read and cleared before anything else, so a second unbind finds null
    // and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the view, which must not touch these views after unbinding.
    target.clRoot = null;
    target.cl_driver_multiOrderTask = null;
    target.customRoundImage = null;
    target.iv_driver_multiOrderTaskDetail = null;
    target.iv_start_multiOrderTask = null;
    target.tv_multiOrderTask_time_day = null;
    target.tv_driver_multiOrder_subTitle = null;
    target.driver_node_view = null;
    target.iv_subtitle_icon = null;

    // Listeners are removed through the views kept here, because the target's fields were already
    // cleared above.
    clDriverMultiOrderTask.setOnClickListener(null);
    clDriverMultiOrderTask = null;
    ivDriverMultiOrderTaskDetail.setOnClickListener(null);
    ivDriverMultiOrderTaskDetail = null;
    tvMultiOrderTaskTimeDay.setOnClickListener(null);
    tvMultiOrderTaskTimeDay = null;
    tvDriverMultiOrderSubTitle.setOnClickListener(null);
    tvDriverMultiOrderSubTitle = null;
    driverNodeView.setOnClickListener(null);
    driverNodeView = null;
  }
}
