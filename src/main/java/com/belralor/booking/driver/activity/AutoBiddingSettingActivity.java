/*
 * Drives a driver settings screen for automatic order grabbing. Launch extras go to
 * AutoBiddingSettingVM, and when its finished signal fires the stored settings are copied into
 * this activity's fields and every control is bound; only then does the dataLoaded flag let seek
 * bars, radio groups and chips write back into those fields. The view model's JumpFromType picks
 * one of three layouts, and the same value decides which checks run on submit: a time window with
 * match or area filters, date chips with a start-time scope, or date chips with distance ranges.
 * Each edit calls updateSubmitButton, which asks hasSettingsChanged how to label the button.
 * Submitting validates, may save part of the settings as JSON in preferences, and returns the
 * edited values to the caller as result extras, while MultiCloseTypeViewModel supplies the
 * close-type and coupon flags and closes the progress dialog opened at start.
 */
package com.belralor.booking.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AutoBidTimeSlotDialog;
import com.belralor.booking.dialog.DriverTimeSlotDialog;
import com.belralor.booking.dialog.track.DialogChoseSource;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.AutoGrabOrderSettingsSaveEntity;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.driver.viewmodel.AutoBiddingSettingVM;
import com.belralor.booking.driver.viewmodel.MultiCloseTypeViewModel;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity;
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.RangeSeekBar;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.util.GeoUtils;
import app.xlog.AppLogger;
import app.cydeza.CydeZaHelper;
import app.prefs.AppPreferences;
import app.util.LoginNavigator;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 自动抢单页
 */
@SuppressLint("NonConstantResourceId")
@Instrumented
public class AutoBiddingSettingActivity extends BaseActivityWithVM<AutoBiddingSettingVM> {


    public static final String RESULT_AUTO_BIDING = "result_auto_biding";

    /**
     * One inter-city area seek-bar step per kilometre: updateAreaFilterViews divides by this step
     * to turn a stored radius into a bar position, so changing it changes how saved radii map onto
     * the bar.
     */
    public static final int AREA_DISTANCE_STEP = 1;
    /**
     * Step for the FROM_THIRD distance bars; updateDistanceRangeViews divides config offsets by it
     * to get bar positions, for example a 45-unit config span gives a range bar max of 45.
     */
    public static final int ORDER_DISTANCE_STEP = 1;
    /**
     * Match percent runs from 50 to 100 in steps of 5, which gives eleven positions;
     * updateMatchPercentSeekBar therefore sets the bar max to 10, and progress p reads as 50 + 5p,
     * so p = 6 is 80.
     */
    public static final int MATCH_PERCENT_MIN = 50;
    public static final int MATCH_PERCENT_MAX = 100;
    public static final int MATCH_PERCENT_STEP = 5;


    /**
     * Intent extra keys read in onPostInitView and written by the long startFromActivity; the two
     * short launchers fill only EXTRA_FROM, EXTRA_RIDE_TYPE and EXTRA_AUTO_BID_INFO, so every
     * other extra falls back to its getIntExtra or getBooleanExtra default, such as 1 for the
     * coupon setting.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    public static final String EXTRA_SAME_WAY_FRIEND = "extra_same_way_friend";
    public static final String EXTRA_HAS_BODY_DISCOMFORT = "extra_has_body_discomfort";
    public static final String EXTRA_SEAT_COUNT = "extra_seat_count";
    public static final String EXTRA_OPEN_AUTO_BIDDING = "extra_open_auto_bidding";
    public static final String EXTRA_RIDE_TYPE = "extra_ride_type";
    public static final String EXTRA_PLAN_START_TIME = "extra_plan_start_time";
    public static final String EXTRA_PLAN_END_TIME = "extra_plan_end_time";
    public static final String EXTRA_START_POINT = "extra_start_point";
    public static final String EXTRA_END_POINT = "extra_end_point";
    public static final String EXTRA_AUTO_BID_INFO = "extra_auto_bid_info";
    public static final String EXTRA_MULTI_CLOSE_TYPE = "extra_multi_close_type";
    public static final String EXTRA_DRIVER_COUPON_SETTING = "extra_driver_coupon_setting";

    /**
     * Result keys returned through setResult; putResultExtras writes the same names as string
     * literals, so a key renamed here has to be renamed there as well or the caller will read
     * defaults.
     */
    public static final String RESULT_AUTO_BIDDING_ID = "result_auto_bidding_id";
    public static final String RESULT_MATCH_PERCENT = "result_match_percent";
    public static final String RESULT_SEAT_COUNT = "result_seat_count";
    public static final String RESULT_START_DISTANCE = "result_start_distance";
    public static final String RESULT_END_DISTANCE = "result_end_distance";
    public static final String RESULT_ORDER_PREFERENCE = "result_order_preference";
    public static final String RESULT_PLAN_START_TIME = "result_plan_start_time";
    public static final String RESULT_PLAN_END_TIME = "result_plan_end_time";
    public static final String RESULT_HIGH_WAY_FEE_PREFERENCE = "result_high_way_fee_preference";
    public static final String RESULT_HAS_SAME_WAY_FRIENDS = "result_has_same_way_friends";
    public static final String RESULT_HAS_BODY_DISCOMFORT = "result_has_body_discomfort";
    public static final String RESULT_VALIDATE_TRIP_START_TIME = "result_validate_trip_start_time";
    public static final String RESULT_TIME_FRAME = "result_time_frame";
    public static final String RESULT_SOURCE_TYPE = "result_source_type";
    public static final String RESULT_IS_INTER_CITY = "result_is_inter_city";
    public static final String RESULT_ORDER_DISTANCE_MIN = "result_order_distance_min";
    public static final String RESULT_ORDER_DISTANCE_MAX = "result_order_distance_max";
    public static final String RESULT_CASH_COUPON = "result_cash_coupon";

    /**
     * Read once during class initialisation because it is static final; when it equals 1 all three
     * launchers hand off to ThreshAutoSettingActivity instead of this screen, and a config change
     * made later is not seen while the class stays loaded.
     */
    public static final int THRESH_AUTO_SETTING_PAGE = DynamicConfigManager.getInstance().getConfig().getisGotoThreshDAutoSettingPage();
    /**
     * Label and background are rewritten by updateSubmitButton after every edit; taps are handled
     * by the btn_submit case of onClick.
     */
    @BindView(R.id.btn_submit)
    public TextView btn_submit;

    @BindView(R.id.tool_bar)
    public Toolbar tool_bar;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;

    @BindView(R.id.cl_container)
    public ViewGroup cl_container;
    @BindView(R.id.divider_title)
    public View divider_title;
    @BindView(R.id.appbar_layout)
    public AppBarLayout appbar_layout;

    /**
     * Shown by updateRideSelectionViews only for intra-city trips in FROM_DEFAULT or FROM_SECOND.
     */
    @BindView(R.id.cl_match_degree_filter)
    public ViewGroup cl_match_degree_filter;
    @BindView(R.id.tv_match_degree_suffix)
    public TextView tv_match_degree_suffix;
    @BindView(R.id.tv_match_degree)
    public TextView tv_match_degree;
    @BindView(R.id.tv_seek_bar_match_degree_end)
    public TextView tv_seek_bar_match_degree_end;
    @BindView(R.id.seek_bar_match_degree)
    public SeekBar seek_bar_match_degree;

    /**
     * Inter-city counterpart of the match filter, shown only for inter-city trips in FROM_DEFAULT
     * or FROM_SECOND.
     */
    @BindView(R.id.cl_area_filter)
    public ViewGroup cl_area_filter;

    @BindView(R.id.tv_start_area_filter)
    public TextView tv_start_area_filter;
    @BindView(R.id.seek_bar_start)
    public SeekBar seek_bar_start;

    @BindView(R.id.tv_end_area_filter)
    public TextView tv_end_area_filter;
    @BindView(R.id.seek_bar_end)
    public SeekBar seek_bar_end;

    /**
     * Shown only in FROM_THIRD; it holds the order distance range and the start distance bars.
     */
    @BindView(R.id.cl_near_list_area_filter)
    public ViewGroup cl_near_list_area_filter;
    @BindView(R.id.tv_order_distance_range)
    public TextView tv_order_distance_range;
    @BindView(R.id.tv_order_distance_range_min)
    public TextView tv_order_distance_range_min;
    @BindView(R.id.tv_order_distance_range_max)
    public TextView tv_order_distance_range_max;
    /**
     * Its left and right values are offsets from the minimum distance config, not distances:
     * updateDistanceRangeViews writes distance minus min config, and the range listener adds the
     * min config back through clampValue.
     */
    @BindView(R.id.seek_bar_order_distance_range)
    public RangeSeekBar seek_bar_order_distance_range;
    @BindView(R.id.tv_near_list_start_distance)
    public TextView tv_near_list_start_distance;
    @BindView(R.id.tv_near_list_start_distance_min)
    public TextView tv_near_list_start_distance_min;
    @BindView(R.id.tv_near_list_start_distance_max)
    public TextView tv_near_list_start_distance_max;
    @BindView(R.id.seek_bar_near_list_start_distance)
    public SeekBar seek_bar_near_list_start_distance;

    /**
     * Tapping it toggles the travelling-companion option; the radio group below is visible only
     * while a companion count above zero is set.
     */
    @BindView(R.id.iv_sameway_friends)
    public ImageView ivSamewayFriends;
    @BindView(R.id.rg_sameway_friends)
    public RadioGroup rgSamewayFriends;
    @BindView(R.id.rb_sameway_friends_one)
    public RadioButton rbSamewayFriendsOne;
    @BindView(R.id.rb_sameway_friends_two)
    public RadioButton rbSamewayFriendsTwo;


    //行程出发时间
    @BindView(R.id.cl_ride_start_time)
    public ViewGroup cl_ride_start_time;
    @BindView(R.id.cl_ride_start_time_temp)
    public ViewGroup cl_ride_start_time_temp;
    @BindView(R.id.tv_ride_start_time_title)
    public TextView tv_ride_start_time_title;
    @BindView(R.id.tv_ride_time)
    public TextView tv_ride_time;
    @BindView(R.id.tv_time_1)
    public TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    public TextView tv_time_2;
    @BindView(R.id.tv_time_3)
    public TextView tv_time_3;

    /**
     * Date chips for FROM_SECOND, filled by renderTripDateButtons once loadTripStartTimes delivers
     * its result through the trip start time live data.
     */
    @BindView(R.id.cl_automatic_date)
    public ViewGroup cl_automatic_date;
    @BindView(R.id.fl_automatic_date)
    public FlexboxLayout fl_automatic_date;

    /**
     * Date chips for FROM_THIRD, whose availability is recomputed from the chosen end time by
     * isDateAvailable and refreshDateChips.
     */
    @BindView(R.id.cl_near_list_date)
    public ViewGroup cl_near_list_date;
    @BindView(R.id.fl_near_list_date)
    public ViewGroup fl_near_list_date;

