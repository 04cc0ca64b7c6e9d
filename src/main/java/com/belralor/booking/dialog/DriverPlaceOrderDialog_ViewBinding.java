/*
 * Butter Knife binding for DriverPlaceOrderDialog. The constructor looks up sixteen required views
 * in the inflated source and stores fourteen of them in the dialog's fields. It attaches a
 * debounced click listener to eight of them, and every listener calls CydeZaHelp.a and then the
 * dialog's single onViewClicked, which must branch on the view id. unbind() nulls the fields,
 * detaches each listener through the View references kept here, and throws if called a second
 * time.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.DidaWheelView;

public class DriverPlaceOrderDialog_ViewBinding implements Unbinder {
  public DriverPlaceOrderDialog target;

  /**
   * Each of these fields holds the raw view behind a click listener, so unbind() can detach it
   * even after the dialog's own fields are nulled.
   */
  public View btConfirmView;

  public View ivSubNumView;

  public View ivAddNumView;

  public View rbSamewayFriendsOneView;

  public View rbSamewayFriendsTwoView;

  public View tvTipsView;

  public View ivInsuranceView;

  public View tvInsuranceView;

  @UiThread
  public DriverPlaceOrderDialog_ViewBinding(final DriverPlaceOrderDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
    // The lookup is split into findRequiredView and castView so the untyped view can also be kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    btConfirmView = view;
    // Clicks on any debounced view are ignored until a runnable posted by the listener enables
    // them again, so a fast double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    // The minus and plus seat buttons both go to onViewClicked; the seat count is shown in
    // tvSeatNum, which this class only binds.
    view = Utils.findRequiredView(source, R.id.iv_sub_num, "field 'ivSubNum' and method 'onViewClicked'");
    target.ivSubNum = Utils.castView(view, R.id.iv_sub_num, "field 'ivSubNum'", ImageView.class);
    ivSubNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seatNum, "field 'tvSeatNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_num, "field 'ivAddNum' and method 'onViewClicked'");
    target.ivAddNum = Utils.castView(view, R.id.iv_add_num, "field 'ivAddNum'", ImageView.class);
    ivAddNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // cl_friend gets no listener; the two sameway-friends views bound next do.
    target.cl_friend = Utils.findRequiredViewAsType(source, R.id.cl_friend, "field 'cl_friend'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_sameway_friends_one, "field 'rb_sameway_friends_one' and method 'onViewClicked'");
    target.rb_sameway_friends_one = Utils.castView(view, R.id.rb_sameway_friends_one, "field 'rb_sameway_friends_one'", TextView.class);
    rbSamewayFriendsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sameway_friends_two, "field 'rb_sameway_friends_two' and method 'onViewClicked'");
    target.rb_sameway_friends_two = Utils.castView(view, R.id.rb_sameway_friends_two, "field 'rb_sameway_friends_two'", TextView.class);
    rbSamewayFriendsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips' and method 'onViewClicked'");
    // tv_tips is cast to CustomBubbleView, so the layout must use that class for this id or
    // binding throws.
    target.tv_tips = Utils.castView(view, R.id.tv_tips, "field 'tv_tips'", CustomBubbleView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // iv_insurance and tv_insurance have a click handler but no dialog field, so these two views
    // are reachable only through this binding.
    view = Utils.findRequiredView(source, R.id.iv_insurance, "method 'onViewClicked'");
    ivInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_insurance, "method 'onViewClicked'");
    tvInsuranceView = view;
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
    DriverPlaceOrderDialog target = this.target;
    // target is cleared first, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fourteen fields set in the constructor, so the dialog must not use them after
    // unbinding.
    target.wheelDay = null;
    target.wheelHour = null;
    target.wheelMin = null;
    target.btConfirm = null;
    target.subTitle = null;
    target.tv_title = null;
    target.tv_select_time = null;
    target.ivSubNum = null;
    target.tvSeatNum = null;
    target.ivAddNum = null;
    target.cl_friend = null;
    target.rb_sameway_friends_one = null;
    target.rb_sameway_friends_two = null;
    target.tv_tips = null;

    // Removing each listener drops the view's reference to the dialog through the anonymous
    // listener class.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    ivSubNumView.setOnClickListener(null);
    ivSubNumView = null;
    ivAddNumView.setOnClickListener(null);
    ivAddNumView = null;
    rbSamewayFriendsOneView.setOnClickListener(null);
    rbSamewayFriendsOneView = null;
    rbSamewayFriendsTwoView.setOnClickListener(null);
    rbSamewayFriendsTwoView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    ivInsuranceView.setOnClickListener(null);
    ivInsuranceView = null;
    tvInsuranceView.setOnClickListener(null);
    tvInsuranceView = null;
  }
}
