/*
 * Fills BlackListActivity's five view fields by finding each id under a root view and checking its
 * type; Utils.findRequiredViewAsType throws if a view is missing or has another class. unbind sets
 * all five fields to null again, and the binding can be cleared only once.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public class BlackListActivity_ViewBinding implements Unbinder {
  public BlackListActivity target;

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // Uses the activity window's decor view as the root, so views anywhere in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
    this.target = target;

    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.swipeRefreshPlus = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshPlus'", SwipeRefreshPlus.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_black_list, "field 'recyclerView'", RecyclerView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.view_shadow = Utils.findRequiredViewAsType(source, R.id.view_shadow, "field 'view_shadow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListActivity target = this.target;
    // Cleared bindings leave target null, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind call sees null.
    this.target = null;

    target.commonTopTitle = null;
    target.swipeRefreshPlus = null;
    target.recyclerView = null;
    target.root_view = null;
    target.view_shadow = null;
  }
}
