/*
 * Wires EmergencySetTimeDialog's fields and click handlers to the inflated layout, and undoes that
 * wiring on unbind. The constructor looks up six required views: the range text, the two wheels,
 * and three clickable views whose listeners forward to onDoneClick, onAllDayClick and
 * onNightClick. Those three views are also kept in this object so that unbind can remove their
 * listeners after nulling the dialog's fields.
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

public class EmergencySetTimeDialog_ViewBinding implements Unbinder {
  public EmergencySetTimeDialog target;

  /**
   * Kept only so that unbind can detach the listener; the dialog's own field is nulled separately.
   */
  public View viewDone;

  public View viewAllDay;

  public View viewNight;

  @UiThread
  public EmergencySetTimeDialog_ViewBinding(final EmergencySetTimeDialog target, View source) {
    this.target = target;

    View view;
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Looked up as a plain View and cast afterwards, because the same view also receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tv_done' and method 'onDoneClick'");
    target.tv_done = Utils.castView(view, R.id.tv_done, "field 'tv_done'", TextView.class);
    viewDone = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Each click is tracked through
    // CydeZaHelp before the handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onDoneClick();
      }
    });
    // The wheels get no listener here; the dialog attaches its select listeners itself.
    target.wheel_begin = Utils.findRequiredViewAsType(source, R.id.wheel_begin, "field 'wheel_begin'", DidaWheelView.class);
    target.wheel_end = Utils.findRequiredViewAsType(source, R.id.wheel_end, "field 'wheel_end'", DidaWheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_emergency_set_time_allday, "field 'tv_emergency_set_time_allday' and method 'onAllDayClick'");
    target.tv_emergency_set_time_allday = Utils.castView(view, R.id.tv_emergency_set_time_allday, "field 'tv_emergency_set_time_allday'", TextView.class);
    viewAllDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onAllDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_emergency_set_time_night, "field 'tv_emergency_set_time_night' and method 'onNightClick'");
    target.tv_emergency_set_time_night = Utils.castView(view, R.id.tv_emergency_set_time_night, "field 'tv_emergency_set_time_night'", TextView.class);
    viewNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onNightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencySetTimeDialog target = this.target;
    // A second unbind fails here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_done = null;
    target.wheel_begin = null;
    target.wheel_end = null;
    target.tv_emergency_set_time_allday = null;
    target.tv_emergency_set_time_night = null;

    // Removing the listeners stops clicks on views that are still on screen from calling into the
    // dialog after its fields are null.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewAllDay.setOnClickListener(null);
    viewAllDay = null;
    viewNight.setOnClickListener(null);
    viewNight = null;
  }
}