    /**
     * Ordered by seat number, so index i stands for a seat count of i + 1; indices 4 and 5 are
     * shown only when updateSeatOptions allows six seats.
     */
    @BindViews({R.id.tv_seat_1, R.id.tv_seat_2, R.id.tv_seat_3, R.id.tv_seat_4, R.id.tv_seat_5, R.id.tv_seat_6})
    public TextView []tv_seats;

    //拼单乘车偏好
    @BindView(R.id.cl_ride_preference)
    public ViewGroup cl_ride_preference;
    @BindView(R.id.tv_all_ride)
    public TextView tv_all_ride;
    @BindView(R.id.tv_single_ride)
    public TextView tv_single_ride;
    @BindView(R.id.tv_multi_ride)
    public TextView tv_multi_ride;

    //高速费偏好
    @BindView(R.id.tv_highway_fee_1)
    public TextView tv_highway_fee_1;
    @BindView(R.id.tv_highway_fee_2)
    public TextView tv_highway_fee_2;
    @BindView(R.id.tv_highway_fee_3)
    public TextView tv_highway_fee_3;

    /**
     * Visible only when the view model reports auto bidding as forbidden, in which case the submit
     * button does nothing.
     */
    @BindView(R.id.cl_auto_forbid)
    public ViewGroup cl_auto_forbid;
    @BindView(R.id.tv_auto_forbid_subtitle)
    public TextView tv_auto_forbid_subtitle;
    /**
     * Visibility is first set from the user's push flag in updateWxPushView and then overridden
     * per mode by the finished observer, which shows it only in FROM_SECOND.
     */
    @BindView(R.id.open_wx)
    public ViewGroup open_wx;
    @BindView(R.id.red_point)
    public ImageView redPoint;
    @BindView(R.id.divider_open_wx)
    public View divider_open_wx;
    @BindView(R.id.divider_cash_coupon)
    public View divider_cash_coupon;

    //亲友同行
    @BindView(R.id.cl_friend)
    public ViewGroup cl_friend;
    @BindView(R.id.divider_friend)
    public View divider_friend;
    /**
     * Visible only when the coupon gray state from MultiCloseTypeViewModel is 1.
     */
    @BindView(R.id.cl_cash_coupon)
    public ConstraintLayout cl_cash_coupon;
    @BindView(R.id.tv_cash_coupon_no)
    public TextView tv_cash_coupon_no;
    @BindView(R.id.tv_cash_coupon_max)
    public TextView tv_cash_coupon_max;
    @BindView(R.id.tv_cash_coupon_time)
    public TextView tv_cash_coupon_time;
    //散客券抢单引导
    @BindView(R.id.bubble_cash_coupon_guide)
    public CustomBubbleView bubble_cash_coupon_guide;

    /**
     * Raw EXTRA_FROM value, kept apart from viewModel.getJumpFromType(); only the close-type
     * observer and the page-view event read it.
     */
    public int fromType = 0;

    /**
     * Assigned in createViewModel; the null checks in onPostInitView and onViewModelObserved guard
     * every use.
     */
    public MultiCloseTypeViewModel multiCloseTypeViewModel;
    /**
     * Working copies of the settings: the finished observer fills them from the view model, the
     * controls edit them, hasSettingsChanged compares them with the view model's values, and
     * putResultExtras returns them.
     */
    public int matchPercent = 0;
    /**
     * For inter-city trips these are kilometre radii shown as "<n"; in FROM_THIRD startDistance is
     * clamped to 1 through the max start distance config and endDistance is not compared.
     */
    public int startDistance = 0;
    public int endDistance = 0;
    /**
     * Clamped into the min and max distance config by updateDistanceRangeViews and by the range
     * listener.
     */
    public int orderDistanceMin = 0;
    public int orderDistanceMax = 0;
    /**
     * orderPreference is 1, 2 or 3 for the all, single and multi ride chips; highwayFeePreference
     * is 0, 1 or 2 for the three highway fee chips.
     */
    public int orderPreference = 0;
    public int highwayFeePreference = 0;
    /**
     * One-based seat count; updateSameWayFriendViews lowers it when maxSeatCount minus the
     * companion count leaves fewer seats.
     */
    public int seatCount = 0;

    //散客券偏好，默认 1
    public int cashCouponType = 1;

    /**
     * 0 means no companions, 1 or 2 mirror the two radio buttons; it also reduces the seats that
     * can be offered.
     */
    public int sameWayFriends = 0;
    public int hasBodyDiscomfort = 0;
    /**
     * In FROM_THIRD the end value is four digits, hours then minutes, which isDateAvailable
     * parses; in FROM_DEFAULT an empty end value means no window has been chosen, so the button
     * prompts for one and submit opens the dialog.
     */
    public String planStartDate = "";
    public String planEndDate = "";
    /**
     * -1 means no scope chosen; updateRideStartTimeViews resets it to -1 in FROM_SECOND for any
     * value other than 10, 20 or 30, and submit in FROM_SECOND refuses -1.
     */
    public int planStartTimeScope = -1;
    /**
     * Kept sorted after every change; initialSelectedDates is the snapshot taken when the chips
     * were rendered and is the baseline for change detection, so both lists are final and cleared
     * in place rather than replaced.
     */
    public final List<String> selectedDates = new ArrayList<>();
    public final List<String> initialSelectedDates = new ArrayList<>();

    /**
     * 4 or 6, set by updateSeatOptions from the user's seat number.
     */
    public int maxSeatCount = 4;
    public String matchPercentText;
    /**
     * Sticky: hasSettingsChanged ORs each new comparison into it, so once a difference is seen it
     * stays true even if the driver restores the old values, and the button keeps its modify
     * label.
     */
    public boolean settingsChanged = false;
    /**
     * False until the finished observer has bound every control; listeners return early while it
     * is false so that the setProgress and setChecked calls made during binding do not overwrite
     * fields or relabel the button.
     */
    public boolean dataLoaded = false;
    /**
     * Set by onEventBindWx and consumed once in onResume, so the toast appears when the driver
     * returns to this screen.
     */
    public boolean wxPushPending = false;

    public @interface JumpFromType {
        int FROM_DEFAULT = 0;
        int FROM_SECOND = 1;
        int FROM_THIRD = 2;
    }

    /**
     * Runs the submit checks in order and returns true only when submission may proceed:
     * FROM_SECOND needs a start scope, FROM_SECOND and FROM_THIRD need at least one date, and
     * FROM_DEFAULT needs a chosen end time.
     */
    private boolean reportPendingPermissionGrants() {
        if (viewModel.getJumpFromType() == JumpFromType.FROM_SECOND && planStartTimeScope == -1) {
            ToastUtil.showToast("");
            return false;
        }
        // Because onDateChipClick refuses to deselect the last date, this list is empty only when
        // no available date was preselected or refreshDateChips dropped dates that became
        // unavailable.
        if ((viewModel.getJumpFromType() == JumpFromType.FROM_SECOND || viewModel.getJumpFromType() == JumpFromType.FROM_THIRD)
                && selectedDates.size() == 0) {
            ToastUtil.showToast("请选择合理的出行日期");
            return false;
        }

        // Any non-default mode passes here once the checks above succeed; FROM_DEFAULT passes only
        // with a non-empty end time.
        if (!TextHelper.isEmpty(planEndDate) || viewModel.getJumpFromType() != JumpFromType.FROM_DEFAULT) {
            return true;
        }

        // 尚未选择出发时间时先弹出时间选择
        showTimeSlotDialog();
        // Returning false stops the submit, so the driver confirms a window in the dialog and then
        // taps submit again.
        return false;
    }

