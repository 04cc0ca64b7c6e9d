/*
 * Connects the title menu dialog's views to its fields and sends clicks on four of its views to
 * the dialog's single Onclick handler. The constructor finds each view in the given root view. It
 * stores two views as typed fields on the dialog. It keeps every clickable view in this object so
 * that unbind can later remove its listener. unbind clears the dialog's view fields and all four
 * listeners, and calling it a second time throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DInnerCityListTitleMenuDialog_ViewBinding implements Unbinder {
  public DInnerCityListTitleMenuDialog target;

  /**
   * Each of these four references exists only so unbind can remove that view's click listener.
   */
  public View msgBoxView;

  public View mapSearchView;

  public View notificationSettingView;

  public View routePublishView;

  @UiThread
  public DInnerCityListTitleMenuDialog_ViewBinding(final DInnerCityListTitleMenuDialog target,
      View source) {
    this.target = target;

    View view;
    target.iv_msg_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_msg_red_dot, "field 'iv_msg_red_dot'", ImageView.class);
    target.tv_msg_num_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_num_count, "field 'tv_msg_num_count'", TextView.class);
    // The view is found once as a plain View, so the same reference can be cast into the dialog's
    // field and also receive the listener. If the id is missing, the lookup throws and the quoted
    // description appears in the message.
    view = Utils.findRequiredView(source, R.id.tv_map_search, "field 'tv_map_search' and method 'Onclick'");
    target.tv_map_search = Utils.castView(view, R.id.tv_map_search, "field 'tv_map_search'", TextView.class);
    mapSearchView = view;
    // After one click, the debouncing listener drops further clicks on any debounced view until
    // the main thread runs the re-enable it posted. All four views share Onclick, so the view
    // passed in is the only way to tell which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notification_setting, "field 'tv_notification_setting' and method 'Onclick'");
    target.tv_notification_setting = Utils.castView(view, R.id.tv_notification_setting, "field 'tv_notification_setting'", TextView.class);
    notificationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    // The dialog has no field for tv_route_publish or tv_msg_box, so the references kept here are
    // the only handles on them.
    view = Utils.findRequiredView(source, R.id.tv_route_publish, "method 'Onclick'");
    routePublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_box, "method 'Onclick'");
    msgBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the dialog's views can still be
    // cleared after this binding is marked as released.
    DInnerCityListTitleMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_msg_red_dot = null;
    target.tv_msg_num_count = null;
    target.tv_map_search = null;
    target.tv_notification_setting = null;

    mapSearchView.setOnClickListener(null);
    mapSearchView = null;
    notificationSettingView.setOnClickListener(null);
    notificationSettingView = null;
    routePublishView.setOnClickListener(null);
    routePublishView = null;
    msgBoxView.setOnClickListener(null);
    msgBoxView = null;
  }
}
