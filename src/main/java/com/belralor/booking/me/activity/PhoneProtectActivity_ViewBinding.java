/*
 * Binds the four view fields of PhoneProtectActivity by id and clears them again on unbind; a
 * lookup throws if a view is missing or has the wrong type.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class PhoneProtectActivity_ViewBinding implements Unbinder {
  public PhoneProtectActivity target;

  @UiThread
  public PhoneProtectActivity_ViewBinding(PhoneProtectActivity target) {
    // Searches the whole window through its decor view, so the activity's content must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneProtectActivity_ViewBinding(PhoneProtectActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.tv_desc_one = Utils.findRequiredViewAsType(source, R.id.tv_desc_one, "field 'tv_desc_one'", TextView.class);
    target.tv_desc_two = Utils.findRequiredViewAsType(source, R.id.tv_desc_two, "field 'tv_desc_two'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneProtectActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while this activity object is
    // still referenced elsewhere.
    target.container = null;
    target.tv_desc_one = null;
    target.tv_desc_two = null;
    target.bottomNavigationBar = null;
  }
}
