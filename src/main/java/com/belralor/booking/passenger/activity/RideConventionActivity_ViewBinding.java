/*
 * Looks up the statement screen's views by id under a root view and stores them in the activity's
 * fields. It wires the back and confirm views to the activity's onClick through debouncing
 * listeners. unbind clears those fields and detaches the listeners. The one-argument constructor
 * uses the window's decor view as the root.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class RideConventionActivity_ViewBinding implements Unbinder {
  public RideConventionActivity target;

  public View ivBackView;

  public View btnSubmitView;

  @UiThread
  public RideConventionActivity_ViewBinding(RideConventionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RideConventionActivity_ViewBinding(final RideConventionActivity target, View source) {
    this.target = target;

    View view;
    target.view_top_shadow = Utils.findRequiredView(source, R.id.view_top_shadow, "field 'view_top_shadow'");
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The view is fetched once as a plain View, so the same reference can be cast into the field
    // and kept for removing the listener in unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the previous click has been handled, so
    // a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    // Any view missing from the layout makes the constructor throw, naming the field in the
    // message.
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideConventionActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_top_shadow = null;
    target.iv_bg = null;
    target.tv_title = null;
    target.rv_list = null;
    target.ivBack = null;
    target.btnSubmit = null;
    target.sv_content = null;

    // Clearing the listeners drops the views' references to the activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
