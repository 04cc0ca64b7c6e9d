/*
 * Connects an OrderPushSettingDialog to its inflated layout for ButterKnife. The constructor finds
 * each required view by id under source, stores it in the dialog's fields, and attaches debounced
 * click listeners that forward to onDoneClick, onAllDayClick, onNightClick and onCloseClick.
 * unbind reverses this once: it clears the dialog's fields and detaches the listeners through the
 * View references kept here. The layout must contain every id used here, or construction fails.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class OrderPushSettingDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value is how a second unbind call is rejected.
   */
  public OrderPushSettingDialog target;

  /**
   * These View references exist so unbind() can detach the click listeners. For icon_close this is
   * the only reference, because the dialog has no field for it.
   */
  public View viewTvDone;

  public View viewTvPushSettingAllDay;

  public View viewTvPushSettingNight;

  public View viewIconClose;

  @UiThread
  public OrderPushSettingDialog_ViewBinding(final OrderPushSettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent from source. A
    // missing view therefore fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tv_done' and method 'onDoneClick'");
    // castView checks that the found view is a TextView, so a layout that uses another widget type
    // for this id fails here.
    target.tv_done = Utils.castView(view, R.id.tv_done, "field 'tv_done'", TextView.class);
    viewTvDone = view;
    // The listener captures the final target parameter rather than this.target, so clicks keep
    // reaching the dialog until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onDoneClick();
      }
    });
    // The two wheels and tv_push_setting_time have no click method. They are stored only on the
    // dialog and need no View reference here.
    target.wheel_begin = Utils.findRequiredViewAsType(source, R.id.wheel_begin, "field 'wheel_begin'", DidaWheelView.class);
    target.wheel_end = Utils.findRequiredViewAsType(source, R.id.wheel_end, "field 'wheel_end'", DidaWheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_push_setting_all_day, "field 'tv_push_setting_all_day' and method 'onAllDayClick'");
    target.tv_push_setting_all_day = Utils.castView(view, R.id.tv_push_setting_all_day, "field 'tv_push_setting_all_day'", TextView.class);
    viewTvPushSettingAllDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onAllDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_push_setting_night, "field 'tv_push_setting_night' and method 'onNightClick'");
    target.tv_push_setting_night = Utils.castView(view, R.id.tv_push_setting_night, "field 'tv_push_setting_night'", TextView.class);
    viewTvPushSettingNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onNightClick();
      }
    });
    target.tv_push_setting_time = Utils.findRequiredViewAsType(source, R.id.tv_push_setting_time, "field 'tv_push_setting_time'", TextView.class);
    // icon_close is bound only for its click method, so it is never cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'onCloseClick'");
    viewIconClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPushSettingDialog target = this.target;
    // Each binding can be unbound only once: a repeated call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_done = null;
    target.wheel_begin = null;
    target.wheel_end = null;
    target.tv_push_setting_all_day = null;
    target.tv_push_setting_night = null;
    target.tv_push_setting_time = null;

    // The anonymous listeners capture the dialog, so leaving them on the views would keep it
    // reachable from them after unbinding.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewTvPushSettingAllDay.setOnClickListener(null);
    viewTvPushSettingAllDay = null;
    viewTvPushSettingNight.setOnClickListener(null);
    viewTvPushSettingNight = null;
    viewIconClose.setOnClickListener(null);
    viewIconClose = null;
  }
}
