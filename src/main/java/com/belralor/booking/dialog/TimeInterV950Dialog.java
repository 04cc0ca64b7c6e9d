/*
 * Provides a bottom-sheet dialog for picking an intercity departure window: an earliest start on
 * three wheels (day, hour, minute), then a latest end on three more. onCreate reads the arguments
 * and config, then builds the day, hour and minute lists from "now plus the advance delay".
 * onViewCreated fills the start wheels, binds the listeners and opens the start tab. Confirming on
 * the start tab calls setupEndWheels, which derives the end lists from the chosen start and slides
 * to the end tab. Confirming on the end tab checks that start is not after end and reports
 * formatted times and a display string to TimeSelectListener. The setters must run before onCreate
 * and onViewCreated, because those read the fields they set.
 */
package com.belralor.booking.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.util.UiHandler;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DidaWheelView;

import kotlin.jvm.functions.Function2;
import app.tracking.OrderEventTracker2;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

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

@SuppressLint({"NonConstantResourceId", "DefaultLocale"})
public final class TimeInterV950Dialog extends BaseBottomDialogFragment {

    // Becomes true when the start wheels no longer sit on defaultDayPosition, defaultHourPosition
    // and defaultMinutePosition. It is only recomputed while hasRecommendTime is set, and setupTip
    // reads it to choose between the recommendation banner and the ETA tip.
    public boolean isRecommendChanged;
    // Holds the most recent subtitle text. setupTip replaces it with an empty builder, and
    // showTripInfo fills it once distance and duration are known; updateSubTitle reads it back.
    public SpannableTextBuilder tipBuilder;
    // When now mode is available, this makes the start wheels open on the "now" row with the "-"
    // placeholder columns instead of the preset date.
    public boolean isDefaultRightNow;

    public static final String SOURCE_KEY = "source";
    // Tab switches slide the two wheel panels over 300 ms; the first placement in animateSlide
    // uses duration 0, so nothing visibly moves on open.
    public static final long ANIM_DURATION = 300L;
    // Copied from the arguments in readArguments and sent as page_source with every tracking
    // event.
    @PageSource
    public int pageSource;

