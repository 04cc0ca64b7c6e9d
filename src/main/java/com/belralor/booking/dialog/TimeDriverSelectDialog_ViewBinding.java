/*
 * Connects a TimeDriverSelectDialog to the views of its inflated layout and later disconnects it.
 * The constructor looks up each required view under source by resource id, casts it and stores it
 * straight into the dialog's fields. It also hooks the confirm button to the dialog's no-argument
 * onViewClicked. unbind undoes all of this exactly once, nulling those fields and detaching the
 * listener.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class TimeDriverSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here is what marks the binder as
   * already unbound.
   */
  public TimeDriverSelectDialog target;

  /**
   * Held apart from target.btConfirm because unbind nulls that field before it detaches the
   * listener, so it needs its own handle to the button.
   */
  public View viewBtConfirm;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException, naming the quoted
   * field, when the id is absent under source or the view has another type, and any fields
   * assigned before the failing lookup stay set.
   */
  @UiThread
  public TimeDriverSelectDialog_ViewBinding(final TimeDriverSelectDialog target, View source) {
    this.target = target;

    View view;
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.hour_selector, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMin = Utils.findRequiredViewAsType(source, R.id.minute_selector, "field 'wheelMin'", DidaWheelView.class);
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.day_selector, "field 'wheelDay'", DidaWheelView.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    viewBtConfirm = view;
    // The debouncing listener drops taps that arrive before its posted re-enable step has run, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view goes to CydeZaHelp.trackViewClick before the dialog's handler runs; the
        // handler takes no argument.
        CydeZaHelp.trackViewClick(p0);target.onViewClicked();
      }
    });
    target.layout_driver_remark = Utils.findRequiredViewAsType(source, R.id.layout_driver_remark, "field 'layout_driver_remark'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tv_title'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    target.cl_sameway_friends = Utils.findRequiredViewAsType(source, R.id.cl_sameway_friends, "field 'cl_sameway_friends'", ConstraintLayout.class);
    target.iv_sameway_friends = Utils.findRequiredViewAsType(source, R.id.iv_sameway_friends, "field 'iv_sameway_friends'", ImageView.class);
    target.rg_sameway_friends = Utils.findRequiredViewAsType(source, R.id.rg_sameway_friends, "field 'rg_sameway_friends'", RadioGroup.class);
    target.rb_sameway_friends_one = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_one, "field 'rb_sameway_friends_one'", RadioButton.class);
    target.rb_sameway_friends_two = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_two, "field 'rb_sameway_friends_two'", RadioButton.class);
    target.tv_remarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_remarkTitle, "field 'tv_remarkTitle'", TextView.class);
    target.clStationInfo = Utils.findRequiredViewAsType(source, R.id.clStationInfo, "field 'clStationInfo'", ConstraintLayout.class);
    target.tvStationDate = Utils.findRequiredViewAsType(source, R.id.tvStationDate, "field 'tvStationDate'", TextView.class);
    target.tvStationTime = Utils.findRequiredViewAsType(source, R.id.tvStationTime, "field 'tvStationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeDriverSelectDialog target = this.target;
    // A second call fails here, since the first one already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelHour = null;
    target.wheelMin = null;
    target.wheelDay = null;
    target.btConfirm = null;
    target.layout_driver_remark = null;
    target.tv_title = null;
    target.divider = null;
    target.tvSubTitle = null;
    target.tv_select_time = null;
    target.cl_sameway_friends = null;
    target.iv_sameway_friends = null;
    target.rg_sameway_friends = null;
    target.rb_sameway_friends_one = null;
    target.rb_sameway_friends_two = null;
    target.tv_remarkTitle = null;
    target.clStationInfo = null;
    target.tvStationDate = null;
    target.tvStationTime = null;

    // Removing the listener drops its captured reference to the dialog, so the button can no
    // longer call onViewClicked on an unbound dialog.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
