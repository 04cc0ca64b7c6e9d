/*
 * Binds fourteen views of the usual-route add screen to fields of DriverUsualRouteAddActivity by
 * resource id, and clears them again in unbind. No listeners are attached, so unbind only has to
 * drop the activity reference and null each field.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CommonToolBar;

public class DriverUsualRouteAddActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind reads this to reject a second call.
   */
  public DriverUsualRouteAddActivity activity;

  @UiThread
  public DriverUsualRouteAddActivity_ViewBinding(DriverUsualRouteAddActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be inflated into
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverUsualRouteAddActivity_ViewBinding(DriverUsualRouteAddActivity target, View source) {
    // The activity is stored before the lookups, so a binding that was built is always one that
    // unbind can clear.
    this.activity = target;

    // Each required lookup fails at bind time if the id is missing or the view is not of the
    // requested class, and the quoted field name appears in that error.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonToolBar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // route_name is bound as an EditText, so a layout that declares a plain TextView under this id
    // fails the type check.
    target.route_name = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'route_name'", EditText.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
    target.plan_start_time = Utils.findRequiredViewAsType(source, R.id.plan_start_time, "field 'plan_start_time'", TextView.class);
    target.add_or_save_btn = Utils.findRequiredViewAsType(source, R.id.add_or_save_btn, "field 'add_or_save_btn'", TextView.class);
    target.ryOrderReminder = Utils.findRequiredViewAsType(source, R.id.ryOrderReminder, "field 'ryOrderReminder'", RecyclerView.class);
    target.tv_travel_time_title = Utils.findRequiredViewAsType(source, R.id.tv_travel_time_title, "field 'tv_travel_time_title'", TextView.class);
    target.cl_order_notice = Utils.findRequiredViewAsType(source, R.id.cl_order_notice, "field 'cl_order_notice'", ConstraintLayout.class);
    target.tv_order_notice_switch = Utils.findRequiredViewAsType(source, R.id.tv_order_notice_switch, "field 'tv_order_notice_switch'", TextView.class);
    target.iv_edit_route_name = Utils.findRequiredViewAsType(source, R.id.iv_edit_route_name, "field 'iv_edit_route_name'", ImageView.class);
    target.tv_work_time_title = Utils.findRequiredViewAsType(source, R.id.tv_work_time_title, "field 'tv_work_time_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverUsualRouteAddActivity target = this.activity;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the activity even though the fields
    // are reset afterwards.
    this.activity = null;

    target.title_bar = null;
    target.coordinatorLayout = null;
    target.iv_back = null;
    target.route_name = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.plan_start_time = null;
    target.add_or_save_btn = null;
    target.ryOrderReminder = null;
    target.tv_travel_time_title = null;
    target.cl_order_notice = null;
    target.tv_order_notice_switch = null;
    target.iv_edit_route_name = null;
    target.tv_work_time_title = null;
  }
}
