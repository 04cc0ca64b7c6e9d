/*
 * Wires AutoShareActivity's fields to views in its layout and routes clicks on six of them to the
 * activity's handlers. The constructor looks up each view by resource id and stores it into the
 * matching field of the target. For the three toggle images and the three time containers it also
 * keeps its own reference and installs a debouncing click listener. unbind() reverses that work
 * and may be called at most once, after construction: it nulls every field it set and detaches the
 * six listeners, so the views no longer reach the activity.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class AutoShareActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  public AutoShareActivity target;

  /**
   * The six view fields keep the clickable views so that unbind() can still remove their listeners
   * after the activity's own fields have been nulled.
   */
  public View viewInterToggle;

  public View viewInnerToggle;

  public View viewTaxiToggle;

  public View viewInterContainer;

  public View viewInnerContainer;

  public View viewTaxiContainer;

  @UiThread
  public AutoShareActivity_ViewBinding(AutoShareActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window; call this only after the content view is set, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoShareActivity_ViewBinding(final AutoShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change that drops one of these ids fails here
    // rather than later with a null field.
    target.tv_auto_share_desc = Utils.findRequiredViewAsType(source, R.id.tv_auto_share_desc, "field 'tv_auto_share_desc'", TextView.class);
    // Clickable views are looked up untyped first, so the same View instance can be cast into the
    // field, kept for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.toggle_share_inter_city_title, "field 'toggle_share_inter_city_title' and method 'onInterToggleClick'");
    target.toggle_share_inter_city_title = Utils.castView(view, R.id.toggle_share_inter_city_title, "field 'toggle_share_inter_city_title'", ImageView.class);
    viewInterToggle = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a double tap calls the handler once; the clicked view is passed to
    // CydeZaHelp.trackViewClick before the activity handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onInterToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_share_inner_city_title, "field 'toggle_share_inner_city_title' and method 'onInnerToggleClick'");
    target.toggle_share_inner_city_title = Utils.castView(view, R.id.toggle_share_inner_city_title, "field 'toggle_share_inner_city_title'", ImageView.class);
    viewInnerToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onInnerToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_share_taxi_title, "field 'toggle_share_taxi_title' and method 'onTaxiToggleClick'");
    target.toggle_share_taxi_title = Utils.castView(view, R.id.toggle_share_taxi_title, "field 'toggle_share_taxi_title'", ImageView.class);
    viewTaxiToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onTaxiToggleClick();
      }
    });
    // The time containers call handlers separate from the toggle images of the same trip kind, so
    // a tap on the title image and a tap on the time row reach different methods.
    view = Utils.findRequiredView(source, R.id.ll_auto_share_time_inter_container, "field 'll_auto_share_time_inter_container' and method 'onInterClick'");
    target.ll_auto_share_time_inter_container = Utils.castView(view, R.id.ll_auto_share_time_inter_container, "field 'll_auto_share_time_inter_container'", LinearLayout.class);
    viewInterContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onInterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_share_time_inner_container, "field 'll_auto_share_time_inner_container' and method 'onInnerClick'");
    target.ll_auto_share_time_inner_container = Utils.castView(view, R.id.ll_auto_share_time_inner_container, "field 'll_auto_share_time_inner_container'", LinearLayout.class);
    viewInnerContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onInnerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_share_time_taxi_container, "field 'll_auto_share_time_taxi_container' and method 'onTaxiClick'");
    target.ll_auto_share_time_taxi_container = Utils.castView(view, R.id.ll_auto_share_time_taxi_container, "field 'll_auto_share_time_taxi_container'", LinearLayout.class);
    viewTaxiContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onTaxiClick();
      }
    });
    // These views have no click handler and are only assigned, so unbind() needs no reference of
    // its own to them beyond nulling the target's fields.
    target.ll_share_taxi_container = Utils.findRequiredViewAsType(source, R.id.ll_share_taxi_container, "field 'll_share_taxi_container'", LinearLayout.class);
    target.tv_auto_share_time_inter = Utils.findRequiredViewAsType(source, R.id.tv_auto_share_time_inter, "field 'tv_auto_share_time_inter'", TextView.class);
    target.tv_auto_share_time_inner = Utils.findRequiredViewAsType(source, R.id.tv_auto_share_time_inner, "field 'tv_auto_share_time_inner'", TextView.class);
    target.tv_auto_share_time_taxi = Utils.findRequiredViewAsType(source, R.id.tv_auto_share_time_taxi, "field 'tv_auto_share_time_taxi'", TextView.class);
    target.title_bar_auto_share = Utils.findRequiredViewAsType(source, R.id.title_bar_auto_share, "field 'title_bar_auto_share'", CommonToolBar.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call even if a step below
    // throws.
    this.target = null;

    target.tv_auto_share_desc = null;
    target.toggle_share_inter_city_title = null;
    target.toggle_share_inner_city_title = null;
    target.toggle_share_taxi_title = null;
    target.ll_auto_share_time_inter_container = null;
    target.ll_auto_share_time_inner_container = null;
    target.ll_auto_share_time_taxi_container = null;
    target.ll_share_taxi_container = null;
    target.tv_auto_share_time_inter = null;
    target.tv_auto_share_time_inner = null;
    target.tv_auto_share_time_taxi = null;
    target.title_bar_auto_share = null;
    target.bottomNavigationBar = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, so views
    // that outlive it do not keep it reachable.
    viewInterToggle.setOnClickListener(null);
    viewInterToggle = null;
    viewInnerToggle.setOnClickListener(null);
    viewInnerToggle = null;
    viewTaxiToggle.setOnClickListener(null);
    viewTaxiToggle = null;
    viewInterContainer.setOnClickListener(null);
    viewInterContainer = null;
    viewInnerContainer.setOnClickListener(null);
    viewInnerContainer = null;
    viewTaxiContainer.setOnClickListener(null);
    viewTaxiContainer = null;
  }
}
