/*
 * Binds AddCouponActivity's views and click handlers by resource id, and clears them again in
 * unbind. The required lookups throw if a view is missing, so the layout must contain every bound
 * id. Both clickable views route to onViewClicked through DebouncingOnClickListener, which ignores
 * rapid repeat clicks.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CornerTextView;

public class AddCouponActivity_ViewBinding implements Unbinder {
  public AddCouponActivity target;

  /**
   * Kept so that unbind can detach their listeners.
   */
  public View btnSubmitView;

  public View tvDesView;

  @UiThread
  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
    this.target = target;

    View view;
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", CornerTextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredView(source, R.id.main, "field 'main'");
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    // tv_des is bound only for its click handler and is not stored in an activity field.
    view = Utils.findRequiredView(source, R.id.tv_des, "method 'onViewClicked'");
    tvDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCouponActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_code = null;
    target.btn_submit = null;
    target.main = null;
    target.bottomNavigationBar = null;

    // Listeners are removed so the views no longer hold references to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvDesView.setOnClickListener(null);
    tvDesView = null;
  }
}
