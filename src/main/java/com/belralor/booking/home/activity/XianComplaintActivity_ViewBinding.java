/*
 * Binds XianComplaintActivity's four view fields by ID and clears them again. The one-argument
 * constructor searches the window's decor view. unbind nulls the fields and refuses a second call.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class XianComplaintActivity_ViewBinding implements Unbinder {
  public XianComplaintActivity target;

  @UiThread
  public XianComplaintActivity_ViewBinding(XianComplaintActivity target) {
    // The decor view is used as the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianComplaintActivity_ViewBinding(XianComplaintActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", CommonToolBar.class);
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianComplaintActivity target = this.target;
    // A second unbind fails loudly instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.toolBar = null;
    target.rec = null;
    target.tip = null;
    target.bottomNavigationBar = null;
  }
}
