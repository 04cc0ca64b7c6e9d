/*
 * Binds the views of the activity that adds or edits a usual passenger route onto the activity's
 * public fields, and clears them again when unbound. The constructor looks up each view by
 * resource ID under one root view and assigns it straight into the target activity. No click
 * listeners are set here, so unbind only has to drop the references. Binding must happen once
 * after the layout exists, and unbind must be called at most once per binding.
 */
package com.belralor.booking.passenger.activity;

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

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassengerUsualRouteAddActivity_ViewBinding implements Unbinder {
    /**
     * Hook slot read by PatchProxy in unbind; while it is null, PatchProxy reports no redirect and
     * the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity whose fields get filled. Unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    public PassengerUsualRouteAddActivity target;

    /**
     * Uses the window's decor view as the root, so every lookup searches the whole activity
     * window; the content view must already be set or the first required lookup fails.
     */
    @UiThread
    public PassengerUsualRouteAddActivity_ViewBinding(PassengerUsualRouteAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup below is required: ButterKnife's Utils throws IllegalStateException if the ID is
     * absent under source or the view is not of the given class, so one layout mismatch aborts the
     * whole binding.
     */
    @UiThread
    public PassengerUsualRouteAddActivity_ViewBinding(PassengerUsualRouteAddActivity target,
                                                      View source) {
        this.target = target;

        // The quoted "field '...'" text is used only in the exception message, to say which field
        // failed to bind.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar,
                "field 'title_bar'", CommonToolBar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout,
                "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.route_name = Utils.findRequiredViewAsType(source, R.id.route_name,
                "field 'route_name'", EditText.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress,
                "field 'tvStartAddress'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress,
                "field 'tvEndAddress'", TextView.class);
        target.ryOrderReminder = Utils.findRequiredViewAsType(source, R.id.ryOrderReminder,
                "field 'ryOrderReminder'", RecyclerView.class);
        target.tv_travel_time_title = Utils.findRequiredViewAsType(source,
                R.id.tv_travel_time_title, "field 'tv_travel_time_title'", TextView.class);
        // Resource IDs and field names do not always match, as with time_select_layout into
        // timeSelectLayout. A rename must update the ID, the field and the message together.
        target.timeSelectLayout = Utils.findRequiredViewAsType(source, R.id.time_select_layout,
                "field 'timeSelectLayout'", ConstraintLayout.class);
        target.peopleSelectLayout = Utils.findRequiredViewAsType(source, R.id.select_people_layout,
                "field 'peopleSelectLayout'", ConstraintLayout.class);
        target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.select_time,
                "field 'tvSelectTime'", TextView.class);
        target.tvSelectPeople = Utils.findRequiredViewAsType(source, R.id.select_people,
                "field 'tvSelectPeople'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'",
                ImageView.class);
        target.tvOrderMulti = Utils.findRequiredViewAsType(source, R.id.order_multi,
                "field 'tvOrderMulti'", TextView.class);
        target.tvOrderAlone = Utils.findRequiredViewAsType(source, R.id.order_alone,
                "field 'tvOrderAlone'", TextView.class);
        target.tvHighWayPassenger = Utils.findRequiredViewAsType(source, R.id.high_way_passenger,
                "field 'tvHighWayPassenger'", TextView.class);
        target.tvHighWayBoth = Utils.findRequiredViewAsType(source, R.id.high_way_both,
                "field 'tvHighWayBoth'", TextView.class);
        target.tvHighWayDriver = Utils.findRequiredViewAsType(source, R.id.high_way_driver,
                "field 'tvHighWayDriver'", TextView.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_or_save_btn, "field 'addBtn'",
                TextView.class);
        target.editRouteImg = Utils.findRequiredViewAsType(source, R.id.iv_edit_route_name,
                "field 'editRouteImg'", ImageView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field " +
                "'rootView'", ConstraintLayout.class);
        target.pushSettingLayout = Utils.findRequiredViewAsType(source, R.id.setting_push_layout,
                "field " + "'pushSettingLayout'", ConstraintLayout.class);

        // These three use findRequiredView without a class, so they are stored as plain View and
        // no cast can fail.
        target.startAddressClick = Utils.findRequiredView(source, R.id.start_address_click,
                "field " + "'startAddressClick'");
        target.endAddressClick = Utils.findRequiredView(source, R.id.end_address_click, "field "
                + "'endAddressClick'");
        target.routeNameClick = Utils.findRequiredView(source, R.id.route_name_click, "field " +
                "'routeNameClick'");

        // The auto-order settings views are bound the same way. Every one is required, so the
        // layout must include the whole settings block even when it is hidden.
        target.autoOrderOpen = Utils.findRequiredViewAsType(source, R.id.auto_order_open_setting
                , "field " + "'autoOrderOpen'", ImageView.class);
        target.autoOrderDesc = Utils.findRequiredViewAsType(source, R.id.auto_order_desc, "field "
                + "'autoOrderDesc'", TextView.class);
        target.autoOrderSettingOpen = Utils.findRequiredViewAsType(source, R.id
                .auto_setting_open_layout, "field 'autoOrderSettingOpen'", ConstraintLayout.class);
        target.rightNowAutoSelect = Utils.findRequiredViewAsType(source, R.id
                .right_now_auto_select, "field 'rightNowAutoSelect'", ImageView.class);
        target.weeklyAutoSelect = Utils.findRequiredViewAsType(source, R.id.cycle_auto_select,
                "field 'weeklyAutoSelect'", ImageView.class);
        target.autoSettingLayout =
                Utils.findRequiredViewAsType(source, R.id.auto_setting_layout, "field " +
                        "'autoSettingLayout'", ConstraintLayout.class);
        target.weeklyClickView =
                Utils.findRequiredView(source, R.id.weekly_click_view, "field " +
                        "'weeklyClickView'");
        target.rightNowClickView =
                Utils.findRequiredView(source, R.id.right_now_click_view, "field " +
                        "'rightNowClickView'");
        target.weeklyOrderDes =
                Utils.findRequiredViewAsType(source, R.id.cycle_order_subtitle, "field " +
                        "'weeklyOrderDes'", TextView.class);
        // CustomBubbleView is an app widget; the cast check still applies, so the layout must
        // declare that class, or a subclass, for bubble_view.
        target.bubbleView =
                Utils.findRequiredViewAsType(source, R.id.bubble_view, "field " +
                        "'bubbleView'", CustomBubbleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // If a patch is registered for this method, PatchProxy runs it and isSupported is true, so
        // the method returns without running the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25251, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        PassengerUsualRouteAddActivity target = this.target;
        // A second call finds target already null and fails loudly instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the binding's own reference first stops this object from keeping the activity
        // alive, and marks the binding as used.
        this.target = null;

        // Every field set in the constructor is nulled here. Adding a binding means adding a
        // matching line, or the view stays referenced after unbind.
        target.title_bar = null;
        target.coordinatorLayout = null;
        target.route_name = null;
        target.tvStartAddress = null;
        target.tvEndAddress = null;
        target.ryOrderReminder = null;
        target.tv_travel_time_title = null;
        target.timeSelectLayout = null;
        target.peopleSelectLayout = null;
        target.tvSelectTime = null;
        target.tvSelectPeople = null;
        target.ivBack = null;
        target.tvOrderMulti = null;
        target.tvOrderAlone = null;
        target.tvHighWayPassenger = null;
        target.tvHighWayBoth = null;
        target.tvHighWayDriver = null;
        target.addBtn = null;
        target.editRouteImg = null;
        target.rootView = null;
        target.pushSettingLayout = null;

        // These click-area views never had listeners attached here, so there is nothing to detach
        // before dropping them.
        target.startAddressClick = null;
        target.endAddressClick = null;
        target.routeNameClick = null;

        target.autoOrderOpen = null;
        target.autoOrderDesc = null;
        target.autoOrderSettingOpen = null;
        target.rightNowAutoSelect = null;
        target.weeklyAutoSelect = null;
        target.autoSettingLayout = null;
        target.weeklyClickView = null;
        target.rightNowClickView = null;
        target.weeklyOrderDes = null;
        target.bubbleView = null;
    }
}
