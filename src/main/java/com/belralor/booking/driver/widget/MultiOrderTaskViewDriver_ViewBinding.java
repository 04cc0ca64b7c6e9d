/*
 * Connects MultiOrderTaskViewDriver's views from its inflated layout and sets up its click
 * handling, in ButterKnife's form for @BindView and @OnClick targets. The constructor looks up
 * each view by id, throws if one is missing or has the wrong type, and stores it on the target.
 * For the five clickable views it also keeps a reference here and attaches a debouncing listener
 * that forwards to target.onClick. unbind undoes this once, clearing the target's fields and the
 * listeners; a second call throws.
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

public class MultiOrderTaskViewDriver_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  public MultiOrderTaskViewDriver target;

  /**
   * Clickable views kept here so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  public View clDriverMultiOrderTaskView;
  public View ivDriverMultiOrderTaskDetailView;
  public View tvMultiOrderTaskTimeDayView;
  public View tvDriverMultiOrderSubTitleView;
  public View driverNodeView;

  /**
   * The target itself is the root searched for the ids, as it is when inflated into itself.
   */
  @UiThread
  public MultiOrderTaskViewDriver_ViewBinding(MultiOrderTaskViewDriver target) {
    this(target, target);
  }

  @UiThread
  public MultiOrderTaskViewDriver_ViewBinding(final MultiOrderTaskViewDriver target, View source) {
    this.target = target;

    // Views without a click handler are found and typed in one step. Clickable ones are found
    // first, then cast, so the same View can also take the listener.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cl_driver_multiOrderTask, "field 'cl_driver_multiOrderTask' and method 'onClick'");
    target.cl_driver_multiOrderTask = Utils.castView(view, R.id.cl_driver_multiOrderTask, "field 'cl_driver_multiOrderTask'", ConstraintLayout.class);
    clDriverMultiOrderTaskView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onClick(v);
      }
    });
    // customRoundImage, iv_start_multiOrderTask and iv_subtitle_icon get no listener here; the
    // start image's click handling is attached by the target's own init.
    target.customRoundImage = Utils.findRequiredViewAsType(source, R.id.customRoundImage, "field 'customRoundImage'", CustomRoundImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_driver_multiOrderTaskDetail, "field 'iv_driver_multiOrderTaskDetail' and method 'onClick'");
    target.iv_driver_multiOrderTaskDetail = Utils.castView(view, R.id.iv_driver_multiOrderTaskDetail, "field 'iv_driver_multiOrderTaskDetail'", ImageView.class);
    ivDriverMultiOrderTaskDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onClick(v);
      }
    });
    target.iv_start_multiOrderTask = Utils.findRequiredViewAsType(source, R.id.iv_start_multiOrderTask, "field 'iv_start_multiOrderTask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_multiOrderTask_time_day, "field 'tv_multiOrderTask_time_day' and method 'onClick'");
    target.tv_multiOrderTask_time_day = Utils.castView(view, R.id.tv_multiOrderTask_time_day, "field 'tv_multiOrderTask_time_day'", TextView.class);
    tvMultiOrderTaskTimeDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_driver_multiOrder_subTitle, "field 'tv_driver_multiOrder_subTitle' and method 'onClick'");
    target.tv_driver_multiOrder_subTitle = Utils.castView(view, R.id.tv_driver_multiOrder_subTitle, "field 'tv_driver_multiOrder_subTitle'", TextView.class);
    tvDriverMultiOrderSubTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onClick(v);
      }
    });
    target.iv_subtitle_icon = Utils.findRequiredViewAsType(source, R.id.iv_subtitle_icon, "field 'iv_subtitle_icon'", ImageView.class);
    // The node view is bound last; clicks on it take the same onClick path as the card body.
    view = Utils.findRequiredView(source, R.id.driver_node_view, "field 'driver_node_view' and method 'onClick'");
    target.driver_node_view = Utils.castView(view, R.id.driver_node_view, "field 'driver_node_view'", DriverNodeView.class);
    driverNodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiOrderTaskViewDriver target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's bound fields are nulled, so any later use of them on the target fails.
    target.clRoot = null;
    target.cl_driver_multiOrderTask = null;
    target.customRoundImage = null;
    target.iv_driver_multiOrderTaskDetail = null;
    target.iv_start_multiOrderTask = null;
    target.tv_multiOrderTask_time_day = null;
    target.tv_driver_multiOrder_subTitle = null;
    target.iv_subtitle_icon = null;
    target.driver_node_view = null;

    // Listeners are removed through the references kept here, because the target's fields were
    // just cleared.
    clDriverMultiOrderTaskView.setOnClickListener(null);
    clDriverMultiOrderTaskView = null;
    ivDriverMultiOrderTaskDetailView.setOnClickListener(null);
    ivDriverMultiOrderTaskDetailView = null;
    tvMultiOrderTaskTimeDayView.setOnClickListener(null);
    tvMultiOrderTaskTimeDayView = null;
    tvDriverMultiOrderSubTitleView.setOnClickListener(null);
    tvDriverMultiOrderSubTitleView = null;
    driverNodeView.setOnClickListener(null);
    driverNodeView = null;
  }
}
