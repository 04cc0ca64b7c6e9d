/*
 * Bottom-sheet dialog for picking an intercity departure window: the first day/hour/minute wheels
 * set the earliest time, and a second set of wheels sets the latest time. onCreate reads the
 * arguments, loads hour ranges and intervals from InterTimeConfigEntity or ConfigDynamic, and
 * fills shared option lists (dayLabels, hours, laterDayHours, the minute lists). setupWheels and
 * the wheel listeners later swap those lists into the wheels. Confirming on the start tab calls
 * buildEndWheels, which derives the end lists from the chosen start plus an offset and slides to
 * the end tab. Confirming on the end tab formats both times as yyyyMMddHHmmss and hands them, with
 * a display text, to OnTimeSelectedListener. Setters only take effect if they are called before
 * onCreate and onViewCreated read their fields.
 */
package com.belralor.booking.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.util.UiHandler;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DidaWheelView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import app.tracking.OrderEventTracker2;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

import kotlin.jvm.functions.Function2;

/**
 * 选择出发/收藏路线时间 跨城
 */
public class UsualRouteAddTimeInterDialog extends BaseBottomDialogFragment {

    /**
     * Slide duration in milliseconds used by slideToStart and slideToEnd; the first layout pass in
     * animateTabs uses a duration of 0 instead.
     */
    public static final long ANIMATION_DURATION = 300L;
    /**
     * Argument key for the page source, which readArguments copies into pageSource; that value is
     * sent with every tracking event this dialog reports.
     */
    public static final String SOURCE_KEY = "source";

    /**
     * Argument key copied into isRightNowStyle, which gates the "now" option through
     * isRightNowAvailable.
     */
    private static final String KEY_IS_NOW_STYLE = "arg_is_right_now_style";

