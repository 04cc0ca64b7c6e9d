/*
 * Fills LocationProtectActivity's view fields from the given root view and wires both switch
 * images to onViewClicked. Each click listener records the click and then forwards the view, so
 * one handler serves both switches. unbind() reverses the work by nulling the fields and removing
 * the listeners. It works only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class LocationProtectActivity_ViewBinding implements Unbinder {
  public LocationProtectActivity target;

  public View viewLocalSwitch;

  public View viewDetourSwitch;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before this
   * runs.
   */
  @UiThread
  public LocationProtectActivity_ViewBinding(LocationProtectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationProtectActivity_ViewBinding(final LocationProtectActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or has the wrong type, so the layout must
    // contain every bound view.
    target.clLayout = Utils.findRequiredViewAsType(source, R.id.clLayout, "field 'clLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ivLocalSwitch, "field 'ivLocalSwitch' and method 'onViewClicked'");
    target.ivLocalSwitch = Utils.castView(view, R.id.ivLocalSwitch, "field 'ivLocalSwitch'", ImageView.class);
    viewLocalSwitch = view;
    // The debouncing listener drops a second click that arrives right after the first, which keeps
    // one tap from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDetourSwitch, "field 'ivDetourSwitch' and method 'onViewClicked'");
    target.ivDetourSwitch = Utils.castView(view, R.id.ivDetourSwitch, "field 'ivDetourSwitch'", ImageView.class);
    viewDetourSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.groupDetour = Utils.findRequiredViewAsType(source, R.id.groupDetour, "field 'groupDetour'", Group.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationProtectActivity target = this.target;
    // A second unbind() throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clLayout = null;
    target.ivLocalSwitch = null;
    target.ivDetourSwitch = null;
    target.groupDetour = null;
    target.bottomNavigationBar = null;

    // Clearing the listeners keeps the views from holding on to the activity after unbinding.
    viewLocalSwitch.setOnClickListener(null);
    viewLocalSwitch = null;
    viewDetourSwitch.setOnClickListener(null);
    viewDetourSwitch = null;
  }
}