    /**
     * Writes 1 under the key name the coupon gray observer reads before showing the bubble, so the
     * guide stays hidden on later visits, then hides it now.
     */
    private void hideCashCouponGuide() {
        AppPreferences.getInstance().cacheUserInt("sp_carpool_cash_coupon_auto_bidding", 1);
        bubble_cash_coupon_guide.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Must come first: every @BindView field stays null until ButterKnife binds, and all the
        // lines below use them.
        ButterKnife.bind(this);
        // Full-screen translucent mode draws the layout under the status bar, so the container is
        // pushed down by the status bar height.
        ScreenUtil.setFullScreenTranslucent(this);

        ((ViewGroup.MarginLayoutParams) cl_container.getLayoutParams()).setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        //顶部工具栏状态控制
        appbar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // The divider becomes opaque once the app bar has scrolled more than 10 pixels, and
            // stays transparent while it is nearly fully expanded.
            if (Math.abs(verticalOffset) > 10) {
                divider_title.setAlpha(1.0F);
            } else {
                divider_title.setAlpha(0.0F);
            }
        });

        // Colours and bold typeface are applied to both the expanded and collapsed title so the
        // title looks the same in either state.
        if (null != collapsing_toolbar ) {
            collapsing_toolbar.setExpandedTitleColor(Color.parseColor("#1C1F21"));
            collapsing_toolbar.setCollapsedTitleTextColor(Color.parseColor("#1C1F21"));
            collapsing_toolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
            collapsing_toolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        }

        tv_match_degree.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        tv_start_area_filter.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        tv_end_area_filter.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        // The CMS text wins when it is non-empty; otherwise the bundled string resource is used.
        if (!TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {
            matchPercentText = DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text();
        } else {
            matchPercentText = ResourceUtil.getInstance().getString(R.string.acy);
        }

        tv_seek_bar_match_degree_end.setText("" + matchPercentText);
        seek_bar_match_degree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips updates fired by updateMatchPercentSeekBar while data is still being
                // bound.
                if (!dataLoaded) {
                    return;
                }
                // Example: progress 6 gives 50 + 6 × 5 = 80, and the maximum progress 10 gives
                // 100.
                matchPercent = MATCH_PERCENT_MIN + progress * MATCH_PERCENT_STEP;
                updateMatchDegreeText(matchPercent);
                updateSubmitButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_bar_start.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!dataLoaded) {
                    return;
                }
                // Progress 0 maps to a radius of 1, so 1 is the smallest value and progress n
                // always shows "<n+1".
                startDistance = 1 + 1 * progress;

                StringBuilder builder = new StringBuilder();
                builder.append("<").append(startDistance).append("");
                tv_start_area_filter.setText(builder);
                updateSubmitButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_bar_end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!dataLoaded) {
                    return;
                }
                endDistance = 1 + 1 * progress;

                StringBuilder builder = new StringBuilder();
                builder.append("<").append(endDistance).append("");
                tv_end_area_filter.setText(builder);
                updateSubmitButton();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // min and max are bar positions counted from 0; each is rounded and passed to clampValue,
        // which adds the minimum distance config and clamps, so with a config of 5 to 50 a left
        // value of 4.6 becomes 5 + 5 = 10.
        seek_bar_order_distance_range.setOnRangeSeekBarChangeListener((min, max) -> {
            if (!dataLoaded) {
                return;
            }
            // Only FROM_THIRD uses this bar, since updateRideSelectionViews shows its group only
            // in that mode.
            if (viewModel.getJumpFromType() == JumpFromType.FROM_THIRD) {
                orderDistanceMin = clampValue((int) Math.round(min), viewModel.getMinDistanceConfig(), viewModel.getMaxDistanceConfig());
                orderDistanceMax = clampValue((int) Math.round(max), viewModel.getMinDistanceConfig(), viewModel.getMaxDistanceConfig());
                updateOrderDistanceRange(orderDistanceMin, orderDistanceMax);
                updateSubmitButton();
            }
        });
        // clampValue adds 1 to the position, so progress 0 means a start distance of 1 and the
        // result never exceeds the max start distance config.
        seek_bar_near_list_start_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!dataLoaded) {
                    return;
                }
                if (viewModel.getJumpFromType() == JumpFromType.FROM_THIRD) {
                    startDistance = clampValue(progress, 1, viewModel.getMaxStartDistanceConfig());
                    updateNearListStartViews(progress, startDistance);
                    updateSubmitButton();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Radio ids become a companion count of 1 or 2; updateSameWayFriendViews then caps the
        // seat count and may show the capping toast.
        rgSamewayFriends.setOnCheckedChangeListener((radioGroup, i) -> {
            if (!dataLoaded) {
                return;
            }
            switch (i) {
                case R.id.rb_sameway_friends_one:
                    sameWayFriends = 1;
                    break;
                case R.id.rb_sameway_friends_two:
                    sameWayFriends = 2;
                    break;
                default:
                    break;
            }
            updateSameWayFriendViews(sameWayFriends, seatCount,true);
            updateSubmitButton();
        });

        // Sets the initial red point and open_wx visibility; the finished observer later overrides
        // open_wx per mode.
        updateWxPushView();

        // Must run before any binding so that maxSeatCount is known when updateSameWayFriendViews
        // caps the seat count.
        updateSeatOptions();
        // Seat chips are not guarded by dataLoaded; each passes its index plus one, so the first
        // chip selects one seat.
        for (int index = 0; index < tv_seats.length; index++) {
            final int seatIndex = index;
            tv_seats[index].setOnClickListener(v -> {
                updateSeatSelection(seatIndex+1);
                updateSubmitButton();
            });
        }

        // Closing the bubble itself also stores the flag, so the guide is shown only until it is
        // first dismissed or a coupon chip is tapped.
        bubble_cash_coupon_guide.setOnDismissListener(() -> {
            AppPreferences.getInstance().cacheUserInt("sp_carpool_cash_coupon_auto_bidding", 1);
        });
    }

    /**
     * A user seat number above 5 unlocks chips five and six; otherwise the limit is 4, so a seat
     * number of exactly 5 still gives four chips.
     */
    private void updateSeatOptions() {
        if (UserManager.getSeatNum() > 5) {
            maxSeatCount = 6;
            tv_seats[4].setVisibility(View.VISIBLE);
            tv_seats[5].setVisibility(View.VISIBLE);
        } else {
            maxSeatCount = 4;
            tv_seats[4].setVisibility(View.GONE);
            tv_seats[5].setVisibility(View.GONE);
        }
    }

    /**
     * Shows the toast once and clears the flag, so returning to the screen again does not repeat
     * it.
     */
    private void showWxBindToastIfNeeded() {
        if (wxPushPending) {
            ToastUtil.showToast("");
            wxPushPending = false;
        }
    }




    /**
     * Compares the working fields with the view model's loaded values for the current mode and ORs
     * the result into settingsChanged, which is also returned.
     */
    private boolean hasSettingsChanged() {
        switch (viewModel.getJumpFromType()) {
            case JumpFromType.FROM_DEFAULT:
                // FROM_DEFAULT compares the time window strings, then either both radii for
                // inter-city or the match percent for intra-city, then the fields common to all
                // modes.
                settingsChanged = settingsChanged ||
                        !TextHelper.isEqual(planStartDate, viewModel.getEarliestTime()) ||
                        !TextHelper.isEqual(planEndDate, viewModel.getLatestTime()) ||
                        (viewModel.isInterCityFlag() ?
                                startDistance != viewModel.getStartDistance() || endDistance != viewModel.getEndDistance()
                                : matchPercent != viewModel.getMatchPercent())
                        || orderPreference != viewModel.getRidePreference()
                        || highwayFeePreference != viewModel.getHighwayPreference()
                        || seatCount != viewModel.getSeatCount()
                        || sameWayFriends != viewModel.getSameWayFriends()
                        || cashCouponType != viewModel.getDriverCouponSetting();
                break;
            case JumpFromType.FROM_SECOND:
                // FROM_SECOND swaps the time window for the start scope and the date list;
                // List.equals depends on order, which is why both lists are kept sorted.
                settingsChanged = settingsChanged ||
                        (viewModel.isInterCityFlag() ?
                                startDistance != viewModel.getStartDistance() || endDistance != viewModel.getEndDistance()
                                : matchPercent != viewModel.getMatchPercent())
                        || planStartTimeScope != viewModel.getTimeScope()
                        || !selectedDates.equals(initialSelectedDates)
                        || orderPreference != viewModel.getRidePreference()
                        || highwayFeePreference != viewModel.getHighwayPreference()
                        || seatCount != viewModel.getSeatCount()
                        || sameWayFriends != viewModel.getSameWayFriends()
                        || cashCouponType != viewModel.getDriverCouponSetting();
                break;
            case JumpFromType.FROM_THIRD:
                // FROM_THIRD compares the window, the dates, the start distance and the order
                // distance range; endDistance and matchPercent play no part in this mode.
                settingsChanged = settingsChanged ||
                        !TextHelper.isEqual(planStartDate, viewModel.getEarliestTime()) ||
                        !TextHelper.isEqual(planEndDate, viewModel.getLatestTime()) ||
                        !selectedDates.equals(initialSelectedDates) ||
                        startDistance != viewModel.getStartDistance() ||
                        orderDistanceMin != viewModel.getMinDistance() ||
                        orderDistanceMax != viewModel.getMaxDistance() ||
                        orderPreference != viewModel.getRidePreference() ||
                        highwayFeePreference != viewModel.getHighwayPreference() ||
                        seatCount != viewModel.getSeatCount() ||
                        sameWayFriends != viewModel.getSameWayFriends() ||
                        cashCouponType != viewModel.getDriverCouponSetting();
                break;
        }
        return settingsChanged;
    }

    /**
     * Merges the current mode's values into the JSON saved under the settings key, so inter-city
     * and intra-city fields kept by an earlier save survive a save in the other mode.
     */
    private void saveAutoGrabOrderSettings() {
        String jsonString = AppPreferences.getInstance().readCachedString("sp_auto_grab_order_settings", "");
        AutoGrabOrderSettingsSaveEntity autoGrabOrderSettingsSaveEntity = new AutoGrabOrderSettingsSaveEntity();
        AutoGrabOrderSettingsSaveEntity orderSettings = null;
        try {
            // Gson returns null for an empty string, and any parse exception is swallowed, so in
            // both cases nothing is carried over and the other mode's fields keep the entity
            // defaults.
            orderSettings = new Gson().fromJson(jsonString, AutoGrabOrderSettingsSaveEntity.class);
        } catch (Exception ignored) {
        }

        autoGrabOrderSettingsSaveEntity.setSeatNumber(seatCount);
        autoGrabOrderSettingsSaveEntity.setOrderPreference(orderPreference);
        autoGrabOrderSettingsSaveEntity.setPlanStartTimeScope(planStartTimeScope);
        // Inter-city saves its two radii and copies the match percent and highway preference from
        // the earlier save; intra-city does the reverse.
        if (viewModel.isInterCityFlag()) {
            autoGrabOrderSettingsSaveEntity.setStartDistance(startDistance);
            autoGrabOrderSettingsSaveEntity.setEndDistance(endDistance);
            if (orderSettings != null) {
                autoGrabOrderSettingsSaveEntity.setInPassingLevelPercent(orderSettings.getInPassingLevelPercent());
                autoGrabOrderSettingsSaveEntity.setHighway_preference(orderSettings.getHighway_preference());
            }
        } else {
            autoGrabOrderSettingsSaveEntity.setInPassingLevelPercent(matchPercent);
            autoGrabOrderSettingsSaveEntity.setHighway_preference(highwayFeePreference);
            if (orderSettings != null) {
                autoGrabOrderSettingsSaveEntity.setStartDistance(orderSettings.getStartDistance());
                autoGrabOrderSettingsSaveEntity.setEndDistance(orderSettings.getEndDistance());
            }
        }
        AppPreferences.getInstance().cacheStringPlain("sp_auto_grab_order_settings", new Gson().toJson(autoGrabOrderSettingsSaveEntity));

    }


    /**
     * Shows the forbidden block with a subtitle chosen by trip type, taken from user-scoped
     * preferences and left blank when nothing is stored.
     */
    private void updateAutoForbidView() {
        if (viewModel.isAutoBidForbidden()) {
            cl_auto_forbid.setVisibility(View.VISIBLE);
            String subtitle;
            if (viewModel.isInterCityFlag()) {
                subtitle = AppPreferences.getInstance().readUserString("sp_dvr_autobid_forbid_subtitle_inter", "");
            } else {
                subtitle = AppPreferences.getInstance().readUserString("sp_dvr_autobid_forbid_subtitle_inner", "");
            }
            tv_auto_forbid_subtitle.setText(subtitle);
        } else {
            cl_auto_forbid.setVisibility(View.GONE);
        }
        // Divider visibility depends on the forbidden block, so it is recomputed whenever that
        // block changes.
        updateDividers();
    }

    private void updateDividers() {
        // Each divider depends on its neighbour's current visibility; divider_friend reads
        // divider_cash_coupon as it stands before the last step sets it, so the result can depend
        // on earlier calls.
        if (cl_auto_forbid.getVisibility() == View.VISIBLE) {
            divider_open_wx.setVisibility(View.VISIBLE);
        } else {
            divider_open_wx.setVisibility(View.GONE);
        }
        if (cl_cash_coupon.getVisibility() ==View.VISIBLE||divider_cash_coupon.getVisibility() == View.VISIBLE){
            divider_friend.setVisibility(View.VISIBLE);
        } else {
            divider_friend.setVisibility(View.GONE);
        }
        if (open_wx.getVisibility()==View.VISIBLE||divider_open_wx.getVisibility() ==View.VISIBLE){
            divider_cash_coupon.setVisibility(View.VISIBLE);
        } else {
            divider_cash_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * Background and label reflect the forbidden state, whether isNewBidding() holds, and whether
     * anything has changed.
     */
    private void updateSubmitButton() {
        btn_submit.setBackgroundResource(viewModel.isAutoBidForbidden()
                ? R.drawable.a2q
                : R.drawable.public_button_morandi_grey_normal_bg);
        // In the isNewBidding() case the label reads "modify auto grab" when something changed and
        // "close auto grab" otherwise, matching the submit branch that returns RESULT_OK or
        // RESULT_CANCELED.
        if (viewModel.isNewBidding()) {
            if (hasSettingsChanged()) {
                btn_submit.setText("修改自动抢单");
            } else {
                btn_submit.setText("关闭自动抢单");
            }
        } else {
            // FROM_DEFAULT with no end time asks the driver to choose a departure time; every
            // other case offers to enable auto grabbing.
            if (TextHelper.isEmpty(planEndDate) && viewModel.getJumpFromType() == JumpFromType.FROM_DEFAULT) {
                btn_submit.setText("选择出发时间");
            } else {
                btn_submit.setText("开启自动抢单");
            }
        }
    }

    /**
     * The red point hides once its cached flag is true; open_wx is shown only when user info
     * exists and its driver push flag is 0.
     */
    private void updateWxPushView() {
        if (AppPreferences.getInstance().readCachedBoolean("", false)) {
            redPoint.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.VISIBLE);
        }
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getWx_push_driver_enable() == 0) {
            open_wx.setVisibility(View.VISIBLE);
        } else {
            open_wx.setVisibility(View.GONE);
        }
        updateDividers();
    }

    private void showTimeSlotDialog() {
        // FROM_THIRD uses AutoBidTimeSlotDialog, preset with the parsed start time; a parse
        // failure leaves the dialog at its own default.
        if (viewModel.getJumpFromType() == JumpFromType.FROM_THIRD) {
            AutoBidTimeSlotDialog dialog = AutoBidTimeSlotDialog.createInstance();
            dialog.setInnerCity(!viewModel.isInterCityFlag());
            dialog.setInterTimeConfig(viewModel.getInterTimeConfig());

            if (!TextHelper.isEmpty(planStartDate)) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("");
                Date startDate = null;
                try {
                    startDate = format.parse(planStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate != null) {
                    calendar.setTime(startDate);
                    dialog.setStartTime(calendar);
                }
            }

            // The end time decides which dates can still be used, so the chips are refreshed;
            // today's chip can become unavailable and drop out of selectedDates.
            dialog.setTimeSelectListener((startTime, endTime) -> {
                planStartDate = startTime;
                planEndDate = endTime;
                StringBuilder builder = new StringBuilder();
                if (TextHelper.isEmpty(startTime) || TextHelper.isEmpty(endTime)) {
                    builder.append(ResourceUtil.getInstance().getString(R.string.anm));
                } else {
                    builder.append(DateUtils2.formatClockTime(startTime));
                    builder.append("-");
                    builder.append(DateUtils2.formatClockTime(endTime));
                }
                refreshDateChips(fl_near_list_date);
                setRideTimeText(builder.toString());
                updateSubmitButton();
            });
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else {
            // The other modes use DriverTimeSlotDialog with a lead time of the inter-city config
            // value when it is positive, and 15 minutes otherwise or for intra-city trips.
            DriverTimeSlotDialog dialog = DriverTimeSlotDialog.newInstance();
            dialog.setInnerCity(!viewModel.isInterCityFlag());
            dialog.setInterTimeConfig(viewModel.getInterTimeConfig());
            if (viewModel.isInterCityFlag()) {
                CommonConfigsEntity config = viewModel.getCommonConfig();
                if (config != null && config.getIntercity_carpool_time_delay() > 0) {
                    dialog.setDelayMinutes(config.getIntercity_carpool_time_delay());
                } else {
                    dialog.setDelayMinutes(15);
                }
            } else {
                dialog.setDelayMinutes(15);
            }
            dialog.setSelectListener(new DriverTimeSlotDialog.TimeSelectListener() {


                @Override
                public void onDismissedWithoutConfirm(DialogChoseSource source) {
                    // Closing without confirming keeps the previous window.
                    dialog.dismiss();
                }

                @Override
                public void onLastSelectionChanged(DialogChoseSource source) {

                }

                @Override
                public void onSelectionConfirmed(DialogChoseSource source, String startTime, String endTime, String friendlyDesc) {
                    planStartDate = startTime;
                    planEndDate = endTime;
                    String rideTimeText = friendlyDesc;
                    // When friendlyDesc ends with a fixed two-character suffix, that suffix is
                    // removed and the rest trimmed before display.
                    if (friendlyDesc != null && friendlyDesc.length() > 1 && TextUtils.substring(friendlyDesc, friendlyDesc.length() - 2, friendlyDesc.length()).equals("")){
                        rideTimeText = friendlyDesc.substring(0,friendlyDesc.length() - 2).trim();
                    }
                    setRideTimeText(rideTimeText);
                    updateSubmitButton();
                }
            });

            // Presets the dialog only when both ends exist and both parse; only the start calendar
            // is passed on.
            if (!TextHelper.isEmpty(planStartDate) && !TextHelper.isEmpty(planEndDate)) {
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("");
                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = format.parse(planStartDate);
                    endDate = format.parse(planEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate != null && endDate != null) {
                    startCalendar.setTime(startDate);
                    endCalendar.setTime(endDate);

                    dialog.setPresetTime(startCalendar);
                }
            }

            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    private void trackCashCouponView() {
        AdReporter.onEvent(this,"ckd_autobid_set_page_coupon_set_view", null);
    }

    /**
     * Reports the highway entry with type 0.
     */
    private void trackHighwayEntry() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        AdReporter.onEvent(this,"ckd_service_sfc_driver_click_setting_highway_entry", params);
    }

    /**
     * Applies the light status bar here and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyLightStatusBar(this, null);
        return false;
    }

    @Override
    public AutoBiddingSettingVM createViewModel() {
        // Both view models are scoped to this activity through ViewModelProvider, so they outlive
        // configuration changes of the activity.
        multiCloseTypeViewModel = new ViewModelProvider(AutoBiddingSettingActivity.this).get(MultiCloseTypeViewModel.class);
        return new ViewModelProvider(this).get(AutoBiddingSettingVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.al;
    }

    @Override
    public void onPostInitView() {

        Intent intent = getIntent();
        if (intent != null) {
            // Kept in a field because the close-type observer and the page-view event read it
            // after this method returns.
            fromType = intent.getIntExtra(EXTRA_FROM, 0);
            int sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
            // These locals shadow the fields of the same name; the fields are filled later from
            // the view model in the finished observer.
            int sameWayFriends = intent.getIntExtra(EXTRA_SAME_WAY_FRIEND, 0);
            int hasBodyDiscomfort = intent.getIntExtra(EXTRA_HAS_BODY_DISCOMFORT, 0);
            int seatCount = intent.getIntExtra(EXTRA_SEAT_COUNT, 0);
            boolean isBiddingOpen = intent.getBooleanExtra(EXTRA_OPEN_AUTO_BIDDING, false);
            boolean isMultiRide = intent.getBooleanExtra(EXTRA_RIDE_TYPE, false);
            String planStartDate = intent.getStringExtra(EXTRA_PLAN_START_TIME);
            String planEndDate = intent.getStringExtra(EXTRA_PLAN_END_TIME);
            MapPointEntity startPoint = (MapPointEntity) intent.getSerializableExtra(EXTRA_START_POINT);
            MapPointEntity endPoint = (MapPointEntity) intent.getSerializableExtra(EXTRA_END_POINT);
            AutoBiddingInfoEntity autoBiddingInfoEntity = (AutoBiddingInfoEntity) intent.getSerializableExtra(EXTRA_AUTO_BID_INFO);
            boolean isCloseType = intent.getBooleanExtra(EXTRA_MULTI_CLOSE_TYPE, false);
            // Defaults to 1, the same as the field default, when a launcher omits it.
            int driver_coupon_setting = intent.getIntExtra(EXTRA_DRIVER_COUPON_SETTING, 1);
            boolean isFromMulti = intent.getBooleanExtra("isFromMulti", false);
            // Hands every extra to the view model; the fields are filled from it only when
            // getFinishedLiveData reports true.
            viewModel.initSettings(sameWayFriends, hasBodyDiscomfort,
                    seatCount, isBiddingOpen, isMultiRide,
                    planStartDate, planEndDate, startPoint, endPoint, autoBiddingInfoEntity, isCloseType,
                    fromType, sourceType,driver_coupon_setting);
            // Sends both city ids only when both points and both cities are present, and 0, 0
            // otherwise.
            if (multiCloseTypeViewModel != null) {
                if (startPoint != null && startPoint.getCity() != null && endPoint != null && endPoint.getCity() != null) {
                    multiCloseTypeViewModel.loadBiddingConfig(startPoint.getCity().getId(), endPoint.getCity().getId());
                } else {
                    multiCloseTypeViewModel.loadBiddingConfig(0, 0);
                }
                // Dismissed by the close-type observer when MultiCloseTypeViewModel posts its
                // first result.
                showProgressDialog("");
            }

            if (viewModel.getJumpFromType() == JumpFromType.FROM_SECOND) {
                tv_time_1.setText("");
                tv_time_2.setText("");
                tv_time_3.setText("");
            } else {
                tv_time_1.setText("");
                tv_time_2.setText("");
                tv_time_3.setText("");
            }

            trackPageView(isFromMulti, fromType);
        }
    }

    @Override
    public void onViewModelObserved() {
        // Fires when the view model has finished loading; copying its values into the fields must
        // happen before binding, because each update method reads the fields.
        viewModel.getFinishedLiveData().observe(this, finished -> {
            if (finished) {
                seatCount = viewModel.getSeatCount();
                matchPercent = viewModel.getMatchPercent();

                orderPreference = viewModel.getRidePreference();
                highwayFeePreference = viewModel.getHighwayPreference();

                startDistance = viewModel.getStartDistance();
                endDistance = viewModel.getEndDistance();

                orderDistanceMin = viewModel.getMinDistance();
                orderDistanceMax = viewModel.getMaxDistance();

                planStartDate = viewModel.getEarliestTime();
                planEndDate = viewModel.getLatestTime();

                sameWayFriends = viewModel.getSameWayFriends();
                hasBodyDiscomfort = viewModel.getBodyDiscomfort();
                planStartTimeScope = viewModel.getTimeScope();

                cashCouponType = viewModel.getDriverCouponSetting();

                //未设置时使用默认时间范围
                if (planStartTimeScope <= 0) {
                    // Each default is the first option of its mode, the same value tv_time_1 sets:
                    // 10 for FROM_SECOND and 15 otherwise.
                    planStartTimeScope = viewModel.getJumpFromType() == JumpFromType.FROM_SECOND ? 10 : 15;
                }

                // A reserved trip hides the ride preference block.
                if (viewModel.isReserved()) {
                    cl_ride_preference.setVisibility(View.GONE);
                } else {
                    cl_ride_preference.setVisibility(View.VISIBLE);
                }

                switch (viewModel.getJumpFromType()) {
                    case JumpFromType.FROM_DEFAULT:
                        open_wx.setVisibility(View.GONE);
                        cl_automatic_date.setVisibility(View.GONE);
                        cl_near_list_date.setVisibility(View.GONE);
                        break;
                    case JumpFromType.FROM_SECOND:
                        open_wx.setVisibility(View.VISIBLE);
                        cl_automatic_date.setVisibility(View.VISIBLE);
                        cl_near_list_date.setVisibility(View.GONE);
                        // The date chips arrive asynchronously through getTripStartTimeLiveData,
                        // which carries the flexbox back as the second item of its pair.
                        viewModel.loadTripStartTimes(viewModel.getEarliestTime(), fl_automatic_date);
                        break;
                    case JumpFromType.FROM_THIRD:
                        open_wx.setVisibility(View.GONE);
                        cl_automatic_date.setVisibility(View.GONE);
                        cl_near_list_date.setVisibility(View.VISIBLE);
                        // FROM_THIRD renders chips from data the view model already holds, so no
                        // request is made here.
                        if (viewModel.getTripStartTime() != null) {
                            renderTripDateButtons(viewModel.getTripStartTime(), fl_near_list_date);
                        }
                        break;
                }
                updateRideSelectionViews(viewModel.getJumpFromType(), viewModel.isInterCityFlag(), matchPercent, startDistance, endDistance, orderDistanceMin, orderDistanceMax);
                updateRideStartTimeViews(planStartTimeScope);

                // Seat selection is set before the companion views because
                // updateSameWayFriendViews may lower seatCount and redraws the seat chips.
                updateSeatSelection(seatCount);
                updateSameWayFriendViews(sameWayFriends, seatCount,false);

                updateRideTypeViews(orderPreference);
                updateHighwayFeeViews(highwayFeePreference);

                updateAutoForbidView();
                updateCashCouponViews(cashCouponType);

                // Set only after every control is bound, so no listener reacted to the
                // programmatic updates above; the button is labelled last.
                dataLoaded = true;
                updateSubmitButton();

            }
        });

        //刷新标题
        viewModel.getTitleLiveData().observe(this, isAutoBidForbidden -> {
            // Both titles use the same mapping: the forbidden state gets one string and the normal
            // state the other.
            tool_bar.setTitle(ResourceUtil.getInstance().getString(isAutoBidForbidden ? R.string.i0 : R.string.hz));
            collapsing_toolbar.setTitle(ResourceUtil.getInstance().getString(!isAutoBidForbidden ? R.string.hz : R.string.i0));
        });

        viewModel.getTripStartTimeLiveData().observe(this, t -> {
            // t1 is the trip start time entity and t2 is the container the chips go into.
            renderTripDateButtons((ValidateTripStartTimeEntity) t.t1, (ViewGroup) t.t2);
        });

        if (multiCloseTypeViewModel != null) {
            multiCloseTypeViewModel.getCloseTypeEnabled().observe(this, aBoolean -> {
                // The first answer from MultiCloseTypeViewModel closes the progress dialog opened
                // in onPostInitView.
                dismissProgressDialog();
                if (aBoolean) {
                    // When close type is enabled, the ride preference block is hidden for the two
                    // modes read from the launch extra.
                    if (fromType == JumpFromType.FROM_DEFAULT || fromType == JumpFromType.FROM_SECOND) {
                        cl_ride_preference.setVisibility(View.GONE);

                    }
                }
            });

            multiCloseTypeViewModel.getDriverCouponGray().observe(this, state -> {
                //散客券抢单灰度, 1：显示偏好
                cl_cash_coupon.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                if (state == 1) {
                    trackCashCouponView();
                    // The guide bubble appears only while the stored flag is still 0, and tapping
                    // a coupon chip or dismissing the bubble sets it to 1.
                    if (AppPreferences.getInstance().readCachedInt("sp_carpool_cash_coupon_auto_bidding", 0) == 0) {
                        bubble_cash_coupon_guide.setVisibility(View.VISIBLE);
                    } else {
                        bubble_cash_coupon_guide.setVisibility(View.GONE);
                    }

                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.tv_ride_time, R.id.tv_multi_ride, R.id.tv_single_ride, R.id.tv_all_ride,
            R.id.tv_time_1, R.id.tv_time_2, R.id.tv_time_3, R.id.btn_cancel, R.id.btn_submit,
            R.id.open_wx, R.id.tv_highway_fee_1, R.id.tv_highway_fee_2, R.id.tv_highway_fee_3,
            R.id.cl_ride_start_time_temp, R.id.tv_cash_coupon_no,R.id.tv_cash_coupon_max,R.id.tv_cash_coupon_time,
            R.id.iv_sameway_friends,R.id.tv_tip_info})
    @Override
    public void onClick(View view) {
        // Every bound click is reported before it is handled.
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.cl_ride_start_time_temp:
            case R.id.tv_ride_time:
                showTimeSlotDialog();
                break;
            case R.id.tv_multi_ride:
                // 3 is multi ride, 2 single ride and 1 all rides; updateRideTypeViews highlights
                // the chip with the same value.
                orderPreference = 3;
                updateRideTypeViews(orderPreference);
                updateSubmitButton();

                break;
            case R.id.tv_single_ride:
                orderPreference = 2;
                updateRideTypeViews(orderPreference);
                updateSubmitButton();
                break;
            case R.id.tv_all_ride:
                orderPreference = 1;
                updateRideTypeViews(orderPreference);
                updateSubmitButton();
                break;
            case R.id.tv_time_1:
                // FROM_SECOND offers 10, 20 or 30 and the other modes offer 15, 30 or 60; only
                // FROM_SECOND highlights the chips in updateRideStartTimeViews.
                planStartTimeScope = viewModel.getJumpFromType() == JumpFromType.FROM_SECOND ? 10 : 15;
                updateRideStartTimeViews(planStartTimeScope);
                updateSubmitButton();
                break;
            case R.id.tv_time_2:
                planStartTimeScope = viewModel.getJumpFromType() == JumpFromType.FROM_SECOND ? 20 : 30;
                updateRideStartTimeViews(planStartTimeScope);
                updateSubmitButton();
                break;
            case R.id.tv_time_3:
                planStartTimeScope = viewModel.getJumpFromType() == JumpFromType.FROM_SECOND ? 30 : 60;
                updateRideStartTimeViews(planStartTimeScope);
                updateSubmitButton();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit: {
                // A forbidden state leaves the screen open and returns no result.
                if (viewModel.isAutoBidForbidden()) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean(RESULT_IS_INTER_CITY, viewModel.isInterCityFlag());

                // With isNewBidding() the result carries the auto bidding id, and the inter-city
                // flag is attached together with it, only when the view model has the info entity.
                if (viewModel.isNewBidding()) {
                    if (viewModel.getAutoBiddingInfo() != null) {
                        bundle.putLong(RESULT_AUTO_BIDDING_ID, viewModel.getAutoBiddingInfo().getAuto_bidding_id());
                        intent.putExtras(bundle);
                    }
                    // Changed settings are validated and returned with RESULT_OK; unchanged
                    // settings return RESULT_CANCELED, which the close label on the button stands
                    // for.
                    if (hasSettingsChanged()) {
                        if (!reportPendingPermissionGrants()) {
                            return;
                        }
                        // Only FROM_DEFAULT and FROM_SECOND keep the local JSON copy; FROM_THIRD
                        // skips it.
                        if (viewModel.getJumpFromType() == JumpFromType.FROM_DEFAULT ||
                                viewModel.getJumpFromType() == JumpFromType.FROM_SECOND) {
                            saveAutoGrabOrderSettings();
                        }
                        putResultExtras(intent);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(Activity.RESULT_CANCELED, intent);
                    }
                    finish();
                    break;
                }

                // Without isNewBidding(), submission always validates and always returns RESULT_OK
                // with the inter-city flag and every field.
                if (!reportPendingPermissionGrants()) {
                    return;
                }
                if (viewModel.getJumpFromType() == JumpFromType.FROM_DEFAULT ||
                        viewModel.getJumpFromType() == JumpFromType.FROM_SECOND) {
                    saveAutoGrabOrderSettings();
                }
                intent.putExtras(bundle);
                putResultExtras(intent);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.open_wx:

                // The flag is cached before leaving, whether the driver is logged in or not.
                AppPreferences.getInstance().cacheBoolean("", true);
                // A logged-in driver is sent to the official account mini program with their role
                // and cid; otherwise the login screen opens first.
                if (UserManager.isLoggedIn()) {
                    String cid = UserManager.getCid();
                    AppLogger.info("get cid for wechat:" + cid);
                    PassengerOrderNavigator.launchOfficialAccountMiniProgram(this, UserManager.getCurrentRole(), cid);
                } else {
                    LoginNavigator.launchLogin(this);
                }
                break;
            case R.id.tv_highway_fee_1: {
                // 0, 1 and 2 match the three highway chips that updateHighwayFeeViews highlights.
                highwayFeePreference = 0;
                updateHighwayFeeViews(highwayFeePreference);
                updateSubmitButton();
            }
            break;
            case R.id.tv_highway_fee_2: {
                highwayFeePreference = 1;
                updateHighwayFeeViews(highwayFeePreference);
                updateSubmitButton();
            }
            break;
            case R.id.tv_highway_fee_3: {
                highwayFeePreference = 2;
                updateHighwayFeeViews(highwayFeePreference);
                updateSubmitButton();
            }
            break;
            case R.id.tv_cash_coupon_no: {
                // 1, 2 and 3 match the three coupon chips; any choice also hides the guide for
                // good.
                cashCouponType = 1;
                updateCashCouponViews(cashCouponType);
                hideCashCouponGuide();
                updateSubmitButton();
            }
            break;
            case R.id.tv_cash_coupon_max: {
                cashCouponType = 2;
                updateCashCouponViews(cashCouponType);
                hideCashCouponGuide();
                updateSubmitButton();
            }
            break;
            case R.id.tv_cash_coupon_time: {
                cashCouponType = 3;
                updateCashCouponViews(cashCouponType);
                hideCashCouponGuide();
                updateSubmitButton();
            }
            break;
            case R.id.iv_sameway_friends: {
                // Turning the option off sets 0; turning it on sets 1, and the cap toast is
                // allowed only if radio one was already checked.
                boolean isChecked1 = false;
                if (ivSamewayFriends.isSelected()) {
                    ivSamewayFriends.setSelected(false);
                    sameWayFriends = 0;
                } else {
                    ivSamewayFriends.setSelected(true);
                    sameWayFriends = 1;

                    isChecked1 = rgSamewayFriends.getCheckedRadioButtonId() == rbSamewayFriendsOne.getId();
                }
                updateSameWayFriendViews(sameWayFriends,seatCount,isChecked1);
                updateSubmitButton();
                break;
            }
            case R.id.tv_tip_info:

                // Opens the credit score page; nothing on this screen changes.
                startActivity(new Intent(this, UserinfoCreditScoreActivity.class));

                break;


            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The tracing start and end calls wrap super.onCreate so its time is measured; the other
        // lifecycle overrides follow the same pattern.
        ActivityInfo.startTraceActivity(AutoBiddingSettingActivity.class.getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(AutoBiddingSettingActivity.class.getName());
    }

    /**
     * Runs on the main thread; it only sets wxPushPending, and onResume shows the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindWx(BindWebchatNotifyEvent event) {
        if (event == null) {
            return;
        }
        // The flag is set only when user info exists and reports push as enabled.
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getWx_push_driver_enable() == 1) {
            wxPushPending = true;
        }
    }


    /**
     * The formatted percent string gets an extra suffix only at 100.
     */
    private void updateMatchDegreeText(int value) {
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtil.getInstance().getFormattedString(R.string.aj2, String.valueOf(value)))
                .append(value == MATCH_PERCENT_MAX ? "" : "");
        tv_match_degree.setText(builder.toString());
    }

    /**
     * Converts a stored percent to a bar position. Example: 0 gives progress 0 and shows 50; 120
     * is capped to 100, giving progress 10; 73 gives (73 − 50) / 5 = 4 but its label still shows
     * 73.
     */
    private void updateMatchPercentSeekBar(int matchPercent) {
        seek_bar_match_degree.setMax(10);
        int progress = 0;
        int value = MATCH_PERCENT_MIN;
        if (matchPercent > MATCH_PERCENT_MIN) {
            if (matchPercent >= MATCH_PERCENT_MAX) {
                matchPercent = MATCH_PERCENT_MAX;
            }
            progress = (matchPercent - MATCH_PERCENT_MIN) / MATCH_PERCENT_STEP;
            value = matchPercent;
        }
        seek_bar_match_degree.setProgress(progress);
        updateMatchDegreeText(value);
    }

    private void setRideTimeText(String text) {
        tv_ride_time.setText(text);
    }

    /**
     * Selects and bolds exactly one chip; a value other than 1, 2 or 3 leaves all three chips as
     * they were.
     */
    private void updateRideTypeViews(int preference) {
        switch (preference) {
            case 1:
                tv_all_ride.setSelected(true);
                tv_single_ride.setSelected(false);
                tv_multi_ride.setSelected(false);
                tv_all_ride.setTypeface(Typeface.DEFAULT_BOLD);
                tv_single_ride.setTypeface(Typeface.DEFAULT);
                tv_multi_ride.setTypeface(Typeface.DEFAULT);
                break;
            case 2:
                tv_all_ride.setSelected(false);
                tv_single_ride.setSelected(true);
                tv_multi_ride.setSelected(false);
                tv_all_ride.setTypeface(Typeface.DEFAULT);
                tv_single_ride.setTypeface(Typeface.DEFAULT_BOLD);
                tv_multi_ride.setTypeface(Typeface.DEFAULT);
                break;
            case 3:
                tv_all_ride.setSelected(false);
                tv_single_ride.setSelected(false);
                tv_multi_ride.setSelected(true);
                tv_all_ride.setTypeface(Typeface.DEFAULT);
                tv_single_ride.setTypeface(Typeface.DEFAULT);
                tv_multi_ride.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the coupon chips; values outside 1 to 3 change nothing.
     */
    private void updateCashCouponViews(int audit) {
        switch (audit) {
            case 1:
                tv_cash_coupon_no.setSelected(true);
                tv_cash_coupon_max.setSelected(false);
                tv_cash_coupon_time.setSelected(false);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT_BOLD);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT);
                break;
            case 2:
                tv_cash_coupon_no.setSelected(false);
                tv_cash_coupon_max.setSelected(true);
                tv_cash_coupon_time.setSelected(false);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT_BOLD);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT);
                break;
            case 3:
                tv_cash_coupon_no.setSelected(false);
                tv_cash_coupon_max.setSelected(false);
                tv_cash_coupon_time.setSelected(true);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the count, then walks SEAT_COUNT and uses value − 1 as the chip index, so every entry
     * must lie between 1 and 6; a count not in the table leaves every chip unselected.
     */
    private void updateSeatSelection(int seatCount) {
        this.seatCount = seatCount;

        int length = AutoBiddingInfoEntity.SEAT_COUNT.length;
        for (int i = 0; i < length; i++) {
            tv_seats[AutoBiddingInfoEntity.SEAT_COUNT[i]-1].setSelected(AutoBiddingInfoEntity.SEAT_COUNT[i]==seatCount);
            tv_seats[AutoBiddingInfoEntity.SEAT_COUNT[i]-1].setTypeface(AutoBiddingInfoEntity.SEAT_COUNT[i]==seatCount?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);

        }
    }


    private void updateHighwayFeeViews(int preference) {
        switch (preference) {
            case 0:
                tv_highway_fee_1.setSelected(true);
                tv_highway_fee_2.setSelected(false);
                tv_highway_fee_3.setSelected(false);
                tv_highway_fee_1.setTypeface(Typeface.DEFAULT_BOLD);
                tv_highway_fee_2.setTypeface(Typeface.DEFAULT);
                tv_highway_fee_3.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                tv_highway_fee_1.setSelected(false);
                tv_highway_fee_2.setSelected(true);
                tv_highway_fee_3.setSelected(false);
                tv_highway_fee_1.setTypeface(Typeface.DEFAULT);
                tv_highway_fee_2.setTypeface(Typeface.DEFAULT_BOLD);
                tv_highway_fee_3.setTypeface(Typeface.DEFAULT);
                break;
            case 2:
                tv_highway_fee_1.setSelected(false);
                tv_highway_fee_2.setSelected(false);
                tv_highway_fee_3.setSelected(true);
                tv_highway_fee_1.setTypeface(Typeface.DEFAULT);
                tv_highway_fee_2.setTypeface(Typeface.DEFAULT);
                tv_highway_fee_3.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                break;
        }
    }


    /**
     * Renders the departure section for the mode: a text window for FROM_DEFAULT and FROM_THIRD,
     * or a title plus three scope chips for FROM_SECOND.
     */
    private void updateRideStartTimeViews(int timeScope) {
        String earliest = viewModel.getEarliestTime();
        String latest = viewModel.getLatestTime();
        StringBuilder builder = new StringBuilder();
        switch (viewModel.getJumpFromType()) {
            case JumpFromType.FROM_DEFAULT:
                cl_ride_start_time.setVisibility(View.GONE);
                cl_ride_start_time_temp.setVisibility(View.VISIBLE);
                // isNewBidding() with both times present gives one date-time when they are equal,
                // a date-time plus end time on the same day, or two full date-times across days.
                if (viewModel.isNewBidding()) {
                    if (TextHelper.isEmpty(earliest) || TextHelper.isEmpty(latest)) {
                        builder.append(ResourceUtil.getInstance().getString(R.string.anm));
                    } else if (TextHelper.isEqual(earliest, latest)) {
                        builder.append(DateUtils2.formatDateTime(earliest));
                    } else if (DateUtils2.isSameDay(earliest, latest)) {
                        builder.append(DateUtils2.formatDateTime(earliest))
                                .append("-")
                                .append(DateUtils2.formatTimeOnly(latest));
                    } else {
                        builder.append(DateUtils2.formatDateTime(earliest))
                                .append("-")
                                .append(DateUtils2.formatDateTime(latest));
                    }
                } else {
                    // Without isNewBidding() the placeholder is shown even if the view model holds
                    // times.
                    builder.append(ResourceUtil.getInstance().getString(R.string.anm));
                }
                setRideTimeText(builder.toString());
                break;
            case JumpFromType.FROM_SECOND:
                cl_ride_start_time.setVisibility(View.VISIBLE);
                cl_ride_start_time_temp.setVisibility(View.GONE);

                String startTimeStr = earliest;
                if (viewModel.getJumpFromType() == JumpFromType.FROM_DEFAULT && !TextHelper.isEmpty(earliest)) {
                    startTimeStr = DateUtils2.formatDateTime(earliest);
                }
                tv_ride_start_time_title.setText("" + startTimeStr);

                // Only 10, 20 and 30 are highlighted here; the 15, 30 and 60 values of other modes
                // never reach this switch.
                switch (timeScope) {
                    case 10:
                        tv_time_1.setSelected(true);
                        tv_time_2.setSelected(false);
                        tv_time_3.setSelected(false);
                        tv_time_1.setTypeface(Typeface.DEFAULT_BOLD);
                        tv_time_2.setTypeface(Typeface.DEFAULT);
                        tv_time_3.setTypeface(Typeface.DEFAULT);
                        break;
                    case 20:
                        tv_time_1.setSelected(false);
                        tv_time_2.setSelected(true);
                        tv_time_3.setSelected(false);
                        tv_time_1.setTypeface(Typeface.DEFAULT);
                        tv_time_2.setTypeface(Typeface.DEFAULT_BOLD);
                        tv_time_3.setTypeface(Typeface.DEFAULT);
                        break;
                    case 30:
                        tv_time_1.setSelected(false);
                        tv_time_2.setSelected(false);
                        tv_time_3.setSelected(true);
                        tv_time_1.setTypeface(Typeface.DEFAULT);
                        tv_time_2.setTypeface(Typeface.DEFAULT);
                        tv_time_3.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    default:
                        // Writes -1 back into the field, so an unknown scope makes FROM_SECOND
                        // submission fail until a chip is tapped.
                        planStartTimeScope = -1;
                        tv_time_1.setSelected(false);
                        tv_time_2.setSelected(false);
                        tv_time_3.setSelected(false);
                        tv_time_1.setTypeface(Typeface.DEFAULT);
                        tv_time_2.setTypeface(Typeface.DEFAULT);
                        tv_time_3.setTypeface(Typeface.DEFAULT);

                        break;
                }
                break;
            case JumpFromType.FROM_THIRD:
                cl_ride_start_time.setVisibility(View.GONE);
                cl_ride_start_time_temp.setVisibility(View.VISIBLE);
                // FROM_THIRD shows clock times only, since the date comes from the chips.
                if (TextHelper.isEmpty(earliest) || TextHelper.isEmpty(latest)) {
                    builder.append(ResourceUtil.getInstance().getString(R.string.anm));
                } else {
                    builder.append(DateUtils2.formatClockTime(earliest))
                            .append("-")
                            .append(DateUtils2.formatClockTime(latest));
                }
                setRideTimeText(builder.toString());
                break;
        }
    }

    /**
     * Reports the chosen highway tab alongside type 0.
     */
    private void trackHighwayChoice(int preference) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("tab", preference);
        AdReporter.onEvent(this,"ckd_service_sfc_driver_click_highway_entry_choice", params);
    }

    /**
     * Updates the companion controls and caps seats. Example: max 4 with 2 companions and 3 seats
     * gives 3 > 2, so seatCount becomes 2, the toast shows when allowed, and only chips one and
     * two stay visible.
     */
    private void updateSameWayFriendViews(int mMatchSameWayFriends, int mMatchSeatCount, boolean isShowToast) {
        ivSamewayFriends.setSelected(mMatchSameWayFriends > 0);
        rgSamewayFriends.setVisibility(mMatchSameWayFriends > 0 ? View.VISIBLE : View.GONE);
        if (mMatchSameWayFriends > 0) {
            rbSamewayFriendsOne.setChecked(mMatchSameWayFriends == 1);
            rbSamewayFriendsTwo.setChecked(mMatchSameWayFriends == 2);
        }

        if (mMatchSeatCount > (this.maxSeatCount - mMatchSameWayFriends)) {
            mMatchSeatCount = this.maxSeatCount - mMatchSameWayFriends;//有亲友同行，最多选择xx个座位
            this.seatCount=mMatchSeatCount;

            if (isShowToast)ToastUtil.showToast("有亲友同行，最多选择"+mMatchSeatCount+"");
        }

        // Chips beyond maxSeatCount minus companions are hidden, and the one matching seatCount is
        // selected.
        for (int i = 0; i < tv_seats.length; i++) {
            if (i < this.maxSeatCount-mMatchSameWayFriends) {
                tv_seats[i].setSelected(i == this.seatCount-1);
                tv_seats[i].setVisibility(View.VISIBLE);
            } else {
                tv_seats[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * FROM_DEFAULT and FROM_SECOND show one of the match and area filters by trip type; FROM_THIRD
     * shows only the distance range group.
     */
    private void updateRideSelectionViews(@JumpFromType int fromType,boolean isInterCity,
                                          int matchPercent, int startDistance, int endDistance,
                                          int orderDistanceMin, int orderDistanceMax) {
        switch (fromType) {
            case JumpFromType.FROM_DEFAULT:
            case JumpFromType.FROM_SECOND:
                cl_match_degree_filter.setVisibility(isInterCity ? View.GONE : View.VISIBLE);
                cl_area_filter.setVisibility(isInterCity ? View.VISIBLE : View.GONE);
                cl_near_list_area_filter.setVisibility(View.GONE);
                if (isInterCity) {
                    updateAreaFilterViews(startDistance, endDistance);
                } else {
                    updateMatchPercentSeekBar(matchPercent);
                }
                break;
            case JumpFromType.FROM_THIRD:
                cl_match_degree_filter.setVisibility(View.GONE);
                cl_area_filter.setVisibility(View.GONE);
                cl_near_list_area_filter.setVisibility(View.VISIBLE);
                updateDistanceRangeViews(startDistance, orderDistanceMin, orderDistanceMax);
                break;
        }
    }

    /**
     * Both bars get a max of half the straight-line distance in whole kilometres. Example: 37,400
     * m is 37.4 km, rounds to 37, half is 18.5, which rounds to 19.
     */
    private void updateAreaFilterViews(int startDistanceValue, int endDistanceValue) {
        MapPointEntity startPoint = viewModel.getStartPoint();
        MapPointEntity endPoint = viewModel.getEndPoint();
        // With either point missing the bars and labels keep their previous state.
        if (startPoint == null || endPoint == null) {
            return;
        }
        // 两点距离（公里）的一半作为滑动条上限
        int maxProgress = (int) Math.round(BigDecimal.valueOf((double) Math.round(BigDecimal.valueOf(
                GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng())).divide(new BigDecimal(1000)).doubleValue()))
                .multiply(BigDecimal.valueOf(0.5)).doubleValue());
        seek_bar_start.setMax(maxProgress);
        seek_bar_end.setMax(maxProgress);

        StringBuilder startBuilder = new StringBuilder("<");
        // A stored radius of 0 gives (0 − 1) / 1 = −1, so the bar is set to 0 and the label shows
        // 1, the smallest radius.
        int startProgress = (startDistanceValue - 1) / AREA_DISTANCE_STEP;
        if (startProgress >= 0) {
            seek_bar_start.setProgress(startProgress);
            startBuilder.append(startDistanceValue);
        } else {
            seek_bar_start.setProgress(0);
            startBuilder.append(1);
        }
        startBuilder.append("");
        tv_start_area_filter.setText(startBuilder);

        StringBuilder endBuilder = new StringBuilder("<");
        int endProgress = (endDistanceValue - 1) / AREA_DISTANCE_STEP;
        if (endProgress >= 0) {
            seek_bar_end.setProgress(endProgress);
            endBuilder.append(endDistanceValue);
        } else {
            seek_bar_end.setProgress(0);
            endBuilder.append(1);
        }
        endBuilder.append("");
        tv_end_area_filter.setText(endBuilder);
    }

    /**
     * Rebuilds the chips from the response and recomputes both date lists, so each render resets
     * the baseline that hasSettingsChanged compares against.
     */
    private void renderTripDateButtons(ValidateTripStartTimeEntity response, ViewGroup mFlexboxLayout) {
        if (response == null || mFlexboxLayout == null) {
            return;
        }
        List<TripDailyInfoEntity> timeArrays = response.getList();
        if (mFlexboxLayout.getChildCount() > 0) {
            mFlexboxLayout.removeAllViews();
        }
        selectedDates.clear();
        initialSelectedDates.clear();
        // The list must hold at least as many entries as the view model's count, since items are
        // fetched by index up to it.
        int timeCount = viewModel.getDepartureTimesNum(response);
        int unavailableCount = 0;
        for (int i = 0; i < timeCount; i++) {
            TripDailyInfoEntity daily = timeArrays.get(i);
            TextView radioButton = new TextView(this);

            // Three chips fit per row: width is the screen width less 58 dp, divided by 3, and
            // each row after the first chip gets a 12 dp left margin.
            int width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(this, 58)) / 3;
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(width, ScreenUtil.dpToPx(this, 48));

            // Every third chip starts a new row.
            if (i % 3 == 0) {
                lp.setWrapBefore(true);
            } else {
                lp.leftMargin = ScreenUtil.dpToPx(this,12);
            }
            lp.topMargin = ScreenUtil.dpToPx(this,12);

            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(14);
            switch (viewModel.getJumpFromType()) {
                case JumpFromType.FROM_SECOND:
                    if (daily.getAvailable() == 0) {
                        unavailableCount++;
                    } else {
                        // In FROM_SECOND the saved plan dates override each available day's
                        // selected flag when they exist; unavailable days are never selected.
                        if (viewModel.getAutoBiddingInfo() != null && viewModel.getAutoBiddingInfo().getPlan_start_date() != null) {
                            if (viewModel.getAutoBiddingInfo().getPlan_start_date().contains(daily.getDate())) {
                                daily.setSelected(1);
                            } else {
                                daily.setSelected(0);
                            }
                        }
                        if (daily.getSelected() == 1) {
                            selectedDates.add(daily.getDate());
                            initialSelectedDates.add(daily.getDate());
                        }
                    }
                    break;
                case JumpFromType.FROM_THIRD:
                    // In FROM_THIRD availability is recomputed from the chosen end time rather
                    // than taken from the response.
                    daily.setAvailable(isDateAvailable(daily) ? 1 : 0);
                    if (daily.getAvailable() == 0) {
                        unavailableCount++;
                    } else {
                        if (daily.getSelected() == 1) {
                            selectedDates.add(daily.getDate());
                            initialSelectedDates.add(daily.getDate());
                        }
                    }
                    break;
                default:
                    break;
            }

            bindDateChip(radioButton, daily);
            // Sorting after each add keeps both lists in the order that List.equals in
            // hasSettingsChanged relies on.
            Collections.sort(selectedDates);
            Collections.sort(initialSelectedDates);

            radioButton.setTag(daily);
            radioButton.setOnClickListener(this::onDateChipClick);
            radioButton.setLayoutParams(lp);
            mFlexboxLayout.addView(radioButton);
        }

        // Also true when the count is 0, so an empty response shows the conflict toast too.
        if (unavailableCount >= timeCount) {
            ToastUtil.showToast("选择的日期有冲突，请重新选择");
        }
    }

    /**
     * Toggles a chip; unavailable chips ignore taps, and the last selected date cannot be removed.
     */
    private void onDateChipClick(View view) {
        TripDailyInfoEntity daily = (TripDailyInfoEntity) view.getTag();
        if (daily.getAvailable() == 0) {
            return;
        }
        if (daily.getSelected() == 0) {
            selectedDates.add(daily.getDate());
            Collections.sort(selectedDates);
            daily.setSelected(1);
        } else if (selectedDates != null && selectedDates.size() > 1) {
            selectedDates.remove(daily.getDate());
            Collections.sort(selectedDates);
            daily.setSelected(0);
        }
        view.setTag(daily);
        bindDateChip((TextView) view, daily);
        updateSubmitButton();
    }

    /**
     * Available chips switch between selected and plain styles; unavailable chips are disabled and
     * greyed.
     */
    private void bindDateChip(TextView radioButton, TripDailyInfoEntity daily) {
        if (radioButton == null || daily == null) {
            return;
        }
        radioButton.setText(daily.getFormated_date());
        if (daily.getAvailable() == 1) {
            radioButton.setEnabled(true);
            if (daily.getSelected() == 1) {
                radioButton.setTextColor(Color.parseColor(""));
                radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                radioButton.setBackgroundResource(R.drawable.h8);
            } else {
                radioButton.setTextColor(Color.parseColor(""));
                radioButton.setTypeface(Typeface.DEFAULT);
                radioButton.setBackgroundResource(R.drawable.a4f);
            }
        } else {
            radioButton.setEnabled(false);
            radioButton.setTextColor(Color.parseColor(""));
            radioButton.setTypeface(Typeface.DEFAULT);
            radioButton.setBackgroundResource(R.drawable.vl);
        }
    }

    /**
     * Re-checks every chip after a new end time: a day that is still usable keeps its selection,
     * and one that is not drops out of selectedDates.
     */
    private void refreshDateChips(ViewGroup mFlexboxLayout) {
        if (mFlexboxLayout == null || mFlexboxLayout.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < mFlexboxLayout.getChildCount(); i++) {
            if (!(mFlexboxLayout.getChildAt(i) instanceof TextView)) {
                continue;
            }
            TextView child = (TextView) mFlexboxLayout.getChildAt(i);
            if (!(child.getTag() instanceof TripDailyInfoEntity)) {
                continue;
            }
            TripDailyInfoEntity daily = (TripDailyInfoEntity) child.getTag();
            if (isDateAvailable(daily)) {
                daily.setSelected(selectedDates.contains(daily.getDate()) ? 1 : 0);
                daily.setAvailable(1);
            } else {
                selectedDates.remove(daily.getDate());
                daily.setSelected(0);
                daily.setAvailable(0);
            }
            Collections.sort(selectedDates);
            child.setTag(daily);
            bindDateChip(child, daily);
        }
    }

    /**
     * In FROM_THIRD a day is usable when now is not after that day at the chosen end time.
     * Example: an end of "2130" means hour 21, minute 30, so today stays usable until 21:30.
     */
    private boolean isDateAvailable(TripDailyInfoEntity daily) {
        if (viewModel.getJumpFromType() == JumpFromType.FROM_THIRD && daily != null) {
            String latestTime = planEndDate;
            if (latestTime != null && latestTime.length() == 4) {
                Calendar currentCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(DateUtils2.parseDate(daily.getDate(), ""));
                endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(planEndDate.substring(0, 2)));
                endCal.set(Calendar.MINUTE, Integer.parseInt(planEndDate.substring(2)));
                currentCal.set(Calendar.SECOND, 0);
                currentCal.set(Calendar.MILLISECOND, 0);
                endCal.set(Calendar.SECOND, 0);
                endCal.set(Calendar.MILLISECOND, 0);
                return !currentCal.after(endCal);
            }
        }
        // Any other mode, a null day, or an end value that is not four characters counts as
        // unavailable, so before a window is chosen every FROM_THIRD chip is disabled.
        return false;
    }

    /**
     * Joins the dates with commas, ["A", "B"] giving "A,B", for FROM_SECOND and FROM_THIRD; an
     * empty list shows the conflict toast and yields an empty string, and other modes always yield
     * an empty string.
     */
    private String joinSelectedDates(List<String> dates) {
        if (dates == null || (viewModel.getJumpFromType() != JumpFromType.FROM_SECOND && viewModel.getJumpFromType() != JumpFromType.FROM_THIRD)) {
            return "";
        } else {
            StringBuilder dates2 = new StringBuilder();
            if (dates.size() > 0) {
                for (String date : dates) {
                    dates2.append(date);
                    dates2.append(",");
                }
                dates2.deleteCharAt(dates2.length() - 1);
            } else {
                ToastUtil.showToast("选择的日期有冲突，请重新选择");
            }
            return dates2.toString();
        }
    }

    /**
     * Full launcher: sends the driver to ThreshAutoSettingActivity when the threshold config is 1;
     * otherwise it packs every setting into extras and starts this screen for a result under
     * requestCode.
     */
    public static void startFromActivity(Activity activity, UsualRouteEntity usualRoute, RouteEntity route,
                                         int sameWayFriends, int hasBodyDiscomfort, int seatCount, boolean isOpenAutoBidding, boolean isMultiRide,
                                         String planStartTime, String planEndTime, MapPointEntity startPoint, MapPointEntity endPoint,
                                         AutoBiddingInfoEntity autoBiddingInfoEntity, boolean isMultiCloseType,
                                         int requestCode, @JumpFromType int fromType, int sourceType, int coupon_setting, int isFromMulti, Integer rideType, String reqId, String bookingId) {
        if (THRESH_AUTO_SETTING_PAGE == 1) {
            ThreshAutoSettingActivity.Companion.start(activity, usualRoute, route,
                    autoBiddingInfoEntity, startPoint, requestCode, fromType,
                    sourceType, isFromMulti, rideType, reqId, bookingId);
        } else {
            Intent intent = new Intent(activity, AutoBiddingSettingActivity.class);
            intent.putExtra(EXTRA_FROM, fromType);
            intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
            intent.putExtra(EXTRA_SAME_WAY_FRIEND, sameWayFriends);
            intent.putExtra(EXTRA_HAS_BODY_DISCOMFORT, hasBodyDiscomfort);
            intent.putExtra(EXTRA_SEAT_COUNT, seatCount);
            intent.putExtra(EXTRA_OPEN_AUTO_BIDDING, isOpenAutoBidding);
            intent.putExtra(EXTRA_RIDE_TYPE, isMultiRide);
            intent.putExtra(EXTRA_PLAN_START_TIME, planStartTime);
            intent.putExtra(EXTRA_PLAN_END_TIME, planEndTime);
            intent.putExtra(EXTRA_START_POINT, startPoint);
            intent.putExtra(EXTRA_END_POINT, endPoint);
            intent.putExtra(EXTRA_AUTO_BID_INFO, autoBiddingInfoEntity);
            intent.putExtra(EXTRA_MULTI_CLOSE_TYPE, isMultiCloseType);
            intent.putExtra(EXTRA_DRIVER_COUPON_SETTING, coupon_setting);
            intent.putExtra("isFromMulti", isFromMulti);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Short launcher for fragments, so the result goes to the fragment; a source of 7 marks a
     * multi ride.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, @JumpFromType int fromType,
                                         int source, AutoBiddingInfoEntity autoBiddingInfoEntity) {
        if (THRESH_AUTO_SETTING_PAGE == 1) {
            ThreshAutoSettingActivity.Companion.start(fragment, source, requestCode,
                    fromType, autoBiddingInfoEntity, false);
        } else {
            Intent intent = new Intent(fragment.getContext(), AutoBiddingSettingActivity.class);
            intent.putExtra(EXTRA_FROM, fromType);
            intent.putExtra(EXTRA_RIDE_TYPE, source == 7);
            intent.putExtra(EXTRA_AUTO_BID_INFO, autoBiddingInfoEntity);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as the fragment launcher, but the result is delivered to the activity.
     */
    public static void startFromActivity(Activity activity, int requestCode, @JumpFromType int fromType,
                                         int source, AutoBiddingInfoEntity autoBiddingInfoEntity) {
        if (THRESH_AUTO_SETTING_PAGE == 1) {
            ThreshAutoSettingActivity.Companion.start(activity, source, requestCode,
                    fromType, autoBiddingInfoEntity, false);
        } else {
            Intent intent = new Intent(activity, AutoBiddingSettingActivity.class);
            intent.putExtra(EXTRA_FROM, fromType);
            intent.putExtra(EXTRA_RIDE_TYPE, source == 7);
            intent.putExtra(EXTRA_AUTO_BID_INFO, autoBiddingInfoEntity);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Treats the first argument as an offset from min and clamps the sum into range. Example:
     * offset 3 with range 5 to 50 gives 8, and offset 60 gives 50.
     */
    private int clampValue(int progress, int min, int max) {
        return MathUtils.clamp(1 * progress + min, min, max);

    }

    /**
     * Maps the mode to a source of 2, 3 or 4, with isFromMulti overriding it to 5 and -1 for
     * unknown modes.
     */
    private void trackPageView(boolean isFromMulti, int fromType) {
        int source = -1;
        switch (fromType) {
            case JumpFromType.FROM_DEFAULT:
                source = 2;
                break;
            case JumpFromType.FROM_SECOND:
                source = 3;
                break;
            case JumpFromType.FROM_THIRD:
                source = 4;
                break;
        }
        source = isFromMulti ? 5 : source;
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);

        AdReporter.onEvent(this, "ckd_autobid_set_page_view", params);

    }


    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(AutoBiddingSettingActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(AutoBiddingSettingActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(AutoBiddingSettingActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(AutoBiddingSettingActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(AutoBiddingSettingActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(AutoBiddingSettingActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(AutoBiddingSettingActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(AutoBiddingSettingActivity.class.getName());
        super.onResume();

        showWxBindToastIfNeeded();
        ActivityInfo.endResumeTrace(AutoBiddingSettingActivity.class.getName());
    }

    /**
     * Shows the range as "min-max".
     */
    private void updateOrderDistanceRange(int minDistance, int maxDistance) {
        tv_order_distance_range.setText(minDistance + "-" + maxDistance + "");
    }

    /**
     * Sets the bar position and the distance label together so the two cannot disagree.
     */
    private void updateNearListStartViews(int progress, int distance) {
        seek_bar_near_list_start_distance.setProgress(progress);
        tv_near_list_start_distance.setText(distance + "");
    }

    /**
     * Sizes and positions the FROM_THIRD bars from config and clamps the fields. Example: a config
     * of 5 to 50 gives a range max of 45; a stored minimum of 10 sits at position 5; a start max
     * of 20 gives a bar max of 19.
     */
    private void updateDistanceRangeViews(int startDistanceValue, int minOrderDistance, int maxOrderDistance) {
        int minConfig = viewModel.getMinDistanceConfig();
        int maxConfig = viewModel.getMaxDistanceConfig();
        int startMaxConfig = viewModel.getMaxStartDistanceConfig();
        int rangeMax = (maxConfig - minConfig) / ORDER_DISTANCE_STEP;
        int nearListMax = (startMaxConfig - 1) / ORDER_DISTANCE_STEP;

        tv_order_distance_range_min.setText(ResourceUtil.getInstance().getFormattedString(R.string.y9, String.valueOf(minConfig)));
        tv_order_distance_range_max.setText(ResourceUtil.getInstance().getFormattedString(R.string.y9, String.valueOf(maxConfig)));
        tv_near_list_start_distance_max.setText(ResourceUtil.getInstance().getFormattedString(R.string.y_, String.valueOf(startMaxConfig)));
        seek_bar_order_distance_range.setMinValue(0.0F);
        seek_bar_order_distance_range.setMaxValue((float) rangeMax);
        seek_bar_near_list_start_distance.setMax(nearListMax);

        orderDistanceMin = MathUtils.clamp(minOrderDistance, minConfig, maxConfig);
        orderDistanceMax = MathUtils.clamp(maxOrderDistance, minConfig, maxConfig);
        startDistance = MathUtils.clamp(startDistanceValue, 1, startMaxConfig);

        int rangeMin = (orderDistanceMin - minConfig) / ORDER_DISTANCE_STEP;
        int rangeMaxValue = (orderDistanceMax - minConfig) / ORDER_DISTANCE_STEP;
        int nearListValue = (startDistance - 1) / ORDER_DISTANCE_STEP;

        updateNearListStartViews(nearListValue, startDistance);
        seek_bar_order_distance_range.setLeftValue((float) rangeMin);
        seek_bar_order_distance_range.setRightValue((float) rangeMaxValue);
        seek_bar_order_distance_range.invalidateRange();
        updateOrderDistanceRange(orderDistanceMin, orderDistanceMax);
    }

    /**
     * Copies every working field into the result; the date list is joined only for FROM_SECOND and
     * FROM_THIRD, and the earlier validation has already ensured it is not empty.
     */
    private void putResultExtras(Intent intent) {
        if (intent != null) {
            intent.putExtra("result_match_percent", matchPercent);
            intent.putExtra("result_seat_count", seatCount);
            intent.putExtra("result_start_distance", startDistance);
            intent.putExtra("result_end_distance", endDistance);
            intent.putExtra("result_order_preference", orderPreference);
            intent.putExtra("result_plan_start_time", planStartDate);
            intent.putExtra("result_plan_end_time", planEndDate);
            intent.putExtra("result_high_way_fee_preference", highwayFeePreference);
            intent.putExtra("result_has_same_way_friends", sameWayFriends);
            intent.putExtra("result_has_body_discomfort", hasBodyDiscomfort);
            intent.putExtra("result_validate_trip_start_time", joinSelectedDates(selectedDates));
            intent.putExtra("result_time_frame", planStartTimeScope);
            intent.putExtra("result_source_type", viewModel.getSourceType());
            intent.putExtra("result_order_distance_min", orderDistanceMin);
            intent.putExtra("result_order_distance_max", orderDistanceMax);
            intent.putExtra("result_cash_coupon", cashCouponType);
        }
    }

}
