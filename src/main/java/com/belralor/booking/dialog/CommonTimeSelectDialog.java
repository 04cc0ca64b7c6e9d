/*
 * Dialog fragment in which a passenger picks an earliest and a latest departure time on two sets
 * of day, hour and minute wheels. onCreate reads the arguments, merges remote, cached and caller
 * settings into delays, service-hour windows and a day count, and builds the day, hour and minute
 * lists; onViewCreated positions the start wheels and binds listeners. Every start-wheel change
 * rewrites the start text and re-derives the end lists and default end. Confirm checks the range,
 * reports it through TimeSelectListener and dismisses; an optional advance-booking discount is
 * fetched once and shown on mDialog.
 */
package com.belralor.booking.dialog;

import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.viewmodel.TimeDialogViewModel;
import com.belralor.booking.entity.AdvanceDiscountEntity;
import com.belralor.booking.entity.AdvanceDiscountItemEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.MoneyFormatter;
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

import org.jetbrains.annotations.NotNull;

import app.tracking.OrderEventTracker2;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;
import kotlin.jvm.functions.Function2;

/**
 * Setters such as setRole, setInterTimeConfig, setTimeRange, setMaxDays, setTenKilometersOrders
 * and setDefaultDelayMinute only store values. loadConfig and initCalendars read those values in
 * onCreate, so they take effect only when set before the fragment is created.
 */
public class CommonTimeSelectDialog extends BaseBottomDialogFragment {

    /**
     * Picks the inner or inter variant of the delays, the day-count setting, the ride type sent in
     * tracking and the key of the stored end gap; read from the isInner argument in readArguments.
     */
    boolean isInner = false;
    /**
     * When true and setMaxDays was not used, loadConfig takes the day count from interTimeConfig's
     * help-ride interval instead of the common configs.
     */
    boolean helpRide;
    /**
     * Minutes handed to TimeInnerV950Dialog.roundedNowCalendar whenever the selected start texts
     * cannot be parsed; set through setDelay.
     */
    int delayMinute;

    /**
     * Argument key under which newInstance stores the page source that readArguments later puts
     * into pageSource.
     */
    public static final String SOURCE_KEY = "source";
    /**
     * Texts last read from the wheels by updateStartTimeText and updateEndTimeText; the day texts
     * have their bracketed suffix removed by stripWeekSuffix. buildTimeMillis parses the hour and
     * minute texts and falls back to a computed time when they are null or not numbers.
     */
    private String startDayText, startHourText, startMinuteText, endDayText, endHourText, endMinuteText;

