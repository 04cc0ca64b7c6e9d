/*
 * Binds the activity's view fields to views found by id under a root view, and clears them again
 * on unbind. The one-argument constructor takes the activity window's decor view as that root and
 * hands off to the two-argument one. The two-argument constructor looks up each id and assigns the
 * result to the matching field of the target. A missing id or a view of the wrong type stops
 * binding with an exception whose message quotes the field. unbind may run once per instance: it
 * drops the target reference first, so a second call finds null and throws.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.widget.CustomBubbleView;

public class PassengerHomeWorkRouteActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the target; null after unbind has run, which is what marks the
   * bindings as cleared.
   */
  public PassengerHomeWorkRouteActivity activity;

  @UiThread
  public PassengerHomeWorkRouteActivity_ViewBinding(PassengerHomeWorkRouteActivity target) {
    // The decor view is the window's top-level view, so the content layout's ids can be found
    // under it only once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerHomeWorkRouteActivity_ViewBinding(PassengerHomeWorkRouteActivity target,
      View source) {
    this.activity = target;

    // Each lookup is required: if the id is not under source, or the view is not an instance of
    // the given class, Butter Knife throws an IllegalStateException carrying the quoted
    // description, so a layout change that removes or retypes one of these views fails here at
    // bind time.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
    target.ryOrderReminder = Utils.findRequiredViewAsType(source, R.id.ryOrderReminder, "field 'ryOrderReminder'", RecyclerView.class);
    target.tv_travel_time_title = Utils.findRequiredViewAsType(source, R.id.tv_travel_time_title, "field 'tv_travel_time_title'", TextView.class);
    // From here the ids no longer match the field names (peopleSelectLayout comes from
    // select_people_layout), so look up the id, not the field name, when editing the layout.
    target.peopleSelectLayout = Utils.findRequiredViewAsType(source, R.id.select_people_layout, "field 'peopleSelectLayout'", ConstraintLayout.class);
    target.tvSelectPeople = Utils.findRequiredViewAsType(source, R.id.select_people, "field 'tvSelectPeople'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvOrderMulti = Utils.findRequiredViewAsType(source, R.id.order_multi, "field 'tvOrderMulti'", TextView.class);
    target.tvOrderAlone = Utils.findRequiredViewAsType(source, R.id.order_alone, "field 'tvOrderAlone'", TextView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_or_save_btn, "field 'addBtn'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", ConstraintLayout.class);
    target.pushSettingLayout = Utils.findRequiredViewAsType(source, R.id.setting_push_layout, "field 'pushSettingLayout'", ConstraintLayout.class);
    // These two are bound as plain View with no type check, so any widget type may sit behind
    // these ids.
    target.startAddressClick = Utils.findRequiredView(source, R.id.start_address_click, "field 'startAddressClick'");
    target.endAddressClick = Utils.findRequiredView(source, R.id.end_address_click, "field 'endAddressClick'");
    target.autoOrderOpen = Utils.findRequiredViewAsType(source, R.id.auto_order_open_setting, "field 'autoOrderOpen'", ImageView.class);
    target.autoOrderDesc = Utils.findRequiredViewAsType(source, R.id.auto_order_desc, "field 'autoOrderDesc'", TextView.class);
    target.autoOrderSettingOpen = Utils.findRequiredViewAsType(source, R.id.auto_setting_open_layout, "field 'autoOrderSettingOpen'", ConstraintLayout.class);
    // App widget classes: the layout must declare these types, or subclasses of them, at these ids
    // or the type check fails.
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.bubble_view, "field 'bubbleView'", CustomBubbleView.class);
    target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.route_name_show, "field 'tvRouteName'", StrokeTextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", ConstraintLayout.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.select_remark, "field 'mRemarks'", TextView.class);
    target.autoOrderTitle = Utils.findRequiredViewAsType(source, R.id.auto_order_title, "field 'autoOrderTitle'", TextView.class);
    target.goWorkLayout = Utils.findRequiredViewAsType(source, R.id.go_to_work_time, "field 'goWorkLayout'", ConstraintLayout.class);
    target.afterWorkLayout = Utils.findRequiredViewAsType(source, R.id.after_work_time, "field 'afterWorkLayout'", ConstraintLayout.class);
    target.tvGoWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_go_work_time, "field 'tvGoWorkTime'", TextView.class);
    target.tvAfterWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_after_work_time, "field 'tvAfterWorkTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerHomeWorkRouteActivity target = this.activity;
    // A repeat call ends here because activity was set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on every later call.
    this.activity = null;

    // After this, any code in the activity that reads one of these fields gets null instead of a
    // view.
    target.coordinatorLayout = null;
    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.ryOrderReminder = null;
    target.tv_travel_time_title = null;
    target.peopleSelectLayout = null;
    target.tvSelectPeople = null;
    target.ivBack = null;
    target.tvOrderMulti = null;
    target.tvOrderAlone = null;
    target.addBtn = null;
    target.rootView = null;
    target.pushSettingLayout = null;
    target.startAddressClick = null;
    target.endAddressClick = null;
    target.autoOrderOpen = null;
    target.autoOrderDesc = null;
    target.autoOrderSettingOpen = null;
    target.bubbleView = null;
    target.tvRouteName = null;
    target.remarkLayout = null;
    target.mRemarks = null;
    target.autoOrderTitle = null;
    target.goWorkLayout = null;
    target.afterWorkLayout = null;
    target.tvGoWorkTime = null;
    target.tvAfterWorkTime = null;
    target.tvDelete = null;
  }
}
