/*
 * Connects SeatNumberSettingFromPlaceAnOrderDialog to its layout. The constructor looks up each
 * view by id, stores it in the dialog's field and routes clicks on the six clickable views to
 * onViewClicked. Utils.findRequiredView and findRequiredViewAsType throw when an id is missing or
 * the type does not match, so the layout must contain every id listed. The clickable views are
 * also kept in fields here so that unbind, called once, can remove their listeners and null every
 * dialog field.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

/**
 * Holds the dialog as target until unbind, and a null target marks the bindings as already
 * cleared.
 */
public class SeatNumberSettingFromPlaceAnOrderDialog_ViewBinding implements Unbinder {
  public SeatNumberSettingFromPlaceAnOrderDialog target;

  /**
   * References to the six views given click listeners, kept only so unbind can detach them.
   */
  public View subNumView;
  public View addNumView;
  public View samewayFriendsView;
  public View cancelView;
  public View confirmView;
  public View tipsView;
  /**
   * source is the root view searched for every id below.
   */
  @UiThread
  public SeatNumberSettingFromPlaceAnOrderDialog_ViewBinding(final SeatNumberSettingFromPlaceAnOrderDialog dialog,
      View source) {
    this.target = dialog;

    dialog.tvSettingResultNum = Utils.findRequiredViewAsType(source, R.id.tv_setting_result_num, "field 'tvSettingResultNum'", TextView.class);
    dialog.tvSettingResult = Utils.findRequiredViewAsType(source, R.id.tv_setting_result, "field 'tvSettingResult'", TextView.class);
    View view;
    // Each clickable view is first found untyped, so one reference can be cast into the dialog
    // field and also kept for listener removal. The description string names both the field and
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_sub_num, "field 'ivSubNum' and method 'onViewClicked'");
    dialog.ivSubNum = Utils.castView(view, R.id.iv_sub_num, "field 'ivSubNum'", ImageView.class);
    subNumView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; each accepted click reaches
    // onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
    dialog.tvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seatNum, "field 'tvSeatNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_num, "field 'ivAddNum' and method 'onViewClicked'");
    dialog.ivAddNum = Utils.castView(view, R.id.iv_add_num, "field 'ivAddNum'", ImageView.class);
    addNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sameway_friends, "field 'ivSamewayFriends' and method 'onViewClicked'");
    dialog.ivSamewayFriends = Utils.castView(view, R.id.iv_sameway_friends, "field 'ivSamewayFriends'", ImageView.class);
    samewayFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
    // The radio group and its buttons get no click listener here, because the dialog sets the
    // group's change listener itself.
    dialog.rg_sameway_friends = Utils.findRequiredViewAsType(source, R.id.rg_sameway_friends, "field 'rg_sameway_friends'", RadioGroup.class);
    dialog.rb_sameway_friends_one = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_one, "field 'rb_sameway_friends_one'", RadioButton.class);
    dialog.rb_sameway_friends_two = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_two, "field 'rb_sameway_friends_two'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btSelectCancel, "field 'btSelectCancel' and method 'onViewClicked'");
    dialog.btSelectCancel = Utils.castView(view, R.id.btSelectCancel, "field 'btSelectCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSelectConfirm, "field 'btSelectConfirm' and method 'onViewClicked'");
    dialog.btSelectConfirm = Utils.castView(view, R.id.btSelectConfirm, "field 'btSelectConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips' and method 'onViewClicked'");
    dialog.tv_tips = Utils.castView(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        dialog.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatNumberSettingFromPlaceAnOrderDialog target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so its methods that touch them, such as
    // updateSeatResult, must not run until it is bound again.
    target.tvSettingResultNum = null;
    target.tvSettingResult = null;
    target.ivSubNum = null;
    target.tvSeatNum = null;
    target.ivAddNum = null;
    target.ivSamewayFriends = null;
    target.rg_sameway_friends = null;
    target.rb_sameway_friends_one = null;
    target.rb_sameway_friends_two = null;
    target.btSelectCancel = null;
    target.btSelectConfirm = null;
    target.tv_tips = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the dialog.
    subNumView.setOnClickListener(null);
    subNumView = null;
    addNumView.setOnClickListener(null);
    addNumView = null;
    samewayFriendsView.setOnClickListener(null);
    samewayFriendsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