    /**
     * Trip endpoints sent with the discount request; a null point sends empty longitude and
     * latitude strings.
     */
    private MapPointEntity startLocation, endLocation;
    /**
     * Now plus the start delay, as computed in initCalendars; the day list is built from it, and
     * its hour and minute give the first offered start slot.
     */
    private Calendar earliestCalendar;
    /**
     * firstCalendar is the dayCalendars entry of the selected start day and lastCalendar the
     * endDayCalendars entry of the selected end day; buildTimeMillis writes hour and minute
     * straight into whichever one it is given. lastCalendar stays null until updateEndTimeText
     * first runs, and updateEndTimeOptions then uses rangeEnd as the current end.
     */
    private Calendar firstCalendar, lastCalendar;
    public final int maxDayCount = 5;
    private TimeDialogViewModel discountViewModel;
    /**
     * Discount amount of the bracket that matched the start time in updateDiscount, as returned by
     * getDiscountAmount. It is sent in the confirm callback and in the wheel and tab tracking
     * events, and it stays 0 until a bracket matches.
     */
    private long discountMoney;
    /**
     * Only the value "1" makes the first updateStartTimeText call load the discount.
     */
    private String showAdvanceDiscount;
    // the discount exposure event is reported only once
    private boolean discountTrackPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.common_time_select_dialog;
    }

    /**
     * 最早、最晚时间的延迟（分钟）
     */
    int earliestDelay = 30;
    /**
     * earliestDelay is the delay in minutes from now that initWheels and updateDelayPositions use
     * to find the first default start. latestDelay is the gap in minutes added to the start to get
     * the default end in updateEndTimeOptions. loadConfig overwrites both before the wheels are
     * built.
     */
    int latestDelay = 30;

    /**
     * 可选时间段的起止小时
     */
    int startOneHour = -1;
    /**
     * Service hours are [startOneHour, endOneHour) plus [startTwoHour, endTwoHour), in whole
     * hours; startOneHour == -1 means only the second window exists. With the defaults the hour
     * lists run from 06 to 22. loadConfig replaces all four values from interTimeConfig or the
     * dynamic config.
     */
    int endOneHour = -1;
    int startTwoHour = 6;
    int endTwoHour = 23;
    /**
     * Hour and five-minute slot index of the first offered start on the first day. An earliest
     * time of 14:37 gives 14 and 7, so the first-day minutes start at "35". Both are set to
     * startTwoHour and 0 when the earliest time is outside service hours.
     */
    private int startBeginHour, startBeginMinute;

    /**
     * Duration in milliseconds of the panel slide between the start tab and the end tab.
     */
    public static final long ANIMATION_DURATION = 300;

    /**
     * Set by a valid confirm so that onDismiss does not also report onCloseDialog.
     */
    private boolean confirmed = false;
    private int savedDayIndex = -1;
    private int savedHourIndex = -1;
    private int savedMinuteIndex = -1;

    /**
     * Written by isServiceTime in two-window mode only: 1 after startTwoHour, 2 inside the first
     * window, 3 between the two windows, 0 otherwise. initCalendars uses it to choose which hours
     * go into startHours.
     */
    int serviceTimeType = 0;
    private boolean timeChanged = false;

    /**
     * A value of 1 together with isInner makes loadConfig apply short constant delays and makes
     * isFixedInnerTime true, which keeps the start wheels at their first items.
     */
    int tenKilometersOrders = 0;

    private int spareCount = 0;
    /**
     * Selects which delay rules apply: role 1 reads delays from the dynamic config, role 2 uses
     * defaultDelayMinute, and any other value uses a 10 minute start delay.
     */
    private int role;
    /**
     * Page source from the arguments (see PageSource), reported with several tracking events.
     */
    private int pageSource;
    private int startStationType = -1;
    /**
     * An endStationType above 0 turns the subtitle into an ETA hint, and 1, 2 and 3 pick the
     * wording for before a train departs, a flight takes off or a bus departs. It also decides
     * is_sub_title in tracking.
     */
    private int endStationType = -1;
    private boolean isInter;
    /**
     * "placeOrder" shows the station or ETA subtitle and lets a configured time range replace the
     * before-delay. "passengerPreviewOrder" shows leftText, the chosen range and rightText.
     */
    private String style = "placeOrder";
    /**
     * An empty notText hides the secondary button. mainTitleIcon "1" shows the tips icon and any
     * other non-empty value hides it. The default title means "choose departure time".
     */
    private String notText = "", confirmText = "", mainTitle = "选择出发时间", mainTitleIcon = "1";
    private String stationSubtitle;
    private String leftText = "", rightText = "";
    /**
     * When true the preview subtitle is rebuilt on each wheel change; otherwise it is built only
     * at setup.
     */
    private boolean followChange = false;


    /**
     * Optional preset range from setTimeRange: rangeStart selects the initial start wheels and
     * rangeEnd the initial end. When rangeStart is earlier than the minimum start, loadConfig
     * moves it forward in place, so the caller's Calendar changes too.
     */
    private Calendar rangeStart, rangeEnd;
    /**
     * Guards the discount request so that it is made at most once per dialog instance.
     */
    private boolean advanceLoaded;
    /**
     * Listener registered with OrderETAHelper, kept so that the same object can be removed again.
     */
    private Function2<Integer, Integer, Unit> etaCallback;

    private InterTimeConfigEntity interTimeConfig;

    /**
     * The first wheels edit the start (earliest) time and the last wheels edit the end (latest)
     * time; ButterKnife binds them in onCreateView.
     */
    @BindView(R.id.time_first_wheel_day)
    DidaWheelView time_first_wheel_day;
    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;
    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;

    @BindView(R.id.time_last_wheel_day)
    DidaWheelView time_last_wheel_day;
    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;
    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;

    //滚轮的选择的位置
    int startDayIndex = 0;
    /**
     * Selected positions of the start wheels; startDayIndex indexes dayCalendars.
     */
    int firstHourIndex = 0;
    int firstMinuteIndex = 0;

    /**
     * Offsets into hours and minutes where the end options begin, computed from the start plus
     * bufferMinute; they are not wheel positions. A startMinuteIndex of 12 (minutes.size()) means
     * only "55" is kept.
     */
    int startHourIndex = 0;
    int startMinuteIndex = 0;

    /**
     * Selected positions of the end wheels. lastDayIndex indexes endDayCalendars in
     * updateEndTimeText, and 0 means the first offered end day.
     */
    int lastMinuteIndex = 0;
    int lastHourIndex = 0;
    int lastDayIndex = 0;

    //滚轮填充的数据
    final List<String> dayLabels = new ArrayList<>();
    /**
     * Parallel to dayLabels: one Calendar per offered day, each carrying the time of
     * earliestCalendar until buildTimeMillis overwrites it.
     */
    final List<Calendar> dayCalendars = new ArrayList<>();
    /**
     * startHours and startMinutes hold the restricted lists for the first day and its first hour.
     * hours and minutes are the full lists (service hours, and 00 to 55 in steps of five) for the
     * other days and hours.
     */
    final List<String> startHours = new ArrayList<>();
    final List<String> hours = new ArrayList<>();
    final List<String> startMinutes = new ArrayList<>();
    final List<String> minutes = new ArrayList<>();

    /**
     * The end lists are often subList views of dayLabels, dayCalendars, hours or minutes. For that
     * reason they are rebuilt from scratch each time the end is recomputed, and they must not
     * outlive a change to the base lists.
     */
    List<String> endDays = new ArrayList<>();
    List<Calendar> endDayCalendars = new ArrayList<>();
    List<String> endHours = new ArrayList<>();

    /**
     * Hour list used by the end wheels for days after the first offered end day. setEndDayPosition
     * or setEndDaySingle set it; elsewhere it is the full hours.
     */
    List<String> endHourOptions;

    /**
     * Minute list used by the end wheels on later days and for the last hour of the last end day.
     */
    List<String> endMinuteOptions;
    List<String> endMinutes = new ArrayList<>();
    /**
     * Set when the default end had to be capped at 23:55, or when a user-set end no longer fit the
     * allowed range.
     */
    private boolean endClamped = false;

    /**
     * The values match getStartTabStatus: 0 while the start tab is selected, 1 otherwise.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabStatus {
        int START = 0;
        int END = 1;
    }

    /**
     * Values a caller passes as source to newInstance; they are stored in pageSource for tracking.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
        int SEARCH_PLAN = 1;
        int PLACE_ORDER = 2;
        int PLAN_PLACE_ORDER = 3;
        int TOMORROW = 4;
    }

    /**
     * Values for the confirm_type parameter of trackEarliestClick and trackLatestClick.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmType {
        int EARLIEST = 1;
        int LATEST = 2;
        int CONFIRM = 3;
    }

    /**
     * maxDays is the number of days offered on the day wheel. intercityIntervalDays decides in
     * refreshEndWheels whether the end may span up to the last offered day. Both come from the
     * common configs in loadConfig unless setMaxDays was used.
     */
    int maxDays = 30;
    int intercityIntervalDays = 7;

    /**
     * The default equals delayToMillis(30): (30 + 5) * 60000 - 5000 = 2095000. setDelay recomputes
     * it with the same formula.
     */
    int maxDelayMillis = 2095000;

    /**
     * The chosen latest departure. updateEndTimeOptions sets it first so that refreshEndWheels can
     * read it for default positions, and updateEndTimeText then writes back whatever the end
     * wheels show.
     */
    private Calendar selectedEndCalendar = Calendar.getInstance();


    /**
     * 最晚时间是否只能与最早时间在同一天
     */
    private boolean latestSameDayToEnd = false;
    /**
     * Width of the end window in hours. It is the allowed range for role 2 in updateEndTimeOptions
     * and the hour count in setEndDayPosition.
     */
    private int interval = 6;

    /**
     * Defaults that loadConfig replaces for role 1. The before-delays become latestDelay (the
     * default start-to-end gap), the after-delays become bufferMinute (the minimum gap), and the
     * interval starts are the start delay from now.
     */
    private int innerBeforeDelayMin = 30;
    private int innerAfterDelayMin = 15;
    private int interBeforeDelayMin = 60;
    private int interAfterDelayMin = 45;
    private int innerIntervalStart = 0;
    private int interIntervalStart = 0;

    /**
     * 是否已经设置了最大天数
     */
    private boolean maxDaysOverridden = false;
    /**
     * Passenger count sent with the discount request.
     */
    private int personNum = 1;

    /**
     * Fragments need a public no-argument constructor for recreation; inputs arrive through the
     * newInstance arguments and the setters.
     */
    public CommonTimeSelectDialog() {

    }

    /**
     * Cuts a day label at its first "(", so "A(B)" becomes "A"; labels without a bracket, and
     * null, come back unchanged.
     */
    public static String stripWeekSuffix(@Nullable String originDayString) {
        int index;
        if (originDayString != null) {
            index = originDayString.indexOf("(");
        } else {
            index = -1;
        }
        return index > -1 ? originDayString.substring(0, index) : originDayString;
    }

    /**
     * Packs the source, both station types, the inner flag and the subtitle into arguments so that
     * readArguments can restore them in onCreate.
     */
    public static CommonTimeSelectDialog newInstance(int source, int startStationType, int endStationType, boolean isInner, String stationSubtitle) {
        CommonTimeSelectDialog dialog = new CommonTimeSelectDialog();
        Bundle args = new Bundle();
        args.putInt(SOURCE_KEY, source);
        args.putInt("startStationType", startStationType);
        args.putInt("endStationType", endStationType);
        args.putBoolean("isInner", isInner);
        args.putString("stationSubtitle", stationSubtitle);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Works out the default end after the start changes. On the first call with a preset rangeEnd,
     * it shows that end and marks the end as user-set. Once the end is user-set, it is kept while
     * it is after the start and TimeFormatUtils.isWithinHours accepts it. Otherwise the end is
     * reset to start plus latestDelay, capped at 23:55 of the start day. For example, a start of
     * 21:50 with latestDelay 30 gives 22:20, while 23:40 gives 00:10 the next day, which is capped
     * to 23:55.
     */
    private void updateEndTimeOptions(boolean isInit, boolean isChangeEndTime) {
        long endLimitMillis;
        //第一次进入时使用传入的结束时间
        if (isInit && rangeEnd != null) {
            selectedEndCalendar.setTime(rangeEnd.getTime());
            String formatEarliestSmartTime = DateTimeUtils.formatMillis(rangeEnd.getTimeInMillis(), "yyyyMMddHHmmss");
            tv_end_time.setText(DateTimeUtils.formatSmartDateTime(formatEarliestSmartTime));
            endTimeSet = true;
            return;
        }

        if (endTimeSet) {
            // The start is rebuilt from the current start texts. When the end has not been set by
            // the user, the default below is used without this check.
            long startTime = buildTimeMillis(firstCalendar, startHourText, startMinuteText);
            long endTime = selectedEndCalendar.getTimeInMillis();
            // Until updateEndTimeText has run, the preset rangeEnd stands in for the current end.
            if (lastCalendar == null && rangeEnd != null) {
                endTime = rangeEnd.getTimeInMillis();
            }
            int afterDelayMin;
            if (isInner) {
                afterDelayMin = innerAfterDelayMin;
            } else {
                afterDelayMin = interAfterDelayMin;
            }
            int timeRange;
            // Allowed span in hours: a whole day when the end must stay on the start day, the
            // configured interval for role 2, otherwise 6. This local variable shadows the
            // timeRange field that loadConfig reads.
            if (latestSameDayToEnd) {
                timeRange = 24;
            } else if (role == 2) {
                timeRange = interval;
            } else {
                timeRange = 6;
            }


            // Minimum gap in minutes passed to isWithinHours: the configured after-delay for role
            // 1, otherwise 15 for inner rides and 45 for inter rides, the same values loadConfig
            // puts into bufferMinute.
            int i = role == 1 ? afterDelayMin : (isInner ? 15 : 45);
            // 当前选中的结束时间仍在允许范围内，直接保留
            if (startTime < endTime && TimeFormatUtils.isWithinHours(timeRange, startTime, endTime, i)) {
                return;
            }

            // The kept end no longer fits, so the gap falls back to the after-delay before the
            // default end is built below.
            endClamped = true;
            latestDelay = isInner ? innerAfterDelayMin : interAfterDelayMin;
        }
        // buildMinDelayMillis adds latestDelay to the start minute on a copy, and Calendar rolls
        // the hour and day over as needed.
        endLimitMillis = buildMinDelayMillis(firstCalendar, startHourText, startMinuteText, latestDelay);

        long timeWithDelay = buildTimeMillis(firstCalendar, startHourText, startMinuteText);

        Date date = new Date(endLimitMillis);
        Date startDate = new Date(timeWithDelay);

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);

        Calendar limitStartCalendar = Calendar.getInstance();
        limitStartCalendar.setTime(startDate);

        // 23:55
        Calendar maxCalendar = Calendar.getInstance();
        // Cap at 23:55 on the start's own day.
        maxCalendar.setTime(limitStartCalendar.getTime());
        maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxCalendar.set(Calendar.MINUTE, 55);
        maxCalendar.set(Calendar.SECOND, 0);
        maxCalendar.set(Calendar.MILLISECOND, 0);

        // 超出，取最大时间 ： 23:55
        if (targetCalendar.after(maxCalendar)) {
            // selectedEndCalendar is set before refreshEndWheels because that method reads it to
            // choose the default end positions.
            selectedEndCalendar.setTime(maxCalendar.getTime());
            refreshEndWheels();
            updateEndTimeText();
            endClamped = true;
        } else {
            selectedEndCalendar.setTime(targetCalendar.getTime());
            refreshEndWheels();
            updateEndTimeText();
        }
    }

    /**
     * Rebuilds the end wheel lists and default positions from the current start. The earliest end
     * is the start plus bufferMinute. Outside service hours the end is limited to one option, the
     * start day at getLastDayHour():55. Inside service hours it is capped at 23:55 of the start
     * day, and its day, hour and minute trim the end lists. For example, a start of 14:20 with a
     * 15 minute buffer gives 14:35: end hours begin at "14" and the first end hour offers minutes
     * from "35".
     */
    private void refreshEndWheels() {
        long startTimeMills = buildTimeMillis(firstCalendar, startHourText, startMinuteText);
        String startTimeFull = DateTimeUtils.formatMillis(startTimeMills, "yyyy-MM-dd HH:mm");
        // Reports that the departure time options were shown, with the current start formatted as
        // yyyy-MM-dd HH:mm.
        OrderEventTracker2.traceDepartureTimeOptionShow(
                pageSource,
                startTimeFull,
                false,
                0,
                2
        );
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
        try {
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourText));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(startMinuteText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Start texts that cannot be parsed fall back to the calendar from
            // TimeInnerV950Dialog.roundedNowCalendar.
            startCalendar = TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute);
        }
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // The buffer is added after seconds and milliseconds are cleared, so the candidate is a
        // whole minute.
        startCalendar.add(Calendar.MINUTE, bufferMinute);

        //选中范围外
        boolean serviceTime = isServiceTime(startCalendar);
        if (!serviceTime) {// 超出可选范围，只保留当天最后一个时间选项
            startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
            startCalendar.set(Calendar.HOUR_OF_DAY, getLastDayHour());
            startCalendar.set(Calendar.MINUTE, 55);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            String dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
            endDays = new ArrayList<>();
            endDays.add(dateTimeLabel);
            endDayCalendars = new ArrayList<>();
            endDayCalendars.add(startCalendar);
            String pickingHour = time_first_wheel_hour.getSelectedText();
            // 选中小时为 "-" 时使用当前时间
            if (TextUtils.equals("-", pickingHour)) {
                pickingHour = String.format("%02d", TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute).get(Calendar.HOUR_OF_DAY));
            }
            // The selected start hour has to be present in hours for the subList below, unless
            // latestSameDayToEnd maps an absent hour to 0.
            startHourIndex = clampHourIndex(hours.indexOf(pickingHour));
            endHours = hours.subList(startHourIndex, hours.size());

            // minutes has 12 entries, so a startMinuteIndex of 12 gives subList(11, 12) = ["55"],
            // the only end minute offered.
            startMinuteIndex = minutes.size();
            endMinutes = minutes.subList(startMinuteIndex - 1, 12);
            // This local lastDayIndex shadows the field. It is the position of the capped end day
            // in the full day list, or -1 when that day is not offered.
            int lastDayIndex = dayLabels.indexOf(dateTimeLabel);
            if (lastDayIndex < 0) {
                endHourOptions = hours;
                endMinuteOptions = minutes;
                if (latestSameDayToEnd) {
                    setEndDaySingle(0);
                }
            } else {
                setEndDayPosition(lastDayIndex);
            }

            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            // In this branch each end wheel opens at its first item.
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            return;
        } else {//选中范围内，可以编辑
            //最晚不超过当天的23:55
            final Calendar lastDayCalendar;
            Calendar dayOfEnd = Calendar.getInstance();
            dayOfEnd.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
            dayOfEnd.set(Calendar.HOUR_OF_DAY, 23);
            dayOfEnd.set(Calendar.MINUTE, 55);
            dayOfEnd.set(Calendar.SECOND, 0);
            dayOfEnd.set(Calendar.MILLISECOND, 0);
            // A start of 23:50 plus a 15 minute buffer would be 00:05 the next day; it is pulled
            // back to 23:55 so the end stays on the start day.
            if (startCalendar.after(dayOfEnd)) {
                startCalendar.setTime(dayOfEnd.getTime());//当天 23：55
            }
            String dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
            int targetPosition = dayLabels.indexOf(dateTimeLabel);
            if (targetPosition == -1) {//日期不在可选日期列表中
                // Handled like the out-of-service branch above: one end day at
                // getLastDayHour():55, with only the "55" minute.
                startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
                startCalendar.set(Calendar.HOUR_OF_DAY, getLastDayHour());
                startCalendar.set(Calendar.MINUTE, 55);
                startCalendar.set(Calendar.SECOND, 0);
                startCalendar.set(Calendar.MILLISECOND, 0);
                dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
                endDays = new ArrayList<>();
                endDays.add(dateTimeLabel);
                endDayCalendars = new ArrayList<>();
                endDayCalendars.add(startCalendar);
                startHourIndex = clampHourIndex(hours.indexOf(time_first_wheel_hour.getSelectedText()));
                endHours = hours.subList(startHourIndex, hours.size());
                startMinuteIndex = minutes.size();
                endMinutes = minutes.subList(minutes.size() - 1, 12);
                endHourOptions = hours;
                endMinuteOptions = minutes;
                if (latestSameDayToEnd) {
                    setEndDaySingle(0);
                }
                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(endMinutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(0);
                time_last_wheel_minute.setDefault(0);
                return;
            } else {
                if (latestSameDayToEnd) {
                    endDays = dayLabels.subList(targetPosition, targetPosition + 1);
                    endDayCalendars = dayCalendars.subList(targetPosition, targetPosition + 1);
                } else {
                    // With 30 offered days and intercityIntervalDays 7, a start on day 25 gives 25
                    // + 7 > 30, so the end days run from 25 to 29. A start on day 2 gives 9 <= 30,
                    // and only day 2 is offered.
                    if (targetPosition + intercityIntervalDays > dayLabels.size()) {
                        endDays = dayLabels.subList(targetPosition, dayLabels.size());
                        endDayCalendars = dayCalendars.subList(targetPosition, dayCalendars.size());
                    } else {
                        endDays = dayLabels.subList(targetPosition, targetPosition + 1);
                        endDayCalendars = dayCalendars.subList(targetPosition, targetPosition + 1);
                    }
                }
                lastDayCalendar = Calendar.getInstance();
                lastDayCalendar.setTime(startCalendar.getTime());
            }
            // Two-digit hour of the earliest end, looked up in hours to find where the end hours
            // begin.
            String endTime = String.format("%02d", lastDayCalendar.get(Calendar.HOUR_OF_DAY));
            if (!StringUtils.isEmpty(endTime)) {
                startHourIndex = hours.indexOf(endTime);
                // The earliest end hour is not a service hour, so the end lists start from the
                // selected start hour and minute instead.
                if (startHourIndex == -1) {
                    startHourIndex = hours.indexOf(time_first_wheel_hour.getSelectedText());
                    endHours = hours.subList(startHourIndex, hours.size());
                    startMinuteIndex = minutes.indexOf(time_first_wheel_minute.getSelectedText());
                } else {
                    endHours = hours.subList(startHourIndex, hours.size());
                    // Five-minute slot of the earliest end: 14:35 gives 7, so endMinutes starts at
                    // "35".
                    startMinuteIndex = lastDayCalendar.get(Calendar.MINUTE) / 5;
                }
                endMinutes = minutes.subList(startMinuteIndex, 12);
                // setEndDayPosition may narrow endHours, endDays and the later-day option lists
                // further.
                setEndDayPosition(targetPosition);
            } else {
                endHourOptions = hours;
                endMinuteOptions = minutes;

            }

            Calendar selectedEndCalendarCopy = Calendar.getInstance();
            selectedEndCalendarCopy.setTime(selectedEndCalendar.getTime());

            // Latest selectable moment: the last offered day at getLastDayHour():55.
            Calendar endDayCalendarLast = dayCalendars.get(dayCalendars.size() - 1);
            //最后一个可选日期的最晚时间
            Calendar finalEndCalendarLast = Calendar.getInstance();
            if (endDayCalendarLast != null) {
                finalEndCalendarLast.set(endDayCalendarLast.get(Calendar.YEAR), endDayCalendarLast.get(Calendar.MONTH), endDayCalendarLast.get(Calendar.DAY_OF_MONTH));
                finalEndCalendarLast.set(Calendar.HOUR_OF_DAY, getLastDayHour());
                finalEndCalendarLast.set(Calendar.MINUTE, 55);
                finalEndCalendarLast.set(Calendar.SECOND, 0);
                finalEndCalendarLast.set(Calendar.MILLISECOND, 0);
            }
            // A current end that is in service hours and before that limit keeps its position.
            // Otherwise the end wheels open at the start hour and at the last trimmed minute.
            if (isServiceTime(selectedEndCalendarCopy) && selectedEndCalendarCopy.getTimeInMillis() < finalEndCalendarLast.getTimeInMillis()) {
                if (selectedEndCalendarCopy.get(Calendar.DAY_OF_MONTH) == lastDayCalendar.get(Calendar.DAY_OF_MONTH) && selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY) == lastDayCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // The end shares the earliest end's hour, so the minute position is an offset
                    // into the trimmed endMinutes. For example, 14:50 with startMinuteIndex 7
                    // gives 10 - 7 = 3, which is "50".
                    int minute = selectedEndCalendarCopy.get(Calendar.MINUTE) / 5;
                    time_last_wheel_day.setData(endDays);
                    time_last_wheel_hour.setData(endHours);
                    time_last_wheel_minute.setData(endMinutes);
                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(0);
                    time_last_wheel_minute.setDefault(minute - startMinuteIndex);
                } else if (selectedEndCalendarCopy.get(Calendar.DAY_OF_MONTH) == lastDayCalendar.get(Calendar.DAY_OF_MONTH) && selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY) != lastDayCalendar.get(Calendar.HOUR_OF_DAY)) {
                    String endHour = String.format("%02d", selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY));
                    int endHour1 = endHours.indexOf(endHour);
                    int minute = selectedEndCalendarCopy.get(Calendar.MINUTE) / 5;
                    time_last_wheel_day.setData(endDays);
                    time_last_wheel_hour.setData(endHours);
                    time_last_wheel_minute.setData(minutes);
                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(endHour1 == -1 ? 0 : endHour1);
                    time_last_wheel_minute.setDefault(minute);
                }
            } else {
                int pickingHourIndex = Math.max(endHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
                // Index of the last trimmed minute, which is endMinutes.size() - 1 because the
                // minute labels are distinct.
                int pickingMinuteIndex = endMinutes.indexOf(endMinutes.get(endMinutes.size() - 1));
                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(endMinutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(pickingHourIndex);
                time_last_wheel_minute.setDefault(pickingMinuteIndex);
            }
            return;
        }
    }

    /**
     * Read by loadConfig, so it has to be set before onCreate.
     */
    public void setHelpRide(boolean isHelpRide) {
        helpRide = isHelpRide;
    }

    /**
     * Limits the end to the single day at startDayPosition; an out-of-range position falls back to
     * day 0. The hours start at the end offset startHourIndex (-1 is taken as 0), and
     * buildHourOptions appends 23 so the end can reach 23:55.
     */
    private void setEndDaySingle(int startDayPosition) {
        if (startDayPosition < 0 || startDayPosition >= dayLabels.size()) {
            startDayPosition = 0;
        }
        endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
        endDayCalendars = dayCalendars.subList(startDayPosition, startDayPosition + 1);
        endHours = buildHourOptions(Math.max(startHourIndex, 0));
        endHourOptions = endHours;
        endMinuteOptions = minutes;
    }

    /**
     * When true, the end may only fall on the start day, up to 23:55, and getLastDayHour returns
     * 23.
     */
    public void setLatestSameDayToEnd(boolean latestSameDayToEnd) {
        this.latestSameDayToEnd = latestSameDayToEnd;
    }

    /**
     * Copies hours from fromIndex, clamped to the list size, and appends "23" when it is absent.
     * With hours 06 to 22, fromIndex 15 gives ["21", "22", "23"], and a fromIndex past the end
     * gives ["23"].
     */
    private List<String> buildHourOptions(int fromIndex) {
        int safeStart = fromIndex > hours.size() ? hours.size() : fromIndex;
        List<String> options = new ArrayList<>(hours.subList(safeStart, hours.size()));
        if (!options.contains("23")) {
            options.add("23");
        }
        return options;
    }


    /**
     * Title text and icon flag used by updateTitleViews; empty values leave the layout defaults.
     */
    public void setMainTitle(String mainTitle, String mainTitleIcon) {
        this.mainTitle = mainTitle;
        this.mainTitleIcon = mainTitleIcon;
    }

    /**
     * Starts a translationX animation on target; a duration of 0 moves the view at once.
     */
    private void animateTranslationX(View target, float from, float to, long duration) {
        ObjectAnimator.ofFloat(target, "translationX", from, to).setDuration(duration).start();
    }

    /**
     * 设置跨城的时间配置项
     *
     * @param interTimeConfig
     */
    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        // Read in loadConfig, so it must be set before onCreate; it also supplies the text of the
        // tips toast.
        this.interTimeConfig = interTimeConfig;
    }


    /**
     * Shows the start panel: it slides in from the left while the end panel moves one screen width
     * to the right.
     */
    private void slideWheelsIn() {
        animateTranslationX(ll_start_time_parent, -screenWidth, 0f, ANIMATION_DURATION);
        animateTranslationX(ll_end_time_parent, 0f, screenWidth, ANIMATION_DURATION);
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    /**
     * Returns 23:55:00.000 on the day of startMillis, the latest slot any day can offer.
     */
    private long endOfDayMillis(long startMillis) {
        Calendar source = Calendar.getInstance();
        source.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 55);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return end.getTimeInMillis();
    }

    /**
     * Read in loadConfig and initCalendars, so it must be set before onCreate.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Rounds up to the next multiple of five minutes since the epoch; an exact multiple is
     * returned unchanged. In UTC, 10:02:30 leaves a remainder of 150000 ms and becomes 10:05:00.
     */
    private long roundUpToFiveMinutes(long timestamp) {
        long fiveMinutesInMillis = 5 * 60 * 1000L;
        long remainder = timestamp % fiveMinutesInMillis;
        if (remainder != 0) {
            timestamp += (fiveMinutesInMillis - remainder);
        }
        return timestamp;
    }

    /**
     * Only "1" enables the discount request.
     */
    public void setShowAdvanceDiscount(@NotNull String showAdvanceDiscount) {
        this.showAdvanceDiscount = showAdvanceDiscount;
    }


    /**
     * Callbacks to the host. onTimeSelected receives the start and end as yyyyMMddHHmmss strings,
     * the text to display, 1 if the advance-booking view was visible on mDialog, and
     * discountMoney.
     */
    public interface TimeSelectListener {
        /**
         * 点击“不选择”按钮时的回调
         *
         * @param timeNotSelect 按钮文字
         */
        void onTimeNotSelected(String timeNotSelect);

        /**
         * 时间选择回调
         */
        void onTimeSelected(String startTime, String endTime, String viewShowTime, int isAdvanceBookingView, long discount);

        /**
         * Called from onDismiss when the dialog closes without a valid confirm, including after
         * the secondary button was used.
         */
        void onCloseDialog();

    }

    /**
     * The tab state is held in tv_start_time's selected flag: 0 (start) while it is selected or
     * before the views are bound, 1 (end) otherwise.
     */
    private int getStartTabStatus() {
        return (tv_start_time != null && !tv_start_time.isSelected()) ? 1 : 0;
    }

    public void setStartLocation(@Nullable MapPointEntity stationPointEntity) {
        startLocation = stationPointEntity;
    }

    /**
     * Display width in pixels, or 0 when the fragment is not attached to an activity.
     */
    private int getScreenWidth() {
        Context context = getActivity();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    /**
     * Texts placed before and after the time range in the passengerPreviewOrder subtitle.
     */
    public void setPreviewTexts(String leftMsg, String rightMsg, boolean followChange) {
        leftText = leftMsg;
        rightText = rightMsg;
        this.followChange = followChange;
    }

    /**
     * True once the end has been set, either by opening the end tab or from rangeEnd; later start
     * changes then try to keep that end.
     */
    private boolean endTimeSet = false;

    /**
     * Last hour offered on a day: 23 when the end must stay on the start day, otherwise endTwoHour
     * - 1 (22 with the defaults), which is the last entry of hours.
     */
    private int getLastDayHour() {
        if (latestSameDayToEnd) {
            return 23;
        }
        return endTwoHour - 1;
    }

    /**
     * Builds the ETA subtitle from distance and duration; when either value is -1 nothing changes.
     * The text gives the trip duration and asks the passenger to leave at least
     * ceilHours(duration) hours before the train, flight or bus named by endStationType. The
     * result also becomes subTitleSpannable.
     */
    private void showEtaSubTitle(int distance, int duration) {
        if (distance == -1 && duration == -1) {
            getActivity();
        }

        if (distance != -1 && duration != -1 && getActivity() != null) {
            int distanceKm = distance / 1000;
            int durationSeconds = duration;


            String durationFormatted = TimeFormatUtils.formatMinutesCeil(duration);
            SpannableTextBuilder etaSpannable = new SpannableTextBuilder(getActivity());
            etaSpannable.appendText("行程预计耗时");

            etaSpannable.appendColoredBold(durationFormatted, ContextCompat.getColor(getActivity(), R.color.color_B31C1F21));

            etaSpannable.appendText("，请至少在");
            if (endStationType == 1) {
                etaSpannable.appendText("火车发车前");
            } else if (endStationType == 2) {
                etaSpannable.appendText("航班起飞前");
            } else if (endStationType == 3) {
                etaSpannable.appendText("巴士发车前");
            }
            etaSpannable.appendBoldWithSpan(ceilHours(durationSeconds) + "小时", 0, ContextCompat.getColor(getActivity(), R.color.color_B31C1F21));

            etaSpannable.appendText("出发");

            subTitleSpannable = etaSpannable;
            subTitle.setText(etaSpannable.getText());
            subTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hours of lead time: at least 4, otherwise the duration in seconds rounded up to whole hours.
     * 18600 s (5 h 10 min) gives 6, and 3 h gives 4.
     */
    private int ceilHours(int duration) {
        if (duration < 4 * 60 * 60) {
            return 4;
        } else {
            return (int) Math.ceil(duration / 3600.0);
        }
    }

    /**
     * A value of 1 combined with isInner applies the short constant delays; read in loadConfig.
     */
    public void setTenKilometersOrders(int tenKilometersOrders) {
        this.tenKilometersOrders = tenKilometersOrders;
    }

    /**
     * 延迟分钟数加 5 分钟后换算为毫秒，再减去 5 秒
     */
    private int delayToMillis(int minutes) {
        // 10 minutes gives 15 * 60000 - 5000 = 895000 ms. Flooring now plus this value to a
        // five-minute slot lands at or after now plus the delay minus 5 s. For example, 14:22:10
        // with 10 gives 14:37:05, in the 14:35 slot. Because of int arithmetic, minutes must stay
        // below about 35,780.
        return (minutes + 5) * 60 * 1000 - 5000;
    }

    /**
     * Narrows the end lists for the end day at startDayPosition; with latestSameDayToEnd it defers
     * to setEndDaySingle. Otherwise later days get the full lists. When the dynamic config's
     * time-inter strategy switch is 1, the end hours are limited to roughly interval hours after
     * the start, and the later-day minutes to those up to the start minute.
     */
    private void setEndDayPosition(int startDayPosition) {
        LogUtils2.log("setTime : endDayStringPosition" + startDayPosition);
        if (latestSameDayToEnd) {
            setEndDaySingle(startDayPosition);
            return;
        }
        endHourOptions = hours;
        endMinuteOptions = minutes;
        if (1 == ConfigDynamic.getInstance().getConfigm().getTimeInterStrategySwitch()) {
            String selectedMinute = time_first_wheel_minute.getSelectedText();
            int minutesIndex = minutes.indexOf(TextUtils.equals("-", selectedMinute)
                    ? String.valueOf(TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute).get(Calendar.MINUTE))
                    : selectedMinute);
            // Slot index of 60 - bufferMinute: "45" (index 9) for a 15 minute buffer and "15"
            // (index 3) for a 45 minute buffer; -1 when that value is not in minutes.
            int maxMinuteIndex = minutes.indexOf(String.valueOf(60 - bufferMinute));
            // A minutesIndex of -1 leaves an empty list, and 11 keeps the whole list.
            if (minutesIndex + 1 <= minutes.size()) {
                endMinuteOptions = minutes.subList(0, minutesIndex + 1);
            }
            if (startHourIndex == -1) {
                startHourIndex = hours.indexOf(String.format("%02d", startTwoHour));
                if (startHourIndex >= 0) {
                    if ((startHourIndex + interval) <= hours.size()) {
                        endHours = hours.subList(startHourIndex, startHourIndex + interval);
                    }
                } else {
                    if (interval <= hours.size()) {
                        endHours = hours.subList(0, interval);
                    }
                }
                endHourOptions = endHours;
                endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
            } else if (startHourIndex == 0) {
                if ((startHourIndex + 7) <= hours.size()) {
                    endHours = hours.subList(startHourIndex, startHourIndex + interval + 1);
                } else {
                    endHours = hours.subList(startHourIndex, hours.size());
                }
                endHourOptions = endHours;
                endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
            } else if (startHourIndex >= 1) {
                // When startHourIndex comes from start plus bufferMinute, a start minute at or
                // past 60 - bufferMinute means that hour is already one on, so interval hours are
                // enough; otherwise interval + 1 are needed. Both cases end at the start hour plus
                // interval: a start of 14:50 gives 15 to 20, and 14:20 gives 14 to 20.
                if (minutesIndex >= maxMinuteIndex) {
                    if ((hours.size() - startHourIndex) >= interval) {
                        endHours = hours.subList(startHourIndex, startHourIndex + interval);
                        endHourOptions = endHours;
                        endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
                    } else {
                        endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
                    }
                } else {
                    if ((hours.size() - startHourIndex) > interval) {
                        endHours = hours.subList(startHourIndex, startHourIndex + interval + 1);
                        endHourOptions = endHours;
                        endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
                    } else {
                        // Too few hours are left today, so endHours runs to the last hour and
                        // endHourOptions holds the rest of the window from the first hour. With
                        // hours 06 to 22, startHourIndex 14 ("20") and interval 6, this gives
                        // ["20", "21", "22"] and 06 to 09.
                        endHours = hours.subList(startHourIndex, hours.size());
                        endHourOptions = hours.subList(0, interval - (hours.size() - startHourIndex - 1));
                        endDays = dayLabels.subList(startDayPosition, startDayPosition + 1);
                    }
                }
            }
        }
    }

    private boolean endExceeded;
    /**
     * Minimum gap in minutes between the start and the earliest end. loadConfig sets it from the
     * after-delay for role 1, otherwise to 15 for inner rides and 45 for inter rides.
     */
    private int bufferMinute = 15;

    /**
     * 构建时分时间
     *
     * @param startCalendar
     * @param startHourStr
     * @param startMinuteStr
     * @return
     */
    private long buildTimeMillis(Calendar startCalendar, String startHourStr, String startMinuteStr) {
        // Writes the hour and minute into startCalendar itself, clears seconds and milliseconds,
        // and returns its millis. Before the start texts are set they are null;
        // Integer.parseInt(null) throws NumberFormatException, so the fallback below is used and
        // the null calendar is never touched.
        try {
            int hour = Integer.parseInt(startHourStr);
            int minute = Integer.parseInt(startMinuteStr);
            Calendar calendar = startCalendar;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Fallback time from TimeInnerV950Dialog.roundedNowCalendar with delayMinute.
        return TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute).getTimeInMillis();
    }


    /**
     * Stores the fallback delay and derives maxDelayMillis with the same formula as delayToMillis.
     */
    public void setDelay(int minutes) {
        delayMinute = minutes;
        maxDelayMillis = (delayMinute + 5) * 60 * 1000 - 5000;
    }

    /**
     * 构建最小延迟时间
     */
    private long buildMinDelayMillis(Calendar startCalendar, String startHourStr, String startMinuteStr, int earListLatestDelayValue) {
        // Works on a copy, so startCalendar keeps its time. The delay is added to the minute
        // field, and Calendar's lenient rollover moves the hour and day: 23:40 plus 30 gives 00:10
        // the next day. Texts that cannot be parsed give roundedNowCalendar with the delay
        // instead.
        Calendar earlyListCalendar = Calendar.getInstance();
        try {
            int hour = Integer.parseInt(startHourStr);
            int minute = Integer.parseInt(startMinuteStr);
            earlyListCalendar.setTime(startCalendar.getTime());
            earlyListCalendar.set(Calendar.HOUR_OF_DAY, hour);
            earlyListCalendar.set(Calendar.MINUTE, minute + earListLatestDelayValue);
            earlyListCalendar.set(Calendar.SECOND, 0);
            return earlyListCalendar.getTimeInMillis();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return TimeInnerV950Dialog.roundedNowCalendar(5, earListLatestDelayValue).getTimeInMillis();
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * switchTab with isInit true refreshes even though the start tab is already current, which
     * fills the start text and the first end.
     */
    private void resetTabToStart() {
        switchTab(true, 0);
    }

    /**
     * 时间选择监听器
     */
    private TimeSelectListener timeSelectListener;

    /**
     * 设置时间选择监听器
     *
     * @param timeClickListener ：时间选择监听器
     */
    public void setTimeSelectListener(TimeSelectListener timeClickListener) {
        this.timeSelectListener = timeClickListener;
    }

    /**
     * Subtitle under the title, showing the station text, the ETA hint or the preview range
     * depending on style.
     */
    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.cl_start_time)
    ConstraintLayout cl_start_time;
    @BindView(R.id.cl_end_time)
    ConstraintLayout cl_end_time;
    @BindView(R.id.ll_start_time_parent)
    LinearLayout ll_start_time_parent;
    @BindView(R.id.ll_end_time_parent)
    LinearLayout ll_end_time_parent;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_start_time_title)
    TextView tv_start_time_title;
    @BindView(R.id.tv_end_time_title)
    TextView tv_end_time_title;

    /**
     * Width used to slide the panels; set in onViewCreated.
     */
    private float screenWidth;

    /**
     * The ViewModel is scoped to this fragment and observed with the view lifecycle owner, so this
     * has to run after onCreateView; updateStartTimeText calls it once. Each response replaces
     * advanceDiscount and refreshes the discount banner. The request carries the start as
     * yyyyMMddHHmmss, the coordinates of both endpoints, personNum and a constant channel string.
     */
    private void loadAdvanceDiscount() {
        discountViewModel = ViewModelProviders
                .of(CommonTimeSelectDialog.this).get(TimeDialogViewModel.class);
        discountViewModel.getDiscountResult()
                .observe(getViewLifecycleOwner(), response -> {
                    // isAdded keeps late responses from updating a detached fragment.
                    if (isAdded() && response != null) {
                        advanceDiscount = response;
                        updateDiscount(false);
                    }
                });
        discountViewModel.requestDiscount(
                UserManager.getCid(),
                DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyyMMddHHmmss"),
                startLocation == null ? "" : startLocation.getLongitude(),
                startLocation == null ? "" : startLocation.getLatitude(),
                endLocation == null ? "" : endLocation.getLongitude(),
                endLocation == null ? "" : endLocation.getLatitude(),
                personNum,
                "DIDA"
        );
    }

    /**
     * Last discount response; updateDiscount does nothing while it is null.
     */
    private AdvanceDiscountEntity advanceDiscount;

    /**
     * Text most recently built for the subtitle; updateSubTitle resets it and the ETA path fills
     * it again.
     */
    private SpannableTextBuilder subTitleSpannable;

    /**
     * Loads the given lists and selects the first item on each start wheel; used when
     * isFixedInnerTime keeps the start at its earliest slot.
     */
    private void setFirstWheelData(List<String> hourData, List<String> minuteData) {
        time_first_wheel_day.setData(dayLabels);
        time_first_wheel_hour.setData(hourData);
        time_first_wheel_minute.setData(minuteData);
        time_first_wheel_day.setDefault(0);
        time_first_wheel_hour.setDefault(0);
        time_first_wheel_minute.setDefault(0);
    }

    /**
     * Applies setTitles: an empty notText hides the secondary button, and an empty confirmText
     * keeps the text from the layout.
     */
    private void updateTitles() {
        if (TextUtils.isEmpty(notText)) {
            tv_not.setVisibility(View.GONE);
        } else {
            tv_not.setVisibility(View.VISIBLE);
            tv_not.setText(notText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setText(confirmText);
        }
    }

    /**
     * Reports the first discount shown, with the start time and the amount; updateDiscount calls
     * it once per dialog.
     */
    private void trackDiscountShown(long discount) {
        String timeMillis = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyyMMddHHmmss");
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("earliest_time", timeMillis);
        eventParams.put("discount_money", discount);
        eventParams.put("ride_type", isInner ? 1 : 2);
        AdTrackUtil.onEvent(
                getContext(),
                "ddcx_sfc_passenger_create_order_page_pre_book_discount_sw",
                eventParams
        );
    }

    /**
     * Resolves the delay and window settings before the lists are built; later steps read the
     * results of earlier ones. For role 1, delays come first from the dynamic config. Unless
     * setMaxDays was used, the day counts come from the common configs or the help-ride interval.
     * earliestDelay becomes addTimeRec when it is positive (or zero for role 1), else the interval
     * start. latestDelay becomes the before-delay for role 1, else the saved gap. Finally, a
     * preset range is moved forward if it starts too early.
     */
    private void loadConfig() {
        if (role == 1) {
            innerBeforeDelayMin = ConfigDynamic.getInstance().getConfigm().getinnerBeforeDelayMin();
            innerAfterDelayMin = ConfigDynamic.getInstance().getConfigm().getinnerAfterDelayMin();

            interBeforeDelayMin = ConfigDynamic.getInstance().getConfigm().getinterBeforeDelayMin();
            interAfterDelayMin = ConfigDynamic.getInstance().getConfigm().getinterAfterDelayMin();

            innerIntervalStart = ConfigDynamic.getInstance().getConfigm().getinnerInterval_start_time();
            interIntervalStart = ConfigDynamic.getInstance().getConfigm().getinterInterval_start_time();
        }

        if (!maxDaysOverridden) {
            CommonConfigsEntity config = UserManager.getCommonConfigs();
            if (config != null) {
                // Inner and inter rides read different day-count settings; a null common config
                // keeps the defaults.
                maxDays = isInner ? config.getInnercity_carpool_day_count() : config.getIntercity_request_days();
                intercityIntervalDays = config.getIntercity_interval_days();
            }
            if (helpRide) {
                maxDays = interTimeConfig != null ? interTimeConfig.getHelp_ride_inter_time_interval() : maxDays;
            }
        }
        //获取跨城时间配置
        if (interTimeConfig != null && interTimeConfig.getInterStartOneHour() != null
                && interTimeConfig.getInterEndOneHour() != null && interTimeConfig.getInterStartTwoHour() != null
                && interTimeConfig.getInterEndTwoHour() != null) {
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
            addTimeRec = interTimeConfig.getAddTimeRec();
        }

        // For role 1, a non-negative start_time_delta replaces addTimeRec.
        if (interTimeConfig != null && interTimeConfig.getStart_time_delta() != null && interTimeConfig.getStart_time_delta() >= 0 && role == 1) {
            addTimeRec = interTimeConfig.getStart_time_delta();
        }


        if (interTimeConfig != null && interTimeConfig.getTime_range() != null) {
            timeRange = interTimeConfig.getTime_range();
        }

        // Only when role 1 places an order without a preset range does the configured time range
        // become the before-delay, and so the default start-to-end gap.
        if (timeRange != null && timeRange >= 0 && role == 1 && style.equals("placeOrder") && rangeStart == null) {
            if (isInner) {
                innerBeforeDelayMin = timeRange;
            } else {
                interBeforeDelayMin = timeRange;
            }
        }
        if (addTimeRec != null && (addTimeRec > 0 || (role == 1 && addTimeRec >= 0))) {
            earliestDelay = addTimeRec;
        } else {
            if (isInner) {
                earliestDelay = innerIntervalStart;
            } else {
                earliestDelay = interIntervalStart;
            }
        }
        if (role == 1) {
            latestDelay = isInner ? innerBeforeDelayMin : interBeforeDelayMin;
        } else {
            // Other roles reuse the start-to-end gap the passenger confirmed last time, which the
            // confirm handler saves, and fall back to the before-delay.
            latestDelay = isInner ? MKUtils.INSTANCE.getInt("common_time_dialog_inner_delay", innerBeforeDelayMin) : MKUtils.INSTANCE.getInt("common_time_dialog_inter_delay", interBeforeDelayMin);
        }


        // Short inner trips use a 5 minute start delay and a 10 minute default gap.
        if (tenKilometersOrders == 1 && isInner) {
            innerIntervalStart = 5;
            earliestDelay = 5;
            innerBeforeDelayMin = 10;
            latestDelay = 10;
        }
        if (role == 1) {
            bufferMinute = isInner ? innerAfterDelayMin : interAfterDelayMin;
        } else {
            bufferMinute = isInner ? 15 : 45;
        }
        // A preset range is pushed to the earliest allowed start: now plus the start delay,
        // rounded up to five minutes, and no later than 23:55 of rangeStart's day. For example,
        // now 10:02 with a 10 minute delay gives 10:15, so a rangeStart of 10:00 becomes 10:15.
        // With a 15 minute buffer, rangeEnd is then raised to at least 10:30. rangeEnd is replaced
        // by a new Calendar, while rangeStart is changed in place.
        if (rangeStart != null && rangeEnd != null) {
            final long endLimit = endOfDayMillis(rangeStart.getTimeInMillis());
            int delayMinutes;
            long baseTime;
            if (role == 1) {
                baseTime = System.currentTimeMillis();
                delayMinutes = isInner ? innerIntervalStart : interIntervalStart;
            } else {
                baseTime = System.currentTimeMillis();
                delayMinutes = defaultDelayMinute > 0 ? defaultDelayMinute : 10;
            }
            final long minStart = Math.min(roundUpToFiveMinutes(baseTime + delayMinutes * 60 * 1000), endLimit);
            if (rangeStart.getTimeInMillis() < minStart) {
                rangeStart.setTimeInMillis(minStart);
                long roundedRangeStartTime = roundUpToFiveMinutes(rangeStart.getTimeInMillis() + bufferMinute * 60 * 1000L);
                long limitedEndTime = Math.min(roundedRangeStartTime, endLimit);
                if (rangeEnd.getTimeInMillis() < limitedEndTime) {
                    Calendar newRangeEnd = Calendar.getInstance();
                    newRangeEnd.setTimeInMillis(limitedEndTime);
                    rangeEnd = newRangeEnd;
                }
            }
        }
    }


    /**
     * 滚轮滑动埋点
     *
     * @param type 1-开始时间 2-结束时间
     */
    private void trackTurningClick(int type) {
        // Type 1 is a start wheel change and type 2 an end wheel change. The try block lets the
        // event still be sent if formatting the times throws.
        String earliestTime, endTime;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", type);
        eventParams.put("ride_type", isInner ? 1 : 2);
        // A null mDialog counts as the discount view not being shown.
        if (mDialog != null && mDialog.isAdvanceBookingVisible()) {
            eventParams.put("is_pre_book_discount_view", 1);
        } else {
            eventParams.put("is_pre_book_discount_view", 0);
        }
        try {
            earliestTime = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyyMMddHHmmss");
            endTime = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
            eventParams.put("start_time", earliestTime);
            eventParams.put("end_time", endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        eventParams.put("discount_money", discountMoney);

        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_inter_dep_earliest_latest_time_turning_ck", eventParams);

    }

    /**
     * 按钮点击埋点
     *
     * @param btnText 点击的按钮文字
     */
    private void trackConfirmClick(String btnText) {
        // Sends the button text along with the chosen range formatted as yyyy-MM-dd HH:mm;
        // is_sub_title is 1 when a station type is known.
        String startTime, endTime;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page_source", pageSource);
        eventParams.put("ride_type", isInner ? 1 : 2);
        startTime = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyy-MM-dd HH:mm");
        endTime = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
        eventParams.put("start_date_time", startTime);
        eventParams.put("end_date_time", endTime);
        eventParams.put("is_sub_title", endStationType <= 0 ? 0 : 1);
        eventParams.put("btn_text", btnText);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_inter_depture_time_pop_ck", eventParams);
    }

    private void buildDayList() {
        // Appends maxDays consecutive days starting at earliestCalendar, each as a separate
        // Calendar with that time of day, along with its weekday label. Because it appends, it
        // runs only once, from initCalendars.
        for (int i = 0; i < maxDays; i++) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(earliestCalendar.getTimeInMillis());
            date.add(Calendar.DAY_OF_MONTH, i);
            dayCalendars.add(date);
            dayLabels.add(DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(date.getTimeInMillis())));
        }
    }


    private void trackTimeShow() {


        // setupViews calls this before resetTabToStart reads the start wheels.
        String startTime, endTime;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page_source", pageSource);
        eventParams.put("ride_type", isInner ? 1 : 2);
        startTime = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyy-MM-dd HH:mm");
        endTime = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
        eventParams.put("start_date_time", startTime);
        eventParams.put("end_date_time", endTime);
        //有无站点信息
        eventParams.put("is_sub_title", endStationType <= 0 ? 0 : 1);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_time_show", eventParams);
    }

    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.tv_not)
    TextView tv_not;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * All five clickable views share onTimeClickListener. Each wheel listener defers its work
     * through UiHandler.post, then updates the indices, the texts, the end options and the
     * subtitle, and sends a turning event.
     */
    private void bindWheelListeners() {
        iv_tips.setOnClickListener(onTimeClickListener);
        cl_start_time.setOnClickListener(onTimeClickListener);
        cl_end_time.setOnClickListener(onTimeClickListener);
        tv_confirm.setOnClickListener(onTimeClickListener);
        tv_not.setOnClickListener(onTimeClickListener);

        time_first_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    startDayIndex = id;
                    // Day 0 offers only the first-day hours, and minutes from startBeginMinute
                    // only in its first hour. For example, an earliest time of 14:37 gives "14"
                    // with minutes from "35", while "15" gets all minutes. The current selections
                    // are kept when they exist in the new lists; otherwise the first item is
                    // selected.
                    if (id == 0) {
                        firstHourIndex = startHours.indexOf(time_first_wheel_hour.getSelectedText());
                        if (firstHourIndex < 0) {
                            firstHourIndex = 0;
                        }
                        List<String> minutes = firstHourIndex == 0 ? startMinutes : CommonTimeSelectDialog.this.minutes;
                        firstMinuteIndex = minutes.indexOf(time_first_wheel_minute.getSelectedText());
                        if (firstMinuteIndex < 0) {
                            firstMinuteIndex = 0;
                        }
                        time_first_wheel_hour.refreshData(startHours);
                        time_first_wheel_minute.refreshData(minutes);
                    } else {
                        firstHourIndex = hours.indexOf(time_first_wheel_hour.getSelectedText());
                        if (firstHourIndex < 0) {
                            firstHourIndex = 0;
                        }
                        firstMinuteIndex = minutes.indexOf(time_first_wheel_minute.getSelectedText());
                        if (firstMinuteIndex < 0) {
                            firstMinuteIndex = 0;
                        }
                        time_first_wheel_hour.refreshData(hours);
                        time_first_wheel_minute.refreshData(minutes);
                    }
                    time_first_wheel_hour.setDefault(firstHourIndex);
                    time_first_wheel_minute.setDefault(firstMinuteIndex);
                    updateStartTimeText();
                    // A start change re-derives the end, keeping a user-set end only while it
                    // still fits.
                    updateEndTimeInit(false);
                    updateSubTitle(false);
                    trackTurningClick(1);
                    firstWheelChanged = true;
                });
            }
        });
        time_last_wheel_day.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    lastDayIndex = id;
                    // On the first end day the hours are the trimmed endHours, and only its first
                    // hour uses the trimmed endMinutes.
                    if (id == 0) {
                        if (endHours.contains(time_last_wheel_hour.getSelectedText())) {
                            lastHourIndex = endHours.indexOf(time_last_wheel_hour.getSelectedText());
                        } else {
                            lastHourIndex = 0;
                        }
                        time_last_wheel_hour.refreshData(endHours);

                        if (lastHourIndex == 0) {
                            if (endMinutes.contains(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = endMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                lastMinuteIndex = 0;
                            }
                            time_last_wheel_minute.refreshData(endMinutes);
                        } else {
                            if (minutes.contains(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = minutes.indexOf(time_last_wheel_minute.getSelectedText());
                            } else {
                                lastMinuteIndex = 0;
                            }
                            time_last_wheel_minute.refreshData(minutes);
                        }
                    } else {
                        // Later end days use endHourOptions and endMinuteOptions, as set by
                        // setEndDayPosition or setEndDaySingle.
                        if (!StringUtils.isEmpty(time_last_wheel_hour.getSelectedText())) {
                            lastHourIndex = endHourOptions.indexOf(time_last_wheel_hour.getSelectedText());
                        }
                        if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                            lastMinuteIndex = endMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }
                        time_last_wheel_hour.refreshData(endHourOptions);
                        time_last_wheel_minute.refreshData(endMinuteOptions);
                    }

                    time_last_wheel_hour.setDefault(lastHourIndex);
                    time_last_wheel_minute.setDefault(lastMinuteIndex);
                    updateEndTimeText();
                    updateSubTitle(false);
                    trackTurningClick(2);
                    lastWheelChanged = true;
                });
            }
        });
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    firstHourIndex = id;
                    // The restricted minutes apply only to the first hour of the first day.
                    List<String> minutes = startDayIndex == 0 && id == 0 ? startMinutes : CommonTimeSelectDialog.this.minutes;
                    firstMinuteIndex = minutes.indexOf(time_first_wheel_minute.getSelectedText());
                    if (firstMinuteIndex < 0) {
                        firstMinuteIndex = 0;
                    }
                    time_first_wheel_minute.refreshData(minutes);
                    time_first_wheel_minute.setDefault(firstMinuteIndex);
                    updateStartTimeText();
                    updateEndTimeInit(false);
                    updateSubTitle(false);
                    trackTurningClick(1);
                    firstWheelChanged = true;
                });
            }
        });
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    // On the first hour of the first end day, the minute resets to the earliest
                    // allowed end minute.
                    if (lastDayIndex == 0 && id == 0) {
                        time_last_wheel_minute.refreshData(endMinutes);
                        time_last_wheel_minute.setDefault(0);
                        lastMinuteIndex = 0;
                    } else {
                        if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                            lastMinuteIndex = endMinuteOptions.indexOf(time_last_wheel_minute.getSelectedText());
                        }

                        // The last hour of the last end day uses endMinuteOptions, which
                        // setEndDayPosition can cut at the start minute; other hours get all
                        // minutes.
                        if (lastDayIndex == endDays.size() - 1 && id == endHourOptions.size() - 1) {
                            time_last_wheel_minute.refreshData(endMinuteOptions);
                        } else {
                            time_last_wheel_minute.refreshData(minutes);
                        }


                        time_last_wheel_minute.setDefault(lastMinuteIndex);
                    }
                    lastHourIndex = id;

                    updateEndTimeText();
                    updateSubTitle(false);
                    trackTurningClick(2);
                    lastWheelChanged = true;
                });
            }
        });
        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    firstMinuteIndex = id;
                    updateStartTimeText();
                    updateEndTimeInit(false);
                    updateSubTitle(false);
                    trackTurningClick(1);
                    firstWheelChanged = true;
                });
            }
        });
        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                UiHandler.post(() -> {
                    lastMinuteIndex = id;
                    updateEndTimeText();
                    updateSubTitle(false);
                    trackTurningClick(2);
                    lastWheelChanged = true;
                });
            }
        });

    }

    /**
     * Sends confirm_type (see ConfirmType) with the page source for the earliest-time event.
     */
    private void trackEarliestClick(int confirmType) {

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page_source", pageSource);
        eventParams.put("confirm_type", confirmType);

        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_earliest_time_click", eventParams);

    }


    /**
     * Applies the title text and shows the tips icon only when mainTitleIcon is "1"; empty values
     * leave the views as laid out.
     */
    private void updateTitleViews() {
        if (!TextUtils.isEmpty(mainTitle)) {
            tv_title.setText(mainTitle);
        }
        if (!TextUtils.isEmpty(mainTitleIcon)) {
            if ("1".equals(mainTitleIcon)) {
                iv_tips.setVisibility(View.VISIBLE);
            } else {
                iv_tips.setVisibility(View.GONE);
            }
        }

    }

    private void trackLatestClick(int confirmType) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page_source", pageSource);
        eventParams.put("confirm_type", confirmType);

        AdTrackUtil.onEvent(getContext(), "ckd_passenger_inter_depture_latest_time_click", eventParams);
    }

    /**
     * Sets the lists and initial positions of the start wheels. With a preset rangeStart it
     * selects that day, hour and minute. Otherwise it aims at now plus earliestDelay. Outside
     * service hours the first slot is used, then stepped by positionWheels. Inside service hours,
     * the hour and minute depend on whether that time falls in earliestCalendar's hour, a later
     * hour of the same day, or another day. Within service hours, role 2 and short inner trips
     * keep the first item on each wheel.
     */
    private void initWheels() {
        if (rangeStart != null) {
            // isServiceTime also clears earliestCalendar's seconds and milliseconds, because it
            // works on the calendar it is given.
            if (!isServiceTime(earliestCalendar)) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(Calendar.HOUR_OF_DAY, endTwoHour);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);

                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.set(Calendar.HOUR_OF_DAY, 23);
                lastCalendar.set(Calendar.MINUTE, 59);
                lastCalendar.set(Calendar.SECOND, 59);

                // In single-window mode, when the earliest time is after endTwoHour:00 and before
                // 23:59:59 today, no slot is left today, so the first day is dropped and the list
                // starts tomorrow.
                if (earliestCalendar.getTimeInMillis() > startCalendar.getTimeInMillis() && earliestCalendar.getTimeInMillis() < lastCalendar.getTimeInMillis()
                        && startOneHour == -1) {
                    //去掉第一天
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                }
            }
            time_first_wheel_day.setData(dayLabels);
            if (dayCalendars.size() > 0) {
                // Searches from the end for the day of rangeStart; if no day matches,
                // startDayIndex keeps its value.
                for (int i = dayCalendars.size() - 1; i >= 0; i--) {
                    Calendar date = dayCalendars.get(i);
                    if (DateTimeUtils.isSameCalendarDay(date, rangeStart)) {
                        startDayIndex = i;
                        break;
                    }
                }
            }
            boolean isFirstDay = startDayIndex == 0;
            // The first day uses the restricted lists; a lookup result of -1 becomes position 0
            // below.
            List<String> hours = isFirstDay ? startHours : CommonTimeSelectDialog.this.hours;
            firstHourIndex = hours.indexOf(String.format("%02d", rangeStart.get(Calendar.HOUR_OF_DAY)));

            List<String> minutes = isFirstDay && firstHourIndex == 0 ? startMinutes : CommonTimeSelectDialog.this.minutes;
            firstMinuteIndex = minutes.indexOf(String.format("%02d", rangeStart.get(Calendar.MINUTE)));

            time_first_wheel_hour.setData(hours);
            time_first_wheel_minute.setData(minutes);
            time_first_wheel_day.setDefault(Math.max(startDayIndex, 0));
            time_first_wheel_hour.setDefault(Math.max(firstHourIndex, 0));
            time_first_wheel_minute.setDefault(Math.max(firstMinuteIndex, 0));

            // With a positive addTimeRec, this records default positions for the current time.
            updateDelayPositions();
        } else {
            Calendar refreshCalendar = Calendar.getInstance();
            // Now plus earliestDelay. earliestCalendar was built from a different delay, so the
            // two can fall in different hours or days.
            refreshCalendar.setTime(new Date(System.currentTimeMillis() + delayToMillis(earliestDelay)));
            if (!isServiceTime(refreshCalendar)) {
                Calendar twoCalendar = Calendar.getInstance();
                twoCalendar.set(Calendar.HOUR_OF_DAY, endTwoHour);
                twoCalendar.set(Calendar.MINUTE, 0);
                twoCalendar.set(Calendar.SECOND, 0);

                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.set(Calendar.HOUR_OF_DAY, 23);
                lastCalendar.set(Calendar.MINUTE, 59);
                lastCalendar.set(Calendar.SECOND, 59);

                if (earliestCalendar.getTimeInMillis() > twoCalendar.getTimeInMillis() && earliestCalendar.getTimeInMillis() < lastCalendar.getTimeInMillis()
                        && startOneHour == -1) {
                    //去掉第一天
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                }
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(startHours);
                time_first_wheel_minute.setData(startMinutes);

                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);
                if (!isFixedInnerTime()) {
                    positionWheels(0, 0, true, false);
                }
            } else {
                // In the same hour as the earliest slot, the minute position is found by matching
                // the slot text in startMinutes, because that list starts mid-hour.
                if (refreshCalendar.get(Calendar.HOUR_OF_DAY) == earliestCalendar.get(Calendar.HOUR_OF_DAY)) {
                    int minute = refreshCalendar.get(Calendar.MINUTE) / 5;
                    time_first_wheel_day.setData(dayLabels);
                    time_first_wheel_hour.setData(startHours);
                    time_first_wheel_minute.setData(startMinutes);
                    String temp = String.format("%02d", minute * 5);
                    int defaultMinuteIndex = 0;
                    for (int i = 0; i < CommonTimeSelectDialog.this.startMinutes.size(); i++) {
                        if (temp.equals(CommonTimeSelectDialog.this.startMinutes.get(i))) {
                            defaultMinuteIndex = i;
                            break;
                        }
                    }
                    if (role == 2) {
                        time_first_wheel_day.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                        time_first_wheel_minute.setDefault(0);
                    } else {
                        if (isFixedInnerTime()) {
                            setFirstWheelData(startHours, startMinutes);
                        } else {
                            time_first_wheel_day.setDefault(0);
                            time_first_wheel_hour.setDefault(0);
                            time_first_wheel_minute.setDefault(defaultMinuteIndex);
                            positionWheels(0, 0, true, true);

                        }
                    }

                } else if (refreshCalendar.get(Calendar.DAY_OF_MONTH) == earliestCalendar.get(Calendar.DAY_OF_MONTH) && refreshCalendar.get(Calendar.HOUR_OF_DAY) != earliestCalendar.get(Calendar.HOUR_OF_DAY)) {
                    // For a later hour of the same day, the hour comes from startHours and the
                    // minute wheel gets the full list, so the slot index minute / 5 applies
                    // directly.
                    int defaultHourIndex = CommonTimeSelectDialog.this.startHours.indexOf(String.format("%02d", refreshCalendar.get(Calendar.HOUR_OF_DAY)));
                    int minute = refreshCalendar.get(Calendar.MINUTE) / 5;
                    if (role == 2) {
                        time_first_wheel_day.setData(dayLabels);
                        time_first_wheel_hour.setData(startHours);
                        time_first_wheel_minute.setData(startMinutes);
                        time_first_wheel_day.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                        time_first_wheel_minute.setDefault(0);
                    } else {
                        if (isFixedInnerTime()) {
                            setFirstWheelData(startHours, startMinutes);
                        } else {
                            time_first_wheel_day.setData(dayLabels);
                            time_first_wheel_hour.setData(CommonTimeSelectDialog.this.startHours);
                            time_first_wheel_minute.setData(CommonTimeSelectDialog.this.minutes);
                            time_first_wheel_day.setDefault(0);
                            time_first_wheel_hour.setDefault(defaultHourIndex == -1 ? 0 : defaultHourIndex);
                            time_first_wheel_minute.setDefault(minute);
                            positionWheels(defaultHourIndex != -1 ? defaultHourIndex : 0, minute, true, true);

                        }
                    }
                } else if (refreshCalendar.get(Calendar.DAY_OF_MONTH) != earliestCalendar.get(Calendar.DAY_OF_MONTH)) {
                    // For a target on a different day from earliestCalendar, the position comes
                    // from earliestCalendar's hour and minute in the full lists. The exception is
                    // role 1 with the target on a later day of the month, where the day offset and
                    // the target's own hour and minute are used.
                    int defaultHourIndex = hours.indexOf(String.format("%02d", earliestCalendar.get(Calendar.HOUR_OF_DAY)));
                    int minute = earliestCalendar.get(Calendar.MINUTE) / 5;
                    startDayIndex = 0;
                    int startDayPosition = 0;
                    if (role == 1 && refreshCalendar.get(Calendar.DAY_OF_MONTH) > earliestCalendar.get(Calendar.DAY_OF_MONTH)) {
                        startDayIndex = refreshCalendar.get(Calendar.DAY_OF_MONTH) - earliestCalendar.get(Calendar.DAY_OF_MONTH);
                        defaultHourIndex = hours.indexOf(String.format("%02d", refreshCalendar.get(Calendar.HOUR_OF_DAY)));
                        minute = refreshCalendar.get(Calendar.MINUTE) / 5;
                        startDayPosition = refreshCalendar.get(Calendar.DAY_OF_MONTH) - earliestCalendar.get(Calendar.DAY_OF_MONTH);
                    }
                    if (role == 2) {
                        time_first_wheel_day.setData(dayLabels);
                        time_first_wheel_hour.setData(startHours);
                        time_first_wheel_minute.setData(startMinutes);
                        time_first_wheel_day.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                        time_first_wheel_minute.setDefault(0);
                    } else {
                        if (isFixedInnerTime()) {
                            setFirstWheelData(startHours, startMinutes);
                        } else {
                            time_first_wheel_day.setData(dayLabels);
                            time_first_wheel_hour.setData(hours);
                            time_first_wheel_minute.setData(minutes);
                            time_first_wheel_day.setDefault(startDayPosition);
                            time_first_wheel_hour.setDefault(defaultHourIndex);
                            time_first_wheel_minute.setDefault(minute);
                            positionWheels(defaultHourIndex, minute, false, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the end wheel positions to their first items.
     */
    private void resetCounters() {
        lastDayIndex = 0;
        lastHourIndex = 0;
        lastMinuteIndex = 0;
    }

    private void updateEndTimeInit(boolean isInit) {
        updateEndTimeOptions(isInit, true);
    }

    /**
     * Rebuilds the subtitle. For placeOrder it shows the ETA when a station type is known, else
     * the station subtitle or nothing. For passengerPreviewOrder it shows the range between
     * leftText and rightText, only at setup or when followChange is true. A range within one day
     * shows the end as HH:mm only.
     */
    private void updateSubTitle(boolean isInit) {
        subTitleSpannable = new SpannableTextBuilder(getActivity());
        if (style.equals("placeOrder")) {
            if (endStationType > 0) {
                showEtaSubTitleFromHelper();
            } else if (StringUtils.isEmpty(stationSubtitle)) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setText(stationSubtitle);
                subTitle.setVisibility(View.VISIBLE);
            }
        } else if (style.equals("passengerPreviewOrder") && (isInit || followChange)) {
            SpannableTextBuilder previewSpannable = new SpannableTextBuilder(getActivity());
            previewSpannable.appendText(leftText);
            String startTimeFull = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyyMMddHHmmss");
            String endTimeFull = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyyMMddHHmmss");

            if (DateTimeUtils.isSameDay(startTimeFull, endTimeFull)) {
                String formatted = DateTimeUtils.formatDayTimeUnsafe(startTimeFull)
                        + "-" + DateTimeUtils.reformatDateString(endTimeFull, "HH:mm");
                previewSpannable.appendColored(formatted, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            } else {
                String formatted = DateTimeUtils.formatDayTimeUnsafe(startTimeFull)
                        + "-" + DateTimeUtils.formatDayTimeUnsafe(endTimeFull);
                previewSpannable.appendColored(formatted, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
            }
            previewSpannable.appendText(rightText);
            subTitle.setText(previewSpannable.getText());
        }
    }

    /**
     * tab_type 1 is the start tab and 2 the end tab.
     */
    private void trackTabClick(int tabType) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("tab_type", tabType);
        eventParams.put("ride_type", isInner ? 1 : 2);
        try {
            String earliestTime = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyyMMddHHmmss");
            String endTime = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
            eventParams.put("start_time", earliestTime);
            eventParams.put("end_time", endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 预约折扣是否展示
        if (mDialog != null && mDialog.isAdvanceBookingVisible()) {
            eventParams.put("is_pre_book_discount_view", 1);
        } else {
            eventParams.put("is_pre_book_discount_view", 0);
        }

        eventParams.put("discount_money", discountMoney);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_set_time_start_end_tab_ck", eventParams);
    }

    /**
     * On the start tab it refreshes the start text, then re-derives the end; on init this takes
     * rangeEnd when one was given. On the end tab it only reads the end wheels into the end text.
     */
    private void updateTabSelection(boolean isInit) {
        boolean isStartSelected = getStartTabStatus() == 0;
        if (isStartSelected) {

            updateStartTimeText();

            updateEndTimeOptions(isInit, false);
        } else {

            updateEndTimeText();
        }
        tv_start_time.setSelected(isStartSelected);
        tv_end_time.setSelected(!isStartSelected);
    }

    /**
     * resetTabToStart fills the start text and the first end before the titles and subtitle are
     * applied, and updateSubTitle(true) needs those times for the preview.
     */
    private void setupViews() {
        trackTimeShow();
        resetTabToStart();
        updateTitles();
        updateTitleViews();
        updateSubTitle(true);
    }

    /**
     * The selected tab's time and title use the accent color; the other tab uses the plain text
     * color.
     */
    private void updateTabColors() {
        if (getStartTabStatus() == 0) {
            tv_start_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
            tv_start_time_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
            tv_end_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
            tv_end_time_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        } else {
            tv_end_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
            tv_end_time_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE5101));
            tv_start_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
            tv_start_time_title.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    private void showEtaSubTitleFromHelper() {
        OrderETAHelper etaHelper = OrderETAHelper.INSTANCE;
        int distanceToBegin = etaHelper.getDistance();
        int durationToGo = etaHelper.getDuration();
        // The previous ETA listener is removed and a new one added on each call; it is kept in
        // `etaCallback` for removal in `onDestroyView`.
        if (etaCallback != null) {
            etaHelper.removeListener(etaCallback);
        }
        etaCallback = (distance, duration) -> onEtaChanged(distance, duration);
        etaHelper.addListener(etaCallback);

        // Shows the cached ETA right away; listener updates follow when OrderETAHelper reports new
        // values.
        showEtaSubTitle(distanceToBegin, durationToGo);
    }

    /**
     * Ignores updates where either value is -1.
     */
    private Unit onEtaChanged(Integer distance, Integer duration) {
        if (distance != -1 && duration != -1) {
            showEtaSubTitle(distance, duration);
        }
        return null;
    }

    /**
     * On init the end panel jumps off-screen without animation; later calls slide to whichever tab
     * is selected.
     */
    private void animateTabs(boolean isInit) {
        if (isInit) {
            animateTranslationX(ll_end_time_parent, 0f, screenWidth, 0L);
        } else {
            if (getStartTabStatus() == 0) {
                slideWheelsIn();
            } else {
                slideWheelsOut();
            }
        }
    }

    /**
     * 判断时间（为 null 时取最早开始时间）是否在可预约时段内，同时更新 serviceTimeType
     */
    private boolean isServiceTime(Calendar startCalendar) {
        // Checks whether a time is offered. A null argument means today at startBeginHour and
        // startBeginMinute. A given calendar is changed in place, with its seconds and
        // milliseconds cleared.
        Calendar earliestListCalendar;
        if (startCalendar != null) {
            earliestListCalendar = startCalendar;
        } else {
            earliestListCalendar = Calendar.getInstance();
            earliestListCalendar.set(Calendar.HOUR_OF_DAY, startBeginHour);
            earliestListCalendar.set(Calendar.MINUTE, startBeginMinute);
        }
        earliestListCalendar.set(Calendar.SECOND, 0);
        earliestListCalendar.set(Calendar.MILLISECOND, 0);


        // Single window: the result is true strictly between startTwoHour:00 and endTwoHour:00 on
        // the same day. With the defaults, 06:00 and 23:00 are out, while 06:05 and 22:55 are in.
        if (startOneHour == -1) {
            Calendar firstHourCalendarStart = Calendar.getInstance();
            if (startCalendar != null) {
                firstHourCalendarStart.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                firstHourCalendarStart.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
            }
            firstHourCalendarStart.set(Calendar.MINUTE, 0);
            firstHourCalendarStart.set(Calendar.HOUR_OF_DAY, startTwoHour);
            firstHourCalendarStart.set(Calendar.SECOND, 0);
            firstHourCalendarStart.set(Calendar.MILLISECOND, 0);
            Calendar firstHourCalendarEnd = Calendar.getInstance();
            if (startCalendar != null) {
                firstHourCalendarEnd.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                firstHourCalendarEnd.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
            }
            firstHourCalendarEnd.set(Calendar.MINUTE, 0);
            firstHourCalendarEnd.set(Calendar.HOUR_OF_DAY, endTwoHour);
            firstHourCalendarEnd.set(Calendar.SECOND, 0);
            firstHourCalendarEnd.set(Calendar.MILLISECOND, 0);
            if (earliestListCalendar.getTimeInMillis() > firstHourCalendarStart.getTimeInMillis() && earliestListCalendar.getTimeInMillis() < firstHourCalendarEnd.getTimeInMillis()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Two windows: the result is true before endOneHour:00 or from startTwoHour:00 on.
            // With windows 00 to 02 and 06 to 23, 01:00 gives type 2 and true, 04:00 gives type 3
            // and false, and 08:00 gives type 1 and true.
            Calendar firstHourCalendarStart = Calendar.getInstance();
            if (startCalendar != null) {
                firstHourCalendarStart.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                firstHourCalendarStart.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
            }
            firstHourCalendarStart.set(Calendar.MINUTE, 0);
            firstHourCalendarStart.set(Calendar.HOUR_OF_DAY, endOneHour);
            firstHourCalendarStart.set(Calendar.SECOND, 0);
            firstHourCalendarStart.set(Calendar.MILLISECOND, 0);
            Calendar firstHourCalendarEnd = Calendar.getInstance();
            if (startCalendar != null) {
                firstHourCalendarEnd.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                firstHourCalendarEnd.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
            }
            firstHourCalendarEnd.set(Calendar.MINUTE, 0);
            firstHourCalendarEnd.set(Calendar.HOUR_OF_DAY, startOneHour);
            firstHourCalendarEnd.set(Calendar.SECOND, 0);
            firstHourCalendarEnd.set(Calendar.MILLISECOND, 0);

            Calendar firstHourCalendarFirst = Calendar.getInstance();
            if (startCalendar != null) {
                firstHourCalendarFirst.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                firstHourCalendarFirst.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
            }
            firstHourCalendarFirst.set(Calendar.MINUTE, 0);
            firstHourCalendarFirst.set(Calendar.HOUR_OF_DAY, startTwoHour);
            serviceTimeType = 0;
            if (earliestListCalendar.getTimeInMillis() > firstHourCalendarFirst.getTimeInMillis()) {
                serviceTimeType = 1;
            } else if (earliestListCalendar.getTimeInMillis() >= firstHourCalendarEnd.getTimeInMillis() && earliestListCalendar.getTimeInMillis() < firstHourCalendarStart.getTimeInMillis()) {
                serviceTimeType = 2;
            } else if (earliestListCalendar.getTimeInMillis() > firstHourCalendarEnd.getTimeInMillis() && earliestListCalendar.getTimeInMillis() < firstHourCalendarFirst.getTimeInMillis()) {
                serviceTimeType = 3;
            }
            if (earliestListCalendar.getTimeInMillis() < firstHourCalendarStart.getTimeInMillis() || earliestListCalendar.getTimeInMillis() >= firstHourCalendarFirst.getTimeInMillis()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Short inner trips keep the start wheels at the first offered slot.
     */
    private boolean isFixedInnerTime() {
        return tenKilometersOrders == 1 && isInner;
    }


    /**
     * Shows the end panel: the start panel slides off to the left while the end panel comes in
     * from the right.
     */
    private void slideWheelsOut() {
        animateTranslationX(ll_start_time_parent, 0f, -screenWidth, ANIMATION_DURATION);
        animateTranslationX(ll_end_time_parent, screenWidth, 0f, ANIMATION_DURATION);
    }

    /**
     * Applies the tab state, the colors and the panel position, in that order.
     */
    private void refreshTabs(boolean isInit) {
        updateTabSelection(isInit);
        updateTabColors();
        animateTabs(isInit);
    }

    /**
     * Handles the confirm button, both tabs, the secondary button and the tips icon.
     */
    private final View.OnClickListener onTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            CydeZaHelp.trackViewOnClick(v);

            final int id = v.getId();
            if (id == R.id.tv_confirm) {
                long startTimeMillis = buildTimeMillis(firstCalendar, startHourText, startMinuteText);
                long currentTimeMillis = System.currentTimeMillis();
                // Rejects a start already in the past or later than the end, while a start equal
                // to the end passes. Both toasts read "wrong time selected, please choose again".
                if (startTimeMillis < currentTimeMillis) {
                    ToastUtil.showToastText("时间选择错误，请重新选择");
                } else if (startTimeMillis > selectedEndCalendar.getTimeInMillis()) {
                    ToastUtil.showToastText("时间选择错误，请重新选择");
                } else {
                    // Refreshes the discount for the final start; a changed amount shows a toast
                    // saying the discount was updated.
                    updateDiscount(true);
                    String earliestTime = DateTimeUtils.formatMillis(startTimeMillis, "yyyyMMddHHmmss");
                    String endTime = DateTimeUtils.formatMillis(selectedEndCalendar.getTimeInMillis(), "yyyyMMddHHmmss");

                    String timeShow;
                    // For one day the text is "start-HH:mm" followed by the word for depart;
                    // otherwise both ends are shown in full.
                    if (DateTimeUtils.isSameDay(earliestTime, endTime)) {
                        String startFull = DateTimeUtils.formatDayTimeUnsafe(earliestTime);
                        String endShort = DateTimeUtils.reformatDateString(endTime, "HH:mm");
                        timeShow = startFull + "-" + endShort + "出发";
                    } else {
                        String startFull = DateTimeUtils.formatDayTimeUnsafe(earliestTime);
                        String endShort = DateTimeUtils.formatDayTimeUnsafe(endTime);
                        timeShow = startFull + "-" + endShort + "出发";
                    }
                    if (timeSelectListener != null) {
                        timeSelectListener.onTimeSelected(earliestTime, endTime, timeShow, mDialog != null && mDialog.isAdvanceBookingVisible() ? 1 : 0, discountMoney);
                    }
                    confirmed = true;
                    trackConfirmClick(confirmText);
                    // Saves the gap in minutes between start and end, which loadConfig reuses as
                    // latestDelay for roles other than 1; 14:35 to 15:20 stores 45.
                    int advanceMinutes = (int) (Math.abs(selectedEndCalendar.getTimeInMillis() - startTimeMillis) / 60000);
                    MKUtils.INSTANCE.putValue((isInner ? "common_time_dialog_inner_delay" : "common_time_dialog_inter_delay"), advanceMinutes);
                    dismiss();
                }
            } else if (id == R.id.cl_start_time) {
                trackTabClick(1);
                // switchTab ignores the click when the start tab is already shown.
                switchTab(false, 0);
            } else if (id == R.id.cl_end_time) {
                trackTabClick(2);
                // Rebuilds the end lists on every click, even when the end tab is already shown.
                confirmEndTime();
            } else if (id == R.id.tv_not) {
                if (timeSelectListener != null) {
                    // confirmed stays false, so onDismiss also calls onCloseDialog afterwards.
                    timeSelectListener.onTimeNotSelected(notText);
                }
                trackConfirmClick(notText);
                dismiss();
            } else if (id == R.id.iv_tips) {
                // The tip text comes from interTimeConfig, else from the CMS text for inner or
                // inter rides, else from a string resource.
                if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())) {
                    ToastUtil.showToastText(interTimeConfig.getIntercity_non_operating_tip());
                } else {
                    String textStr = isInner ? CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips() :
                            CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                    if (TextUtils.isEmpty(textStr)) {
                        textStr = getString(R.string.pause_service_tips);
                    }
                    ToastUtil.showToastText(textStr);
                }
            }
        }
    };
    /**
     * addTimeRec is the configured start delay, or null when unset; a positive value also changes
     * positionWheels and updateDelayPositions. timeRange is a configured before-delay.
     */
    private Integer addTimeRec;
    private Integer timeRange;
    private boolean firstWheelChanged = false;
    private boolean lastWheelChanged = false;

    /**
     * readArguments must run first because loadConfig depends on isInner, and loadConfig must
     * finish before initCalendars builds the day and hour lists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        loadConfig();
        initCalendars();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields; requireNonNull fails at once if the base class returns no
        // view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, Objects.requireNonNull(view));
        return view;
    }

    /**
     * Removes the ETA listener from the shared OrderETAHelper instance so the helper stops calling
     * into this fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (etaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(etaCallback);
        }
    }

    /**
     * Reports a close only when no valid confirm happened.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timeSelectListener != null && !confirmed) {
            timeSelectListener.onCloseDialog();
        }
    }

    /**
     * initWheels needs the bound wheels. The listeners are attached only after the initial wheel
     * data is set, and setupViews runs last to fill the start and end texts. Each tab header is
     * capped at half of the screen width minus dp_12.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenWidth = getScreenWidth();
        setHideable(false);
        setAnimationImmediately(true);

        initWheels();

        int totalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int maxWidEach = (int) ((getScreenWidth() - totalPadding) / 2f);
        cl_start_time.setMaxWidth(maxWidEach);
        cl_end_time.setMaxWidth(maxWidEach);

        bindWheelListeners();

        setupViews();
    }

    /**
     * With isChanged false, a constant recommendation message is shown. Otherwise
     * subTitleSpannable is shown, or the view is hidden when its text is empty.
     */
    private void updateSubTitleText(boolean isChanged) {
        if (isChanged) {
            if (subTitleSpannable != null && TextUtils.isEmpty(subTitleSpannable.getText())) {
                subTitle.setVisibility(View.GONE);
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subTitleSpannable.getText());
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subTitleSpannable.getText());
            }
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("智能推荐如下出发时间，更易匹配顺路车主。");
        }
    }

    /**
     * Marks the day count as set so that loadConfig keeps it; values of zero or less are ignored.
     * Call it before onCreate.
     */
    public void setMaxDays(int maxDays) {
        // 最大天数大于0才是可用值
        if (maxDays > 0) {
            maxDaysOverridden = true;
            this.maxDays = maxDays;
        }
    }

    /**
     * Does nothing when the requested tab is already current, unless isInit forces a refresh.
     */
    private void switchTab(boolean isInit, int newTabStatus) {
        int currentStatus = getStartTabStatus();
        if (!isInit && newTabStatus == currentStatus) {
            return;
        }
        if (tv_start_time != null) {
            tv_start_time.setSelected(newTabStatus == 0);
        }
        refreshTabs(isInit);
    }

    /**
     * Start delay in minutes for role 2, also used for the preset range minimum; 0 or less means
     * 10.
     */
    public void setDefaultDelayMinute(int delayMinute) {
        defaultDelayMinute = delayMinute;
    }

    private int defaultDelayMinute;


    /**
     * Steps the start wheels forward. With a positive addTimeRec and an in-service time, it only
     * records the current positions. Otherwise the minute moves to the next slot (with addTimeRec)
     * or to the first slot. At the last minute, the hour advances and the minutes reset to the
     * full list. At the last hour, the day moves to 1 when isSetDay is true and another day
     * exists, or back to day 0.
     */
    private void positionWheels(int hourPosition, int minutesPosition, boolean isSetDay, boolean isServiceTime) {

        int minuteCount = time_first_wheel_minute.getListSize();
        int hourCount = time_first_wheel_hour.getListSize();
        int dayCount = time_first_wheel_day.getListSize();
        if (minutesPosition < 0) {
            minutesPosition = 0;
        }
        if (addTimeRec != null && addTimeRec > 0) {
            if (isServiceTime) {
                //保存当前选中位置
                savedMinuteIndex = time_first_wheel_minute.getSelected();
                savedHourIndex = time_first_wheel_hour.getSelected();
                savedDayIndex = time_first_wheel_day.getSelected();
            } else {
                if (minutesPosition + 1 < minuteCount) {
                    time_first_wheel_minute.setDefault(minutesPosition + 1);
                } else {
                    if (hourPosition + 1 < hourCount) {
                        time_first_wheel_hour.setDefault(hourPosition + 1);
                        time_first_wheel_minute.setData(minutes);
                        time_first_wheel_minute.setDefault(0);
                    } else {
                        if (isSetDay) {
                            if (1 < dayCount) {
                                startDayIndex = 1;
                                time_first_wheel_day.setDefault(1);
                                time_first_wheel_minute.setData(minutes);
                                time_first_wheel_hour.setData(hours);
                                time_first_wheel_minute.setDefault(0);
                                time_first_wheel_hour.setDefault(0);
                            }
                        } else {
                            startDayIndex = 0;
                            time_first_wheel_day.setDefault(0);
                            time_first_wheel_minute.setData(minutes);
                            time_first_wheel_hour.setData(hours);
                            time_first_wheel_minute.setDefault(0);
                            time_first_wheel_hour.setDefault(0);
                        }
                    }
                }
            }
        } else {
            if (minutesPosition + 1 < minuteCount) {
                time_first_wheel_minute.setDefault(0);
            } else {
                if (hourPosition + 1 < hourCount) {
                    time_first_wheel_hour.setDefault(hourPosition + 1);
                    time_first_wheel_minute.setData(minutes);
                    time_first_wheel_minute.setDefault(0);
                } else {
                    if (isSetDay) {
                        if (1 < dayCount) {
                            startDayIndex = 1;
                            time_first_wheel_day.setDefault(1);
                            time_first_wheel_minute.setData(minutes);
                            time_first_wheel_hour.setData(hours);
                            time_first_wheel_minute.setDefault(0);
                            time_first_wheel_hour.setDefault(0);
                        }
                    } else {
                        startDayIndex = 0;
                        time_first_wheel_day.setDefault(0);
                        time_first_wheel_minute.setData(minutes);
                        time_first_wheel_hour.setData(hours);
                        time_first_wheel_minute.setDefault(0);
                        time_first_wheel_hour.setDefault(0);
                    }
                }
            }
        }
    }

    /**
     * With a positive addTimeRec and now plus earliestDelay in service hours, stores the matching
     * start positions in savedDayIndex, savedHourIndex and savedMinuteIndex; the day is always 0.
     * In the same hour, the minute is an offset into startMinutes: 14:52 with startBeginMinute 7
     * gives 10 - 7 = 3, the "50" slot.
     */
    public void updateDelayPositions() {
        if (addTimeRec != null && addTimeRec > 0) {

            Calendar refreshCalendar = Calendar.getInstance();
            refreshCalendar.setTime(new Date(System.currentTimeMillis() + delayToMillis(earliestDelay)));

            int defaultHourIndex = 0, defaultMinuteIndex = 0, defaultDayIndex = 0;

            if (isServiceTime(refreshCalendar)) {

                if (refreshCalendar.get(Calendar.HOUR_OF_DAY) == earliestCalendar.get(Calendar.HOUR_OF_DAY)) {
                    defaultMinuteIndex = refreshCalendar.get(Calendar.MINUTE) / 5 - startBeginMinute;
                } else if (refreshCalendar.get(Calendar.DAY_OF_MONTH) == earliestCalendar.get(Calendar.DAY_OF_MONTH) && refreshCalendar.get(Calendar.HOUR_OF_DAY) != earliestCalendar.get(Calendar.HOUR_OF_DAY)) {
                    defaultHourIndex = startHours.indexOf(String.format("%02d", refreshCalendar.get(Calendar.HOUR_OF_DAY)));
                    if (defaultHourIndex == -1) {
                        defaultHourIndex = 0;
                    }
                    defaultMinuteIndex = refreshCalendar.get(Calendar.MINUTE) / 5;
                } else if (refreshCalendar.get(Calendar.DAY_OF_MONTH) != earliestCalendar.get(Calendar.DAY_OF_MONTH)) {
                    defaultHourIndex = startHours.indexOf(String.format("%02d", earliestCalendar.get(Calendar.HOUR_OF_DAY)));
                    defaultMinuteIndex = earliestCalendar.get(Calendar.MINUTE) / 5;
                }
                savedMinuteIndex = defaultMinuteIndex;
                savedHourIndex = defaultHourIndex;
                savedDayIndex = defaultDayIndex;
            }
        }
    }

    /**
     * Stores the references as given; loadConfig may move rangeStart in place and replace
     * rangeEnd. Call it before onCreate.
     */
    public void setTimeRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public void setMainTitleStyle(String style1) {
        style = style1;
    }

    public void setEndLocation(@Nullable MapPointEntity stationPointEntity) {
        endLocation = stationPointEntity;
    }

    /**
     * Shows the advance-booking discount for the current start, returning early when there is no
     * response or the start is in the past. The first bracket with hourMin < hours ahead < hourMax
     * wins, and exact boundaries match none. If that bracket's amount is 0 and another bracket
     * follows, the next one is advertised under the "book" title; otherwise the title reads
     * "booked". discountMoney keeps the matched amount, not the advertised one.
     */
    private void updateDiscount(boolean isTimeConfirm) {
        if (advanceDiscount == null) {
            return;
        }
        AdvanceDiscountItemEntity tmp = null;
        long timeInMillis = System.currentTimeMillis();
        long startMillis = buildTimeMillis(firstCalendar, startHourText, startMinuteText);
        long diff = startMillis - timeInMillis;
        if (diff < 0) {
            return;
        }
        long discount = 0;
        int index = 0;
        for (AdvanceDiscountItemEntity circle : advanceDiscount.getList()) {
            double diffHours = diff / 1000.0 / 60.0 / 60.0;
            if (diffHours > circle.getHourMin() && diffHours < circle.getHourMax()) {
                tmp = circle;
                discount = circle.getDiscountAmount();
                break;
            }
            index++;
        }

        if (tmp == null) {
            return;
        }
        String title;
        // ++index points past the matched bracket, so the next entry is the one shown.
        if (tmp.getDiscountAmount() == 0 && advanceDiscount.getList().size() > ++index) {
            // 当前区间没有折扣，展示下一个区间
            tmp = advanceDiscount.getList().get(index);
            title = "预约";
        } else {
            title = "已预约";
        }
        String hourText;
        String desc;
        // Under one hour the threshold is shown in minutes, so 0.5 gives "30"; otherwise it is
        // shown in hours, and a trailing ".0" is dropped below, so "2.0" becomes "2".
        if (tmp.getHourMin() < 1) {
            hourText = "" + (int) (tmp.getHourMin() * 60);
            desc = "分钟后出发，立减";
        } else {
            hourText = "" + tmp.getHourMin();
            desc = "小时后出发，立减";
        }

        if (hourText.endsWith(".0")) {
            hourText = hourText.substring(0, hourText.length() - 2);
        }

        String discountText = MoneyFormatter.formatFenAsYuanOneDecimal(tmp.getDiscountAmount());
        if (discountText.endsWith(".0")) {
            discountText = discountText.substring(0, discountText.length() - 2);
        }
        String unit;
        // Amounts below 1 hide the figure and the unit and switch the wording from a price cut to
        // a general offer.
        if (!TextUtils.isEmpty(discountText) && Double.parseDouble(discountText) < 1) {

            desc = desc.replace("，立减", "，立享优惠");
            discountText = "";
            unit = "";
        } else {
            unit = "元";
        }
        if (mDialog != null) {
            mDialog.setAdvanceBooking(true, title, hourText, desc, discountText, unit);
        }

        // Only the confirm path announces a changed amount.
        if (discountMoney != discount && isTimeConfirm) {
            ToastUtil.showToastText("预约折扣已更新");
        }
        discountMoney = discount;

        // 埋点
        if (discountTrackPending) {
            discountTrackPending = false;
            trackDiscountShown(discount);
        }
    }

    /**
     * Sets earliestCalendar to now plus delayToMillis of the start delay: the interval start for
     * role 1, defaultDelayMinute or 10 for role 2, and 10 otherwise. It then derives the first
     * offered hour and slot, the day list, and the hour and minute lists. For example, 14:22:10
     * with a 10 minute delay gives 14:37:05, hour 14 and slot 7, so the first-day minutes run from
     * "35" to "55".
     */
    private void initCalendars() {
        earliestCalendar = Calendar.getInstance();
        long curtime = System.currentTimeMillis();
        int earlyListLatestDelayValue = isInner ? innerIntervalStart : interIntervalStart;
        if (role == 1) {
            int minute = delayToMillis(earlyListLatestDelayValue);
            earliestCalendar.setTime(new Date(curtime + minute));
        } else if (role == 2) {
            int delay = defaultDelayMinute > 0 ? defaultDelayMinute : 10;
            int earliestMinute = delayToMillis(delay);
            earliestCalendar.setTime(new Date(curtime + earliestMinute));
        } else {
            int delay = 10;
            int earliestMinute = delayToMillis(delay);
            earliestCalendar.setTime(new Date(curtime + earliestMinute));
        }

        startBeginHour = earliestCalendar.get(Calendar.HOUR_OF_DAY);
        startBeginMinute = earliestCalendar.get(Calendar.MINUTE) / 5;


        // Also sets serviceTimeType in two-window mode, which the switch below reads.
        boolean isServiceTime1 = isServiceTime(null);

        //不在可预约时段时，从第二时段的开始时间算起
        if (!isServiceTime1) {
            // Outside service hours the first-day lists start at the second window, which with the
            // defaults means "06" and "00".
            startBeginHour = startTwoHour;
            startBeginMinute = 0;
        }

        buildDayList();

        // An earliest time of 01:20 with windows 00 to 02 and 06 to 23 is type 2, giving first-day
        // hours 01 and then 06 to 22.
        if (startOneHour != -1 && isServiceTime1) {
            switch (serviceTimeType) {
                case 1:
                    for (int i = startBeginHour; i < endTwoHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    break;
                case 2:
                    for (int i = startBeginHour; i < endOneHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    for (int i = startTwoHour; i < endTwoHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    break;
                case 3:
                    for (int i = startTwoHour; i < endTwoHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    break;
                default:
                    for (int i = startOneHour; i < endOneHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    for (int i = startTwoHour; i < endTwoHour; i++) {
                        startHours.add(String.format("%02d", i));
                    }
                    break;
            }
        } else {
            for (int i = startBeginHour; i < endTwoHour; i++) {
                startHours.add(String.format("%02d", i));
            }
        }
        for (int j = startBeginMinute; j < 12; j++) {
            startMinutes.add(String.format("%02d", j * 5));
        }

        // The full hour list joins both windows: 00 to 02 and 06 to 23 give 00, 01, then 06
        // through 22.
        if (startOneHour != -1) {
            for (int i = startOneHour; i < endOneHour; i++) {
                hours.add(String.format("%02d", i));
            }
        }
        for (int i = startTwoHour; i < endTwoHour; i++) {
            hours.add(String.format("%02d", i));
        }

        for (int j = 0; j < 12; j++) {
            minutes.add(String.format("%02d", j * 5));
        }
    }

    /**
     * 根据结束滚轮的选中项更新结束时间
     */
    private void updateEndTimeText() {
        // Reads the end wheels into the end text and selectedEndCalendar. endDayCalendars can
        // share Calendar objects with dayCalendars, so buildTimeMillis also rewrites that day
        // entry's time; the start path resets its own time on every buildTimeMillis call.
        lastCalendar = endDayCalendars.get(lastDayIndex);
        endDayText = stripWeekSuffix(time_last_wheel_day.getSelectedText());
        endHourText = time_last_wheel_hour.getSelectedText();
        endMinuteText = time_last_wheel_minute.getSelectedText();
        tv_end_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, endDayText, endHourText, endMinuteText));

        long endTimeMillis = buildTimeMillis(lastCalendar, endHourText, endMinuteText);
        selectedEndCalendar.setTimeInMillis(endTimeMillis);
    }

    private void updateStartTimeText() {
        // With no days there is no start to show, so the texts and the discount are left
        // untouched.
        if (dayCalendars.isEmpty()) {
            return;
        }
        firstCalendar = dayCalendars.get(startDayIndex);
        startDayText = stripWeekSuffix(time_first_wheel_day.getSelectedText());
        startHourText = time_first_wheel_hour.getSelectedText();
        startMinuteText = time_first_wheel_minute.getSelectedText();
        tv_start_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, startDayText, startHourText, startMinuteText));

        // The first call, which happens after the view exists, starts the discount request when it
        // is enabled.
        if (!advanceLoaded) {
            advanceLoaded = true;
            if (!TextUtils.isEmpty(showAdvanceDiscount) && showAdvanceDiscount.equals("1")) {
                loadAdvanceDiscount();
            }
        }
        updateDiscount(false);
    }

    private boolean pendingRefresh;

    private void readArguments() {
        // Without arguments the field defaults stay; absent keys read as 0, false or null.
        Bundle args = getArguments();
        if (args != null) {
            pageSource = args.getInt(SOURCE_KEY);
            startStationType = args.getInt("startStationType");
            endStationType = args.getInt("endStationType");
            isInner = args.getBoolean("isInner", false);
            stationSubtitle = args.getString("stationSubtitle");
        }
    }

    /**
     * Opens the end tab after rebuilding the end lists as refreshEndWheels does, with two
     * differences. Inside service hours only the earliest end's own day is offered, and it
     * finishes with switchTab to the end tab. It also marks the end as user-set, so later start
     * changes try to keep it.
     */
    private void confirmEndTime() {
        endTimeSet = true;
        String earliestTime = DateTimeUtils.formatMillis(buildTimeMillis(firstCalendar, startHourText, startMinuteText), "yyyy-MM-dd HH:mm");
        OrderEventTracker2.traceDepartureTimeOptionShow(
                pageSource,
                earliestTime,
                false,
                0,
                2
        );
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
        try {
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourText));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(startMinuteText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            startCalendar = TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute);
        }
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // Earliest end = start plus bufferMinute; 14:20 with 15 gives 14:35.
        startCalendar.add(Calendar.MINUTE, bufferMinute);
        //选中范围外
        boolean serviceTime = isServiceTime(startCalendar);
        if (!serviceTime) {// 超出可选范围，只保留当天最后一个时间选项
            startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
            startCalendar.set(Calendar.HOUR_OF_DAY, getLastDayHour());
            startCalendar.set(Calendar.MINUTE, 55);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            String dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
            endDays = new ArrayList<>();
            endDays.add(dateTimeLabel);
            endDayCalendars = new ArrayList<>();
            endDayCalendars.add(startCalendar);
            String pickingHour = time_first_wheel_hour.getSelectedText();
            // 选中小时为 "-" 时使用当前时间
            if (TextUtils.equals("-", pickingHour)) {
                pickingHour = String.format("%02d", TimeInnerV950Dialog.roundedNowCalendar(5, delayMinute).get(Calendar.HOUR_OF_DAY));
            }
            startHourIndex = clampHourIndex(hours.indexOf(pickingHour));
            endHours = hours.subList(startHourIndex, hours.size());

            startMinuteIndex = minutes.size();
            endMinutes = minutes.subList(startMinuteIndex - 1, 12);
            int lastDayIndex = dayLabels.indexOf(dateTimeLabel);
            if (lastDayIndex < 0) {
                endHourOptions = hours;
                endMinuteOptions = minutes;
                if (latestSameDayToEnd) {
                    setEndDaySingle(0);
                }
            } else {
                setEndDayPosition(lastDayIndex);
            }

            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, 1);
            return;
        }
        //选中范围内，可以编辑
        //最晚不超过当天的23:55
        final Calendar lastDayCalendar;
        Calendar dayOfEnd = Calendar.getInstance();
        dayOfEnd.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
        dayOfEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayOfEnd.set(Calendar.MINUTE, 55);
        dayOfEnd.set(Calendar.SECOND, 0);
        dayOfEnd.set(Calendar.MILLISECOND, 0);
        if (startCalendar.after(dayOfEnd)) {
            startCalendar.setTime(dayOfEnd.getTime());//当天 23：55
        }
        String dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
        int targetPosition = dayLabels.indexOf(dateTimeLabel);
        if (targetPosition == -1) {//日期不在可选日期列表中
            startCalendar.set(firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH), firstCalendar.get(Calendar.DAY_OF_MONTH));
            startCalendar.set(Calendar.HOUR_OF_DAY, getLastDayHour());
            startCalendar.set(Calendar.MINUTE, 55);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            dateTimeLabel = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
            endDays = new ArrayList<>();
            endDays.add(dateTimeLabel);
            endDayCalendars = new ArrayList<>();
            endDayCalendars.add(startCalendar);
            startHourIndex = clampHourIndex(hours.indexOf(time_first_wheel_hour.getSelectedText()));
            endHours = hours.subList(startHourIndex, hours.size());
            startMinuteIndex = minutes.size();
            endMinutes = minutes.subList(minutes.size() - 1, 12);
            endHourOptions = hours;
            endMinuteOptions = minutes;
            if (latestSameDayToEnd) {
                setEndDaySingle(0);
            }
            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            switchTab(false, 1);
            return;
        }
        // Unlike refreshEndWheels, the end day here is always the earliest end's own day, before
        // setEndDayPosition narrows the hours further.
        endDays = dayLabels.subList(targetPosition, targetPosition + 1);
        endDayCalendars = dayCalendars.subList(targetPosition, targetPosition + 1);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startCalendar.getTime());
        lastDayCalendar = calendar;
        String endTime = String.format("%02d", lastDayCalendar.get(Calendar.HOUR_OF_DAY));
        if (!StringUtils.isEmpty(endTime)) {
            startHourIndex = hours.indexOf(endTime);
            if (startHourIndex == -1) {
                startHourIndex = hours.indexOf(time_first_wheel_hour.getSelectedText());
                endHours = hours.subList(startHourIndex, hours.size());
                startMinuteIndex = minutes.indexOf(time_first_wheel_minute.getSelectedText());
            } else {
                endHours = hours.subList(startHourIndex, hours.size());
                startMinuteIndex = lastDayCalendar.get(Calendar.MINUTE) / 5;
            }
            endMinutes = minutes.subList(startMinuteIndex, 12);
            setEndDayPosition(targetPosition);
        } else {
            endHourOptions = hours;
            endMinuteOptions = minutes;

        }

        Calendar selectedEndCalendarCopy = Calendar.getInstance();
        selectedEndCalendarCopy.setTime(selectedEndCalendar.getTime());

        Calendar endDayCalendarLast = dayCalendars.get(dayCalendars.size() - 1);
        //最后一个可选日期的最晚时间
        Calendar finalEndCalendarLast = Calendar.getInstance();
        if (endDayCalendarLast != null) {
            finalEndCalendarLast.set(endDayCalendarLast.get(Calendar.YEAR), endDayCalendarLast.get(Calendar.MONTH), endDayCalendarLast.get(Calendar.DAY_OF_MONTH));
            finalEndCalendarLast.set(Calendar.HOUR_OF_DAY, getLastDayHour());
            finalEndCalendarLast.set(Calendar.MINUTE, 55);
            finalEndCalendarLast.set(Calendar.SECOND, 0);
            finalEndCalendarLast.set(Calendar.MILLISECOND, 0);
        }
        if (isServiceTime(selectedEndCalendarCopy) && selectedEndCalendarCopy.getTimeInMillis() < finalEndCalendarLast.getTimeInMillis()) {
            if (selectedEndCalendarCopy.get(Calendar.DAY_OF_MONTH) == lastDayCalendar.get(Calendar.DAY_OF_MONTH) && selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY) == lastDayCalendar.get(Calendar.HOUR_OF_DAY)) {
                int minute = selectedEndCalendarCopy.get(Calendar.MINUTE) / 5;
                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(endMinutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(0);
                // Offset into the trimmed endMinutes, as in refreshEndWheels.
                time_last_wheel_minute.setDefault(minute - startMinuteIndex);
            } else if (selectedEndCalendarCopy.get(Calendar.DAY_OF_MONTH) == lastDayCalendar.get(Calendar.DAY_OF_MONTH) && selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY) != lastDayCalendar.get(Calendar.HOUR_OF_DAY)) {
                int startHour = endHours.indexOf(String.format("%02d", selectedEndCalendarCopy.get(Calendar.HOUR_OF_DAY)));
                int minute = selectedEndCalendarCopy.get(Calendar.MINUTE) / 5;
                time_last_wheel_day.setData(endDays);
                time_last_wheel_hour.setData(endHours);
                time_last_wheel_minute.setData(minutes);
                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(startHour == -1 ? 0 : startHour);
                time_last_wheel_minute.setDefault(minute);
            }
        } else {
            int pickingHourIndex = Math.max(endHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
            int pickingMinuteIndex = endMinutes.indexOf(endMinutes.get(endMinutes.size() - 1));
            time_last_wheel_day.setData(endDays);
            time_last_wheel_hour.setData(endHours);
            time_last_wheel_minute.setData(endMinutes);
            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(pickingHourIndex);
            time_last_wheel_minute.setDefault(pickingMinuteIndex);
        }
        switchTab(false, 1);
    }

    /**
     * Maps an absent hour (-1) to 0 only when latestSameDayToEnd is true; other values pass
     * through unchanged.
     */
    private int clampHourIndex(int index) {
        return latestSameDayToEnd && index < 0 ? 0 : index;
    }

    /**
     * Secondary button text and confirm button text; the secondary text is also passed to
     * onTimeNotSelected and to tracking.
     */
    public void setTitles(String notText1, String confirmText2) {
        notText = notText1;
        confirmText = confirmText2;
    }

}