    /**
     * Source-retention int constants for the source argument; in this class the value is only
     * forwarded into tracking parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
        int PAGE_HOME = 1;
        int PAGE_ORDER = 2;
        int PAGE_SEARCH = 3;
        int PAGE_OTHER = 4;
    }

    /**
     * Tab索引：0=首段（最早出发），1=末段（最晚出发）
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabStatus {
        /**
         * These values match getSelectedTabIndex, which returns 0 while tv_start_time is selected
         * (or not yet bound) and 1 otherwise.
         */
        int TAB_START = 0;
        int TAB_END = 1;
    }

    /**
     * Sent as confirm_type: FIRST when a tab is confirmed without its wheels being touched, SECOND
     * after touching them, and THIRD for the earliest time when the end tab is confirmed without a
     * prior start confirmation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmType {
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;
    }

    /**
     * onTimeSelected fires at most once, from the end-tab confirm; onCloseDialog fires from
     * onDismiss whenever that confirm did not happen.
     */
    public interface OnTimeSelectedListener {
        /**
         * 时间选定回调
         *
         * @param selectedTime        最早出发时间（格式：yyyyMMddHHmmss）
         * @param selectedOutRoadTime 最晚出发时间（格式：yyyyMMddHHmmss）
         * @param useFakeText         展示文案
         * @param isNowStyle          是否现在出发
         */
        void onTimeSelected(String selectedTime, String selectedOutRoadTime, String useFakeText, boolean isNowStyle);

        /**
         * 弹窗关闭回调
         */
        void onCloseDialog();
    }

    /**
     * Tab headers: clicking the start header only switches tabs, while clicking the end header
     * rebuilds the end wheels from the current start first.
     */
    @BindView(R.id.cl_end_time)
    ConstraintLayout cl_end_time;
    @BindView(R.id.cl_start_time)
    ConstraintLayout cl_start_time;
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;
    @BindView(R.id.iv_end_time)
    ImageView iv_end_time;
    @BindView(R.id.iv_start_time)
    ImageView iv_start_time;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    /**
     * The two wheel containers are moved by screenWidth along X so that only one set of wheels is
     * on screen at a time.
     */
    @BindView(R.id.ll_end_time_parent)
    LinearLayout ll_end_time_parent;
    @BindView(R.id.ll_start_time_parent)
    LinearLayout ll_start_time_parent;
    /**
     * Shows either the recommendation sentence or the route distance/time summary, chosen in
     * updateSubTitle.
     */
    @BindView(R.id.sub_title)
    TextView subTitle;
    /**
     * Earliest-time wheels; their lists are swapped between hours, laterDayHours, remainingMinutes
     * and allMinutes depending on which day is selected.
     */
    @BindView(R.id.time_first_wheel_day)
    DidaWheelView time_first_wheel_day;
    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;
    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;
    /**
     * Latest-time wheels, filled only by buildEndWheels and then adjusted by their own listeners.
     */
    @BindView(R.id.time_last_wheel_day)
    DidaWheelView time_last_wheel_day;
    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;
    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Cached wheel texts written by refreshStartTime and refreshEndTime, with any parenthesised
     * day suffix stripped; the confirm handler and buildEndWheels read them.
     */
    public String firstDay, firstHour, firstMinute;
    public String lastDay, lastHour, lastMinute;

    /**
     * nowCalendar is the current time shifted by delayMillis. startCalendar and endCalendar are
     * the very entries held in dayCalendars and lastDayCalendars, so toTimeMillis writes hour and
     * minute into those list entries.
     */
    public Calendar nowCalendar, startCalendar, endCalendar;
    /**
     * When non-null, setupWheels positions the first wheels on this day, hour and minute instead
     * of deriving a default from startInterval.
     */
    public Calendar presetStartTime;
    //预选时间点是否是现在
    public boolean presetIsRightNow;

    /**
     * Set by setDelay; passed to computeRoundedNow as the fallback whenever a wheel text cannot be
     * parsed.
     */
    public int delayMinutes;
    /**
     * Offset in milliseconds added to the clock in buildTimeOptions; setDelay replaces it with
     * (delayMinutes + 5) * 60000 - 5000, for example 895000 for 10 minutes.
     */
    public int delayMillis = 2095000;
    /**
     * Hour and 5-minute slot used by isInRange(null) and as the start of the first-day lists.
     * startMinuteIndex is minute / 5, so minute 37 gives 7 and remainingMinutes then starts at
     * "35".
     */
    public int rangeStartHour;
    public int startMinuteIndex;
    /**
     * Offsets into laterDayHours and allMinutes where the end lists begin; a value of -1 from
     * indexOf picks the fallback branch in buildLastWheelRange.
     */
    public int lastHourStartIndex, lastMinuteStartIndex;

    public OnTimeSelectedListener closeListener;

    /**
     * Distance the containers are translated along X; it stays 0 while the fragment is not
     * attached to an activity.
     */
    public float screenWidth;
    public int pageSource;
    public boolean isRightNowStyle;
    /**
     * The touched flags pick ConfirmType FIRST or SECOND for each tab. startConfirmed records that
     * the start tab was confirmed, so the end confirm reports TYPE_THIRD only when it was not.
     */
    public boolean wheelTouched;
    public boolean lastWheelTouched;
    public boolean startConfirmed;

    /**
     * Read by loadConfig during onCreate and by the tips click, so it must be set through
     * setInterTimeConfig before the dialog is created.
     */
    public InterTimeConfigEntity interTimeConfig;
    public boolean helpRide;
    /**
     * 加时推荐相关
     */
    public Integer addTimeRecommend;
    /**
     * hasRecommend is set when addTimeRecommend is positive; recommendTimeChanged becomes true
     * once any first wheel differs from the saved recommended index.
     */
    public boolean hasRecommend;
    public boolean recommendTimeChanged;
    /**
     * Registered with OrderETAHelper by requestOrderEta; it is removed before being replaced and
     * again in onDestroyView, so at most one listener from this dialog stays registered.
     */
    public Function2<Integer, Integer, Unit> orderEtaCallback;

    /**
     * allMinutes and the other minute lists are built in steps of 5, giving 12 slots per hour from
     * "00" to "55".
     */
    public final int minuteStep = 5;
    /**
     * dayLabels and dayCalendars are parallel, so index i in one matches index i in the other;
     * setupWheels may remove index 0 from both to drop today.
     */
    public final List<String> dayLabels = new ArrayList<>();
    /**
     * Holds the single label for day 0, built the same way as dayLabels[0]. Most setupWheels
     * branches feed it to the first day wheel.
     */
    public final List<String> todayLabels = new ArrayList<>();
    public final List<Calendar> dayCalendars = new ArrayList<>();
    public final List<String> nowHours = new ArrayList<>();
    /**
     * hours covers the first selectable day from rangeStartHour, laterDayHours covers any other
     * day (range one followed by range two), remainingMinutes runs from startMinuteIndex to "55",
     * and allMinutes holds all 12 slots.
     */
    public final List<String> hours = new ArrayList<>();
    public final List<String> laterDayHours = new ArrayList<>();
    public final List<String> nowMinutes = new ArrayList<>();
    public final List<String> remainingMinutes = new ArrayList<>();
    public final List<String> allMinutes = new ArrayList<>();

    /**
     * 终点选择项
     */
    public List<String> lastDayOptions = new ArrayList<>();
    /**
     * lastHours and lastMinutes are the hour and minute lists for the first end day, starting at
     * the offset start. lastHourOptions and lastMinuteOptions apply to later end days or a capped
     * boundary. Several of these are subList views that share storage with laterDayHours,
     * allMinutes and dayLabels.
     */
    public List<Calendar> lastDayCalendars = new ArrayList<>();
    public List<String> lastHours = new ArrayList<>();
    public List<String> lastHourOptions;
    public List<String> lastMinutes = new ArrayList<>();
    public List<String> lastMinuteOptions;

    /**
     * Default window of 30 days; loadConfig reduces it to 2 whenever
     * UserManager.getCommonConfigs() is non-null and may override it again for help rides.
     */
    public int dayCount = 30;
    public int firstDayPosition = 0, firstHourPosition = 0, firstMinutePosition = 0;
    public int lastDayPosition = 0, lastHourPosition = 0, lastMinutePosition = 0;
    /**
     * Minutes added to now for the default start (startInterval) and to the offset start for the
     * default end (endInterval).
     */
    public int startInterval = 30;
    public int endInterval = 30;
    /**
     * Hour bounds for the two service ranges, used as exclusive upper bounds when lists are built.
     * A rangeOneStart of -1 means range one is off; for example, range two 6..23 yields hours "06"
     * through "22".
     */
    public int rangeOneStart = -1, rangeOneEnd = -1, rangeTwoStart = 6, rangeTwoEnd = 23;
    /**
     * Minutes added to the chosen start to reach the earliest possible end when rideType is 1;
     * other ride types add 60 minutes instead.
     */
    public int endDiffFromStart = 15;
    public boolean confirmed = false;
    /**
     * Written by isInRange when range one is enabled; buildTimeOptions uses it to pick which hours
     * the first day offers.
     */
    public int rangeType = 0;
    /**
     * Wheel indices of the recommended start; they stay -1 until setDefaultPositions or
     * adjustFirstWheelDefaults records them.
     */
    public int savedMinuteIndex = -1, savedHourIndex = -1, savedDayIndex = -1;
    /**
     * A value of 1 selects the inner-city tip text from the CMS cache, and any other value selects
     * the intercity tip.
     */
    public int talreVexType = 1;//跨城市类型
    public int rideType = 1;
    public String titleText = "";
    public String bottomTitleText = "";
    /**
     * Flags applied in onViewCreated and refreshStartTime: showBottom hides the subtitle when
     * false, showTips hides the tips icon, and fromDriverUsualRoute swaps the confirm button
     * background.
     */
    public boolean showBottom = true;
    public boolean showTips = true;
    public boolean fromDriverUsualRoute = false;

    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewClick(v);
            switch (v.getId()) {
                // Rebuilds the end wheels and switches tabs like the start confirm does, but does
                // not set startConfirmed and reports no click event.
                case R.id.cl_end_time:
                    buildEndWheels();
                    break;
                case R.id.cl_start_time:
                    // switchTab returns early when the start tab is already selected, so repeated
                    // clicks do nothing.
                    switchTab(false, TabStatus.TAB_START);
                    break;
                case R.id.iv_tips:
                    // A non-operating tip in the intercity config takes priority; otherwise the
                    // CMS text is chosen by talreVexType, and an empty CMS text falls back to the
                    // string resource.
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())) {
                        ToastUtil.showToastText(interTimeConfig.getIntercity_non_operating_tip());
                        break;
                    }
                    String tips;
                    if (1 == talreVexType) {
                        tips = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                    } else {
                        tips = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                    }
                    if (TextUtils.isEmpty(tips)) {
                        tips = getString(R.string.pause_service_tips);
                    }
                    ToastUtil.showToastText(tips);
                    break;
                case R.id.tv_confirm:
                    // On the start tab the button only advances to the end wheels; the listener is
                    // called only from the end tab.
                    if (getSelectedTabIndex() == TabStatus.TAB_START) {
                        buildEndWheels();
                        startConfirmed = true;
                        reportEarliestTimeClick(wheelTouched ? ConfirmType.TYPE_SECOND : ConfirmType.TYPE_FIRST);
                        break;
                    }
                    // endCalendar is null until refreshEndTime has run; dismissing here leaves
                    // confirmed false, so onDismiss calls onCloseDialog.
                    if (endCalendar == null) {
                        dismiss();
                        return;
                    }
                    // Both calls also write hour and minute into the shared day calendars; equal
                    // start and end times are accepted, and only a start later than the end is
                    // rejected.
                    long startTimeMillis = toTimeMillis(startCalendar, firstHour, firstMinute);
                    long endTimeMillis = toTimeMillis(endCalendar, lastHour, lastMinute);
                    if (startTimeMillis > endTimeMillis) {
                        ToastUtil.showToastText("时间选择错误，请重新选择");
                        return;
                    }
                    String startTimeString = DateTimeUtils.formatMillis(startTimeMillis, "yyyyMMddHHmmss");
                    String endTimeString = DateTimeUtils.formatMillis(endTimeMillis, "yyyyMMddHHmmss");
                    // The "now" case is day position 0 while the now style is available; its text
                    // is built from the end time only.
                    boolean isFirstDayRightNow = isRightNowSelection(firstDayPosition);
                    // Four texts are possible. "Now" gives "现在-", then the end day unless it is
                    // today, then hh:mm and " 出发"; for example, an end of today 18:30 gives
                    // "现在-18:30 出发". Identical start and end give a single time, the same day
                    // gives one day with two times, and otherwise both day/time pairs are shown.
                    String selectedTimeString = !isFirstDayRightNow ? (TextUtils.equals(firstDay, lastDay) && TextUtils.equals(firstHour, lastHour) && TextUtils.equals(firstMinute, lastMinute) ? ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, firstDay, firstHour, firstMinute) : (TextUtils.equals(firstDay, lastDay) ? ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_same_select, firstDay, firstHour, firstMinute, lastHour, lastMinute) : ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_select, firstDay, firstHour, firstMinute, lastDay, lastHour, lastMinute))) : ("现在-" + (TextUtils.equals(lastDay, "今天") ? "" : lastDay) + lastHour + ":" + lastMinute + " 出发");
                    if (closeListener != null) {
                        closeListener.onTimeSelected(startTimeString, endTimeString, selectedTimeString, isFirstDayRightNow);
                    }
                    // Set before dismiss() so that onDismiss skips onCloseDialog for a confirmed
                    // selection.
                    confirmed = true;
                    // If the start tab was never confirmed, an earliest-time event with TYPE_THIRD
                    // is sent first, then the latest-time event.
                    if (!startConfirmed)
                        reportEarliestTimeClick(ConfirmType.TYPE_THIRD);
                    reportLatestTimeClick(lastWheelTouched ? ConfirmType.TYPE_SECOND : ConfirmType.TYPE_FIRST);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Factory that stores the source and the now-style flag as arguments, so readArguments can
     * restore them in onCreate.
     */
    public static UsualRouteAddTimeInterDialog newInstance(int source, boolean isStartRightNowStyle) {
        UsualRouteAddTimeInterDialog dialog = new UsualRouteAddTimeInterDialog();
        Bundle args = new Bundle();
        args.putInt(SOURCE_KEY, source);
        args.putBoolean(KEY_IS_NOW_STYLE, isStartRightNowStyle);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inter_time_picker_usual_add;
    }

    /**
     * The order matters: loadConfig sets the ranges, dayCount and intervals that buildTimeOptions
     * needs, and both run before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        loadConfig();
        buildTimeOptions();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated root; requireNonNull throws if the base class
        // returned no view.
        ButterKnife.bind(this, Objects.requireNonNull(rootView));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the ETA listener so that OrderETAHelper no longer calls showRouteSummary on
        // views that are now destroyed.
        if (orderEtaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(orderEtaCallback);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 如果用户没有选择时间就关闭弹窗，触发取消选择事件的回调
        if (closeListener != null && !confirmed) {
            closeListener.onCloseDialog();
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    public void setTalreVexType(int talreVexType) {
        this.talreVexType = talreVexType;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView fills and positions the wheels; the title, tips visibility and button style are
        // applied afterwards on top of the layout defaults.
        super.onViewCreated(view, savedInstanceState);
        initView();
        reportTimeShow();
        if (!TextUtils.isEmpty(titleText)) {
            tv_title.setText(titleText);
        }
        if (!showTips) {
            iv_tips.setVisibility(View.GONE);
        }
        if (fromDriverUsualRoute && getActivity() != null) {
            tv_confirm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.public_button_171f3e_r30_style));
        }
    }

    public void setHelpRide(boolean helpRide) {
        this.helpRide = helpRide;
    }

    private void initView() {
        // screenWidth must be measured before initTabs, because animateTabs uses it as the
        // translation distance.
        screenWidth = getScreenWidth();
        setHideable(false);
        setAnimationImmediately(true);
        // The wheels are filled before their listeners are attached in bindWheelListeners;
        // initTabs then refreshes the start summary from the filled wheels.
        setupWheels();
        // Each tab header is capped at half of the screen minus 12dp; for example, with 1080px and
        // a 36px dimen, each header is capped at 522px.
        int maxWidth = (int) ((getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_12)) / 2f);
        cl_start_time.setMaxWidth(maxWidth);
        cl_end_time.setMaxWidth(maxWidth);
        bindWheelListeners();
        initTabs();
    }

    public final void reportTimeShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", pageSource);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_time_show", params);
    }

    public final void reportEarliestTimeClick(@ConfirmType int confirmType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", pageSource);
        params.put("confirm_type", confirmType);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_earliest_time_click", params);
    }

    public final void reportLatestTimeClick(@ConfirmType int confirmType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", pageSource);
        params.put("confirm_type", confirmType);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_latest_time_click", params);
    }

    public final void initTabs() {
        // 默认选中首段，展示对应滚轮
        int tabStatus = TabStatus.TAB_START;
        // isNew set to true forces a full refresh even though the start tab already counts as
        // selected on a fresh view.
        switchTab(true, tabStatus);
    }

    /**
     * 读取入参：来源页面、是否“现在”出发样式
     */
    public final void readArguments() {
        // Without arguments, pageSource stays 0 and isRightNowStyle stays false.
        BaseBundle args = getArguments();
        if (args != null) {
            pageSource = args.getInt(SOURCE_KEY);
            isRightNowStyle = args.getBoolean(KEY_IS_NOW_STYLE);
        }
    }

    /**
     * 加载动态配置与跨城时间配置：可选天数、时间段、默认间隔等
     */
    public final void loadConfig() {
        // dayCount becomes 2 whenever the common configs exist, and otherwise stays at 30.
        if (UserManager.getCommonConfigs() != null) {
            dayCount = 2;
        }
        // For help rides the config's own interval replaces dayCount; without a config the
        // previous value is kept.
        if (helpRide) {
            dayCount = interTimeConfig != null ?
                    interTimeConfig.getHelp_ride_inter_time_interval() : dayCount;
        }
        // Config hours are used only when all four are present; otherwise all four come from
        // ConfigDynamic, so the two sources are never mixed.
        if (interTimeConfig != null && interTimeConfig.getInterStartOneHour() != null && interTimeConfig.getInterEndOneHour() != null && interTimeConfig.getInterStartTwoHour() != null && interTimeConfig.getInterEndTwoHour() != null) {
            rangeOneStart = interTimeConfig.getInterStartOneHour();
            rangeOneEnd = interTimeConfig.getInterEndOneHour();
            rangeTwoStart = interTimeConfig.getInterStartTwoHour();
            rangeTwoEnd = interTimeConfig.getInterEndTwoHour();
        } else {
            rangeOneStart = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
            rangeOneEnd = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
            rangeTwoStart = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
            rangeTwoEnd = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
        }

        if (interTimeConfig != null && interTimeConfig.getAddTimeRec() != null) {
            addTimeRecommend = interTimeConfig.getAddTimeRec();
        }
        // A positive recommended add-on time becomes the start interval and turns on the
        // recommendation subtitle; otherwise the dynamic default interval is used.
        if (addTimeRecommend != null && addTimeRecommend > 0) {
            startInterval = addTimeRecommend;
            hasRecommend = true;
        } else {
            startInterval = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeStart();
        }

        // The end interval and the minimum start-to-end gap always come from ConfigDynamic,
        // whether or not an intercity config was set.
        endInterval = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeEnd();
        endDiffFromStart = ConfigDynamic.getInstance().getConfigm().getInterEndTimeDifferFromStart();
    }

    /**
     * 构建时间选项集合：
     * - 初始化 当前时间、允许可选的天
     * - 计算小时集合
     * - 计算分钟集合（按5分钟取整后从剩余分钟开始）
     */
    public final void buildTimeOptions() {
        nowCalendar = Calendar.getInstance();
        // All default positions count from this shifted now rather than from the bare clock.
        nowCalendar.setTime(new Date(System.currentTimeMillis() + delayMillis));
        rangeStartHour = 0;
        startMinuteIndex = nowCalendar.get(Calendar.MINUTE) / 5;
        // With a null argument, isInRange tests today at hour rangeStartHour (0 here) and minute
        // startMinuteIndex, and as a side effect sets rangeType for the switch below.
        boolean inRange = isInRange(null);
        // Outside the ranges, the first day starts at rangeTwoStart with every minute slot
        // available.
        if (!inRange) {
            rangeStartHour = rangeTwoStart;
            startMinuteIndex = 0;
        }
        buildDayLists();
        // rangeType 1 runs from rangeStartHour to rangeTwoEnd, 2 runs to rangeOneEnd and then adds
        // range two, 3 offers range two only, and 0 adds both full ranges.
        if (rangeOneStart != -1 && inRange) {
            switch (rangeType) {
                case 1:
                    for (int i = rangeStartHour; i < rangeTwoEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    break;
                case 2:
                    for (int i = rangeStartHour; i < rangeOneEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    for (int i = rangeTwoStart; i < rangeTwoEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    break;
                case 3:
                    for (int i = rangeTwoStart; i < rangeTwoEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    break;
                default:
                    for (int i = rangeOneStart; i < rangeOneEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    for (int i = rangeTwoStart; i < rangeTwoEnd; i++) {
                        hours.add(String.format("%02d", i));
                    }
                    break;
            }
        } else {
            // With range one off, or outside the ranges, hours run from rangeStartHour up to, but
            // not including, rangeTwoEnd.
            for (int i = rangeStartHour; i < rangeTwoEnd; i++) {
                hours.add(String.format("%02d", i));
            }
        }

        // For example, startMinuteIndex 7 gives "35" through "55", which is 5 entries.
        for (int i = startMinuteIndex; i < 12; i++) {
            remainingMinutes.add(String.format("%02d", i * 5));
        }
        // For example, range one 0..2 and range two 6..23 give "00", "01" and then "06" through
        // "22".
        if (rangeOneStart != -1) {
            for (int i = rangeOneStart; i < rangeOneEnd; i++) {
                laterDayHours.add(String.format("%02d", i));
            }
        }
        for (int i = rangeTwoStart; i < rangeTwoEnd; i++) {
            laterDayHours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 12; i++) {
            allMinutes.add(String.format("%02d", i * 5));
        }
    }

    /**
     * 构造天数据（今天起，共dayCount天）
     */
    public final void buildDayLists() {
        // Each day copies nowCalendar's instant and shifts the date, so every entry carries the
        // same time of day as the shifted now.
        for (int dayShift = 0; dayShift < dayCount; dayShift++) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nowCalendar.getTimeInMillis());
            cal.add(Calendar.DATE, dayShift);
            dayCalendars.add(cal);
            dayLabels.add(DateTimeUtils.formatDayOnlyLabel(DateTimeUtils.formatMillisFull(cal.getTimeInMillis())));
        }
        // Adding 0 days yields the same label as dayLabels[0]; todayLabels therefore starts with
        // exactly one entry.
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(nowCalendar.getTimeInMillis());
        todayCal.add(Calendar.DATE, 0);
        String todayLabel = DateTimeUtils.formatDayOnlyLabel(DateTimeUtils.formatMillisFull(todayCal.getTimeInMillis()));
        todayLabels.add(todayLabel);
    }

    /**
     * 将日期和时间合成为“分钟精度”的时间戳（秒清零）
     */
    public final long toTimeMillis(Calendar dateCal, String hourStr, String minuteStr) {
        // Writes hour and minute into dateCal itself and zeroes seconds; for example, "08" and
        // "35" give that day at 08:35:00.000. If hourStr parses but minuteStr does not, the hour
        // stays written before the fallback time is returned.
        try {
            int hour = Integer.parseInt(hourStr);
            int minute = Integer.parseInt(minuteStr);
            dateCal.set(Calendar.HOUR_OF_DAY, hour);
            dateCal.set(Calendar.MINUTE, minute);
            dateCal.set(Calendar.SECOND, 0);
            dateCal.set(Calendar.MILLISECOND, 0);
            return dateCal.getTimeInMillis();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Non-numeric text such as the "-" placeholder ends up here and yields the rounded
            // current time from computeRoundedNow.
            return UsualRouteAddTimeInnerDialog.computeRoundedNow(5, delayMinutes).getTimeInMillis();
        }
    }

    public final int getScreenWidth() {
        // Returns 0 when the fragment has no activity, which also makes every tab slide a
        // zero-distance move.
        Context context = getActivity();
        if (context != null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return manager.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    public final int getSelectedTabIndex() {
        // Tab state lives only in tv_start_time's selected flag; an unbound view counts as the
        // start tab.
        return tv_start_time != null && !tv_start_time.isSelected() ? 1 : 0;
    }

    /**
     * Tab状态管理：切换选中、动画与底部按钮文案
     */
    public final void switchTab(boolean isNew, int tab) {
        int curTab = getSelectedTabIndex();
        // Re-selecting the current tab is ignored unless isNew forces the refresh.
        if (!isNew && tab == curTab) {
            return;
        }
        if (tv_start_time != null) {
            tv_start_time.setSelected(tab == TabStatus.TAB_START);
        }
        refreshTabUi(isNew);
    }

    public final void refreshTabUi(boolean isNew) {
        // updateTabState refreshes the summary text of the selected side before the indicator, the
        // slide and the button label are updated.
        updateTabState();
        updateTabIndicator();
        animateTabs(isNew);
        updateConfirmText();
    }

    public final void updateTabState() {
        boolean startSelected = (getSelectedTabIndex() == TabStatus.TAB_START);
        if (startSelected) {
            // Only the selected side is refreshed. The end side reads lastDayCalendars, which
            // buildEndWheels fills before it switches to the end tab.
            refreshStartTime();
        } else {
            refreshEndTime();
        }
        tv_start_time.setSelected(startSelected);
        tv_end_time.setSelected(!startSelected);
    }

    public final void updateTabIndicator() {
        if (getSelectedTabIndex() == TabStatus.TAB_START) {
            iv_start_time.setVisibility(View.VISIBLE);
            iv_end_time.setVisibility(View.GONE);
        } else {
            iv_start_time.setVisibility(View.GONE);
            iv_end_time.setVisibility(View.VISIBLE);
        }
    }

    public final void animateTabs(boolean isNew) {
        if (isNew) {
            // On first display the end container is moved off-screen to the right with zero
            // duration, leaving the start wheels visible.
            animateTranslationX(ll_end_time_parent, 0f, screenWidth, 0L);
        } else if (getSelectedTabIndex() == TabStatus.TAB_START) {
            slideToStart();
        } else {
            slideToEnd();
        }
    }

    public final void animateTranslationX(View view, float from, float to, long duration) {
        // Animates the translationX property from one value to another; both containers move
        // together so one replaces the other.
        ObjectAnimator.ofFloat(view, "translationX", from, to)
                .setDuration(duration)
                .start();
    }

    public final void slideToStart() {
        animateTranslationX(ll_start_time_parent, -screenWidth, 0f, ANIMATION_DURATION);
        animateTranslationX(ll_end_time_parent, 0f, screenWidth, ANIMATION_DURATION);
    }

    public final void slideToEnd() {
        animateTranslationX(ll_start_time_parent, 0f, -screenWidth, ANIMATION_DURATION);
        animateTranslationX(ll_end_time_parent, screenWidth, 0f, ANIMATION_DURATION);
    }

    public final void updateConfirmText() {
        if (getSelectedTabIndex() == TabStatus.TAB_START) {
            // With a non-empty bottomTitleText, the end-tab label embeds it between "确认" and
            // "出发时间".
            tv_confirm.setText("确认最早出发时间");
        } else {
            if (!TextUtils.isEmpty(bottomTitleText)) {
                tv_confirm.setText("确认" + bottomTitleText + "出发时间");
            } else {
                tv_confirm.setText("确认出发时间");
            }
        }
    }

    public final void bindWheelListeners() {
        // All four clickable views share onClickListener, which dispatches on the view id.
        iv_tips.setOnClickListener(onClickListener);
        cl_start_time.setOnClickListener(onClickListener);
        cl_end_time.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);

        time_first_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                // Each wheel listener posts its work through UiHandler and reads the other wheels'
                // selected texts inside the posted block.
                UiHandler.post(() -> {
                    firstDayPosition = id;

                    // Any change to the start invalidates the end positions; the end wheels are
                    // rebuilt on the next end-tab entry.
                    clearLastPositions();

                    // When "now" is available, day 0 is the "now" entry, day 1 is today and later
                    // indices are later days; otherwise day 0 is today.
                    if (isRightNowAvailable(isRightNowStyle)) {
                        String lastHour = time_first_wheel_hour.getSelectedText();
                        String lastMinute = time_first_wheel_minute.getSelectedText();

                        // "-" is the placeholder text of the "now" wheels; in that case the first
                        // entries of hours and remainingMinutes are used for matching.
                        if (TextUtils.equals(lastHour, "-") || TextUtils.equals(lastMinute, "-")) {
                            lastHour = hours.get(0);
                            lastMinute = remainingMinutes.get(0);
                        }

                        if (id == 0) {
                            // Math.max turns a failed indexOf (-1) into 0, so a time missing from
                            // the new list lands on the first entry.
                            firstHourPosition = Math.max(nowHours.indexOf(lastHour), 0);
                            firstMinutePosition = Math.max(nowMinutes.indexOf(lastMinute), 0);
                            time_first_wheel_hour.refreshData(nowHours);
                            time_first_wheel_minute.refreshData(nowMinutes);
                        } else if (id == 1) {
                            firstHourPosition = Math.max(hours.indexOf(lastHour), 0);
                            List<String> minuteList;
                            // Only today's first hour is cut to remainingMinutes; every later hour
                            // offers all 12 slots.
                            if (firstHourPosition == 0) {
                                minuteList = remainingMinutes;
                            } else {
                                minuteList = allMinutes;
                            }

                            firstMinutePosition = Math.max(minuteList.indexOf(lastMinute), 0);

                            time_first_wheel_hour.refreshData(hours);
                            time_first_wheel_minute.refreshData(minuteList);
                        } else {
                            firstHourPosition = Math.max(laterDayHours.indexOf(lastHour), 0);
                            firstMinutePosition = Math.max(allMinutes.indexOf(lastMinute), 0);
                            time_first_wheel_hour.refreshData(laterDayHours);
                            time_first_wheel_minute.refreshData(allMinutes);
                        }
                    } else {
                        if (id == 0) {
                            String hourText = time_first_wheel_hour.getSelectedText();
                            firstHourPosition = Math.max(hours.indexOf(hourText), 0);
                            List<String> minutes;
                            if (firstHourPosition == 0) {
                                minutes = remainingMinutes;
                            } else {
                                minutes = allMinutes;
                            }
                            // 保持时分关系：按小时选择分钟
                            firstMinutePosition = Math.max(minutes.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                            time_first_wheel_hour.refreshData(hours);
                            time_first_wheel_minute.refreshData(minutes);
                        } else {
                            String hourText = time_first_wheel_hour.getSelectedText();
                            firstHourPosition = Math.max(laterDayHours.indexOf(hourText), 0);
                            firstMinutePosition = Math.max(allMinutes.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                            time_first_wheel_hour.refreshData(laterDayHours);
                            time_first_wheel_minute.refreshData(allMinutes);
                        }
                    }
                    // After swapping lists the positions are reapplied, because the old index may
                    // point at a different text in the new list.
                    time_first_wheel_hour.setDefault(firstHourPosition);
                    time_first_wheel_minute.setDefault(firstMinutePosition);

                    refreshStartTime();

                    // Marks the start wheels as touched so that the start confirm reports
                    // TYPE_SECOND.
                    wheelTouched = true;
                });
            }
        });
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                UiHandler.post(() -> {

                    clearLastPositions();

                    firstHourPosition = id;

                    if (isRightNowAvailable(isRightNowStyle)) {
                        // With "now" available, day 0 keeps the current minute list; today's first
                        // hour gets remainingMinutes and every other case gets allMinutes.
                        if (firstDayPosition != 0) {
                            List<String> minutes;
                            if (firstDayPosition == 1) {
                                if (id == 0) {
                                    minutes = remainingMinutes;
                                } else {
                                    minutes = allMinutes;
                                }
                            } else {
                                minutes = allMinutes;
                            }
                            firstMinutePosition = Math.max(minutes.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                            time_first_wheel_minute.refreshData(minutes);
                        }
                    } else {
                        // Without the "now" option every hour change loads allMinutes, including
                        // today's first hour.
                        List<String> minutes = allMinutes;
                        firstMinutePosition = Math.max(minutes.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                        time_first_wheel_minute.refreshData(minutes);
                    }
                    time_first_wheel_minute.setDefault(firstMinutePosition);
                    refreshStartTime();

                    wheelTouched = true;
                });
            }
        });
        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                UiHandler.post(() -> {

                    clearLastPositions();

                    firstMinutePosition = id;

                    refreshStartTime();

                    wheelTouched = true;
                });
            }
        });


        // End day 0 uses lastHours and lastMinutes, which start at the offset start, while later
        // end days use lastHourOptions and lastMinuteOptions.
        time_last_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                UiHandler.post(() -> {
                    lastDayPosition = id;
                    if (id == 0) {
                        String hourText = time_last_wheel_hour.getSelectedText();
                        // On day 0 a selected text missing from the new list resets the position
                        // to 0.
                        if (lastHours.contains(hourText)) {
                            lastHourPosition = lastHours.indexOf(time_last_wheel_hour.getSelectedText());
                        } else {
                            lastHourPosition = 0;
                        }
                        time_last_wheel_hour.refreshData(lastHours);
                        if (lastHourPosition == 0) {
                            String minuteText = time_last_wheel_minute.getSelectedText();
                            if (lastMinutes.contains(minuteText)) {
                                lastMinutePosition = lastMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                lastMinutePosition = 0;
                            }
                            time_last_wheel_minute.refreshData(lastMinutes);
                        } else {
                            String minuteText = time_last_wheel_minute.getSelectedText();
                            if (allMinutes.contains(minuteText)) {
                                lastMinutePosition = allMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                lastMinutePosition = 0;
                            }
                            time_last_wheel_minute.refreshData(allMinutes);
                        }
                    } else {
                        String hourtext = time_last_wheel_hour.getSelectedText();
                        // On later days an empty selection leaves the previous position unchanged
                        // before the lists are swapped.
                        if (!StringUtils.isEmpty(hourtext)) {
                            lastHourPosition = lastHourOptions.indexOf(time_last_wheel_hour.getSelectedText());
                        }
                        String minutetext = time_last_wheel_minute.getSelectedText();
                        if (!StringUtils.isEmpty(minutetext)) {
                            lastMinutePosition = lastMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }
                        time_last_wheel_hour.refreshData(lastHourOptions);
                        time_last_wheel_minute.refreshData(lastMinuteOptions);
                    }
                    time_last_wheel_hour.setDefault(lastHourPosition);
                    time_last_wheel_minute.setDefault(lastMinutePosition);
                    refreshEndTime();

                    lastWheelTouched = true;
                });
            }
        });
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                UiHandler.post(() -> {
                    // On the first hour of the first end day the minutes restart from lastMinutes
                    // at position 0.
                    if (lastDayPosition == 0 && id == 0) {
                        time_last_wheel_minute.refreshData(lastMinutes);
                        time_last_wheel_minute.setDefault(0);
                        lastMinutePosition = 0;
                    } else {
                        String minuteText = time_last_wheel_minute.getSelectedText();
                        if (!StringUtils.isEmpty(minuteText)) {
                            lastMinutePosition = lastMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }

                        // The last hour of the last end day gets the capped lastMinuteOptions;
                        // every other hour gets all minutes.
                        if (lastDayPosition == lastDayOptions.size() - 1 && id == lastHourOptions.size() - 1) {
                            time_last_wheel_minute.refreshData(lastMinuteOptions);
                        } else {
                            time_last_wheel_minute.refreshData(allMinutes);
                        }
                        time_last_wheel_minute.setDefault(lastMinutePosition);
                    }
                    // lastHourPosition is written after the minute list is chosen, because the
                    // branches above test the incoming id and not the stored position.
                    lastHourPosition = id;
                    refreshEndTime();

                    lastWheelTouched = true;
                });
            }
        });
        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String t) {
                UiHandler.post(() -> {
                    // A minute change only updates the cached end text and the touched flag; no
                    // lists change.
                    lastMinutePosition = id;
                    refreshEndTime();

                    lastWheelTouched = true;
                });
            }
        });
    }

    /**
     * Resets the end selection to the first entries; any first-wheel listener calls this.
     */
    public final void clearLastPositions() {
        lastDayPosition = 0;
        lastHourPosition = 0;
        lastMinutePosition = 0;
    }

    /**
     * 判断时间是否处于可选时段内，并记录所在区间类型 rangeType
     */
    public final boolean isInRange(Calendar nowCalendar) {
        // A null argument tests today at hour rangeStartHour and minute startMinuteIndex. A passed
        // calendar is modified in place, with seconds and milliseconds set to 0.
        Calendar now = nowCalendar != null ? nowCalendar : Calendar.getInstance();
        if (nowCalendar == null) {
            now.set(Calendar.HOUR_OF_DAY, rangeStartHour);
            now.set(Calendar.MINUTE, startMinuteIndex);
        }
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        boolean inRangeOne, inRangeTwo;
        // With range one off, the time must lie strictly between rangeTwoStart:00 and
        // rangeTwoEnd:00 on its date. For example, with range 6..23, 06:00 is false, 06:05 is true
        // and 23:00 is false.
        if (rangeOneStart == -1) {
            Calendar rangeTwoStartCalendar = Calendar.getInstance();
            if (nowCalendar != null) {
                rangeTwoStartCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
                rangeTwoStartCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
            }
            rangeTwoStartCalendar.set(Calendar.MINUTE, 0);
            rangeTwoStartCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoStart);
            rangeTwoStartCalendar.set(Calendar.SECOND, 0);
            rangeTwoStartCalendar.set(Calendar.MILLISECOND, 0);
            Calendar rangeTwoEndCalendar = Calendar.getInstance();
            if (nowCalendar != null) {
                rangeTwoEndCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
                rangeTwoEndCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
            }
            rangeTwoEndCalendar.set(Calendar.MINUTE, 0);
            rangeTwoEndCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoEnd);
            rangeTwoEndCalendar.set(Calendar.SECOND, 0);
            rangeTwoEndCalendar.set(Calendar.MILLISECOND, 0);
            inRangeTwo = now.getTimeInMillis() > rangeTwoStartCalendar.getTimeInMillis() && now.getTimeInMillis() < rangeTwoEndCalendar.getTimeInMillis();
            return inRangeTwo;
        }
        // Boundary calendars for range one and the start of range two are placed on the tested
        // calendar's date, or on today for a null argument.
        Calendar rangeOneEndCalendar = Calendar.getInstance();
        if (nowCalendar != null) {
            rangeOneEndCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            rangeOneEndCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        rangeOneEndCalendar.set(Calendar.MINUTE, 0);
        rangeOneEndCalendar.set(Calendar.HOUR_OF_DAY, rangeOneEnd);
        rangeOneEndCalendar.set(Calendar.SECOND, 0);
        rangeOneEndCalendar.set(Calendar.MILLISECOND, 0);

        Calendar rangeOneStartCalendar = Calendar.getInstance();
        if (nowCalendar != null) {
            rangeOneStartCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            rangeOneStartCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        rangeOneStartCalendar.set(Calendar.MINUTE, 0);
        rangeOneStartCalendar.set(Calendar.HOUR_OF_DAY, rangeOneStart);
        rangeOneStartCalendar.set(Calendar.SECOND, 0);
        rangeOneStartCalendar.set(Calendar.MILLISECOND, 0);


        Calendar rangeTwoStartCalendar = Calendar.getInstance();
        if (nowCalendar != null) {
            rangeTwoStartCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DATE));
            rangeTwoStartCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
        }
        rangeTwoStartCalendar.set(Calendar.MINUTE, 0);
        rangeTwoStartCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoStart);
        // rangeType 1 is after rangeTwoStart, 2 is inside [rangeOneStart, rangeOneEnd), 3 is after
        // rangeOneStart but before rangeTwoStart, and 0 is anything else. For example, with 0..2
        // and 6..23, 01:30 gives 2, 04:00 gives 3 and 07:00 gives 1.
        rangeType = 0;
        if (now.getTimeInMillis() > rangeTwoStartCalendar.getTimeInMillis()) {
            rangeType = 1;
        } else if (now.getTimeInMillis() >= rangeOneStartCalendar.getTimeInMillis() && now.getTimeInMillis() < rangeOneEndCalendar.getTimeInMillis()) {
            rangeType = 2;
        } else if (now.getTimeInMillis() > rangeOneStartCalendar.getTimeInMillis() && now.getTimeInMillis() < rangeTwoStartCalendar.getTimeInMillis()) {
            rangeType = 3;
        }
        // In this branch the time is in range when it is before rangeOneEnd or at or after
        // rangeTwoStart; rangeTwoEnd is not checked. For example, 01:30 and 07:00 are true and
        // 04:00 is false.
        inRangeOne = now.getTimeInMillis() < rangeOneEndCalendar.getTimeInMillis() || now.getTimeInMillis() >= rangeTwoStartCalendar.getTimeInMillis();
        return inRangeOne;

    }

    /**
     * 初始化出发时间的滚轮：
     * - 默认时间定位
     * - 加时推荐位置
     */
    public final void setupWheels() {
        // A preset start positions the wheels directly; otherwise a default start is computed as
        // now plus startInterval.
        if (presetStartTime != null) {
            // When now lies after rangeTwoEnd today and range one is off, today is dropped from
            // the day lists so that index 0 becomes tomorrow.
            if (!isInRange(nowCalendar)) {
                Calendar rangeTwoEndCalendar = Calendar.getInstance();
                rangeTwoEndCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoEnd);
                rangeTwoEndCalendar.set(Calendar.MINUTE, 0);
                rangeTwoEndCalendar.set(Calendar.SECOND, 0);

                Calendar rangeLastCalendar = Calendar.getInstance();
                rangeLastCalendar.set(Calendar.HOUR_OF_DAY, 23);
                rangeLastCalendar.set(Calendar.MINUTE, 59);
                rangeLastCalendar.set(Calendar.SECOND, 59);


                if (nowCalendar.getTimeInMillis() > rangeTwoEndCalendar.getTimeInMillis() && nowCalendar.getTimeInMillis() < rangeLastCalendar.getTimeInMillis() && rangeOneStart == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    todayLabels.remove(0);
                }
            }

            time_first_wheel_day.setData(todayLabels);
            // A preset "now" with the now style available shows the "now" lists at position 0.
            if (isRightNowAvailable(isRightNowStyle) && presetIsRightNow) {
                time_first_wheel_hour.setData(nowHours);
                time_first_wheel_minute.setData(nowMinutes);
            } else {
                // The loop bound comes from todayLabels, which holds at most one entry, so only
                // dayCalendars[0] is compared with the preset day.
                int size = todayLabels.size();
                if (size > 0) {
                    for (int i = size - 1; i >= 0; i--) {
                        boolean inDay = DateTimeUtils.isSameCalendarDay(dayCalendars.get(i), presetStartTime);
                        if (inDay) {
                            firstDayPosition = i;
                            break;
                        }
                    }
                }
                // Today's day, or index 1 while the "now" option occupies index 0, uses hours and,
                // for the first hour, remainingMinutes; any other day uses laterDayHours and
                // allMinutes.
                boolean todayMode = (firstDayPosition == 0) || (firstDayPosition == 1 && isRightNowAvailable(isRightNowStyle));
                List<String> firstHourList = todayMode ? hours : laterDayHours;
                firstHourPosition = firstHourList.indexOf(String.format("%02d", presetStartTime.get(Calendar.HOUR_OF_DAY)));

                List<String> firstMinuteList = allMinutes;
                if (todayMode) {
                    if (firstHourPosition == 0) {
                        firstMinuteList = remainingMinutes;
                    }
                }

                firstMinutePosition = firstMinuteList.indexOf(String.format("%02d", presetStartTime.get(Calendar.MINUTE)));
                time_first_wheel_hour.setData(firstHourList);
                time_first_wheel_minute.setData(firstMinuteList);
            }

            // A preset hour or minute that is not in the chosen list gives -1, which is clamped
            // here to the first entry.
            time_first_wheel_day.setDefault(Math.max(firstDayPosition, 0));
            time_first_wheel_hour.setDefault(Math.max(firstHourPosition, 0));
            time_first_wheel_minute.setDefault(Math.max(firstMinutePosition, 0));

            // Records where the recommended time would sit, so that refreshStartTime can tell
            // whether the user moved away from it.
            setDefaultPositions();
        } else {
            Calendar presetTime = Calendar.getInstance();
            //如果开启了推荐加时 则使用推荐使用时间
            long presetTimeMillis = System.currentTimeMillis() + delayToMillis(startInterval);
            presetTime.setTime(new Date(presetTimeMillis));
            // Out of range, the first entries are set and then adjustFirstWheelDefaults moves one
            // step forward, possibly into the next hour or day.
            if (!isInRange(presetTime)) {
                Calendar rangeTwoEndCalendar = Calendar.getInstance();
                rangeTwoEndCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoEnd);
                rangeTwoEndCalendar.set(Calendar.MINUTE, 0);
                rangeTwoEndCalendar.set(Calendar.SECOND, 0);

                Calendar rangeLastCalendar = Calendar.getInstance();
                rangeLastCalendar.set(Calendar.HOUR_OF_DAY, 23);
                rangeLastCalendar.set(Calendar.MINUTE, 59);
                rangeLastCalendar.set(Calendar.SECOND, 59);
                if (nowCalendar.getTimeInMillis() > rangeTwoEndCalendar.getTimeInMillis() && nowCalendar.getTimeInMillis() < rangeLastCalendar.getTimeInMillis() && rangeOneStart == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    todayLabels.remove(0);
                }
                time_first_wheel_day.setData(todayLabels);
                time_first_wheel_hour.setData(hours);
                time_first_wheel_minute.setData(remainingMinutes);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);

                adjustFirstWheelDefaults(0, 0, true);
                return;
            }

            if (isRightNowAvailable(isRightNowStyle) && presetIsRightNow) {
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(nowHours);
                time_first_wheel_minute.setData(nowMinutes);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);

                adjustFirstWheelDefaults(0, 0, true);
            } else {
                // The default falls in the current shifted hour, so the minute position is
                // relative to remainingMinutes. For example, with now at 10:12 (startMinuteIndex
                // 2) and a default of 10:47, slot 9 - 2 = 7 is "45".
                boolean found = (presetTime.get(Calendar.HOUR_OF_DAY) == nowCalendar.get(Calendar.HOUR_OF_DAY));
                if (found) {
                    String hour = String.format("%02d", presetTime.get(Calendar.HOUR_OF_DAY));
                    int hourPosition = hours.indexOf(hour);
                    int minutePosition = presetTime.get(Calendar.MINUTE) / 5;
                    time_first_wheel_day.setData(todayLabels);
                    time_first_wheel_hour.setData(hours);
                    time_first_wheel_minute.setData(remainingMinutes);
                    // With the "now" option occupying day 0, today is day 1.
                    time_first_wheel_day.setDefault(isRightNowAvailable(isRightNowStyle) ? 1 : 0);
                    time_first_wheel_hour.setDefault(hourPosition);
                    time_first_wheel_minute.setDefault(minutePosition - startMinuteIndex);

                    adjustFirstWheelDefaults(hourPosition, minutePosition - startMinuteIndex, true);
                } else if (presetTime.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE) && presetTime.get(Calendar.HOUR_OF_DAY) != nowCalendar.get(Calendar.HOUR_OF_DAY)) {//推荐时间是今天，但不在当前小时
                    String hour = String.format("%02d", presetTime.get(Calendar.HOUR_OF_DAY));
                    int hourPosition = hours.indexOf(hour);
                    int minutePosition = presetTime.get(Calendar.MINUTE) / 5;

                    time_first_wheel_day.setData(todayLabels);
                    time_first_wheel_hour.setData(hours);
                    time_first_wheel_minute.setData(allMinutes);
                    time_first_wheel_day.setDefault(isRightNowAvailable(isRightNowStyle) ? 1 : 0);
                    time_first_wheel_hour.setDefault(hourPosition == -1 ? 0 : hourPosition);
                    time_first_wheel_minute.setDefault(minutePosition);

                    adjustFirstWheelDefaults(hourPosition != -1 ? hourPosition : 0, minutePosition, true);
                } else if (presetTime.get(Calendar.DATE) != nowCalendar.get(Calendar.DATE)) {//不是今天
                    int hourPosition = Math.max(laterDayHours.indexOf(String.format("%02d", nowCalendar.get(Calendar.HOUR_OF_DAY))), 0);
                    int minutePosition = nowCalendar.get(Calendar.MINUTE) / 5;
                    time_first_wheel_day.setData(todayLabels);
                    time_first_wheel_hour.setData(laterDayHours);
                    time_first_wheel_minute.setData(allMinutes);
                    firstDayPosition = 0;
                    time_first_wheel_day.setDefault(0);
                    time_first_wheel_hour.setDefault(hourPosition);
                    time_first_wheel_minute.setDefault(minutePosition);

                    adjustFirstWheelDefaults(hourPosition, minutePosition, false);
                }
            }
        }
    }

    public final void updateSubTitle() {
        // The fixed recommendation sentence and badge stay only while the wheels still match the
        // recommended indices; otherwise the route summary replaces them.
        if (hasRecommend) {
            if (!recommendTimeChanged) {
                subTitle.setText("智能推荐如下出发时间，更易匹配顺路车主。");
                imgTimeRecommend.setVisibility(View.VISIBLE);
            } else {
                imgTimeRecommend.setVisibility(View.GONE);
                requestOrderEta();
            }
        } else {
            requestOrderEta();
        }
    }

    public final void requestOrderEta() {
        OrderETAHelper orderETAHelper = OrderETAHelper.INSTANCE;
        // The helper's current distance and duration are shown at once, and the registered
        // callback refreshes them when new values arrive.
        int distance = orderETAHelper.getDistance();
        int duration = orderETAHelper.getDuration();
        if (orderEtaCallback != null) {
            orderETAHelper.removeListener(orderEtaCallback);
        }
        // The previous callback is removed first, so repeated wheel changes do not stack
        // listeners.
        orderEtaCallback = (d, d2) -> onOrderEtaResult(d, d2);
        orderETAHelper.addListener(orderEtaCallback);
        showRouteSummary(distance, duration);
    }

    private Unit onOrderEtaResult(Integer distance, Integer duration) {
        // A result of -1 in either value is ignored, which keeps the last summary on screen; null
        // is returned as the Kotlin Unit result.
        if (distance.intValue() != -1 && duration.intValue() != -1) {
            showRouteSummary(distance, duration);
        }
        return null;
    }

    /**
     * Moves the first wheels one 5-minute slot past the given positions, rolling into the next
     * hour and then the next day. Only the wheels change here; the position fields are left
     * untouched. The "hour" in the parameter name is the hour index, not the clock hour.
     */
    public final void adjustFirstWheelDefaults(int firstHourPosi, int firstMinutePosi, boolean nextDay) {
        int minuteListSize = time_first_wheel_minute.getListSize();
        int hourListSize = time_first_wheel_hour.getListSize();
        int dayListSize = time_first_wheel_day.getListSize();
        if (firstMinutePosi < 0) {
            firstMinutePosi = 0;
        }
        // With a recommendation while isInRange(null) is true, the positions are kept and saved as
        // the recommended indices instead of being advanced.
        if (addTimeRecommend != null && addTimeRecommend > 0) {
            if (isInRange(null)) {
                savedMinuteIndex = time_first_wheel_minute.getSelected();
                savedHourIndex = time_first_wheel_hour.getSelected();
                savedDayIndex = time_first_wheel_day.getSelected();
            } else {
                int nextMin = firstMinutePosi + 1;
                int nextHour = firstHourPosi + 1;
                // For example, remainingMinutes "35".."55" (size 5) at position 4 gives nextMin 5,
                // so the next hour is chosen with minute "00".
                if (nextMin < minuteListSize) {
                    time_first_wheel_minute.setDefault(nextMin);
                } else if (nextHour < hourListSize) {
                    time_first_wheel_hour.setDefault(nextHour);
                    time_first_wheel_minute.setData(allMinutes);
                    time_first_wheel_minute.setDefault(0);
                } else if (nextDay) {
                    if (1 < dayListSize) {
                        time_first_wheel_day.setDefault(1);
                        time_first_wheel_minute.setData(allMinutes);
                        time_first_wheel_hour.setData(laterDayHours);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                } else {
                    // When nextDay is false, the wheels are reset to the first later-day hour and
                    // minute on day 0.
                    time_first_wheel_day.setDefault(0);
                    time_first_wheel_minute.setData(allMinutes);
                    time_first_wheel_hour.setData(laterDayHours);
                    time_first_wheel_minute.setDefault(0);
                    time_first_wheel_hour.setDefault(0);
                }
            }
        } else {
            int nextMin = firstMinutePosi + 1;
            int nextHour = firstHourPosi + 1;
            if (nextMin < minuteListSize) {
                time_first_wheel_minute.setDefault(nextMin);
            } else if (nextHour < hourListSize) {
                time_first_wheel_hour.setDefault(nextHour);
                time_first_wheel_minute.setData(allMinutes);
                time_first_wheel_minute.setDefault(0);
            } else if (nextDay) {
                if (1 < dayListSize) {
                    time_first_wheel_day.setDefault(1);
                    time_first_wheel_minute.setData(allMinutes);
                    time_first_wheel_hour.setData(laterDayHours);
                    time_first_wheel_minute.setDefault(0);
                    time_first_wheel_hour.setDefault(0);
                }
            } else {
                time_first_wheel_day.setDefault(0);
                time_first_wheel_minute.setData(allMinutes);
                time_first_wheel_hour.setData(laterDayHours);
                time_first_wheel_minute.setDefault(0);
                time_first_wheel_hour.setDefault(0);
            }
        }
    }

    /**
     * 是否可选“现在”出发
     */
    public final boolean isRightNowAvailable(boolean isAvailable) {
        // True only when the flag is set and isInRange(null) holds for today at
        // rangeStartHour:startMinuteIndex.
        return isAvailable && isInRange(null);
    }

    public final boolean isRightNowSelection(int selectDayPosition) {
        // The "now" option always occupies day position 0 when it is available.
        return isRightNowAvailable(isRightNowStyle) && selectDayPosition == 0;
    }

    /**
     * 开启加时推荐时，记录推荐时间对应的滚轮位置
     */
    public void setDefaultPositions() {
        // Mirrors the computed-default branch of setupWheels to find the recommended indices,
        // always on day 0; nothing is saved when the recommended time is out of range.
        if (addTimeRecommend != null && addTimeRecommend > 0) {
            dayLabels.size();
            Calendar presetTime = Calendar.getInstance();
            long presetTimeMillis = System.currentTimeMillis() + delayToMillis(startInterval);
            presetTime.setTime(new Date(presetTimeMillis));
            if (isInRange(presetTime)) {
                int minutePosition, hourPosition;
                if (presetTime.get(Calendar.HOUR_OF_DAY) == nowCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // For example, with the recommended time at 10:47 in the current hour and
                    // startMinuteIndex 2, the saved minute index is 9 - 2 = 7.
                    minutePosition = presetTime.get(Calendar.MINUTE) / 5 - startMinuteIndex;
                    remainingMinutes.size();
                    hours.size();
                    hourPosition = 0;
                } else if (presetTime.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE) && presetTime.get(Calendar.HOUR_OF_DAY) != nowCalendar.get(Calendar.HOUR_OF_DAY)) {//推荐时间是今天，但不在当前小时
                    String hourText = String.format("%02d", presetTime.get(Calendar.HOUR_OF_DAY));
                    hourPosition = hours.indexOf(hourText);
                    minutePosition = presetTime.get(Calendar.MINUTE) / 5;
                    if (hourPosition == -1) hourPosition = 0;
                    remainingMinutes.size();
                    hours.size();
                } else if (presetTime.get(Calendar.DATE) != nowCalendar.get(Calendar.DATE)) {//不是今天
                    hourPosition = hours.indexOf(String.format("%02d", nowCalendar.get(Calendar.HOUR_OF_DAY)));
                    minutePosition = nowCalendar.get(Calendar.MINUTE) / 5;
                    remainingMinutes.size();
                    hours.size();
                } else {
                    minutePosition = 0;
                    hourPosition = 0;
                }
                savedMinuteIndex = minutePosition;
                savedHourIndex = hourPosition;
                savedDayIndex = 0;
            }
        }
    }

    public final int delayToMillis(int minute) {
        // For example, 30 minutes gives (30 + 5) * 60000 - 5000 = 2095000 ms.
        return (minute + 5) * 60000 - 5000;
    }

    public static String stripDayLabelSuffix(@Nullable String originDayString) {
        // Returns the label up to the first "(", for example "abc(xyz)" gives "abc"; null and
        // labels without "(" are returned unchanged.
        int index = originDayString != null ? originDayString.indexOf("(") : -1;
        if (index <= -1) {
            return originDayString;
        }
        return originDayString.substring(0, index);
    }

    public final void refreshEndTime() {
        // endCalendar is the lastDayCalendars entry itself, so the confirm handler's toTimeMillis
        // writes into it.
        endCalendar = lastDayCalendars.get(lastDayPosition);
        lastDay = stripDayLabelSuffix(time_last_wheel_day.getSelectedText());
        lastHour = time_last_wheel_hour.getSelectedText();
        lastMinute = time_last_wheel_minute.getSelectedText();
        // The end text is rewritten only for the "今天" and "明天" labels; other days keep the
        // previous text, while the colour is always reset.
        if ("今天".equals(lastDay)) {
            tv_end_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_usual, lastHour, lastMinute));
        } else if ("明天".equals(lastDay)) {
            tv_end_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, "次日", lastHour, lastMinute));
        }
        tv_end_time.setTextColor(Color.parseColor("#1C1F21"));
    }

    public final void refreshStartTime() {
        // Compares all three first wheels with the saved recommended indices before the subtitle
        // is chosen.
        if (hasRecommend) {
            recommendTimeChanged = time_first_wheel_hour.getSelected() != savedHourIndex || time_first_wheel_day.getSelected() != savedDayIndex
                    || time_first_wheel_minute.getSelected() != savedMinuteIndex;
        }

        if (showBottom) {
            updateSubTitle();
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // The day calendar is taken by position, while the texts are read from the wheels; the
        // confirm handler combines the two through toTimeMillis.
        startCalendar = dayCalendars.get(firstDayPosition);
        firstDay = stripDayLabelSuffix(time_first_wheel_day.getSelectedText());
        firstHour = time_first_wheel_hour.getSelectedText();
        firstMinute = time_first_wheel_minute.getSelectedText();
        if (isRightNowSelection(firstDayPosition)) {
            tv_start_time.setText("现在");
        } else
            tv_start_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected_usual, firstHour, firstMinute));
    }

    public final void buildEndWheels() {
        // Reports the start as yyyy-MM-dd HH:mm with style 1 for the "now" style and 2 otherwise;
        // toTimeMillis also writes the time into startCalendar here.
        String startTimeString = DateTimeUtils.formatMillis(toTimeMillis(startCalendar, firstHour, firstMinute), "yyyy-MM-dd HH:mm");
        OrderEventTracker2.traceDepartureTimeOptionShow(pageSource, startTimeString, false, 0, isRightNowStyle ? 1 : 2);
        Calendar startCalendarClone = Calendar.getInstance();
        // A fresh calendar receives only the date of startCalendar, so the shared day entry is not
        // shifted by the offset added below.
        startCalendarClone.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
        try {
            startCalendarClone.set(Calendar.HOUR_OF_DAY, Integer.parseInt(firstHour));
            startCalendarClone.set(Calendar.MINUTE, Integer.parseInt(firstMinute));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            startCalendarClone = UsualRouteAddTimeInnerDialog.computeRoundedNow(5, delayMinutes);
        }
        startCalendarClone.set(Calendar.SECOND, 0);
        startCalendarClone.set(Calendar.MILLISECOND, 0);

        // The earliest end is the start plus endDiffFromStart for rideType 1, and the start plus
        // 60 minutes otherwise.
        if (rideType == 1)
            startCalendarClone.add(Calendar.MINUTE, endDiffFromStart);
        else
            startCalendarClone.add(Calendar.MINUTE, 60);

        // If the offset start leaves the service range, the end is pinned to (rangeTwoEnd - 1):55
        // on the start date. For example, with range 6..23, a start of 22:50 plus 15 gives 23:05,
        // which is pinned to 22:55.
        if (!isInRange(startCalendarClone)) {
            startCalendarClone.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
            startCalendarClone.set(Calendar.HOUR_OF_DAY, rangeTwoEnd - 1);
            startCalendarClone.set(Calendar.MINUTE, 55);
            startCalendarClone.set(Calendar.SECOND, 0);
            startCalendarClone.set(Calendar.MILLISECOND, 0);
            String timeLabelWithSuffix = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(startCalendarClone.getTimeInMillis()));
            lastDayOptions = new ArrayList<>();
            lastDayOptions.add(timeLabelWithSuffix);
            lastDayCalendars = new ArrayList<>();
            lastDayCalendars.add(startCalendarClone);
            String hourText = time_first_wheel_hour.getSelectedText();
            String hourMatchText = hourText;
            // The "-" text of the "now" wheels is replaced by the rounded current hour before the
            // lookup.
            if (TextUtils.equals("-", hourText)) {
                hourMatchText = String.format("%02d", UsualRouteAddTimeInnerDialog.computeRoundedNow(5, delayMinutes).get(Calendar.HOUR_OF_DAY));
            }
            lastHourStartIndex = laterDayHours.indexOf(hourMatchText);
            lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
            // lastMinuteStartIndex is set to 12, so lastMinutes is allMinutes.subList(11, 12),
            // which contains only "55".
            lastMinuteStartIndex = allMinutes.size();
            lastMinutes = allMinutes.subList(lastMinuteStartIndex - 1, 12);

            // The end-day list is limited by buildLastWheelRange when the pinned day is found
            // among dayLabels; otherwise the full later-day lists serve as options.
            int endDayIndex = dayLabels.indexOf(timeLabelWithSuffix);
            if (endDayIndex < 0) {
                lastHourOptions = laterDayHours;
                lastMinuteOptions = allMinutes;
            } else {
                buildLastWheelRange(endDayIndex);
            }

            time_last_wheel_day.setData(lastDayOptions);
            time_last_wheel_hour.setData(lastHours);
            time_last_wheel_minute.setData(lastMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, TabStatus.TAB_END);
            return;
        }

        String dayLabel = DateTimeUtils.formatDayOnlyLabel(DateTimeUtils.formatMillisFull(startCalendarClone.getTimeInMillis()));
        // indexOf returns -1 when the offset start falls on a day beyond the dayCount window, for
        // example after today was removed or when dayCount is 2.
        int endDayIndex = dayLabels.indexOf(dayLabel);
        if (endDayIndex == -1) {
            startCalendarClone.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
            startCalendarClone.set(Calendar.HOUR_OF_DAY, rangeTwoEnd - 1);
            startCalendarClone.set(Calendar.MINUTE, 55);
            startCalendarClone.set(Calendar.SECOND, 0);
            startCalendarClone.set(Calendar.MILLISECOND, 0);
            String dayOnlyLabel = DateTimeUtils.formatDayOnlyLabel(DateTimeUtils.formatMillisFull(startCalendarClone.getTimeInMillis()));
            lastDayOptions = new ArrayList<>();
            lastDayOptions.add(dayOnlyLabel);
            lastDayCalendars = new ArrayList<>();
            lastDayCalendars.add(startCalendarClone);

            lastHourStartIndex = laterDayHours.indexOf(time_first_wheel_hour.getSelectedText());
            lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
            lastMinuteStartIndex = allMinutes.size();
            lastMinutes = allMinutes.subList(lastMinuteStartIndex - 1, 12);

            lastHourOptions = laterDayHours;
            lastMinuteOptions = allMinutes;

            time_last_wheel_day.setData(lastDayOptions);
            time_last_wheel_hour.setData(lastHours);
            time_last_wheel_minute.setData(lastMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, TabStatus.TAB_END);
            return;
        }

        // The end days are subList views of the start lists from the offset start's day onward, so
        // index 0 is that day.
        lastDayOptions = dayLabels.subList(endDayIndex, dayLabels.size());
        lastDayCalendars = dayCalendars.subList(endDayIndex, dayCalendars.size());
        String hourString = String.format("%02d", startCalendarClone.get(Calendar.HOUR_OF_DAY));
        if (StringUtils.isEmpty(hourString)) {
            lastHourOptions = laterDayHours;
            lastMinuteOptions = allMinutes;
        } else {
            lastHourStartIndex = laterDayHours.indexOf(hourString);
            // An offset start inside the gap between the two ranges has no entry in laterDayHours,
            // so the start wheel's hour and minute are used instead.
            if (lastHourStartIndex == -1) {
                lastHourStartIndex = laterDayHours.indexOf(time_first_wheel_hour.getSelectedText());
                lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
                lastMinuteStartIndex = allMinutes.indexOf(time_first_wheel_minute.getSelectedText());
            } else {
                lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
                // For example, an offset start of 10:20 gives index 4, so lastMinutes runs from
                // "20" to "55".
                lastMinuteStartIndex = startCalendarClone.get(Calendar.MINUTE) / 5;
            }
            lastMinutes = allMinutes.subList(lastMinuteStartIndex, 12);
            buildLastWheelRange(endDayIndex);
        }
        // The default end is the offset start plus endInterval (for rideType 1 only), capped by
        // the last listed day at (rangeTwoEnd - 1):55.
        Calendar clonedCalendar = Calendar.getInstance();
        clonedCalendar.setTime(new Date(startCalendarClone.getTimeInMillis()));
        if (rideType == 1)
            clonedCalendar.add(Calendar.MINUTE, endInterval);
        Calendar lastDayCal = dayCalendars.get(dayCalendars.size() - 1);
        Calendar lastDayCalendar = Calendar.getInstance();
        if (lastDayCal != null) {
            lastDayCalendar.set(lastDayCal.get(Calendar.YEAR), lastDayCal.get(Calendar.MONTH), lastDayCal.get(Calendar.DAY_OF_MONTH));
            lastDayCalendar.set(Calendar.HOUR_OF_DAY, rangeTwoEnd - 1);
            lastDayCalendar.set(Calendar.MINUTE, 55);
            lastDayCalendar.set(Calendar.SECOND, 0);
            lastDayCalendar.set(Calendar.MILLISECOND, 0);
        }
        if (isInRange(clonedCalendar) && (clonedCalendar.getTimeInMillis() < lastDayCalendar.getTimeInMillis())) {
            // In the same hour the minute default is relative to lastMinutes. For example, an
            // offset start of 10:20 plus 30 minutes is 10:50, and 10 - 4 = 6 selects "50".
            if (clonedCalendar.get(Calendar.DATE) == startCalendarClone.get(Calendar.DATE) && clonedCalendar.get(Calendar.HOUR_OF_DAY) == startCalendarClone.get(Calendar.HOUR_OF_DAY)) {
                int offset = clonedCalendar.get(Calendar.MINUTE) / 5;
                time_last_wheel_day.setData(lastDayOptions);
                time_last_wheel_hour.setData(lastHours);
                time_last_wheel_minute.setData(lastMinutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(0);
                time_last_wheel_minute.setDefault(offset - lastMinuteStartIndex);
            } else if (clonedCalendar.get(Calendar.DATE) == startCalendarClone.get(Calendar.DATE) && clonedCalendar.get(Calendar.HOUR_OF_DAY) != startCalendarClone.get(Calendar.HOUR_OF_DAY)) {
                String hourText = String.format("%02d", clonedCalendar.get(Calendar.HOUR_OF_DAY));
                int offset = lastHours.indexOf(hourText);
                int minuteVal = clonedCalendar.get(Calendar.MINUTE) / 5;

                time_last_wheel_day.setData(lastDayOptions);
                time_last_wheel_hour.setData(lastHours);
                time_last_wheel_minute.setData(allMinutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(offset == -1 ? 0 : offset);
                time_last_wheel_minute.setDefault(minuteVal);
            } else if (clonedCalendar.get(Calendar.DATE) != startCalendarClone.get(Calendar.DATE)) {//不是同一天
                String hourText = "" + clonedCalendar.get(Calendar.HOUR_OF_DAY);
                int offset = laterDayHours.indexOf(hourText);
                int minuteVal = clonedCalendar.get(Calendar.MINUTE) / 5;

                time_last_wheel_day.setData(lastDayOptions);
                time_last_wheel_hour.setData(lastHourOptions);
                time_last_wheel_minute.setData(allMinutes);
                lastDayPosition = 1;
                time_last_wheel_day.setDefault(1);
                time_last_wheel_hour.setDefault(offset == -1 ? 0 : offset);
                time_last_wheel_minute.setDefault(minuteVal);
            }
        } else {

            // When the default end is out of range or past the cap, the end starts at the start
            // wheel's hour and at the last minute in lastMinutes.
            int offset = lastHours.indexOf(time_first_wheel_hour.getSelectedText());
            int minuteVal = lastMinutes.indexOf(lastMinutes.get(lastMinutes.size() - 1));

            time_last_wheel_day.setData(lastDayOptions);
            time_last_wheel_hour.setData(lastHours);
            time_last_wheel_minute.setData(lastMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(offset == -1 ? 0 : offset);
            time_last_wheel_minute.setDefault(minuteVal);
        }
        switchTab(false, TabStatus.TAB_END);
    }

    public final void buildLastWheelRange(int endDayPosition) {
        // Without the strategy switch the later end days offer every hour and minute; the switch
        // replaces these with a bounded window.
        lastHourOptions = laterDayHours;
        lastMinuteOptions = allMinutes;
        if (1 == ConfigDynamic.getInstance().getConfigm().getTimeInterStrategySwitch()) {
            String firstMinuteStr = time_first_wheel_minute.getSelectedText();
            if (TextUtils.equals("-", firstMinuteStr)) {
                firstMinuteStr = String.format("%02d", UsualRouteAddTimeInnerDialog.computeRoundedNow(5, delayMinutes).get(Calendar.MINUTE));
            }
            int firstMinuteIndex = allMinutes.indexOf(firstMinuteStr);
            // For example, an endDiffFromStart of 15 looks up "45", which is index 9 in
            // allMinutes.
            int lastMinuteIndex = allMinutes.indexOf(String.valueOf(60 - endDiffFromStart));
            // Later end days stop at the start's minute slot; for example, a start minute "20"
            // (index 4) gives "00" to "20". A missing text gives index -1 and an empty list.
            if (firstMinuteIndex + 1 <= allMinutes.size()) {
                lastMinuteOptions = allMinutes.subList(0, firstMinuteIndex + 1);
            }

            // With no start hour index, the window begins at rangeTwoStart (or at the list head)
            // and spans 6 hours on a single day.
            if (lastHourStartIndex == -1) {
                lastHourStartIndex = laterDayHours.indexOf(String.format("%02d", rangeTwoStart));
                if (lastHourStartIndex >= 0) {
                    int contentSize = 6;
                    if (lastHourStartIndex + contentSize <= laterDayHours.size()) {
                        lastHours = laterDayHours.subList(lastHourStartIndex, lastHourStartIndex + contentSize);
                    }
                } else {
                    int contentSize = 6;
                    if (contentSize <= laterDayHours.size()) {
                        lastHours = laterDayHours.subList(0, contentSize);
                    }
                }
                lastHourOptions = lastHours;
                if (endDayPosition + 1 > dayLabels.size()) {
                    lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                } else {
                    lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 1);
                }
            } else if (lastHourStartIndex == 0) {
                int contentSize = 7;
                if (lastHourStartIndex + contentSize <= laterDayHours.size()) {
                    lastHours = laterDayHours.subList(lastHourStartIndex, lastHourStartIndex + contentSize);
                } else {
                    lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
                }

                lastHourOptions = lastHours;
                if (endDayPosition + 1 > dayLabels.size()) {
                    lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                } else {
                    lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 1);
                }
            } else if (lastHourStartIndex >= 1) {
                if (firstMinuteIndex >= lastMinuteIndex) {
                    if (laterDayHours.size() - lastHourStartIndex >= 6) {
                        lastHours = laterDayHours.subList(lastHourStartIndex, lastHourStartIndex + 6);
                        lastHourOptions = lastHours;
                        if (endDayPosition + 1 > dayLabels.size()) {
                            lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                        } else {
                            lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 1);
                        }
                    } else {
                        int contentSize = 6;
                        lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
                        // For example, with laterDayHours "06".."22" (17 entries) and a start
                        // index of 14, lastHours is "20".."22" and lastHourOptions is "06".."08".
                        lastHourOptions = laterDayHours.subList(0, contentSize - (laterDayHours.size() - lastHourStartIndex));
                        if (endDayPosition + 2 > dayLabels.size()) {
                            lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                        } else {
                            lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 2);
                        }
                    }
                } else {
                    if (laterDayHours.size() - lastHourStartIndex > 6) {
                        lastHours = laterDayHours.subList(lastHourStartIndex, lastHourStartIndex + 7);
                        lastHourOptions = lastHours;
                        if (endDayPosition + 1 > dayLabels.size()) {
                            lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                        } else {
                            lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 1);
                        }
                    } else {
                        int contentSize = 6;
                        lastHours = laterDayHours.subList(lastHourStartIndex, laterDayHours.size());
                        // With the same numbers this gives "20".."22" followed by "06".."09",
                        // seven hours in total.
                        lastHourOptions = laterDayHours.subList(0, contentSize - (laterDayHours.size() - lastHourStartIndex - 1));
                        if (endDayPosition + 2 > dayLabels.size()) {
                            lastDayOptions = dayLabels.subList(endDayPosition, dayLabels.size());
                        } else {
                            lastDayOptions = dayLabels.subList(endDayPosition, endDayPosition + 2);
                        }
                    }
                }
            }
        }
    }

    public void setInterTimeConfig(InterTimeConfigEntity config) {
        // Must be called before onCreate, because loadConfig reads this config only once there.
        interTimeConfig = config;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public void setDelay(int delayMinutes) {
        // Also replaces delayMillis, which buildTimeOptions adds to the clock; this therefore has
        // to happen before onCreate as well.
        this.delayMinutes = delayMinutes;
        this.delayMillis = (delayMinutes + 5) * 60000 - 5000;
    }

    public void setCloseListener(OnTimeSelectedListener listener) {
        this.closeListener = listener;
    }

    public void setTitles(String titleText, String fromtopcityName) {
        // The first text replaces the dialog title; the second is embedded in the end-tab confirm
        // label.
        this.titleText = titleText;
        this.bottomTitleText = fromtopcityName;

    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setPresetStartTime(Calendar calendar, boolean presetIsRightNow) {
        // Read by setupWheels in onViewCreated; presetIsRightNow selects the "now" lists only
        // while that option is available.
        this.presetStartTime = calendar;
        this.presetIsRightNow = presetIsRightNow;
    }

    public void setFromDriverUsualRoute(boolean fromDriverUsualRoute) {
        this.fromDriverUsualRoute = fromDriverUsualRoute;
    }

    // 展示行程距离与耗时
    public final void showRouteSummary(int d, int t) {
        if (d == -1 && t == -1) {
            getActivity();
        }
        // Shown only while attached and with both values known; d is divided by 1000 with
        // truncation, for example 12800 gives 12, and t is formatted by
        // TimeFormatUtils.formatMinutesCeil.
        if (d != -1 && t != -1 && getActivity() != null) {
            int km = d / 1000;
            String timeStr = TimeFormatUtils.formatMinutesCeil(t);
            SpannableTextBuilder summaryBuilder = new SpannableTextBuilder(getActivity());
            summaryBuilder.appendText("行程预计");
            summaryBuilder.appendColoredBold("" + km, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            summaryBuilder.appendColoredBold("公里", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            summaryBuilder.appendText("，耗时");
            summaryBuilder.appendColoredBold(timeStr, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            summaryBuilder.appendText("，请合理预留时间。");
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(summaryBuilder.getText());
        }
    }
}