    // The start and end tab headers are click targets for switching tabs; onViewCreated caps each
    // at half the screen width minus dp_12.
    @BindView(R.id.cl_start_time)
    ConstraintLayout cl_start_time;
    @BindView(R.id.cl_end_time)
    ConstraintLayout cl_end_time;
    // Its selected state is the one value getTabStatus reads, so selecting or deselecting this
    // view is what switches the dialog between the start tab and the end tab.
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    // These arrow indicators are toggled by updateIndicators, so only the active tab's arrow is
    // visible.
    @BindView(R.id.iv_start_time)
    ImageView iv_start_time;
    @BindView(R.id.iv_end_time)
    ImageView iv_end_time;
    // updateConfirmText relabels this button: on the start tab it confirms the earliest time and
    // leads to the end wheels, and on the end tab it finishes the selection.
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * 是否推荐用时
     */
    public boolean hasRecommendTime;
    // This badge is visible while the recommended start is still selected and is hidden once the
    // user moves a start wheel.
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    // Shows either the recommendation sentence or the trip distance and duration tip built by
    // showTripInfo.
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.tv_title)
    TextView tv_title;

    // These panels hold the start and end wheel groups; they are moved horizontally by
    // slideDistance so that one group is on screen at a time.
    @BindView(R.id.ll_start_time_parent)
    LinearLayout ll_start_time_parent;
    @BindView(R.id.ll_end_time_parent)
    LinearLayout ll_end_time_parent;
    // The first wheels hold the earliest start time. Their data lists are swapped at run time
    // between the now, first-day and full lists, depending on the day row selected.
    @BindView(R.id.time_first_wheel_day)
    DidaWheelView time_first_wheel_day;
    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;
    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;
    // The last wheels hold the latest end time. They are filled by setupEndWheels from endDays,
    // endHours, endMinutes, endHourOptions and endMinuteOptions.
    @BindView(R.id.time_last_wheel_day)
    DidaWheelView time_last_wheel_day;
    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;
    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;

    public final int wheelVisibleCount = 5;

    // Parallel to dayCalendars, index by index. When now mode is available, index 0 is the "now"
    // entry; after it come requestDays days starting on baseCalendar's date.
    public final List<String> dayLabels = new ArrayList<>();   //预约的可以展示的天数
    public final List<Calendar> dayCalendars = new ArrayList<>();
    // Holds a single "-" placeholder, added by buildDayList, which the hour wheel shows while the
    // "now" row is selected; nowMinutes mirrors it for the minute wheel.
    public final List<String> nowHours = new ArrayList<>();  //现在模式下的小时数
    // Lists the hours still bookable on the first real day, starting at startHour and shaped by
    // timeSegment; the other days use fullHours.
    public final List<String> hours = new ArrayList<>();   //当前能预约到的小时数
    // Lists every service hour of a day: the first segment (startOneHour to endOneHour) when
    // configured, followed by startTwoHour to endTwoHour, each end exclusive.
    public final List<String> fullHours = new ArrayList<>();   //预约的hour时间
    public final List<String> nowMinutes = new ArrayList<>();  //现在模式下的分钟数
    // Lists the minutes left in the first bookable hour, from startMinuteIndex*5 to 55. It is used
    // only while hour position 0 of the first real day is selected.
    public final List<String> minuteList = new ArrayList<>(); //当前小时能预约到的分钟数
    // Always holds twelve entries, "00" to "55" in 5-minute steps. Many end lists are subList
    // views of it, so it must not be changed after buildHourLists.
    public final List<String> fullMinutes = new ArrayList<>();  //预约的分钟数
    // The end lists are rebuilt on every setupEndWheels call. They are often subList views of
    // dayLabels, dayCalendars, fullHours or fullMinutes, so those backing lists must keep their
    // size while the views are in use.
    public List<String> endDays = new ArrayList<>();
    public List<Calendar> endDayCalendars = new ArrayList<>();
    public List<String> endHours = new ArrayList<>();
    public List<String> endMinutes = new ArrayList<>();
    // Set from the arguments. It turns off the recommended start and selects a separate end offset
    // from DynamicConfigManager.
    public boolean isEndStation;

    /**
     * 后端配置的预定的日期区间，默认 30 天内
     */
    public int requestDays = 30;

    /**
     * 前端展示的出发时间的最大区间
     */
    public int intervalDays = 7;

    // These texts are read back from the wheels by updateStartText and updateEndText. They feed
    // both the tab labels and computeTimeMillis, so they may hold "-" while the "now" row is
    // selected.
    public String startDayText;
    public String startHourText;
    public String startMinuteText;
    public String endDayText;
    public String endHourText;
    public String endMinuteText;
    // Refers to the dayCalendars or endDayCalendars entry at the selected day position itself, not
    // a copy, so computeTimeMillis changes that entry's hour and minute.
    public Calendar startCalendar;
    public Calendar endCalendar;
    public int advanceDelay;
    // Default lead time: 2095000 ms equals delayToMillis(30), that is (30 + 5) * 60000 - 5000, or
    // 34 min 55 s. setAdvanceDelay replaces it.
    public int advanceMillis = 2095000; // delayToMillis(30)

    // These positions mirror the start wheels' selections. The select listeners update them, and
    // startDayPosition picks startCalendar out of dayCalendars.
    public int startDayPosition = 0;
    public int startHourPosition = 0;
    public int startMinutePosition = 0;

    public int endDayPosition = 0;
    public int endHourPosition = 0;
    public int endMinutePosition = 0;

    // Minutes from now to the suggested start. A positive addTimeRecommend replaces it; otherwise
    // it comes from ConfigDynamic.
    public int recommendStartMinutes = 30; //默认最早用时
    // Minutes added after the earliest end time to place the default latest end when rideType is
    // 1.
    public int defaultIntervalEnd = 30; //默认最晚用时（最早+间隔时间）

    // Used only for tracking: a true flag reports CONFIRM_LATEST as the confirm_type, and false
    // reports CONFIRM_EARLIEST.
    public boolean isStartWheelChanged;
    public boolean isEndWheelChanged;
    public boolean isConfirmClicked;

    // Holds the hour of baseCalendar, or startTwoHour when that moment falls outside service
    // hours. It is the first entry of hours.
    public int startHour;
    // The value -1 means there is a single service segment, startTwoHour to endTwoHour. Any other
    // value adds an earlier segment, startOneHour to endOneHour, ahead of it.
    public int startOneHour = -1;
    public int endOneHour = -1;
    public int startTwoHour = 6;
    public int endTwoHour = 23;
    // Minutes from the chosen start to the earliest allowed end when rideType is 1. For an end
    // station the value comes from a different config source.
    public int endTimeDiffFromStart = 15;
    // Minute of baseCalendar divided by 5; for example, minute 37 gives 7, so minuteList begins at
    // "35". It is reset to 0 outside service hours.
    public int startMinuteIndex;

    // Set once in buildHourLists to now plus advanceMillis. All the day, hour and minute lists are
    // anchored to this moment.
    public Calendar baseCalendar;

    public InterTimeConfigEntity interTimeConfig;
    // Read from interTimeConfig in loadConfig. A positive value turns on the recommended-start
    // mode and sets recommendStartMinutes.
    public Integer addTimeRecommend;
    public boolean isHelpRide;
    // Written as a side effect of isInServiceTime when two segments are configured, where 0 to 3
    // classify the checked time; buildHourLists reads it right after that call.
    public int timeSegment = 0;

    // Packs the creation options into the fragment arguments so they survive re-creation;
    // readArguments unpacks them in onCreate.
    public static TimeInterV950Dialog newInstance(@PageSource int pageSource, boolean isRightNowStyle, boolean isEndStation, int stationTimeType) {
        TimeInterV950Dialog dialog = new TimeInterV950Dialog();
        Bundle args = new Bundle();
        args.putInt(SOURCE_KEY, pageSource);
        args.putBoolean("arg_is_right_now_style", isRightNowStyle);
        args.putBoolean("is_end_station", isEndStation);
        args.putInt("stationTimeType", stationTimeType);
        dialog.setArguments(args);
        return dialog;
    }

    public boolean isRightNowStyle;
    // The values 1 and 2 choose the airport and railway advice sentences in showTripInfo; any
    // other value shows a generic reminder.
    public int stationTimeType;
    // A value of 1 applies endTimeDiffFromStart and defaultIntervalEnd when building the end
    // wheels; any other value uses a fixed 60-minute offset and no extra default interval.
    public int rideType = 1;

    // When there are no arguments, every field keeps its declared default; when a key is missing,
    // Bundle returns 0 or false.
    public final void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            pageSource = arg.getInt(SOURCE_KEY);
            isRightNowStyle = arg.getBoolean("arg_is_right_now_style");
            isEndStation = arg.getBoolean("is_end_station");
            stationTimeType = arg.getInt("stationTimeType");
        }
    }

    // Must be called before onViewCreated, because setupStartWheels chooses its branch on whether
    // presetStartTime is null.
    public void setPresetStartTime(Calendar presetTime, boolean isDefaultRightNow) {
        this.presetStartTime = presetTime;
        this.isDefaultRightNow = isDefaultRightNow;
    }

    // The value 1 makes the tips icon show the inner-city CMS tip text; any other value shows the
    // intercity text.
    public void setTalreVexType(int talreVexType) {
        this.talreVexType = talreVexType;
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void setHelpRide(boolean helpRide) {
        isHelpRide = helpRide;
    }

    // Must be set before onCreate: loadConfig reads the hour bounds, the help-ride day range and
    // the recommendation offset from it.
    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        this.interTimeConfig = interTimeConfig;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    // For example, 30 minutes gives (30 + 5) * 60000 - 5000 = 2095000 ms. This must be called
    // before onCreate, because buildHourLists reads advanceMillis there.
    public void setAdvanceDelay(int advanceDelayMinutes) {
        this.advanceDelay = advanceDelayMinutes;
        this.advanceMillis = (advanceDelayMinutes + 5) * 60 * 1000 - 5 * 1000;
    }

    // Kept so that the same lambda can be removed from OrderETAHelper before a new one is added
    // and again in onDestroyView. This leaves at most one listener from this dialog registered.
    public Function2<Integer, Integer, Unit> etaCallback;

    // A value of -1 for distance or duration means it is not known yet, so the tip is left as it
    // is. The method returns null to satisfy the Kotlin Function2 return type Unit.
    private Unit onEtaLoaded(Integer distance, Integer duration) {
        if (distance != -1 && duration != -1) {
            showTripInfo(distance, duration);
        }
        return null;
    }

    // Shows whatever the helper has cached right away, then re-registers the listener so that
    // later ETA updates rewrite the subtitle.
    public final void requestEta() {
        OrderETAHelper etaHelper = OrderETAHelper.INSTANCE;
        int distance = etaHelper.getDistance();
        int duration = etaHelper.getDuration();
        if (etaCallback != null) {
            etaHelper.removeListener(etaCallback);
        }
        etaHelper.addListener(etaCallback = (newDistance, newDuration) -> onEtaLoaded(newDistance, newDuration));
        showTripInfo(distance, duration);
    }

    // The distance is in metres and is truncated to whole kilometres; for example, 123456 gives
    // 123. The duration goes to TimeFormatUtils for display and for the advised lead-time
    // category.
    public final void showTripInfo(int distance, int duration) {
        // Returns early only when both values are missing and the dialog is detached. In every
        // other case the next check still requires both values and an attached activity before it
        // builds anything.
        if (distance == -1 && duration == -1 && getActivity() == null) {
            return;
        }

        if (distance != -1 && duration != -1 && getActivity() != null) {
            int dis = distance / 1000;

            // 将duration时长转换
            String durationStr = TimeFormatUtils.formatMinutesCeil(duration);

            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getActivity());
            spannableTextBuilder.appendText("行程预计");
            spannableTextBuilder.appendColoredBold(String.valueOf(dis), ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            spannableTextBuilder.appendColoredBold("公里", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            spannableTextBuilder.appendText("，耗时");
            spannableTextBuilder.appendColoredBold(durationStr, ContextCompat.getColor(getActivity(), R.color.color_FE5101));

            if (stationTimeType == 1) {
                spannableTextBuilder.appendText("，避免延误，建议至少在航班起飞/火车发车前");
                spannableTextBuilder.appendColored(TimeFormatUtils.getDurationCategory(duration) + "小时", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
                spannableTextBuilder.appendText("出发");
            } else if (stationTimeType == 2) {
                spannableTextBuilder.appendText("，为避免延误，建议至少在航班到达/火车到站前");
                spannableTextBuilder.appendColored(TimeFormatUtils.getDurationCategory(duration) + "小时", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
                spannableTextBuilder.appendText("出发。");
            } else {
                spannableTextBuilder.appendText("，请合理预留时间。");
            }

            // Stored so that updateSubTitle can show the same text again later without rebuilding
            // it.
            tipBuilder = spannableTextBuilder;

            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(spannableTextBuilder.getText());
        }
    }

    // Every step reads getTabStatus, so tv_start_time's selected state must already be set, which
    // switchTab does. The active tab's text is refreshed first, then the indicators, the slide and
    // the button label.
    public final void refreshUi(boolean isInitialization) {
        updateTabs();
        updateIndicators();
        animateSlide(isInitialization);
        updateConfirmText();
    }

    // Only the active tab's label is rebuilt from its wheels; the inactive tab keeps the text it
    // had last.
    public final void updateTabs() {
        boolean startActive = getTabStatus() == TabStatus.TAB_START;
        if (startActive) {
            updateStartText();
        } else {
            updateEndText();
        }
        tv_start_time.setSelected(startActive);
        tv_end_time.setSelected(!startActive);

    }

    public final void updateIndicators() {

        if (getTabStatus() == TabStatus.TAB_START) {
            iv_start_time.setVisibility(View.VISIBLE);
            iv_end_time.setVisibility(View.GONE);
        } else {
            iv_start_time.setVisibility(View.GONE);
            iv_end_time.setVisibility(View.VISIBLE);
        }
    }

    // On initialization, the end panel is moved off screen to the right with a zero duration and
    // the start panel is left in place.
    public final void animateSlide(boolean isInitialization) {
        if (isInitialization) {
            animateTranslationX(ll_end_time_parent, 0f, slideDistance, 0);
            return;
        }
        if (getTabStatus() == TabStatus.TAB_START) {
            slideInStart();
        } else {
            slideInEnd();
        }
    }

    public final void animateTranslationX(View view, float from, float to, long durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(durationMs);
        animator.start();
    }

    // A view that is not bound yet counts as the start tab, so calls made before ButterKnife
    // binding behave like the start tab.
    public final int getTabStatus() {
        return (tv_start_time != null && !tv_start_time.isSelected()) ? TabStatus.TAB_END : TabStatus.TAB_START;
    }

    // A non-initial call that targets the current tab does nothing. Otherwise the tab selection
    // changes and refreshUi slides the panels and updates all labels.
    public final void switchTab(boolean isInitialization, @TabStatus int targetTabStatus) {
        int currentTabStatus = getTabStatus();
        if (isInitialization || targetTabStatus != currentTabStatus) {
            if (tv_start_time != null) {
                tv_start_time.setSelected(targetTabStatus == TabStatus.TAB_START);
            }
            refreshUi(isInitialization);
        }
    }

    // Set to the screen width in onViewCreated. It is the horizontal offset that hides the
    // inactive wheel panel.
    public float slideDistance;

    // Returns 0 when the fragment is detached, in which case the panels would not move at all.
    public final int getScreenWidth() {
        Context activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            return windowManager.getDefaultDisplay().getWidth();
        } else {
            return 0;
        }
    }

    // Moves the start panel in from -width to 0 while the end panel leaves from 0 to +width;
    // slideInEnd runs the mirror image.
    public final void slideInStart() {
        long durationMs = ANIM_DURATION;
        animateTranslationX(ll_start_time_parent, -slideDistance, 0f, durationMs);
        animateTranslationX(ll_end_time_parent, 0f, slideDistance, durationMs);
    }

    public final void slideInEnd() {
        long durationMs = ANIM_DURATION;
        animateTranslationX(ll_start_time_parent, 0f, -slideDistance, durationMs);
        animateTranslationX(ll_end_time_parent, slideDistance, 0f, durationMs);
    }

    public final void updateConfirmText() {
        if (getTabStatus() == TabStatus.TAB_START) {
            tv_confirm.setText("确认最早出发时间");
        } else {
            tv_confirm.setText("确认出发时间");
        }
    }

    // Type 1 is sent for turning a start wheel and type 2 for turning an end wheel.
    public final void trackStartTurning(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_inter_dep_earliest_latest_time_turning_ck", map);
    }

    // While hasRecommendTime is set, this first compares each start wheel with its recommended
    // default. Then it takes startCalendar for the selected day, refreshes the subtitle through
    // setupTip, and reads the texts back from the wheels.
    public final void updateStartText() {

        if (hasRecommendTime) {
            boolean isChanged = time_first_wheel_hour.getSelected() != defaultHourPosition ||
                    time_first_wheel_day.getSelected() != defaultDayPosition ||
                    time_first_wheel_minute.getSelected() != defaultMinutePosition;
            isRecommendChanged = isChanged;
        }

        startCalendar = dayCalendars.get(startDayPosition);
        setupTip();

        // Cuts the label at its first "("; for example, "A(B)" becomes "A", so only the day part
        // goes into the time strings.
        startDayText = stripDaySuffix(time_first_wheel_day.getSelectedText());
        startHourText = time_first_wheel_hour.getSelectedText();
        startMinuteText = time_first_wheel_minute.getSelectedText();

        // While the "now" row is selected, the tab shows the "now" label instead of a formatted
        // time.
        if (isRightNowSelected(startDayPosition)) {
            tv_start_time.setText("现在");
        } else {
            String formattedString = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, startDayText, startHourText, startMinuteText);
            tv_start_time.setText(formattedString);
        }
    }

    // When isChanged is false, this shows the recommendation sentence. When it is true, it shows
    // tipBuilder's text, or hides the subtitle if that text is empty.
    public final void updateSubTitle(boolean isChanged) {

        if (isChanged) {
            if (tipBuilder != null && TextUtils.isEmpty(tipBuilder.getText())) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(tipBuilder.getText());
            }
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("智能推荐如下出发时间，更易匹配顺路车主。");
        }
    }

    // Reads the end wheels back into the end texts and endCalendar; endCalendar must be set before
    // the end-tab confirm path can run.
    public final void updateEndText() {
        endCalendar = endDayCalendars.get(endDayPosition);

        endDayText = stripDaySuffix(time_last_wheel_day.getSelectedText());
        endHourText = time_last_wheel_hour.getSelectedText();
        endMinuteText = time_last_wheel_minute.getSelectedText();

        String formattedString = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, endDayText, endHourText, endMinuteText);
        tv_end_time.setText(formattedString);
        tv_end_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
    }

    public final void trackPageShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_source", pageSource);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_time_show", map);
    }

    public final void trackEarliestTimeClick(@ConfirmType int confirmType) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_source", pageSource);
        map.put("confirm_type", confirmType);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_earliest_time_click", map);
    }

    public final void trackLatestTimeClick(@ConfirmType int confirmType) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_source", pageSource);
        map.put("confirm_type", confirmType);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_latest_time_click", map);
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_inter_v950;
    }

    public List<String> endHourOptions;
    public List<String> endMinuteOptions;

    // The order matters: readArguments supplies isEndStation for loadConfig, and loadConfig
    // supplies the hour bounds that buildHourLists needs.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        loadConfig();
        buildHourLists();
    }

    // Binds the @BindView fields to the view that the base class inflated; requireNonNull throws
    // if that view is null.
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vie = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, Objects.requireNonNull(vie));
        return vie;
    }

    // slideDistance must be set before initTab places the panels. setupStartWheels fills the
    // wheels before the listeners are bound, and initTab then reads the wheels to label the start
    // tab.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slideDistance = getScreenWidth();
        setHideable(false);
        setAnimationImmediately(true);
        setupStartWheels();
        // For example, a screen 1080 px wide with dp_12 equal to 36 px gives each tab header a
        // maximum width of 522 px.
        int tabMaxWidth = (int) ((getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_12)) / 2.0F);
        cl_start_time.setMaxWidth(tabMaxWidth);
        cl_end_time.setMaxWidth(tabMaxWidth);
        bindWheelListeners();
        initTab();
        trackPageShow();
    }

    // Unregisters the ETA listener so that updates arriving after the view is gone do not touch
    // the unbound subTitle.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.etaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(etaCallback);
        }
    }

    // isConfirmed is set on the end-tab confirm path before dismiss, so onCloseDialog is reported
    // only when the dialog closes in any other way.
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timeSelectListener != null) {
            if (!isConfirmed) {
                timeSelectListener.onCloseDialog();
            }
        }
    }

    // startTime and endTime arrive as yyyyMMddHHmmss strings. The fourth argument receives whether
    // the "now" row was selected.
    public interface TimeSelectListener {
        void onTimeSelected(String startTime, String endTime, String displayText, boolean isReservationTime);

        void onCloseDialog();
    }

    // Values are applied in order of precedence: common configs give the day ranges,
    // interTimeConfig overrides the hours and the recommendation, and ConfigDynamic or
    // DynamicConfigManager supply the rest.
    public final void loadConfig() {
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        if (entity != null) {
            requestDays = entity.getIntercity_request_days();
            intervalDays = entity.getIntercity_interval_days();

        }
        // For a help ride, the day range comes from interTimeConfig when it is present; otherwise
        // the common-config value stays.
        if (isHelpRide) {
            requestDays = interTimeConfig != null ? interTimeConfig.getHelp_ride_inter_time_interval() : requestDays;
        }

        // The four service-hour bounds are taken from interTimeConfig only if all four are
        // present. Otherwise all four come from ConfigDynamic, so the two sources are never mixed.
        if (interTimeConfig != null && interTimeConfig.getInterStartOneHour() != null && interTimeConfig.getInterEndOneHour() != null
                && interTimeConfig.getInterStartTwoHour() != null && interTimeConfig.getInterEndTwoHour() != null) {
            startOneHour = interTimeConfig.getInterStartOneHour();
            endOneHour = interTimeConfig.getInterEndOneHour();
            startTwoHour = interTimeConfig.getInterStartTwoHour();
            endTwoHour = interTimeConfig.getInterEndTwoHour();
        } else {
            startOneHour = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
            endOneHour = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
            startTwoHour = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
            endTwoHour = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
        }

        if (interTimeConfig != null && interTimeConfig.getAddTimeRec() != null) {
            addTimeRecommend = interTimeConfig.getAddTimeRec();
        }

        // A positive recommendation sets recommendStartMinutes and turns on hasRecommendTime;
        // zero, a negative value or no value falls back to the configured default start interval.
        if (addTimeRecommend != null && addTimeRecommend > 0) {
            recommendStartMinutes = addTimeRecommend;
            hasRecommendTime = true;
        } else {
            recommendStartMinutes = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeStart();
        }

        defaultIntervalEnd = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeEnd();

        // For an end station, the recommendation is turned off even if it was set above, and the
        // end offset is read from DynamicConfigManager.
        if (isEndStation) {
            hasRecommendTime = false;
            endTimeDiffFromStart = DynamicConfigManager.getInstance().getConfig().getEndStationInterEndTimeDifferFromStart();
        } else {
            endTimeDiffFromStart = ConfigDynamic.getInstance().getConfigm().getInterEndTimeDifferFromStart();
        }
    }

    // When now mode is available, index 0 is a "now" entry holding the current instant, and
    // nowHours and nowMinutes get their "-" placeholders. For example, with requestDays of 30 this
    // gives 31 day entries.
    public final void buildDayList() {
        if (isRightNowAvailable(isRightNowStyle)) {
            dayCalendars.add(Calendar.getInstance()); // today
            dayLabels.add("现在");
            nowHours.add("-");
            nowMinutes.add("-");
        }
        for (int i = 0; i < requestDays; i++) {
            Calendar calendar = Calendar.getInstance();
            // Each day is counted from baseCalendar rather than from the current time, so if the
            // advance delay crosses midnight, the first real day is tomorrow.
            calendar.setTimeInMillis(baseCalendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, i);
            dayCalendars.add(calendar);
            String currentTime = DateTimeUtils.formatMillisFull(calendar.getTimeInMillis());
            String currentFormatDay = DateUtils2.formatDayLabelWithWeekday(currentTime);
            dayLabels.add(currentFormatDay);
        }
    }

    // For example, at 14:22 with the default lead time of 34 min 55 s, baseCalendar becomes about
    // 14:56:55, so startHour is 14, startMinuteIndex is 11 and minuteList holds only "55".
    public final void buildHourLists() {

        baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(new Date(System.currentTimeMillis() + (long) advanceMillis));

        startHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        startMinuteIndex = baseCalendar.get(Calendar.MINUTE) / 5;

        // Besides returning whether the moment is in service, this call sets timeSegment, which
        // the switch below relies on.
        boolean isInService = isInServiceTime(null);

        // Outside service hours the first bookable moment is moved to startTwoHour:00, so hours
        // starts there and minuteList holds all twelve entries.
        if (!isInService) {
            startHour = startTwoHour;
            startMinuteIndex = 0;
        }

        buildDayList();

        // With a single segment, or outside service, the hours run from startHour up to
        // endTwoHour, excluding endTwoHour.
        if (startOneHour == -1 || !isInService) {
            for (int h = startHour; h < endTwoHour; h++) {
                hours.add(String.format("%02d", h));
            }
        } else {

            // Case 1 is at or after the second segment's start, case 2 is inside the first
            // segment, case 3 is between the segments, and 0 is before both. For example, with
            // segments 0 to 2 and 6 to 23 and startHour 1, case 2 gives "01" followed by "06" to
            // "22".
            switch (timeSegment) {
                case 1:
                    for (int h = startHour; h < endTwoHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    break;
                case 2:
                    for (int h = startHour; h < endOneHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    for (int h = startTwoHour; h < endTwoHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    break;
                case 3:
                    for (int h = startTwoHour; h < endTwoHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    break;
                default:
                    for (int h = startOneHour; h < endOneHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    for (int h = startTwoHour; h < endTwoHour; h++) {
                        hours.add(String.format("%02d", h));
                    }
                    break;
            }

        }

        // Minute labels are the index times 5; for example, startMinuteIndex 7 gives "35", "40"
        // and so on up to "55".
        for (int m = startMinuteIndex; m < 12; m++) {
            minuteList.add(String.format("%02d", m * 5));
        }

        // For example, with segments 0 to 2 and 6 to 23, fullHours is "00", "01" and "06" to "22",
        // 19 entries in all.
        if (startOneHour != -1) {
            for (int h = startOneHour; h < endOneHour; h++) {
                fullHours.add(String.format("%02d", h));
            }
        }
        for (int h = startTwoHour; h < endTwoHour; h++) {
            fullHours.add(String.format("%02d", h));
        }
        for (int m = 0; m < 12; m++) {
            fullMinutes.add(String.format("%02d", m * 5));
        }
    }

    // When calendar is null, this checks today at startHour with the minute set to
    // startMinuteIndex. Otherwise it checks the given calendar against boundaries on that
    // calendar's own date. Seconds and milliseconds are cleared on the passed calendar itself.
    public final boolean isInServiceTime(Calendar calendar) {
        Calendar selected;
        if (calendar != null) {
            selected = calendar;
        } else {
            selected = Calendar.getInstance();
            selected.set(Calendar.HOUR_OF_DAY, startHour);
            selected.set(Calendar.MINUTE, startMinuteIndex);
        }
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        // 只有一个服务时段
        if (startOneHour == -1) {

            Calendar itemStart1 = Calendar.getInstance();
            if (calendar != null) {
                // Copies the checked calendar's date onto the boundary, so the boundary falls on
                // the same day as the checked time rather than today.
                itemStart1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                itemStart1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            }
            itemStart1.set(Calendar.MINUTE, 0);
            itemStart1.set(Calendar.HOUR_OF_DAY, startTwoHour);
            itemStart1.set(Calendar.SECOND, 0);
            itemStart1.set(Calendar.MILLISECOND, 0);

            Calendar itemEnd1 = Calendar.getInstance();
            if (calendar != null) {
                itemEnd1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                itemEnd1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            }
            itemEnd1.set(Calendar.MINUTE, 0);
            itemEnd1.set(Calendar.HOUR_OF_DAY, endTwoHour);
            itemEnd1.set(Calendar.SECOND, 0);
            itemEnd1.set(Calendar.MILLISECOND, 0);

            return selected.getTimeInMillis() > itemStart1.getTimeInMillis() && selected.getTimeInMillis() < itemEnd1.getTimeInMillis();
        }

        Calendar itemEnd1 = Calendar.getInstance();
        if (calendar != null) {
            itemEnd1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            itemEnd1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        }
        itemEnd1.set(Calendar.MINUTE, 0);
        itemEnd1.set(Calendar.HOUR_OF_DAY, endOneHour);
        itemEnd1.set(Calendar.SECOND, 0);
        itemEnd1.set(Calendar.MILLISECOND, 0);

        Calendar itemStart1 = Calendar.getInstance();
        if (calendar != null) {
            itemStart1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            itemStart1.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        }
        itemStart1.set(Calendar.MINUTE, 0);
        itemStart1.set(Calendar.HOUR_OF_DAY, startOneHour);
        itemStart1.set(Calendar.SECOND, 0);
        itemStart1.set(Calendar.MILLISECOND, 0);

        Calendar itemStart2 = Calendar.getInstance();
        if (calendar != null) {
            itemStart2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            itemStart2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        }
        itemStart2.set(Calendar.MINUTE, 0);
        itemStart2.set(Calendar.HOUR_OF_DAY, startTwoHour);
        itemStart2.set(Calendar.SECOND, 0);
        itemStart2.set(Calendar.MILLISECOND, 0);

        // For example, with segments 0 to 2 and 6 to 23, a time of 07:10 gives 1, 01:30 gives 2,
        // 04:00 gives 3, and 00:00 gives 0, because 3 requires a time strictly after 00:00.
        timeSegment = 0;
        if (selected.getTimeInMillis() >= itemStart2.getTimeInMillis()) {
            timeSegment = 1;
        } else if (selected.getTimeInMillis() >= itemStart1.getTimeInMillis() && selected.getTimeInMillis() < itemEnd1.getTimeInMillis()) {
            timeSegment = 2;
        } else if (selected.getTimeInMillis() > itemStart1.getTimeInMillis() && selected.getTimeInMillis() < itemStart2.getTimeInMillis()) {
            timeSegment = 3;
        }

        // With two segments, the result is true when the time is before endOneHour:00 or at or
        // after startTwoHour:00 of that day.
        return selected.getTimeInMillis() < itemEnd1.getTimeInMillis() || selected.getTimeInMillis() >= itemStart2.getTimeInMillis();

    }


    // Day position 0 means "now" only when now mode is available; without it, position 0 is the
    // first real day.
    public final boolean isRightNowSelected(int dayPosition) {
        return isRightNowAvailable(isRightNowStyle) && dayPosition == 0;
    }

    // A null input is returned as null, and text without "(" comes back unchanged.
    public static String stripDaySuffix(@Nullable String text) {
        int idx = text != null ? text.indexOf("(") : -1;
        return idx > -1 ? text.substring(0, idx) : text;
    }

    // Calls isInServiceTime(null) each time, so it also refreshes timeSegment as a side effect
    // when two segments are configured.
    public final boolean isRightNowAvailable(boolean isRightNowStyle) {
        return isRightNowStyle && isInServiceTime(null);
    }

    public final void initTab() {
        switchTab(true, TabStatus.TAB_START);
    }

    // Each wheel handler posts its work through UiHandler, so position updates and data swaps run
    // after the wheel's own callback returns.
    public final void bindWheelListeners() {

        iv_tips.setOnClickListener(clickListener);

        cl_start_time.setOnClickListener(clickListener);
        cl_end_time.setOnClickListener(clickListener);

        tv_confirm.setOnClickListener(clickListener);

        // Selecting a start day swaps the hour and minute data to the lists for that row: the
        // "now" placeholders, the restricted first-day lists, or the full lists. It keeps the
        // previously shown hour and minute when they exist in the new lists and falls back to
        // position 0 otherwise.
        time_first_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {
                    startDayPosition = index;

                    // Any change to the start invalidates the end selection, so the end positions
                    // go back to 0 before setupEndWheels rebuilds the end wheels.
                    resetEndPositions();

                    if (isRightNowAvailable(isRightNowStyle)) {

                        String selectedHour = time_first_wheel_hour.getSelectedText();
                        String selectedMinute = time_first_wheel_minute.getSelectedText();
                        // When leaving the "now" row, the "-" placeholders are replaced by the
                        // first bookable hour and minute, so the indexOf lookups below find a real
                        // value.
                        if (TextUtils.equals(selectedHour, "-") || TextUtils.equals(selectedMinute, "-")) {
                            selectedHour = hours.get(0);
                            selectedMinute = minuteList.get(0);
                        }

                        if (index == 0) {
                            startHourPosition = Math.max(nowHours.indexOf(selectedHour), 0);
                            startMinutePosition = Math.max(nowMinutes.indexOf(selectedMinute), 0);

                            time_first_wheel_hour.refreshData(nowHours);
                            time_first_wheel_minute.refreshData(nowMinutes);
                        } else if (index == 1) {
                            startHourPosition = Math.max(hours.indexOf(selectedHour), 0);
                            List<String> data;
                            if (startHourPosition == 0) {
                                data = minuteList;
                            } else {
                                data = fullMinutes;
                            }
                            startMinutePosition = Math.max(data.indexOf(selectedMinute), 0);

                            time_first_wheel_hour.refreshData(hours);
                            time_first_wheel_minute.refreshData(data);
                        } else {
                            startHourPosition = Math.max(fullHours.indexOf(selectedHour), 0);
                            startMinutePosition = Math.max(fullMinutes.indexOf(selectedMinute), 0);

                            time_first_wheel_hour.refreshData(fullHours);
                            time_first_wheel_minute.refreshData(fullMinutes);
                        }

                    } else if (index == 0) {
                        startHourPosition = Math.max(hours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
                        List<String> data;
                        if (startHourPosition == 0) {
                            data = minuteList;
                        } else {
                            data = fullMinutes;
                        }

                        startMinutePosition = Math.max(data.indexOf(time_first_wheel_minute.getSelectedText()), 0);

                        time_first_wheel_hour.refreshData(hours);
                        time_first_wheel_minute.refreshData(data);
                    } else {
                        startHourPosition = Math.max(fullHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
                        startMinutePosition = Math.max(fullMinutes.indexOf(time_first_wheel_minute.getSelectedText()), 0);

                        time_first_wheel_hour.refreshData(fullHours);
                        time_first_wheel_minute.refreshData(fullMinutes);
                    }

                    // Positions are applied after refreshData so that they index into the newly
                    // set lists.
                    time_first_wheel_hour.setDefault(startHourPosition);
                    time_first_wheel_minute.setDefault(startMinutePosition);

                    updateStartText();

                    trackStartTurning(1);

                    isStartWheelChanged = true;

                });
            }
        });

        // End day 0 starts at the earliest end, so it uses endHours and endMinutes. Later end days
        // use endHourOptions and endMinuteOptions, which updateEndLists may have narrowed.
        time_last_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {
                    endDayPosition = index;
                    if (index == 0) {
                        if (endHours.contains(time_last_wheel_hour.getSelectedText())) {
                            endHourPosition = endHours.indexOf(time_last_wheel_hour.getSelectedText());
                        } else {
                            endHourPosition = 0;
                        }
                        time_last_wheel_hour.refreshData(endHours);

                        if (endHourPosition == 0) {
                            if (endMinutes.contains(time_last_wheel_minute.getSelectedText())) {
                                endMinutePosition = endMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                endMinutePosition = 0;
                            }
                            time_last_wheel_minute.refreshData(endMinutes);
                        } else {
                            if (fullMinutes.contains(time_last_wheel_minute.getSelectedText())) {
                                endMinutePosition = fullMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                endMinutePosition = 0;
                            }
                            time_last_wheel_minute.refreshData(fullMinutes);
                        }
                    } else {
                        if (!StringUtils.isEmpty(time_last_wheel_hour.getSelectedText())) {
                            endHourPosition = endHourOptions.indexOf(time_last_wheel_hour.getSelectedText());
                        }
                        if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                            endMinutePosition = endMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }
                        time_last_wheel_hour.refreshData(endHourOptions);
                        time_last_wheel_minute.refreshData(endMinuteOptions);
                    }

                    time_last_wheel_hour.setDefault(endHourPosition);
                    time_last_wheel_minute.setDefault(endMinutePosition);

                    updateEndText();

                    trackStartTurning(2);
                    isEndWheelChanged = true;
                });
            }
        });

        // The minute list depends on whether the new hour is the first bookable hour of the first
        // real day: that hour uses minuteList and every other hour uses fullMinutes.
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {
                    resetEndPositions();
                    startHourPosition = index;

                    List<String> data;
                    if (isRightNowAvailable(isRightNowStyle)) {
                        // On the "now" row the hour wheel holds only "-", so there are no minutes
                        // to rebuild.
                        if (startDayPosition == 0) {
                            // 不作处理
                        } else if (startDayPosition == 1) {
                            if (index == 0) {
                                data = minuteList;
                            } else {
                                data = fullMinutes;
                            }
                            startMinutePosition = Math.max(data.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                            time_first_wheel_minute.refreshData(data);
                        } else {
                            data = fullMinutes;
                            startMinutePosition = Math.max(data.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                            time_first_wheel_minute.refreshData(data);
                        }
                    } else {
                        if (startDayPosition == 0 && index == 0) {
                            data = minuteList;
                        } else {
                            data = fullMinutes;
                        }
                        startMinutePosition = Math.max(data.indexOf(time_first_wheel_minute.getSelectedText()), 0);
                        time_first_wheel_minute.refreshData(data);
                    }
                    time_first_wheel_minute.setDefault(startMinutePosition);

                    updateStartText();
                    trackStartTurning(1);
                    isStartWheelChanged = true;
                });
            }
        });

        // The first hour of the first end day is limited to endMinutes and resets to its first
        // entry. The last hour of the last end day uses endMinuteOptions, and every other hour
        // uses fullMinutes.
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {

            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {

                    if (endDayPosition == 0 && index == 0) {
                        time_last_wheel_minute.refreshData(endMinutes);
                        time_last_wheel_minute.setDefault(0);
                        endMinutePosition = 0;
                    } else {

                        if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                            endMinutePosition = endMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }

                        if (endDayPosition == endDays.size() - 1 && index == endHourOptions.size() - 1) {
                            time_last_wheel_minute.refreshData(endMinuteOptions);
                        } else {
                            time_last_wheel_minute.refreshData(fullMinutes);
                        }

                        time_last_wheel_minute.setDefault(endMinutePosition);
                    }

                    endHourPosition = index;
                    updateEndText();

                    trackStartTurning(2);
                    isEndWheelChanged = true;
                });
            }
        });

        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {
                    resetEndPositions();
                    startMinutePosition = index;
                    updateStartText();
                    trackStartTurning(1);
                    isStartWheelChanged = true;
                });
            }
        });

        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                UiHandler.post(() -> {
                    endMinutePosition = index;
                    updateEndText();
                    trackStartTurning(2);
                    isEndWheelChanged = true;
                });
            }
        });
    }

    // Called from the start-wheel listeners so that a later setupEndWheels starts its end wheels
    // from position 0.
    public final void resetEndPositions() {
        endDayPosition = 0;
        endHourPosition = 0;
        endMinutePosition = 0;
    }

    /**
     * 推荐用时默认推荐用时选项
     */
    public int defaultMinutePosition = -1;
    // A value of -1 means no recommended default was computed. computeDefaultPositions or
    // applyStartDefaults set these, and updateStartText compares the wheels against them.
    public int defaultHourPosition = -1;
    public int defaultDayPosition = -1;

    // Runs only with a positive addTimeRecommend. For example, with baseCalendar at 14:56, hours
    // starting "14","15", and a target of 15:06, it finds hour position 1 and minute position 1.
    // The day position is set to 0 in every case here.
    public void computeDefaultPositions() {
        if (addTimeRecommend == null || addTimeRecommend <= 0) {
            return;
        }

        int dayListSize = dayLabels.size();

        Date date = new Date(System.currentTimeMillis() + (long) delayToMillis(recommendStartMinutes));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (isInServiceTime(calendar)) {
            int minutePosition;
            int hourPosition;
            int minuteListSize;
            int hourListSize;
            if (calendar.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                // In the same hour as baseCalendar, the minute position is counted from
                // minuteList's first entry; for example, minute 48 with startMinuteIndex 7 gives 9
                // - 7 = 2.
                minutePosition = calendar.get(Calendar.MINUTE) / 5 - startMinuteIndex;
                minuteListSize = minuteList.size();
                hourListSize = hours.size();
                hourPosition = 0;
            } else if (calendar.get(Calendar.DAY_OF_MONTH) == baseCalendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.HOUR_OF_DAY) != baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                String toString = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
                hourPosition = hours.indexOf(toString);
                minutePosition = calendar.get(Calendar.MINUTE) / 5;
                if (hourPosition == -1) {
                    hourPosition = 0;
                }
                minuteListSize = minuteList.size();
                hourListSize = hours.size();
            } else if (calendar.get(Calendar.DAY_OF_MONTH) != baseCalendar.get(Calendar.DAY_OF_MONTH)) {
                hourPosition = hours.indexOf(String.format("%02d", baseCalendar.get(Calendar.HOUR_OF_DAY)));
                minutePosition = baseCalendar.get(Calendar.MINUTE) / 5;
                minuteListSize = minuteList.size();
                hourListSize = hours.size();
            } else {
                minutePosition = 0;
                hourPosition = 0;
            }

            defaultMinutePosition = minutePosition;
            defaultHourPosition = hourPosition;
            defaultDayPosition = 0;
        }
    }

    // With a preset time, the wheels are placed on that date and time. Without one, they are
    // placed on now plus recommendStartMinutes, using the "now" row, the first bookable slot or a
    // later day as the case requires.
    public final void setupStartWheels() {

        if (presetStartTime != null) {

            // When baseCalendar falls after endTwoHour:00 on a single-segment day, none of today
            // is bookable, so the first day entry is removed from both parallel lists.
            if (!isInServiceTime(this.baseCalendar)) {
                Calendar startTimeToday = Calendar.getInstance();
                startTimeToday.set(Calendar.HOUR_OF_DAY, endTwoHour);
                startTimeToday.set(Calendar.MINUTE, 0);
                startTimeToday.set(Calendar.SECOND, 0);

                Calendar endTimeToday = Calendar.getInstance();
                endTimeToday.set(Calendar.HOUR_OF_DAY, 23);
                endTimeToday.set(Calendar.MINUTE, 59);
                endTimeToday.set(Calendar.SECOND, 59);

                if (this.baseCalendar.getTimeInMillis() > startTimeToday.getTimeInMillis() && this.baseCalendar.getTimeInMillis() < endTimeToday.getTimeInMillis() && startOneHour == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                }

            }

            time_first_wheel_day.setData(dayLabels);
            if (isRightNowAvailable(isRightNowStyle) && isDefaultRightNow) {
                time_first_wheel_hour.setData(nowHours);
                time_first_wheel_minute.setData(nowMinutes);
            } else {
                int dayCount = dayCalendars.size();
                if (dayCount > 0) {
                    // Searches from the last day backwards for the preset date. If no day matches,
                    // startDayPosition keeps its previous value, which starts at 0.
                    for (int index = dayCount - 1; index >= 0; index--) {
                        Calendar calendar = dayCalendars.get(index);
                        boolean isSameDay = DateUtils2.isSameCalendarDay(calendar, presetStartTime);
                        if (isSameDay) {
                            startDayPosition = index;
                            break;
                        }
                    }
                }

                // Positions 0, and 1 when now mode is on, read their hours from the restricted
                // hours list; later days use fullHours. The minute list is restricted only for the
                // first hour.
                boolean useNowColumns = startDayPosition == 0 || (startDayPosition == 1 && isRightNowAvailable(isRightNowStyle));
                startHourPosition = (useNowColumns ? hours : fullHours).indexOf(String.format("%02d", presetStartTime.get(Calendar.HOUR_OF_DAY)));


                List<String> data;
                if (useNowColumns && startHourPosition == 0) {
                    data = minuteList;
                } else {
                    data = fullMinutes;
                }
                // indexOf gives -1 when the preset hour or minute is not offered; the Math.max
                // calls below turn that into position 0.
                startMinutePosition = data.indexOf(String.format("%02d", presetStartTime.get(Calendar.MINUTE)));

                List<String> hourData = useNowColumns ? hours : fullHours;

                time_first_wheel_hour.setData(hourData);
                List<String> minuteData;
                if (useNowColumns && startHourPosition == 0) {
                    minuteData = minuteList;
                } else {
                    minuteData = fullMinutes;
                }
                time_first_wheel_minute.setData(minuteData);
            }

            time_first_wheel_day.setDefault(Math.max(startDayPosition, 0));
            time_first_wheel_hour.setDefault(Math.max(startHourPosition, 0));
            time_first_wheel_minute.setDefault(Math.max(startMinutePosition, 0));

            computeDefaultPositions();
        } else {

            // Without a preset, the target is now plus the recommended or default start interval,
            // converted with delayToMillis.
            Calendar temp = Calendar.getInstance();
            temp.setTime(new Date(System.currentTimeMillis() + (long) delayToMillis(recommendStartMinutes)));
            // When the target is outside service hours, the wheels go to the first bookable slot,
            // and applyStartDefaults then moves them one step forward.
            if (!isInServiceTime(temp)) {
                Calendar startTimeToday = Calendar.getInstance();
                startTimeToday.set(Calendar.HOUR_OF_DAY, endTwoHour);
                startTimeToday.set(Calendar.MINUTE, 0);
                startTimeToday.set(Calendar.SECOND, 0);

                Calendar endTimeToday = Calendar.getInstance();
                endTimeToday.set(Calendar.HOUR_OF_DAY, 23);
                endTimeToday.set(Calendar.MINUTE, 59);
                endTimeToday.set(Calendar.SECOND, 59);

                if (baseCalendar.getTimeInMillis() > startTimeToday.getTimeInMillis() && baseCalendar.getTimeInMillis() < endTimeToday.getTimeInMillis() && startOneHour == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                }

                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(hours);
                time_first_wheel_minute.setData(minuteList);

                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);
                applyStartDefaults(0, 0, true, false);

                return;
            }

            if (isRightNowAvailable(isRightNowStyle) && isDefaultRightNow) {
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(nowHours);
                time_first_wheel_minute.setData(nowMinutes);

                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);
                applyStartDefaults(0, 0, true, false);
            } else if (temp.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY)) {

                int minuteIndex = temp.get(Calendar.MINUTE) / 5;

                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(hours);
                time_first_wheel_minute.setData(minuteList);

                // With now mode, row 0 is "now", so the first real day is row 1.
                time_first_wheel_day.setDefault(isRightNowAvailable(isRightNowStyle) ? 1 : 0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(minuteIndex - startMinuteIndex);

                applyStartDefaults(0, minuteIndex - startMinuteIndex, true, true);
            } else if (temp.get(Calendar.DAY_OF_MONTH) == baseCalendar.get(Calendar.DAY_OF_MONTH) && temp.get(Calendar.HOUR_OF_DAY) != baseCalendar.get(Calendar.HOUR_OF_DAY)) {

                int hourIndex1 = 0;
                String toString = String.format("%02d", temp.get(Calendar.HOUR_OF_DAY));
                hourIndex1 = hours.indexOf(toString);

                int minuteIndex = 0;
                minuteIndex = temp.get(Calendar.MINUTE) / 5;

                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(hours);
                time_first_wheel_minute.setData(fullMinutes);

                time_first_wheel_day.setDefault(isRightNowAvailable(isRightNowStyle) ? 1 : 0);
                time_first_wheel_hour.setDefault(hourIndex1 != -1 ? hourIndex1 : 0);
                time_first_wheel_minute.setDefault(minuteIndex);

                applyStartDefaults(hourIndex1 != -1 ? hourIndex1 : 0, minuteIndex, true, true);

            } else if (temp.get(Calendar.DAY_OF_MONTH) != baseCalendar.get(Calendar.DAY_OF_MONTH)) {
                int hourIndex1 = 0;
                hourIndex1 = Math.max(fullHours.indexOf(String.format("%02d", baseCalendar.get(Calendar.HOUR_OF_DAY))), 0);

                int minuteIndex = 0;
                minuteIndex = baseCalendar.get(Calendar.MINUTE) / 5;

                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(fullHours);
                time_first_wheel_minute.setData(fullMinutes);

                startDayPosition = 0;
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(hourIndex1);
                time_first_wheel_minute.setDefault(minuteIndex);
                applyStartDefaults(hourIndex1, minuteIndex, false, true);

            }
        }
    }

    // With a positive recommendation and isTodayEnabled, this only records the current selections
    // as the recommended defaults. Otherwise it moves one step forward: to the next minute;
    // failing that, to the next hour with full minutes; failing that, to day 1 or to day 0 with
    // the full lists. For example, with 3 minutes and position 2, the hour advances.
    public final void applyStartDefaults(int hourPosition, int minutesPosition, boolean isContainCurrentToday, boolean isTodayEnabled) {

        int minuteSize = time_first_wheel_minute.getListSize();
        int hourSize = time_first_wheel_hour.getListSize();
        int daySize = time_first_wheel_day.getListSize();

        int m = minutesPosition;
        if (m < 0) {
            m = 0;
        }
        if (addTimeRecommend != null && addTimeRecommend > 0) {
            if (isTodayEnabled) {
                defaultMinutePosition = time_first_wheel_minute.getSelected();
                defaultHourPosition = time_first_wheel_hour.getSelected();
                defaultDayPosition = time_first_wheel_day.getSelected();
            } else if (m + 1 < minuteSize) {
                time_first_wheel_minute.setDefault(m + 1);
            } else {
                // 调整小时
                if (hourPosition + 1 < hourSize) {
                    time_first_wheel_hour.setDefault(hourPosition + 1);
                    time_first_wheel_minute.setData(fullMinutes);
                    time_first_wheel_minute.setDefault(0);
                } else if (isContainCurrentToday) {
                    int nextDayPosition = 0 + 1;
                    if (nextDayPosition < daySize) {
                        time_first_wheel_day.setDefault(nextDayPosition);
                        time_first_wheel_minute.setData(fullMinutes);
                        time_first_wheel_hour.setData(fullHours);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                } else {
                    time_first_wheel_day.setDefault(0);
                    time_first_wheel_minute.setData(fullMinutes);
                    time_first_wheel_hour.setData(fullHours);
                    time_first_wheel_minute.setDefault(0);
                    time_first_wheel_hour.setDefault(0);
                }
            }
        } else {
            if (m + 1 < minuteSize) {
                time_first_wheel_minute.setDefault(m + 1);
            } else {
                // 调整小时
                if (hourPosition + 1 < hourSize) {
                    time_first_wheel_hour.setDefault(hourPosition + 1);
                    time_first_wheel_minute.setData(fullMinutes);
                    time_first_wheel_minute.setDefault(0);
                } else if (isContainCurrentToday) {
                    int nextDayPosition = 0 + 1;
                    if (nextDayPosition < daySize) {
                        time_first_wheel_day.setDefault(nextDayPosition);
                        time_first_wheel_minute.setData(fullMinutes);
                        time_first_wheel_hour.setData(fullHours);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                } else {
                    time_first_wheel_day.setDefault(0);
                    time_first_wheel_minute.setData(fullMinutes);
                    time_first_wheel_hour.setData(fullHours);
                    time_first_wheel_minute.setDefault(0);
                    time_first_wheel_hour.setDefault(0);
                }
            }
        }
    }


    // Adds 5 minutes and then subtracts 5 seconds; for example, 30 gives (35 * 60 - 5) * 1000 =
    // 2095000 ms.
    public final int delayToMillis(int recommendMinutes) {
        return ((recommendMinutes + 5) * 60 * 1000 - 5 * 1000);
    }

    // Builds the end wheels from the chosen start. It adds endTimeDiffFromStart minutes (rideType
    // 1) or 60 to get the earliest end, limits the lists by service hours and intervalDays, places
    // a default end, and slides to the end tab. For example, a start of 10:20 with a 15-minute
    // offset gives an earliest end of 10:35.
    public final void setupEndWheels() {

        String startTimeStr = DateUtils2.formatMillis(computeTimeMillis(startCalendar, startHourText, startMinuteText), "yyyy-MM-dd HH:mm");
        OrderEventTracker2.traceDepartureTimeOptionShow(pageSource, startTimeStr, false, 0, isRightNowStyle ? 1 : 2);

        Calendar endStart = Calendar.getInstance();
        endStart.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        try {
            endStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourText));
            endStart.set(Calendar.MINUTE, Integer.parseInt(startMinuteText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On the "now" row the texts are "-", which fails to parse, so the base time comes
            // from TimeInnerV950Dialog.roundedNowCalendar instead.
            endStart = TimeInnerV950Dialog.roundedNowCalendar(5, advanceDelay);
        }
        endStart.set(Calendar.SECOND, 0);
        endStart.set(Calendar.MILLISECOND, 0);
        if (rideType == 1) {
            endStart.add(Calendar.MINUTE, endTimeDiffFromStart);
        } else {
            endStart.add(Calendar.MINUTE, 60);
        }

        // When the earliest end leaves service hours, the end is limited to the start day, with
        // endTwoHour - 1:55 as its last moment and the end minutes reduced to "55" alone.
        if (!isInServiceTime(endStart)) {
            // 超出服务时间，结束时间只保留出发当天的最后可选时刻
            endStart.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            endStart.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
            endStart.set(Calendar.MINUTE, 55);
            endStart.set(Calendar.SECOND, 0);
            endStart.set(Calendar.MILLISECOND, 0);
            String endDayLabel = DateUtils2.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(endStart.getTimeInMillis()));
            endDays = new ArrayList<>();
            endDays.add(endDayLabel);
            endDayCalendars = new ArrayList<>();
            endDayCalendars.add(endStart);
            String selectedHour = time_first_wheel_hour.getSelectedText();
            // On the "now" row, the hour wheel shows "-", so the rounded current hour is used to
            // find the first end hour.
            String hourText = TextUtils.equals("-", selectedHour)
                    ? String.format("%02d", TimeInnerV950Dialog.roundedNowCalendar(5, advanceDelay).get(Calendar.HOUR_OF_DAY))
                    : selectedHour;
            startHourIndex = fullHours.indexOf(hourText);
            endHours = fullHours.subList(startHourIndex, fullHours.size());
            endMinuteIndex = fullMinutes.size();
            // endMinuteIndex is 12 here, so the sublist from 11 to 12 is just "55".
            endMinutes = fullMinutes.subList(endMinuteIndex - 1, 12);
            // When the start day is among dayLabels, updateEndLists may narrow endHourOptions and
            // endMinuteOptions; otherwise the full lists are used.
            int dayIndex = dayLabels.indexOf(endDayLabel);
            if (dayIndex < 0) {
                endHourOptions = fullHours;
                endMinuteOptions = fullMinutes;
            } else {
                updateEndLists(dayIndex);
            }
            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, TabStatus.TAB_END);
            return;
        }

        String endDayLabel = DateUtils2.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(endStart.getTimeInMillis()));
        int dayIndex = dayLabels.indexOf(endDayLabel);
        // The earliest end's day is not among the bookable days, for example past the last one. In
        // that case the same single-day fallback ending at endTwoHour - 1:55 is used.
        if (dayIndex == -1) {
            endStart.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            endStart.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
            endStart.set(Calendar.MINUTE, 55);
            endStart.set(Calendar.SECOND, 0);
            endStart.set(Calendar.MILLISECOND, 0);
            String lastDayLabel = DateUtils2.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(endStart.getTimeInMillis()));
            endDays = new ArrayList<>();
            endDays.add(lastDayLabel);
            endDayCalendars = new ArrayList<>();
            endDayCalendars.add(endStart);
            startHourIndex = fullHours.indexOf(time_first_wheel_hour.getSelectedText());
            endHours = fullHours.subList(startHourIndex, fullHours.size());
            endMinuteIndex = fullMinutes.size();
            endMinutes = fullMinutes.subList(endMinuteIndex - 1, 12);
            endHourOptions = fullHours;
            endMinuteOptions = fullMinutes;
            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, TabStatus.TAB_END);
            return;
        }

        // Offers up to intervalDays end days from the end's day onward. For example, with 31
        // labels, intervalDays 7 and dayIndex 28, only indexes 28 to 30 remain.
        if (intervalDays + dayIndex > dayLabels.size()) {
            endDays = dayLabels.subList(dayIndex, dayLabels.size());
            endDayCalendars = dayCalendars.subList(dayIndex, dayCalendars.size());
        } else {
            endDays = dayLabels.subList(dayIndex, intervalDays + dayIndex);
            endDayCalendars = dayCalendars.subList(dayIndex, intervalDays + dayIndex);
        }

        Calendar itemEnd1 = Calendar.getInstance();
        itemEnd1.setTime(endStart.getTime());
        if (isEndStation) {
            // For an end station, the earliest end is moved so that it sits 15 minutes after the
            // start, since endTimeDiffFromStart was already added above.
            itemEnd1.add(Calendar.MINUTE, 15 - endTimeDiffFromStart);
        }

        String format = String.format("%02d", itemEnd1.get(Calendar.HOUR_OF_DAY));
        if (!StringUtils.isEmpty(format)) {
            // When the earliest end's hour is a service hour, endHours and endMinutes start at
            // that hour and minute. When it is not, the start wheel's hour and minute are used
            // instead.
            int position = this.fullHours.indexOf(format);
            startHourIndex = position;
            if (position == -1) {
                startHourIndex = this.fullHours.indexOf(time_first_wheel_hour.getSelectedText());
                this.endHours = this.fullHours.subList(startHourIndex, this.fullHours.size());
                endMinuteIndex = this.fullMinutes.indexOf(time_first_wheel_minute.getSelectedText());
            } else {
                this.endHours = this.fullHours.subList(position, this.fullHours.size());
                endMinuteIndex = itemEnd1.get(Calendar.MINUTE) / 5;
            }
            // For example, an earliest end of 10:35 gives index 7, so endMinutes is "35" to "55".
            this.endMinutes = this.fullMinutes.subList(endMinuteIndex, 12);
            updateEndLists(dayIndex);

        } else {
            endHourOptions = fullHours;
            endMinuteOptions = fullMinutes;
        }

        Calendar tmp = Calendar.getInstance();
        tmp.setTime(new Date(endStart.getTimeInMillis()));
        if (rideType == 1) {
            tmp.add(Calendar.MINUTE, defaultIntervalEnd);
        }

        // 可选日期中最后一天的最晚可选时刻
        Calendar calendarMax = dayCalendars.get(dayCalendars.size() - 1);
        Calendar maxCalendar = Calendar.getInstance();
        if (calendarMax != null) {
            maxCalendar.set(calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH), calendarMax.get(Calendar.DAY_OF_MONTH));
            maxCalendar.set(Calendar.HOUR_OF_DAY, endTwoHour - 1);
            maxCalendar.set(Calendar.MINUTE, 60 - 5);
            maxCalendar.set(Calendar.SECOND, 0);
            maxCalendar.set(Calendar.MILLISECOND, 0);
        }

        // When the default latest end is in service and before the last bookable moment, the
        // wheels are placed on it. In the same hour, the minute position is relative to
        // endMinutes; for example, an earliest end of 10:05 plus 30 gives 10:35, position 7 - 1 =
        // 6.
        if (isInServiceTime(tmp) && tmp.getTimeInMillis() < maxCalendar.getTimeInMillis()) {

            if (tmp.get(Calendar.DAY_OF_MONTH) == itemEnd1.get(Calendar.DAY_OF_MONTH) && tmp.get(Calendar.HOUR_OF_DAY) == itemEnd1.get(Calendar.HOUR_OF_DAY)) {

                int minuteIndex = 0;
                minuteIndex = tmp.get(Calendar.MINUTE) / 5;

                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(endMinutes);

                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(0);
                time_last_wheel_minute.setDefault(minuteIndex - endMinuteIndex);

            } else if (tmp.get(Calendar.DAY_OF_MONTH) == itemEnd1.get(Calendar.DAY_OF_MONTH) && tmp.get(Calendar.HOUR_OF_DAY) != itemEnd1.get(Calendar.HOUR_OF_DAY)) {

                int hourIndex1 = 0;
                String toString = String.format("%02d", tmp.get(Calendar.HOUR_OF_DAY));
                hourIndex1 = endHours.indexOf(toString);

                int minuteIndex = 0;
                minuteIndex = tmp.get(Calendar.MINUTE) / 5;

                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(fullMinutes);

                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(hourIndex1 != -1 ? hourIndex1 : 0);
                time_last_wheel_minute.setDefault(minuteIndex);

            } else if (tmp.get(Calendar.DAY_OF_MONTH) != itemEnd1.get(Calendar.DAY_OF_MONTH)) {
                int hourIndex1 = 0;
                hourIndex1 = endHourOptions.indexOf(String.format("%02d", tmp.get(Calendar.HOUR_OF_DAY)));

                int minuteIndex = 0;
                minuteIndex = tmp.get(Calendar.MINUTE) / 5;

                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHourOptions);
                time_last_wheel_minute.setData(fullMinutes);

                endDayPosition = 1;
                time_last_wheel_day.setDefault(1);
                time_last_wheel_hour.setDefault(hourIndex1 != -1 ? hourIndex1 : 0);
                time_last_wheel_minute.setDefault(minuteIndex);

            }

        } else {
            int hourPosition = 0;

            hourPosition = Math.max(endHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
            int minuteIndex = 0;
            minuteIndex = endMinutes.indexOf(endMinutes.get(endMinutes.size() - 1));

            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);

            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(hourPosition);
            time_last_wheel_minute.setDefault(minuteIndex);

        }
        switchTab(false, TabStatus.TAB_END);
    }


    // These fields are shared between setupEndWheels and updateEndLists. startHourIndex, set first
    // by setupEndWheels, selects the branch in updateEndLists.
    public int startHourIndex;
    public int endMinuteIndex;

    // Resets the options to the full lists and narrows them only when the strategy switch is 1. In
    // that case the end window is about six to seven hours, can spill into the next day, and is
    // capped at the start minute in its last hour.
    public final void updateEndLists(int position) {

        endHourOptions = fullHours;
        endMinuteOptions = fullMinutes;

        int timeInterStrategySwitch = ConfigDynamic.getInstance().getConfigm().getTimeInterStrategySwitch();

        if (1 == timeInterStrategySwitch) {

            String selectedMinuteText = time_first_wheel_minute.getSelectedText();
            String remainingSelectedText = TextUtils.equals("-", selectedMinuteText)
                    ? String.format("%02d", TimeInnerV950Dialog.roundedNowCalendar(5, advanceDelay).get(Calendar.MINUTE))
                    : selectedMinuteText;

            // These locals shadow the fields startMinuteIndex and endMinuteIndex, and
            // endDayPosition below shadows its field, so none of those fields change here. For
            // example, with a 15-minute offset, the lookup is for "45", which is at index 9.
            int startMinuteIndex = fullMinutes.indexOf(remainingSelectedText);
            int tmpEndMinuteIndex = 60 - endTimeDiffFromStart;
            int endMinuteIndex = fullMinutes.indexOf(String.valueOf(tmpEndMinuteIndex));

            // For the last allowed hour, the end minutes run from "00" up to and including the
            // start minute.
            int rightRange = startMinuteIndex + 1;
            if (rightRange <= fullMinutes.size()) {
                List<String> subMinuteList = fullMinutes.subList(0, rightRange);
                endMinuteOptions = subMinuteList;
            }

            // Without a matching start hour, the window is six hours from startTwoHour, or the
            // first six hours, within one day.
            if (startHourIndex == -1) {

                startHourIndex = fullHours.indexOf(String.format("%02d", startTwoHour));
                if (startHourIndex >= 0) {
                    int itemEnd10 = startHourIndex + 6;
                    if (itemEnd10 <= fullHours.size()) {
                        endHours = fullHours.subList(startHourIndex, startHourIndex + 6);
                    }
                } else {
                    if (6 <= fullHours.size()) {
                        endHours = fullHours.subList(0, 6);
                    }
                }

                endHourOptions = endHours;

                int endDayPosition = position + 1;
                if (endDayPosition > dayLabels.size()) {
                    endDays = dayLabels.subList(position, dayLabels.size());
                } else {
                    endDays = dayLabels.subList(position, endDayPosition);
                }

            } else if (startHourIndex == 0) {

                if (startHourIndex + 7 <= fullHours.size()) {
                    endHours = fullHours.subList(startHourIndex, startHourIndex + 7);
                } else {
                    endHours = fullHours.subList(startHourIndex, fullHours.size());
                }
                endHourOptions = endHours;

                int endDayPosition = position + 1;
                if (endDayPosition > dayLabels.size()) {
                    endDays = dayLabels.subList(position, dayLabels.size());
                } else {
                    endDays = dayLabels.subList(position, endDayPosition);
                }

            } else if (startHourIndex >= 1) {

                // When the start minute is at or past 60 minus the offset, the earliest end rolls
                // into the next hour, so six hours are offered instead of seven.
                if (startMinuteIndex >= endMinuteIndex) {

                    if (fullHours.size() - startHourIndex >= 6) {
                        endHours = fullHours.subList(startHourIndex, startHourIndex + 6);
                        endHourOptions = endHours;
                        int endDayPosition = position + 1;
                        if (endDayPosition > dayLabels.size()) {
                            endDays = dayLabels.subList(position, dayLabels.size());
                        } else {
                            endDays = dayLabels.subList(position, endDayPosition);
                        }
                    } else {
                        // Too few hours are left today, so the window is the rest of today plus
                        // the first 6 - remaining hours of the next day, and two days are shown.
                        int itemEnd1 = fullHours.size() - startHourIndex; //截止次日
                        endHours = fullHours.subList(startHourIndex, fullHours.size());
                        endHourOptions = fullHours.subList(0, 6 - itemEnd1);
                        int endDayPosition = position + 2;
                        if (endDayPosition > dayLabels.size()) {
                            endDays = dayLabels.subList(position, dayLabels.size());
                        } else {
                            endDays = dayLabels.subList(position, endDayPosition);
                        }
                    }

                } else {

                    if (fullHours.size() - startHourIndex > 6) {
                        endHours = fullHours.subList(startHourIndex, startHourIndex + 7);
                        endHourOptions = endHours;
                        int endDayPosition = position + 1;
                        if (endDayPosition > dayLabels.size()) {
                            endDays = dayLabels.subList(position, dayLabels.size());
                        } else {
                            endDays = dayLabels.subList(position, endDayPosition);
                        }
                    } else {
                        // For example, with fullHours "06" to "22" and a start at "20", 17 - 14 -
                        // 1 = 2, so today offers "20" to "22", tomorrow offers "06" to "09", and
                        // two day labels are shown.
                        int itemEnd1 = fullHours.size() - startHourIndex - 1; //截止次日
                        endHours = fullHours.subList(startHourIndex, fullHours.size());
                        endHourOptions = fullHours.subList(0, 6 - itemEnd1);
                        int endDayPosition = position + 2;
                        if (endDayPosition > dayLabels.size()) {
                            endDays = dayLabels.subList(position, dayLabels.size());
                        } else {
                            endDays = dayLabels.subList(position, endDayPosition);
                        }
                    }
                }
            }
        }

    }

    // Starts each call with an empty tip. An unchanged recommendation shows the recommendation
    // text and badge; otherwise the ETA tip is requested and the badge is hidden.
    public final void setupTip() {

        tipBuilder = new SpannableTextBuilder(getActivity());
        if (hasRecommendTime) {

            if (!isRecommendChanged) {
                subTitle.setText("智能推荐如下出发时间，更易匹配顺路车主。");
                imgTimeRecommend.setVisibility(View.VISIBLE);
            } else {
                imgTimeRecommend.setVisibility(View.GONE);
                requestEta();
            }
        } else {
            requestEta();
        }

    }

    // One listener handles the tips icon, both tab headers and the confirm button, and dispatches
    // on the view id.
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewClick(v);

            int i = v.getId();
            // The non-operating tip from interTimeConfig comes first. Otherwise the CMS text
            // chosen by talreVexType is shown, and if that is empty, the pause_service_tips
            // resource.
            if (i == R.id.iv_tips) {
                // 跨城暂停服务的动态化文案
                if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())) {
                    String longTimeToast = interTimeConfig.getIntercity_non_operating_tip();
                    ToastUtil.showToastText(longTimeToast);
                    return;
                }
                String toastText;
                if (1 == talreVexType) {
                    toastText = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                } else {
                    toastText = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                }
                toastText = TextUtils.isEmpty(toastText) ? getString(R.string.pause_service_tips) : toastText;
                ToastUtil.showToastText(toastText);
                return;
            }

            // Tapping the start header only switches tabs. Tapping the end header rebuilds the end
            // wheels from the current start, which discards any earlier end selection.
            if (i == R.id.cl_start_time) {
                switchTab(false, TabStatus.TAB_START);

            } else if (i == R.id.cl_end_time) {
                setupEndWheels();
            } else if (i == R.id.tv_confirm) {
                // On the start tab, confirm acts as "next": it builds the end wheels and records
                // that the start was confirmed explicitly.
                if (getTabStatus() == TabStatus.TAB_START) {
                    setupEndWheels();
                    isConfirmClicked = true;
                    int confirmType = isStartWheelChanged ? ConfirmType.CONFIRM_LATEST : ConfirmType.CONFIRM_EARLIEST;
                    trackEarliestTimeClick(confirmType);
                } else {
                    // 结束时间
                    if (endCalendar == null) {
                        dismiss();
                        return;
                    }
                    long startMillis = computeTimeMillis(startCalendar, startHourText, startMinuteText);
                    long endMillis = computeTimeMillis(endCalendar, endHourText, endMinuteText);
                    // Equal start and end times are accepted; only an end earlier than the start
                    // is rejected, with a toast, and the dialog stays open.
                    if (startMillis > endMillis) {
                        ToastUtil.showToastText("时间选择错误，请重新选择");
                        return;
                    }
                    String startStr = DateUtils2.formatMillis(startMillis, "yyyyMMddHHmmss");
                    String endStr = DateUtils2.formatMillis(endMillis, "yyyyMMddHHmmss");

                    boolean isRightNow = isRightNowSelected(startDayPosition);
                    String text = "";

                    // After "now", the end is shown as its time alone when the end day label is
                    // today's label, and as its day and time otherwise.
                    if (isRightNow) {
                        text = TextUtils.equals(endDayText, "今天") ? "现在-" + endHourText + ":" + endMinuteText + " 出发" : "现在-" + endDayText + endHourText + ":" + endMinuteText + " 出发";
                    } else {
                        // On the same day, identical start and end times are shown as one time,
                        // and different times as a range; different days get the full two-day
                        // format.
                        if (TextUtils.equals(startDayText, endDayText)) {
                            if (TextUtils.equals(startHourText, endHourText) && TextUtils.equals(startMinuteText, endMinuteText)) {
                                text = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, startDayText, startHourText, startMinuteText);
                            } else {
                                text = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_same_select, startDayText, startHourText, startMinuteText, endHourText, endMinuteText);
                            }
                        } else {
                            text = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_select, startDayText, startHourText, startMinuteText, endDayText, endHourText, endMinuteText);
                        }
                    }

                    if (timeSelectListener != null) {
                        timeSelectListener.onTimeSelected(startStr, endStr, text, isRightNow);
                    }
                    isConfirmed = true;

                    // When the user reached the end tab without pressing confirm on the start tab,
                    // the start is tracked as CONFIRM_EXACT.
                    if (!isConfirmClicked) {
                        trackEarliestTimeClick(ConfirmType.CONFIRM_EXACT);
                    }
                    int type = isEndWheelChanged ? ConfirmType.CONFIRM_LATEST : ConfirmType.CONFIRM_EARLIEST;
                    trackLatestTimeClick(type);

                    dismiss();
                }
            }
        }
    };

    // Sets the hour and minute on the calendar it is given, not on a copy. Text that does not
    // parse, such as "-", makes it return the rounded current time from TimeInnerV950Dialog
    // instead.
    public final long computeTimeMillis(Calendar calendar, String hour, String minute) {
        try {
            int h = Integer.parseInt(hour);
            int m = Integer.parseInt(minute);
            Calendar copy = calendar;
            copy.set(Calendar.HOUR_OF_DAY, h);
            copy.set(Calendar.MINUTE, m);
            copy.set(Calendar.SECOND, 0);

            return copy.getTimeInMillis();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return TimeInnerV950Dialog.roundedNowCalendar(5, advanceDelay).getTimeInMillis();
        }
    }

    public int talreVexType = 1;
    // Set just before dismiss on the end-tab confirm path, so that onDismiss does not also report
    // onCloseDialog.
    public boolean isConfirmed;
    public Calendar presetStartTime;


    public TimeSelectListener timeSelectListener;

    // These values are sent as confirm_type in tracking. EARLIEST and LATEST reflect whether the
    // wheels were turned, and EXACT marks a start that was never confirmed on its own tab.
    @IntDef({ConfirmType.CONFIRM_EARLIEST, ConfirmType.CONFIRM_LATEST, ConfirmType.CONFIRM_EXACT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmType {
        int CONFIRM_EARLIEST = 1;
        int CONFIRM_LATEST = 2;
        int CONFIRM_EXACT = 3;
    }

    @IntDef({PageSource.PAGE_SOURCE_1, PageSource.PAGE_SOURCE_2, PageSource.PAGE_SOURCE_3, PageSource.PAGE_SOURCE_4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
        int PAGE_SOURCE_1 = 1;
        int PAGE_SOURCE_2 = 2;
        int PAGE_SOURCE_3 = 3;
        int PAGE_SOURCE_4 = 4;
    }

    // Tab ids returned by getTabStatus, which are derived from tv_start_time's selected state.
    @IntDef({TabStatus.TAB_START, TabStatus.TAB_END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabStatus {
        int TAB_START = 0;
        int TAB_END = 1;
    }


}
