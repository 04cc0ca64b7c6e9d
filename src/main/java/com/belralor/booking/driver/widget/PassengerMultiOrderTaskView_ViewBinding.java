/*
 * Binds the widgets of a PassengerMultiOrderTaskView from a source view tree and routes clicks on
 * eight of those views to the target's single onClick method. The constructor looks each view up
 * by id with ButterKnife's Utils helpers. These helpers throw if a required view is missing or has
 * the wrong type, and the views they return are stored in the target's fields. For each clickable
 * view the binding also keeps its own reference, so that unbind can detach the listener later.
 * unbind must come after construction and can succeed only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class PassengerMultiOrderTaskView_ViewBinding implements Unbinder {
  /**
   * The bound view. It is set in the constructor and nulled first in unbind, so a null value means
   * the bindings were already cleared.
   */
  public PassengerMultiOrderTaskView target;

  /**
   * Each of the ...View fields holds a clickable view so that unbind can remove its listener.
   * Three of them, for task_detail, right_next_img and ll_bottom, exist only here because the
   * target has no field for those views.
   */
  public View startTaskView;

  public View llNodesView;

  public View llNodeContentsView;

  public View baseProgressBarView;

  public View highlightProgressBarView;

  public View taskDetailView;

  public View rightNextImgView;

  public View llBottomView;

  @UiThread
  public PassengerMultiOrderTaskView_ViewBinding(PassengerMultiOrderTaskView target) {
    // Uses the target itself as the root that is searched for the ids, so every id must be inside
    // the target's own view tree.
    this(target, target);
  }

  @UiThread
  public PassengerMultiOrderTaskView_ViewBinding(final PassengerMultiOrderTaskView target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message raised when the id is absent
    // from source or the view cannot be cast.
    view = Utils.findRequiredView(source, R.id.start_task, "field 'startTask' and method 'onClick'");
    target.startTask = Utils.castView(view, R.id.start_task, "field 'startTask'", TextView.class);
    startTaskView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // on the main thread after the previous one. Rapid repeated taps therefore reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same target.onClick receives every one of the eight views, so the view passed in is
        // the only thing that tells which one was clicked.
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    // Views found with findRequiredViewAsType get no listener and no extra reference here. unbind
    // only nulls their target fields.
    target.icon_gold_coin = Utils.findRequiredViewAsType(source, R.id.icon_gold_coin, "field 'icon_gold_coin'", ImageView.class);
    target.inner_layout = Utils.findRequiredViewAsType(source, R.id.inner_layout, "field 'inner_layout'", ConstraintLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", ConstraintLayout.class);
    target.dayOne = Utils.findRequiredViewAsType(source, R.id.day_one, "field 'dayOne'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.hourOne = Utils.findRequiredViewAsType(source, R.id.hour_one, "field 'hourOne'", TextView.class);
    target.minOne = Utils.findRequiredViewAsType(source, R.id.min_one, "field 'minOne'", TextView.class);
    target.secondOne = Utils.findRequiredViewAsType(source, R.id.second_one, "field 'secondOne'", TextView.class);
    target.join_people_num = Utils.findRequiredViewAsType(source, R.id.join_people_num, "field 'join_people_num'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_nodes, "field 'll_nodes' and method 'onClick'");
    target.ll_nodes = Utils.castView(view, R.id.ll_nodes, "field 'll_nodes'", LinearLayout.class);
    llNodesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nodeContents, "field 'll_nodeContents' and method 'onClick'");
    target.ll_nodeContents = Utils.castView(view, R.id.ll_nodeContents, "field 'll_nodeContents'", LinearLayout.class);
    llNodeContentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.view_base_progress_bar, "field 'view_base_progress_bar' and method 'onClick'");
    // No cast is made here, because the target field takes a plain View.
    target.view_base_progress_bar = view;
    baseProgressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.view_highlight_progress_bar, "field 'view_highlight_progress_bar' and method 'onClick'");
    target.view_highlight_progress_bar = view;
    highlightProgressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    target.horizontal_scrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollView, "field 'horizontal_scrollView'", HorizontalScrollView.class);
    // task_detail, right_next_img and ll_bottom are looked up only to attach the click listener.
    // No target field receives them.
    view = Utils.findRequiredView(source, R.id.task_detail, "method 'onClick'");
    taskDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.right_next_img, "method 'onClick'");
    rightNextImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        
    target.onClick(p0);
        
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerMultiOrderTaskView target = this.target;
    // A second call fails here instead of dereferencing the listener-holding fields, which the
    // first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the binding's hold on every bound view.
    target.startTask = null;
    target.icon_gold_coin = null;
    target.inner_layout = null;
    target.timeLayout = null;
    target.dayOne = null;
    target.tv_day = null;
    target.hourOne = null;
    target.minOne = null;
    target.secondOne = null;
    target.join_people_num = null;
    target.clRoot = null;
    target.ll_nodes = null;
    target.ll_nodeContents = null;
    target.view_base_progress_bar = null;
    target.view_highlight_progress_bar = null;
    target.horizontal_scrollView = null;

    // Each listener is removed before its reference is dropped. Every anonymous listener captures
    // target, so a view that still held one would keep the target reachable.
    startTaskView.setOnClickListener(null);
    startTaskView = null;
    llNodesView.setOnClickListener(null);
    llNodesView = null;
    llNodeContentsView.setOnClickListener(null);
    llNodeContentsView = null;
    baseProgressBarView.setOnClickListener(null);
    baseProgressBarView = null;
    highlightProgressBarView.setOnClickListener(null);
    highlightProgressBarView = null;
    taskDetailView.setOnClickListener(null);
    taskDetailView = null;
    rightNextImgView.setOnClickListener(null);
    rightNextImgView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
  }
}
