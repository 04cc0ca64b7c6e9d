package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.RangeSeekBar;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

/**
 * Binds the activity's views and click handlers (the ButterKnife binding of its @BindView,
 * @BindViews and @OnClick members). unbind() undoes this once, so a second call throws.
 */
public class AutoBiddingSettingActivity_ViewBinding implements Unbinder {
  public AutoBiddingSettingActivity target;

  public View viewTvRideTime;

  public View viewTvMultiRide;

  public View viewTvSingleRide;

  public View viewTvAllRide;

  public View viewTvTime1;

  public View viewTvTime2;

  public View viewTvTime3;

  public View viewBtnCancel;

  public View viewBtnSubmit;

  public View viewOpenWx;

  public View viewTvHighwayFee1;

  public View viewTvHighwayFee2;

  public View viewTvHighwayFee3;

  public View viewClRideStartTimeTemp;

  public View viewTvCashCouponNo;

  public View viewTvCashCouponMax;

  public View viewTvCashCouponTime;

  public View viewIvSamewayFriends;

  public View viewTvTipInfo;

  @UiThread
  public AutoBiddingSettingActivity_ViewBinding(AutoBiddingSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoBiddingSettingActivity_ViewBinding(final AutoBiddingSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ViewGroup.class);
    target.divider_title = Utils.findRequiredView(source, R.id.divider_title, "field 'divider_title'");
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.cl_match_degree_filter = Utils.findRequiredViewAsType(source, R.id.cl_match_degree_filter, "field 'cl_match_degree_filter'", ViewGroup.class);
    target.tv_match_degree_suffix = Utils.findRequiredViewAsType(source, R.id.tv_match_degree_suffix, "field 'tv_match_degree_suffix'", TextView.class);
    target.tv_match_degree = Utils.findRequiredViewAsType(source, R.id.tv_match_degree, "field 'tv_match_degree'", TextView.class);
    target.tv_seek_bar_match_degree_end = Utils.findRequiredViewAsType(source, R.id.tv_seek_bar_match_degree_end, "field 'tv_seek_bar_match_degree_end'", TextView.class);
    target.seek_bar_match_degree = Utils.findRequiredViewAsType(source, R.id.seek_bar_match_degree, "field 'seek_bar_match_degree'", SeekBar.class);
    target.cl_area_filter = Utils.findRequiredViewAsType(source, R.id.cl_area_filter, "field 'cl_area_filter'", ViewGroup.class);
    target.tv_start_area_filter = Utils.findRequiredViewAsType(source, R.id.tv_start_area_filter, "field 'tv_start_area_filter'", TextView.class);
    target.seek_bar_start = Utils.findRequiredViewAsType(source, R.id.seek_bar_start, "field 'seek_bar_start'", SeekBar.class);
    target.tv_end_area_filter = Utils.findRequiredViewAsType(source, R.id.tv_end_area_filter, "field 'tv_end_area_filter'", TextView.class);
    target.seek_bar_end = Utils.findRequiredViewAsType(source, R.id.seek_bar_end, "field 'seek_bar_end'", SeekBar.class);
    target.cl_near_list_area_filter = Utils.findRequiredViewAsType(source, R.id.cl_near_list_area_filter, "field 'cl_near_list_area_filter'", ViewGroup.class);
    target.tv_order_distance_range = Utils.findRequiredViewAsType(source, R.id.tv_order_distance_range, "field 'tv_order_distance_range'", TextView.class);
    target.tv_order_distance_range_min = Utils.findRequiredViewAsType(source, R.id.tv_order_distance_range_min, "field 'tv_order_distance_range_min'", TextView.class);
    target.tv_order_distance_range_max = Utils.findRequiredViewAsType(source, R.id.tv_order_distance_range_max, "field 'tv_order_distance_range_max'", TextView.class);
    target.seek_bar_order_distance_range = Utils.findRequiredViewAsType(source, R.id.seek_bar_order_distance_range, "field 'seek_bar_order_distance_range'", RangeSeekBar.class);
    target.tv_near_list_start_distance = Utils.findRequiredViewAsType(source, R.id.tv_near_list_start_distance, "field 'tv_near_list_start_distance'", TextView.class);
    target.tv_near_list_start_distance_min = Utils.findRequiredViewAsType(source, R.id.tv_near_list_start_distance_min, "field 'tv_near_list_start_distance_min'", TextView.class);
    target.tv_near_list_start_distance_max = Utils.findRequiredViewAsType(source, R.id.tv_near_list_start_distance_max, "field 'tv_near_list_start_distance_max'", TextView.class);
    target.seek_bar_near_list_start_distance = Utils.findRequiredViewAsType(source, R.id.seek_bar_near_list_start_distance, "field 'seek_bar_near_list_start_distance'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_sameway_friends, "field 'ivSamewayFriends' and method 'onClick'");
    target.ivSamewayFriends = Utils.castView(view, R.id.iv_sameway_friends, "field 'ivSamewayFriends'", ImageView.class);
    viewIvSamewayFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.rgSamewayFriends = Utils.findRequiredViewAsType(source, R.id.rg_sameway_friends, "field 'rgSamewayFriends'", RadioGroup.class);
    target.rbSamewayFriendsOne = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_one, "field 'rbSamewayFriendsOne'", RadioButton.class);
    target.rbSamewayFriendsTwo = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_two, "field 'rbSamewayFriendsTwo'", RadioButton.class);
    target.cl_ride_start_time = Utils.findRequiredViewAsType(source, R.id.cl_ride_start_time, "field 'cl_ride_start_time'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.cl_ride_start_time_temp, "field 'cl_ride_start_time_temp' and method 'onClick'");
    target.cl_ride_start_time_temp = Utils.castView(view, R.id.cl_ride_start_time_temp, "field 'cl_ride_start_time_temp'", ViewGroup.class);
    viewClRideStartTimeTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_ride_start_time_title = Utils.findRequiredViewAsType(source, R.id.tv_ride_start_time_title, "field 'tv_ride_start_time_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ride_time, "field 'tv_ride_time' and method 'onClick'");
    target.tv_ride_time = Utils.castView(view, R.id.tv_ride_time, "field 'tv_ride_time'", TextView.class);
    viewTvRideTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_1, "field 'tv_time_1' and method 'onClick'");
    target.tv_time_1 = Utils.castView(view, R.id.tv_time_1, "field 'tv_time_1'", TextView.class);
    viewTvTime1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_2, "field 'tv_time_2' and method 'onClick'");
    target.tv_time_2 = Utils.castView(view, R.id.tv_time_2, "field 'tv_time_2'", TextView.class);
    viewTvTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_3, "field 'tv_time_3' and method 'onClick'");
    target.tv_time_3 = Utils.castView(view, R.id.tv_time_3, "field 'tv_time_3'", TextView.class);
    viewTvTime3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.cl_automatic_date = Utils.findRequiredViewAsType(source, R.id.cl_automatic_date, "field 'cl_automatic_date'", ViewGroup.class);
    target.fl_automatic_date = Utils.findRequiredViewAsType(source, R.id.fl_automatic_date, "field 'fl_automatic_date'", FlexboxLayout.class);
    target.cl_near_list_date = Utils.findRequiredViewAsType(source, R.id.cl_near_list_date, "field 'cl_near_list_date'", ViewGroup.class);
    target.fl_near_list_date = Utils.findRequiredViewAsType(source, R.id.fl_near_list_date, "field 'fl_near_list_date'", ViewGroup.class);
    target.cl_ride_preference = Utils.findRequiredViewAsType(source, R.id.cl_ride_preference, "field 'cl_ride_preference'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_all_ride, "field 'tv_all_ride' and method 'onClick'");
    target.tv_all_ride = Utils.castView(view, R.id.tv_all_ride, "field 'tv_all_ride'", TextView.class);
    viewTvAllRide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_ride, "field 'tv_single_ride' and method 'onClick'");
    target.tv_single_ride = Utils.castView(view, R.id.tv_single_ride, "field 'tv_single_ride'", TextView.class);
    viewTvSingleRide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_multi_ride, "field 'tv_multi_ride' and method 'onClick'");
    target.tv_multi_ride = Utils.castView(view, R.id.tv_multi_ride, "field 'tv_multi_ride'", TextView.class);
    viewTvMultiRide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_highway_fee_1, "field 'tv_highway_fee_1' and method 'onClick'");
    target.tv_highway_fee_1 = Utils.castView(view, R.id.tv_highway_fee_1, "field 'tv_highway_fee_1'", TextView.class);
    viewTvHighwayFee1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_highway_fee_2, "field 'tv_highway_fee_2' and method 'onClick'");
    target.tv_highway_fee_2 = Utils.castView(view, R.id.tv_highway_fee_2, "field 'tv_highway_fee_2'", TextView.class);
    viewTvHighwayFee2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_highway_fee_3, "field 'tv_highway_fee_3' and method 'onClick'");
    target.tv_highway_fee_3 = Utils.castView(view, R.id.tv_highway_fee_3, "field 'tv_highway_fee_3'", TextView.class);
    viewTvHighwayFee3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.cl_auto_forbid = Utils.findRequiredViewAsType(source, R.id.cl_auto_forbid, "field 'cl_auto_forbid'", ViewGroup.class);
    target.tv_auto_forbid_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_auto_forbid_subtitle, "field 'tv_auto_forbid_subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_wx, "field 'open_wx' and method 'onClick'");
    target.open_wx = Utils.castView(view, R.id.open_wx, "field 'open_wx'", ViewGroup.class);
    viewOpenWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'redPoint'", ImageView.class);
    target.divider_open_wx = Utils.findRequiredView(source, R.id.divider_open_wx, "field 'divider_open_wx'");
    target.divider_cash_coupon = Utils.findRequiredView(source, R.id.divider_cash_coupon, "field 'divider_cash_coupon'");
    target.cl_friend = Utils.findRequiredViewAsType(source, R.id.cl_friend, "field 'cl_friend'", ViewGroup.class);
    target.divider_friend = Utils.findRequiredView(source, R.id.divider_friend, "field 'divider_friend'");
    target.cl_cash_coupon = Utils.findRequiredViewAsType(source, R.id.cl_cash_coupon, "field 'cl_cash_coupon'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cash_coupon_no, "field 'tv_cash_coupon_no' and method 'onClick'");
    target.tv_cash_coupon_no = Utils.castView(view, R.id.tv_cash_coupon_no, "field 'tv_cash_coupon_no'", TextView.class);
    viewTvCashCouponNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_coupon_max, "field 'tv_cash_coupon_max' and method 'onClick'");
    target.tv_cash_coupon_max = Utils.castView(view, R.id.tv_cash_coupon_max, "field 'tv_cash_coupon_max'", TextView.class);
    viewTvCashCouponMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_coupon_time, "field 'tv_cash_coupon_time' and method 'onClick'");
    target.tv_cash_coupon_time = Utils.castView(view, R.id.tv_cash_coupon_time, "field 'tv_cash_coupon_time'", TextView.class);
    viewTvCashCouponTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.bubble_cash_coupon_guide = Utils.findRequiredViewAsType(source, R.id.bubble_cash_coupon_guide, "field 'bubble_cash_coupon_guide'", CustomBubbleView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_info, "method 'onClick'");
    viewTvTipInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.tv_seats = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_seat_1, "field 'tv_seats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_seat_2, "field 'tv_seats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_seat_3, "field 'tv_seats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_seat_4, "field 'tv_seats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_seat_5, "field 'tv_seats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_seat_6, "field 'tv_seats'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoBiddingSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_submit = null;
    target.tool_bar = null;
    target.collapsing_toolbar = null;
    target.cl_container = null;
    target.divider_title = null;
    target.appbar_layout = null;
    target.cl_match_degree_filter = null;
    target.tv_match_degree_suffix = null;
    target.tv_match_degree = null;
    target.tv_seek_bar_match_degree_end = null;
    target.seek_bar_match_degree = null;
    target.cl_area_filter = null;
    target.tv_start_area_filter = null;
    target.seek_bar_start = null;
    target.tv_end_area_filter = null;
    target.seek_bar_end = null;
    target.cl_near_list_area_filter = null;
    target.tv_order_distance_range = null;
    target.tv_order_distance_range_min = null;
    target.tv_order_distance_range_max = null;
    target.seek_bar_order_distance_range = null;
    target.tv_near_list_start_distance = null;
    target.tv_near_list_start_distance_min = null;
    target.tv_near_list_start_distance_max = null;
    target.seek_bar_near_list_start_distance = null;
    target.ivSamewayFriends = null;
    target.rgSamewayFriends = null;
    target.rbSamewayFriendsOne = null;
    target.rbSamewayFriendsTwo = null;
    target.cl_ride_start_time = null;
    target.cl_ride_start_time_temp = null;
    target.tv_ride_start_time_title = null;
    target.tv_ride_time = null;
    target.tv_time_1 = null;
    target.tv_time_2 = null;
    target.tv_time_3 = null;
    target.cl_automatic_date = null;
    target.fl_automatic_date = null;
    target.cl_near_list_date = null;
    target.fl_near_list_date = null;
    target.cl_ride_preference = null;
    target.tv_all_ride = null;
    target.tv_single_ride = null;
    target.tv_multi_ride = null;
    target.tv_highway_fee_1 = null;
    target.tv_highway_fee_2 = null;
    target.tv_highway_fee_3 = null;
    target.cl_auto_forbid = null;
    target.tv_auto_forbid_subtitle = null;
    target.open_wx = null;
    target.redPoint = null;
    target.divider_open_wx = null;
    target.divider_cash_coupon = null;
    target.cl_friend = null;
    target.divider_friend = null;
    target.cl_cash_coupon = null;
    target.tv_cash_coupon_no = null;
    target.tv_cash_coupon_max = null;
    target.tv_cash_coupon_time = null;
    target.bubble_cash_coupon_guide = null;
    target.tv_seats = null;

    viewTvRideTime.setOnClickListener(null);
    viewTvRideTime = null;
    viewTvMultiRide.setOnClickListener(null);
    viewTvMultiRide = null;
    viewTvSingleRide.setOnClickListener(null);
    viewTvSingleRide = null;
    viewTvAllRide.setOnClickListener(null);
    viewTvAllRide = null;
    viewTvTime1.setOnClickListener(null);
    viewTvTime1 = null;
    viewTvTime2.setOnClickListener(null);
    viewTvTime2 = null;
    viewTvTime3.setOnClickListener(null);
    viewTvTime3 = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewOpenWx.setOnClickListener(null);
    viewOpenWx = null;
    viewTvHighwayFee1.setOnClickListener(null);
    viewTvHighwayFee1 = null;
    viewTvHighwayFee2.setOnClickListener(null);
    viewTvHighwayFee2 = null;
    viewTvHighwayFee3.setOnClickListener(null);
    viewTvHighwayFee3 = null;
    viewClRideStartTimeTemp.setOnClickListener(null);
    viewClRideStartTimeTemp = null;
    viewTvCashCouponNo.setOnClickListener(null);
    viewTvCashCouponNo = null;
    viewTvCashCouponMax.setOnClickListener(null);
    viewTvCashCouponMax = null;
    viewTvCashCouponTime.setOnClickListener(null);
    viewTvCashCouponTime = null;
    viewIvSamewayFriends.setOnClickListener(null);
    viewIvSamewayFriends = null;
    viewTvTipInfo.setOnClickListener(null);
    viewTvTipInfo = null;
  }
}
