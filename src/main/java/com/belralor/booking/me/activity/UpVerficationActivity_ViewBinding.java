/*
 * Binds the bottom bar, content text and root layout of UpVerficationActivity from a root view, by
 * default the window's decor view, and nulls them on unbind.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class UpVerficationActivity_ViewBinding implements Unbinder {
  public UpVerficationActivity target;

  @UiThread
  public UpVerficationActivity_ViewBinding(UpVerficationActivity target) {
    // Uses the decor view, so ids anywhere in the window's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpVerficationActivity_ViewBinding(UpVerficationActivity target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or has the wrong view type, so the layout must define
    // all three.
    target.bottomNavBar = Utils.findRequiredViewAsType(source, R.id.bottomNavBar, "field 'bottomNavBar'", BottomNavigationBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpVerficationActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavBar = null;
    target.tvContent = null;
    target.root_view = null;
  }
}
