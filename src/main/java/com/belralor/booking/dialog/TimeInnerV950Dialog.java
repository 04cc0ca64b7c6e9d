/*
 * Presents a bottom sheet for picking a departure time with three linked wheels for day, hour and
 * minute. onCreate reads the arguments and shifts the current time forward by timeOffsetMs.
 * isInServiceWindow then decides whether that shifted time falls inside the configured service
 * hours, and onCreate builds the day list and the hour and minute lists that the wheels switch
 * between. onViewCreated attaches the wheel listeners and places the wheels through updateWheels,
 * using the default time, a recommended offset or the first selectable slot; it then renders the
 * summary line through updateSelectedTime. Each wheel change picks the dependent lists again,
 * keeps the previous text where it still exists, and refreshes the summary and subtitle.
 * Confirming formats the chosen instant for OnTimeSelectedListener; most setters only take effect
 * if called before onCreate or onViewCreated, which read their fields.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.util.UiHandler;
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
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;
import app.tracking.OrderEventTracker2;
import kotlin.jvm.functions.Function2;

/**
 * 出发时间选择弹窗（日期 + 小时 + 分钟 三联滚轮）
 * 支持 defaultTimeText 默认时间
 * 支持"现在"选项
 * 支持推荐时间（addTimeRec）展示
 */
public final class TimeInnerV950Dialog extends BaseBottomDialogFragment {
    /**
     * 第一种弹窗类型
     */
    public final static int PAGE_TYPE_FIRST = 1;

    /**
     * 第二种弹窗类型
     */
    public final static int PAGE_TYPE_SECOND = 2;

    /**
     * 第三种弹窗类型（确认后不关闭弹窗）
     */
    public final static int PAGE_TYPE_THIRD = 3;

    /**
     * 第四种弹窗类型
     */
    public final static int PAGE_TYPE_FOURTH = 4;

    /**
     * Bundle keys that newInstance writes and onCreate reads back into the matching fields.
     */
    public static final String KEY_PAGE_TAG = "PAGE_TAG";
    public static final String KEY_DAY_COUNT = "DAY_COUNT";
    public static final String KEY_IS_FROM_MAIN = "is_from_main";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_PASSENGER_TYPE = "passenger_type";
    public static final String KEY_IS_RIGHT_NOW_STYLE = "arg_is_right_now_style";
    public static final String KEY_IS_END_STATION = "is_end_station";
    public static final String KEY_STATION_TIME_TYPE = "stationTimeType";

    /**
     * ButterKnife fills these view fields in onCreateView, so they are null before the view
     * exists; code touching them directly must run after binding.
     */
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.iv_notice)
    ImageView iv_notice;
    @BindView(R.id.tv_start_on_time)
    TextView tvOnTime;
    @BindView(R.id.ck_start_on_time)
    CheckBox ckOnTime;
    @BindView(R.id.ll_start_on_time)
    RelativeLayout llOnTime;
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;

    /**
     * Parallel to dayOptions and dayKeyList: index i of all three lists describes the same
     * day-wheel row. getSelectedTimeMillis and updateSelectText change the hour and minute of
     * these Calendars in place.
     */
    public List<Calendar> dayCalendarList;
    /**
     * Hours offered on the first real day, beginning at startHour. That day is row 0 without the
     * now row and row 1 with it.
     */
    public List<String> hourList;
    /**
     * A single dash row shown on the hour wheel while the now row is selected. It is only created
     * when isRightNowSelectable() is true in onCreate and stays null otherwise.
     */
    public List<String> rightNowHourList;
    /**
     * Every service hour, used for any day after the first real day.
     */
    public List<String> laterHourList;
    /**
     * Minutes from the first open slot to the end of the hour. It applies only to the first hour
     * of the first real day.
     */
    public List<String> firstHourMinuteList;
    /**
     * A single dash row for the minute wheel while the now row is selected, created under the same
     * condition as rightNowHourList.
     */
    public List<String> rightNowMinuteList;
    /**
     * Every minute step in an hour; with minuteStep 5 this is 00 to 55, twelve entries.
     */
    public List<String> minuteList;
    /**
     * When the now row exists, index 0 holds NOW_LABEL rather than a date, so no parsed date
     * string ever matches it.
     */
    public List<String> dayKeyList;  // yyyyMMdd 格式，与日期列表平行
    /**
     * The same list object as dayDisplayList, returned by buildDayList. The removals in
     * updateWheels therefore change both fields.
     */
    public List<String> dayOptions;
    /**
     * Used as a divisor in roundedNowCalendar and in the minute loops of onCreate, so it must be
     * non-zero and must be set before onCreate.
     */
    public int minuteStep = 5;
    /**
     * Added to the current time in onCreate to produce nowCalendar; setDelayMinute recomputes it.
     */
    public int timeOffsetMs = 2095000;
    public OnTimeSelectedListener listener;
    /**
     * Current time plus timeOffsetMs, captured once in onCreate. The service-window check,
     * startHour and startMinuteIndex all derive from it, not from the live clock.
     */
    public Calendar nowCalendar;
    /**
     * 是否由用户手动选择
     */
    public boolean isUserSelect = false;
    /**
     * 是否勾选出发时段（随时可走 / 前后指定分钟）
     */
    public boolean isCheckedOnTime = true;
    /**
     * 选择时间前后多少分钟范围
     */
    public int rideTimeScaleMins = 15;
    /**
     * When true, and no recommendation or trip estimate fills the subtitle, updateSubTitle shows
     * the railway subtitle text from CmsConfigCache.
     */
    public boolean terminalMatch;
    /**
     * 天数
     */
    public int dayCount = 2;
    /**
     * Written by updateSelectText and updateNoRouteTimeText and passed to the listener on confirm.
     * The values written here are 0 for an exact time, 1 for any time before the selection, and 3
     * for a window of plus or minus rideTimeScaleMins.
     */
    public int selectType;
    /**
     * Cached texts of the wheel selections, read again from the wheels before each summary render.
     * The day text is cut at "(" in most paths so only the leading label is shown.
     */
    public String selectedDayText = "";
    public String selectedHourText = "";
    public String selectedMinText = "";
    /**
     * A default time in yyyyMMddHHmmss form, set through setDefaultTime. When empty, updateWheels
     * treats the dialog as a new selection and may place the wheels on a recommendation or the
     * second slot.
     */
    public String defaultTimeText = "";
    public boolean defaultTimeIsRightNow;
    /**
     * Set on confirm so that onDismiss does not also report a close to the listener.
     */
    public boolean hasConfirmed = false;
    /**
     * Minutes added after rounding the current time up. buildDayList gives special treatment only
     * to the values 15 and 60, and the recommendation step count subtracts it.
     */
    public int delayMinute=0;
    /**
     * One of the PAGE_TYPE constants. Pages 2 and 4 show the on-time switch and use the detailed
     * summary; page 3 stays open after confirm.
     */
    public int pageTag;
    public String title = "";
    public int passengerType;
    public int source;
    /**
     * 区间时间配置
     **/
    public InterTimeConfigEntity interTimeConfig;
    /**
     * Service hours in two segments. innerStartOneHour == -1 selects single-segment mode, where
     * only innerStartTwoHour to innerEndTwoHour apply. onCreate overwrites all four defaults from
     * the config.
     */
    public int innerStartOneHour = -1;
    public int innerEndOneHour = -1;
    public int innerStartTwoHour = 5;
    public int innerEndTwoHour = 23;

    /**
     * The first hour offered, taken from nowCalendar, or innerStartTwoHour when outside service
     * time.
     */
    public int startHour;
    /**
     * Minute slot index rather than minutes; 10:37 with minuteStep 5 gives 7, so the first-hour
     * minutes begin at 35.
     */
    public int startMinuteIndex;
    /**
     * Only the two-segment branch of isInServiceWindow sets these flags. In single-segment mode
     * they stay false, and onCreate uses them to choose how hourList is built.
     */
    public boolean isAfterSecondStart = false;
    public boolean isBeforeFirstEnd = false;
    public boolean isInServiceTime = false;
    /**
     * 是否配置支持立即出发
     */
    public boolean isRightNowStyle;

    /**
     * Rounds the live clock up to the next multiple of minuteStep and then adds delayMinute. At
     * 10:37 with step 5 and delay 15, the added amount is 5 - 2 + 15 = 18, giving 10:55. At an
     * exact multiple such as 10:35 a full step is still added, giving 10:55 as well. Seconds are
     * not cleared.
     */
    public static Calendar roundedNowCalendar(int minuteStep, int delayMinute) {
        Calendar calendar = Calendar.getInstance();
        // 向上取整到 minuteStep 的整数倍，再加上延迟分钟
        calendar.add(Calendar.MINUTE, minuteStep - calendar.get(Calendar.MINUTE) % minuteStep + delayMinute);
        return calendar;
    }

    /**
     * 是否展示推荐时间
     */
    public boolean hasRecommend;
    /**
     * Meaningful only while hasRecommend is true. updateSelectedTime sets it as soon as any wheel
     * index differs from the recommended indexes.
     */
    public boolean recommendChanged;
    /**
     * Minutes ahead of now to recommend, copied from interTimeConfig. Null or zero or less means
     * no recommendation.
     */
    public Integer addTimeRec;
    /**
     * Wheel positions of the recommended slot. They stay -1 until updateWheels computes a
     * recommendation.
     */
    public int recommendDayIndex = -1;
    public int recommendHourIndex = -1;
    public int recommendMinIndex = -1;

    /**
     * 是否为终点站
     */
    public boolean isEndStation = false;
    /**
     * Any value other than 1 or 2 makes updateSubTitle end the trip estimate with a generic
     * reminder instead of a pre-departure advice.
     */
    public int stationTimeType = 0;//1=航班起飞/火车发车，2=航班到达/火车到站

    /**
     * Stores the launch options in arguments so onCreate can read them. Fields without a key, such
     * as the listener, default time and interTimeConfig, must be set on the returned instance
     * through the setters.
     */
    public static TimeInnerV950Dialog newInstance(
            int pageTag,
            int dayCount,
            int routeFlag,
            boolean isFromMain,
            int passengerType,
            int source,
            boolean isRightNowStyle,
            boolean isEndStation,
            int stationTimeType
    ) {
        TimeInnerV950Dialog dialog = new TimeInnerV950Dialog();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_TAG, pageTag);
        args.putInt(KEY_DAY_COUNT, dayCount);
        args.putInt(KEY_PASSENGER_TYPE, passengerType);
        args.putInt(KEY_SOURCE, source);
        args.putBoolean(KEY_IS_FROM_MAIN, isFromMain);
        args.putBoolean(KEY_IS_RIGHT_NOW_STYLE, isRightNowStyle);
        args.putBoolean(KEY_IS_END_STATION, isEndStation);
        args.putInt(KEY_STATION_TIME_TYPE, stationTimeType);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Display labels for the day wheel; after onCreate the same object as dayOptions.
     */
    public ArrayList<String> dayDisplayList;

    /**
     * 构建日期列表（包含"现在"选项 + 多天）
     */
    public final List<String> buildDayList() {
        // Each call replaces all three parallel lists, so an earlier reference to dayOptions no
        // longer matches dayCalendarList.
        dayDisplayList = new ArrayList<>();
        dayKeyList = new ArrayList<>();
        dayCalendarList = new ArrayList<>();

        // When it applies, the now row goes first so that index 0 of every list is the now row.
        fillRightNowEntry(dayDisplayList, dayCalendarList, dayKeyList);

        // Each day gets its own Calendar from the live clock, so hour, minute and millisecond
        // start at the time of the call until later code overwrites hour and minute.
        for (int i = 0; i < dayCount; i++) {
            Calendar calendar = Calendar.getInstance();

            // 临近午夜时，日期列表从明天开始
            int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
            int minute1 = calendar.get(Calendar.MINUTE);
            // Near midnight the rounded earliest slot already falls on the next day, so every
            // entry shifts one extra day and the list begins tomorrow. At 23:45 with delay 15 and
            // step 5, rounding gives 00:05 the next day.
            if ((hour1 == 23 && minute1 >= 40) && delayMinute == 15) {
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else if (hour1 == 23 && delayMinute == 60) {
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else if (hour1 == 22 && minute1 >= 50 && delayMinute == 60) {
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, i);
            }

            // The label combines the date and weekday from DateUtils2; readers of the day text cut
            // it at "(".
            String displayText = DateUtils2.formatDayLabelWithWeekday(
                    DateUtils2.formatMillisCompactFull(calendar.getTimeInMillis()));
            dayDisplayList.add(displayText);
            // The yyyyMMdd key lets updateWheels find the row for defaultTimeText by string
            // equality.
            dayKeyList.add(DateUtils2.formatDateCompact(calendar.getTime()));
            dayCalendarList.add(calendar);
        }

        return dayDisplayList;
    }

    /**
     * 根据当前滚轮选中项计算出发时间戳
     */
    public final long getSelectedTimeMillis() {
        // Refreshes the cached texts as a side effect, which updateWheels relies on before sending
        // its exposure event.
        selectedDayText = wheelDay.getSelectedText();
        selectedHourText = wheelHour.getSelectedText();
        selectedMinText = wheelMin.getSelectedText();

        Calendar calendar;
        // The now row rounds the live clock on every call, so the returned value moves forward as
        // time passes instead of being fixed when the dialog opened.
        if (isRightNowAt(selectedDayIndex)) {
            calendar = roundedNowCalendar(minuteStep, delayMinute);
        } else {
            String hourStr = "";
            String minStr = "";
            int hour = 0;
            int min = 0;
            // An empty text leaves hour or minute at 0. The dash placeholder only appears on the
            // now row, which takes the branch above, so it never reaches parseInt.
            if (!StringUtils.isEmpty(selectedHourText)) {
                hourStr = selectedHourText;
                hour = Integer.parseInt(hourStr);
            }
            if (!StringUtils.isEmpty(selectedMinText)) {
                minStr = selectedMinText;
                min = Integer.parseInt(minStr);
            }
            // Changes the shared Calendar of the selected row in place; milliseconds keep the
            // value from when buildDayList created it.
            calendar = dayCalendarList.get(selectedDayIndex);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * These indexes mirror the wheel positions. The wheel listeners update them inside posted
     * tasks, and updateWheels sets them when placing the wheels.
     */
    public int selectedDayIndex = 0;
    public int selectedHourIndex = 0;
    public int selectedMinIndex = 0;
    /**
     * A snapshot taken at the end of updateWheels. On confirm, comparing it with the current
     * indexes gives the unchanged flag.
     */
    public int initDayIndex = 0;
    public int initHourIndex = 0;
    public int initMinIndex = 0;

    /**
     * 是否上报时间选择框展示埋点
     */
    public boolean traceTime = true;

    /**
     * 初始化并设置滚轮数据
     */
    public final void updateWheels() {
        // With a default time, an out-of-service today row is first dropped, and the default is
        // then mapped to wheel indexes.
        if (!TextUtils.isEmpty(defaultTimeText)) {
            if(!isInServiceTime){//非服务时间
                // The first Calendar is today at innerEndTwoHour:00. Only the date of the second
                // is used, to compare today's key with dayKeyList. Outside service time the now
                // row is never added, so index 0 is always a real date here.
                Calendar startFirstCalendar1 = Calendar.getInstance();
                startFirstCalendar1.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
                startFirstCalendar1.set(Calendar.MINUTE, 0);
                startFirstCalendar1.set(Calendar.SECOND, 0);
                Calendar startFirstCalendar2 = Calendar.getInstance();
                startFirstCalendar2.set(Calendar.HOUR_OF_DAY, 23);
                startFirstCalendar2.set(Calendar.MINUTE, 59);
                startFirstCalendar2.set(Calendar.SECOND, 59);

                // This holds when the shifted now lies after innerEndTwoHour:00 today while the first
                // entry is still today. In 24-hour mode today has no slot left, so the first entry is dropped
                // from all three parallel lists. This is done before the wheels are filled.
                if (nowCalendar.getTimeInMillis() > startFirstCalendar1.getTimeInMillis() && DateUtils2.formatDateCompact(startFirstCalendar2.getTime()).equals(dayKeyList.get(0))) {
                    if(innerStartOneHour == -1){//24小时 回落到第二天
                        dayOptions.remove(0);
                        dayCalendarList.remove(0);
                        dayKeyList.remove(0);
                    }
                }
            }

            // The now row holds a single dash on both the hour and minute wheels, so all three
            // indexes are 0.
            if (isRightNowSelectable() && defaultTimeIsRightNow) {
                selectedDayIndex = 0;
                selectedHourIndex = 0;
                selectedMinIndex = 0;
            } else {
                // The default day is found by its yyyyMMdd key; a day no longer listed falls back
                // to row 0.
                Date defaultDate = DateUtils2.parseDate(defaultTimeText, "yyyyMMddHHmmss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(defaultDate);
                String defaultDayStr = DateUtils2.formatDateCompact(calendar.getTime());
                if (dayKeyList != null && dayKeyList.size() > 0) {
                    selectedDayIndex = dayKeyList.indexOf(defaultDayStr);
                }
                if (selectedDayIndex < 0) {
                    selectedDayIndex = 0;
                }
                // With the now row, index 1 is the first real day and uses hourList, while later
                // rows use laterHourList. When the day resolves to 0 (the now row), the hour and
                // minute indexes keep their earlier values.
                if (isRightNowSelectable()) {
                    if (selectedDayIndex != 0) {
                        List<String> sourceList = selectedDayIndex == 1 ? hourList : laterHourList;
                        selectedHourIndex = sourceList.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                        // Only the first hour of the first real day has the shortened minute list;
                        // every other hour uses the full minuteList.
                        List<String> minuteSourceList = (selectedDayIndex == 1 && selectedHourIndex == 0)
                                ? firstHourMinuteList : minuteList;
                        selectedMinIndex = minuteSourceList.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                    }
                } else {
                    // Without the now row, index 0 is the first real day, so the hour and minute
                    // lists are chosen by index 0 instead of index 1.
                    if (selectedDayIndex == 0) {
                        selectedHourIndex = hourList.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                    } else {
                        selectedHourIndex = laterHourList.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                    }
                    if (selectedDayIndex == 0 && selectedHourIndex == 0) {
                        selectedMinIndex = firstHourMinuteList.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                    } else {
                        selectedMinIndex = minuteList.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                    }
                }
            }
        }

        // The same out-of-service trim for a new selection. dayKeyList is checked here before
        // removal, unlike the default-time path above.
        if(!isInServiceTime && TextUtils.isEmpty(defaultTimeText)){//非服务时间
            Calendar startFirstCalendar1 = Calendar.getInstance();
            startFirstCalendar1.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
            startFirstCalendar1.set(Calendar.MINUTE, 0);
            startFirstCalendar1.set(Calendar.SECOND, 0);
            Calendar startFirstCalendar2 = Calendar.getInstance();
            startFirstCalendar2.set(Calendar.HOUR_OF_DAY, 23);
            startFirstCalendar2.set(Calendar.MINUTE, 59);
            startFirstCalendar2.set(Calendar.SECOND, 59);
            if (nowCalendar.getTimeInMillis() > startFirstCalendar1.getTimeInMillis() && DateUtils2.formatDateCompact(startFirstCalendar2.getTime()).equals(dayKeyList.get(0))) {
                if(innerStartOneHour == -1){//24小时 回落到第二天
                    dayOptions.remove(0);
                    dayCalendarList.remove(0);
                    if (dayKeyList != null && dayKeyList.size() > 0) {
                        dayKeyList.remove(0);
                    }
                }
            }
        }

        // The wheels receive the lists that match the selected day. Now row: dash lists. First
        // real day: hourList with firstHourMinuteList. Later days: laterHourList with minuteList.
        wheelDay.setData(dayOptions);
        if (isRightNowSelectable()) {
            if (selectedDayIndex == 0) {
                wheelHour.setData(rightNowHourList);
                wheelMin.setData(rightNowMinuteList);
            } else if (selectedDayIndex == 1) {
                wheelHour.setData(hourList);
                wheelMin.setData(firstHourMinuteList);
            } else {
                wheelHour.setData(laterHourList);
                wheelMin.setData(minuteList);
            }
        } else {
            // Without the now row, the shortened minute list is used only when both day and hour
            // are at index 0.
            List<String> hourSource = selectedDayIndex == 0 ? hourList : laterHourList;
            wheelHour.setData(hourSource);
            List<String> minSource = (selectedDayIndex == 0 && selectedHourIndex == 0)
                    ? firstHourMinuteList : minuteList;
            wheelMin.setData(minSource);
        }
        // Sizes are measured from the lists just set. When the now row is selected they are the
        // one-row dash lists, so any timeRec of 1 or more takes the cross-day branch below.
        int firstHourMinuteSize = wheelMin.getListSize();
        int hourSize = wheelHour.getListSize();

        // Converts the recommended lead time into a count of minute slots after the first slot.
        // With addTimeRec 30, delayMinute 15 and step 5, the count is (30 - 15) / 5 = 3. A
        // negative result is clamped to 0, and 0 means no recommendation is shown.
        if (addTimeRec != null && addTimeRec > 0) {
            //推荐时间
            int timeRec = (addTimeRec - delayMinute) / minuteStep;
            timeRec = (timeRec < 0) ? 0 : timeRec;

            if (isInServiceTime) {
                // When editing an existing time, the recommended position is only recorded,
                // measured against the full first-hour and hour lists, and the wheels stay on the
                // default.
                if (!TextUtils.isEmpty(defaultTimeText)) {//修改时间

                    int firstList = firstHourMinuteList.size();
                    int secondList = hourList.size();
                    if (firstList > timeRec) {
                        recommendMinIndex = timeRec;
                        recommendHourIndex = 0;
                        recommendDayIndex = 0;
                    } else if(secondList > 1) {

                        // The remainder spills into the second hour. With 2 first-hour slots and
                        // timeRec 3, the minute index is 1.
                        recommendMinIndex = timeRec - firstList;
                        recommendHourIndex = 1;
                        recommendDayIndex = 0;

                    } else {
                        // Only one hour is offered on the first day, so the remainder is placed on
                        // row 1.
                        recommendMinIndex = timeRec - firstList;
                        recommendHourIndex = 0;
                        recommendDayIndex = 1;
                    }

                    hasRecommend = timeRec == 0 ? false : true;

                } else {//新增时间

                    // For a new selection the wheels move to the recommendation. With first-hour
                    // minutes 50 and 55 (size 2) and timeRec 3, the second hour is chosen at
                    // minute index 1, that is :05 with step 5.
                    if (firstHourMinuteSize > timeRec) {//当前小时
                        selectedMinIndex = timeRec;
                    } else if(hourSize > 1) {//跨小时
                        selectedHourIndex = 1;
                        selectedMinIndex = timeRec - firstHourMinuteSize;
                        wheelMin.setData(minuteList);
                    } else {//跨天
                        // From the now row this lands on the first real day. The minute index is
                        // timeRec minus the single dash row, so timeRec 3 gives index 2 of
                        // firstHourMinuteList.
                        selectedDayIndex = 1;
                        selectedHourIndex = 0;
                        selectedMinIndex = timeRec - firstHourMinuteSize;
                        wheelMin.setData(isRightNowSelectable() ? firstHourMinuteList : minuteList);
                        wheelHour.setData(isRightNowSelectable() ? hourList : laterHourList);
                    }
                    hasRecommend = timeRec == 0 ? false : true;

                    // The recommended position is the position just chosen, so recommendChanged
                    // starts false until the user turns a wheel.
                    recommendMinIndex = selectedMinIndex;
                    recommendHourIndex = selectedHourIndex;
                    recommendDayIndex = selectedDayIndex;
                    // Shown right away; updateSubTitle later sets this icon's visibility again
                    // from the subtitle text.
                    imgTimeRecommend.setVisibility(View.VISIBLE);
                }
            }

        } else {//没有推荐时间
            // For a new selection without the now row or a recommendation, the second slot is
            // preselected instead of the first.
            if (isInServiceTime && TextUtils.isEmpty(defaultTimeText)) {
                if (!isRightNowSelectable()) {
                    // If the first hour has only one minute, the next hour is chosen at minute
                    // index 0. If the day also has only one hour, the next day starts at its first
                    // hour.
                    if (firstHourMinuteSize > 1) {
                        selectedMinIndex = 1;
                    } else if (hourSize > 1) {
                        selectedHourIndex = 1;
                        wheelMin.setData(minuteList);
                    } else {
                        selectedDayIndex = 1;
                        wheelMin.setData(minuteList);
                        wheelHour.setData(laterHourList);
                    }
                }
            }
        }

        // Applies the final indexes after any recommendation or fallback has changed them.
        wheelDay.setDefault(selectedDayIndex);
        wheelHour.setDefault(selectedHourIndex);
        wheelMin.setDefault(selectedMinIndex);

        // The snapshot must come after the adjustments above, so that accepting the preselected
        // slot counts as unchanged.
        initDayIndex = selectedDayIndex;
        initHourIndex = selectedHourIndex;
        initMinIndex = selectedMinIndex;
        // The exposure event is sent only when traceTime is on and the user role is 1.
        // getSelectedTimeMillis also refreshes the cached wheel texts.
        if (traceTime && UserManager.getUserRole() == 1) {
            String timeStr = DateUtils2.formatMillis(getSelectedTimeMillis(), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceSetDepartureTimeShow(source, timeStr, isCheckedOnTime, passengerType, hasRecommend ? 1 : 2);
        }
    }

    /**
     * 点击出发时段开关：切换勾选状态并刷新文案。
     */
    private void onTimeOptionClicked(View view) {
        // Reads the wheel texts again so the summary reflects the current position, cutting the
        // day label at "(" like updateSelectedTime does.
        selectedDayText = wheelDay.getSelectedText();
        if (!TextUtils.isEmpty(selectedDayText) && selectedDayText.contains("(")) {
            int index = selectedDayText.indexOf("(");
            selectedDayText = selectedDayText.substring(0, index);
        }
        selectedHourText = wheelHour.getSelectedText();
        selectedMinText = wheelMin.getSelectedText();
        // The checkbox itself is not clickable, so the new state comes from negating its current
        // checked state and writing it back.
        isCheckedOnTime = !ckOnTime.isChecked();
        ckOnTime.setChecked(isCheckedOnTime);
        updateSelectText();
        trackFifteenMinuteToggle();
    }

    /**
     * 上报前后15分钟筛选用户勾选行为
     */
    public final void trackFifteenMinuteToggle() {
        Map<String, Object> params = new HashMap<>();
        // The event parameter is_choose is 1 when the on-time option is now checked and 2 when it
        // is unchecked.
        params.put("is_choose", isCheckedOnTime ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_inner_fifteen_minutes_before_and_after_ck", params);
    }

    /**
     * The ETA callback registered by updateSubTitle; it re-renders the subtitle and ignores both
     * arguments.
     */
    private Unit onEtaChanged(Integer integer, Integer integer1) {
        updateSubTitle();
        return null;
    }

    /**
     * Holds the registered ETA callback so that updateSubTitle adds it at most once and
     * onDestroyView can remove the same instance.
     */
    public Function2<Integer, Integer, Unit> etaCallback;

    /**
     * 给日期/时/分滚轮绑定联动回调。
     */
    public final void setupWheelListeners() {
        // Each handler defers its work through UiHandler.post, then picks the dependent lists,
        // keeps the previous hour and minute text where the new list contains it, and otherwise
        // falls back to index 0.
        wheelDay.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String text) {
                UiHandler.post(()->{
                    selectedDayIndex = id;
                    if (isRightNowSelectable()) {
                        String currentHourText = wheelHour.getSelectedText();
                        String currentMinText = wheelMin.getSelectedText();
                        // Leaving the now row, the dashes are replaced by the earliest hour and
                        // minute, so the new day opens at its first slot rather than at index 0 of
                        // an unrelated list.
                        if (TextUtils.equals(currentHourText, DASH_PLACEHOLDER) || TextUtils.equals(currentMinText, DASH_PLACEHOLDER)) {
                            currentHourText = hourList.get(0);
                            currentMinText = firstHourMinuteList.get(0);
                        }
                        if (selectedDayIndex == 0) {
                            // The dash lists have one row, so moving onto the now row always
                            // yields indexes 0.
                            selectedHourIndex = Math.max(rightNowHourList.indexOf(currentHourText), 0);
                            selectedMinIndex = Math.max(rightNowMinuteList.indexOf(currentMinText), 0);
                            wheelHour.refreshData(rightNowHourList);
                            wheelMin.refreshData(rightNowMinuteList);
                        } else if (selectedDayIndex == 1) {
                            selectedHourIndex = Math.max(hourList.indexOf(currentHourText), 0);
                            // Matching by text keeps the same clock time across days. For example,
                            // 14:30 stays 14:30 when moving from the first real day to a later
                            // one, as long as both lists contain it.
                            List<String> minuteSource = selectedHourIndex == 0 ? firstHourMinuteList : minuteList;
                            selectedMinIndex = Math.max(minuteSource.indexOf(currentMinText), 0);
                            wheelHour.refreshData(hourList);
                            wheelMin.refreshData(minuteSource);
                        } else {
                            selectedHourIndex = Math.max(laterHourList.indexOf(currentHourText), 0);
                            selectedMinIndex = Math.max(minuteList.indexOf(currentMinText), 0);
                            wheelHour.refreshData(laterHourList);
                            wheelMin.refreshData(minuteList);
                        }
                    } else if (selectedDayIndex == 0) {
                        selectedHourIndex = Math.max(hourList.indexOf(wheelHour.getSelectedText()), 0);
                        List<String> minuteSource = selectedHourIndex == 0 ? firstHourMinuteList : minuteList;
                        selectedMinIndex = Math.max(minuteSource.indexOf(wheelMin.getSelectedText()), 0);
                        wheelHour.refreshData(hourList);
                        wheelMin.refreshData(minuteSource);
                    } else {
                        selectedHourIndex = Math.max(laterHourList.indexOf(wheelHour.getSelectedText()), 0);
                        selectedMinIndex = Math.max(minuteList.indexOf(wheelMin.getSelectedText()), 0);
                        wheelHour.refreshData(laterHourList);
                        wheelMin.refreshData(minuteList);
                    }
                    // refreshData replaces the rows, so the computed positions are applied again
                    // afterwards.
                    wheelHour.setDefault(selectedHourIndex);
                    wheelMin.setDefault(selectedMinIndex);
                    // false marks this as a user change, so updateSelectedTime sends the
                    // wheel-turning event.
                    updateSelectedTime(false);
                });

            }
        });

        // Only the minute wheel depends on the hour. On the now row nothing is refreshed, since
        // both wheels show the single dash.
        wheelHour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String text) {
                UiHandler.post(()-> {
                    selectedHourIndex = id;
                    if (isRightNowSelectable()) {
                        if (selectedDayIndex != 0) {
                            if (selectedDayIndex == 1) {
                                List<String> minuteSource = id == 0 ? firstHourMinuteList : minuteList;
                                selectedMinIndex = Math.max(minuteSource.indexOf(wheelMin.getSelectedText()), 0);
                                wheelMin.refreshData(minuteSource);
                            } else {
                                selectedMinIndex = Math.max(minuteList.indexOf(wheelMin.getSelectedText()), 0);
                                wheelMin.refreshData(minuteList);
                            }
                        }
                    } else {
                        // Without the now row, the shortened minute list applies only to the first
                        // hour of day 0; the minute text is kept where it still exists.
                        List<String> minuteSource = (selectedDayIndex == 0 && id == 0) ? firstHourMinuteList : minuteList;
                        selectedMinIndex = Math.max(minuteSource.indexOf(wheelMin.getSelectedText()), 0);
                        wheelMin.refreshData(minuteSource);
                    }
                    // Applies the minute position after the refresh above, then updates the
                    // summary as a user change.
                    wheelMin.setDefault(selectedMinIndex);
                    updateSelectedTime(false);
                });

            }
        });

        // A minute change affects neither of the other wheels, so only the index and the summary
        // are updated.
        wheelMin.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {
            @Override
            public void onItemSelected(final int id, String text) {
                UiHandler.post(()->{
                    selectedMinIndex = id;
                    updateSelectedTime(false);
                });

            }
        });

        // Taps on the whole row toggle the option, because the checkbox is made non-clickable in
        // onViewCreated.
        llOnTime.setOnClickListener(this::onTimeOptionClicked);
    }

    /**
     * Tests whether the probe time falls inside service hours. The probe is today at startHour,
     * with MINUTE set to startMinuteIndex and seconds taken from the live clock.
     */
    public final boolean isInServiceWindow() {
        Calendar startFirstCalendar = Calendar.getInstance();
        startFirstCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        startFirstCalendar.set(Calendar.MINUTE, startMinuteIndex);

        // Single-segment mode uses strict comparisons at both ends. With hours 5 to 23, 12:00 is
        // inside, while 03:00 and 23:10 are outside. The two flags are left as they are.
        if (innerStartOneHour == -1) {
            // 24 小时
            Calendar startTwoCalendar = Calendar.getInstance();
            startTwoCalendar.set(Calendar.MINUTE, 0);
            startTwoCalendar.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);

            Calendar endTwoCalendar = Calendar.getInstance();
            endTwoCalendar.set(Calendar.MINUTE, 0);
            endTwoCalendar.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);

            return startFirstCalendar.getTimeInMillis() > startTwoCalendar.getTimeInMillis()
                    && startFirstCalendar.getTimeInMillis() < endTwoCalendar.getTimeInMillis();
        }

        // In two-segment mode, service means at or before innerEndOneHour:00, or after
        // innerStartTwoHour:00 and before innerEndTwoHour:00. With segments 0–2 and 5–23, a probe at 01:00 is in service, 03:00
        // is not, and 06:00 is. The two flags hold which side matched; the return value is their
        // OR.
        Calendar endOneCalendar = Calendar.getInstance();
        // Each boundary is today at the configured hour with minute 0; seconds and milliseconds
        // come from the live clock.
        endOneCalendar.set(Calendar.MINUTE, 0);
        endOneCalendar.set(Calendar.HOUR_OF_DAY, innerEndOneHour);

        Calendar startTwoCalendar = Calendar.getInstance();
        startTwoCalendar.set(Calendar.MINUTE, 0);
        startTwoCalendar.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);

        Calendar endTwoCalendar = Calendar.getInstance();
        endTwoCalendar.set(Calendar.MINUTE, 0);
        endTwoCalendar.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);

        isAfterSecondStart = startFirstCalendar.getTimeInMillis() > startTwoCalendar.getTimeInMillis()
                && startFirstCalendar.getTimeInMillis() < endTwoCalendar.getTimeInMillis();
        // The first-segment test is inclusive at its end, while the second-segment test is strict
        // at both ends.
        isBeforeFirstEnd = startFirstCalendar.getTimeInMillis() <= endOneCalendar.getTimeInMillis();
        return startFirstCalendar.getTimeInMillis() <= endOneCalendar.getTimeInMillis()
                || isAfterSecondStart;
    }

    /**
     * True only for row 0, and only when the now row exists; otherwise row 0 is an ordinary day.
     */
    public final boolean isRightNowAt(int selectDayPosition) {
        return isRightNowSelectable() && selectDayPosition == 0;
    }

    /**
     * Both inputs are fixed once onCreate has run, so the answer is the same for the life of the
     * dialog.
     */
    public final boolean isRightNowSelectable() {
        return isInServiceTime && isRightNowStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker_v950;
    }

    /**
     * Receives the confirmed selection, or a close notice when the dialog is dismissed without
     * confirming.
     */
    public interface OnTimeSelectedListener {

        /**
         * reservationTimeStr is yyyyMMddHHmmss. exactTimeStr is the summary text shown on screen.
         * unchanged is true when all three wheel indexes equal those placed by updateWheels.
         */
        void onTimeSelected(String reservationTimeStr, String exactTimeStr, int selectType, boolean startRightNow, boolean unchanged);

        void onCloseDialog();
    }

    /**
     * Called with true only from onViewCreated; the wheel listeners pass false.
     */
    public final void updateSelectedTime(boolean isProgrammatic) {
        if (!isProgrammatic) {
            AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_create_order_page_inner_dep_time_turning_ck");
        }

        // recommendChanged is recalculated only while a recommendation exists; any index that
        // differs from the recommended position marks it changed.
        if (hasRecommend) {
            if ((selectedMinIndex != recommendMinIndex) || selectedDayIndex != recommendDayIndex || selectedHourIndex != recommendHourIndex) {
                recommendChanged = true;
            } else {
                recommendChanged = false;
            }
        }

        // The null checks let this run before the views are bound without touching the wheels.
        if (wheelDay != null) {
            selectedDayText = wheelDay.getSelectedText();
            if (!TextUtils.isEmpty(selectedDayText) && selectedDayText.contains("(")) {
                int index = selectedDayText.indexOf("(");
                selectedDayText = selectedDayText.substring(0, index);
            }
        }

        if (wheelHour != null) {
            selectedHourText = wheelHour.getSelectedText();
        }
        if (wheelMin != null) {
            selectedMinText = wheelMin.getSelectedText();
        }
        // Pages 2 and 4 get the detailed summary with ranges and the on-time switch. Other pages
        // show the day, hour and minute formatted through a string resource.
        if (pageTag == PAGE_TYPE_SECOND || pageTag == PAGE_TYPE_FOURTH) {
            updateSelectText();
        } else {
            if (getContext() != null) {
                SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                st.appendColored(
                        ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                selectedDayText, selectedHourText, selectedMinText)
                        , ContextCompat.getColor(getContext(), R.color.color_FE5101)
                );
                st.appendText(" 出发");
                tv_select_time.setText(st.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                        selectedDayText, selectedHourText, selectedMinText));
            }
        }
        // The subtitle depends on recommendChanged, which was updated above, so it is refreshed on
        // every selection change.
        updateSubTitle();
    }

    /**
     * Read by updateWheels during onViewCreated, so it must be set before the view is created.
     */
    public void setDefaultTime(String defaultTimeStr, boolean isRightNow) {
        defaultTimeText = defaultTimeStr;
        defaultTimeIsRightNow = isRightNow;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before setDelayMinute and before onCreate, because both use minuteStep.
     */
    public void setMinuteStep(int minuteStep) {
        this.minuteStep = minuteStep;
    }

    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        this.interTimeConfig = interTimeConfig;
    }

    /**
     * With isUserSelect true, onCreate keeps the current rideTimeScaleMins instead of the common
     * config value, unless the dialog is for an end station.
     */
    public void setCheckedOnTime(boolean isChecked, boolean isUserSelect) {
        this.isUserSelect = isUserSelect;
        isCheckedOnTime = isChecked;
    }

    public void setTerminalMatch(boolean terminalMatch) {
        this.terminalMatch = terminalMatch;
    }

    /**
     * Must precede onCreate, which reads timeOffsetMs once. With minuteStep 5 and delayMinute 15,
     * the offset is 20 * 60 * 1000 - 5 * 1000 = 1,195,000 ms.
     */
    public void setDelayMinute(int delayMinute) {
        this.delayMinute = delayMinute;
        timeOffsetMs = (minuteStep + delayMinute) * 60 * 1000 - 5 * 1000;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch options written by newInstance. Without arguments, the field defaults stay in
        // place.
        if (getArguments() != null) {
            pageTag = getArguments().getInt(KEY_PAGE_TAG);
            dayCount = getArguments().getInt(KEY_DAY_COUNT);
            passengerType = getArguments().getInt(KEY_PASSENGER_TYPE);
            source = getArguments().getInt(KEY_SOURCE);
            isRightNowStyle = getArguments().getBoolean(KEY_IS_RIGHT_NOW_STYLE);
            isEndStation = getArguments().getBoolean(KEY_IS_END_STATION);
            stationTimeType = getArguments().getInt(KEY_STATION_TIME_TYPE);
        }

        // Every window test and list start below uses this shifted time rather than the live
        // clock.
        nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis() + timeOffsetMs));

        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // End stations take the window size from dynamic config; other dialogs use the common
        // config unless the user chose the option explicitly.
        if (isEndStation) {
            rideTimeScaleMins = DynamicConfigManager.getInstance().getConfig().getEndStationRideTimeScaleMins();
        } else {
            rideTimeScaleMins = (commonConfigsEntity != null && !isUserSelect) ? commonConfigsEntity.getRide_time_scale_mins() : rideTimeScaleMins;
        }

        // The four hours are taken together from interTimeConfig only when all four are present;
        // otherwise all four come from dynamic config, so sources are never mixed.
        if (interTimeConfig != null && interTimeConfig.getInnerStartOneHour() != null && interTimeConfig.getInnerEndOneHour() != null && interTimeConfig.getInnerStartTwoHour() != null && interTimeConfig.getInnerEndTwoHour() != null) {
            innerStartOneHour = interTimeConfig.getInnerStartOneHour();
            innerEndOneHour = interTimeConfig.getInnerEndOneHour();
            innerStartTwoHour = interTimeConfig.getInnerStartTwoHour();
            innerEndTwoHour = interTimeConfig.getInnerEndTwoHour();
        } else {
            innerStartOneHour = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
            innerEndOneHour = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
            innerStartTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
            innerEndTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
        }

        if (interTimeConfig != null && interTimeConfig.getAddTimeRec() != null) {
            addTimeRec = interTimeConfig.getAddTimeRec();
        }

        // For example, a shifted time of 10:37 with step 5 gives startHour 10 and startMinuteIndex
        // 7.
        startHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        startMinuteIndex = nowCalendar.get(Calendar.MINUTE) / minuteStep;

        // 服务时间的判断
        isInServiceTime = isInServiceWindow();
        // Outside service hours, the first offered slot is the start of the second segment at
        // minute index 0.
        if (!isInServiceTime) {
            startHour = innerStartTwoHour;
            startMinuteIndex = 0;
        }

        // 构建日期列表（包含"现在"选项）
        dayOptions = buildDayList();

        // The day list was built just above, after isInServiceTime was set, because
        // fillRightNowEntry checks isRightNowSelectable().
        hourList = new ArrayList<>(); // 当前开始小时的时间集合
        laterHourList = new ArrayList<>(); // 之后日期的时间集合
        firstHourMinuteList = new ArrayList<>(); // 当前开始小时的分钟集合
        minuteList = new ArrayList<>(); // 除当前开始小时外的分钟集合
        // The dash lists exist only when the now row exists; the wheel code reads them only in
        // that case.
        if (isRightNowSelectable()) {
            rightNowHourList = new ArrayList<>(1);
            rightNowHourList.add(DASH_PLACEHOLDER);
            rightNowMinuteList = new ArrayList<>(1);
            rightNowMinuteList.add(DASH_PLACEHOLDER);
        }

        // 服务时间的小时的判断
        if (innerStartOneHour == -1) { // 24小时
            // The end hour is exclusive. With startHour 10 and innerEndTwoHour 23, the list runs
            // 10 to 22, thirteen entries; a start at or after the end leaves it empty.
            for (int i = startHour; i < innerEndTwoHour; i++) {
                hourList.add(String.format("%02d", i));
            }
        } else if (innerStartOneHour != -1 && isInServiceTime && !isAfterSecondStart && !isBeforeFirstEnd) {
            for (int i = innerStartOneHour; i < innerEndOneHour; i++) {
                hourList.add(String.format("%02d", i));
            }
            for (int i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                hourList.add(String.format("%02d", i));
            }
        } else if (innerStartOneHour != -1) { // 两个时段

            // After the second segment has started, only the rest of that segment is offered.
            if (isInServiceTime && isAfterSecondStart) { // 当前时间大于第二时段的开始时间
                for (int i = startHour; i < innerEndTwoHour; i++) {
                    hourList.add(String.format("%02d", i));
                }
            }
            // Up to the end of the first segment, the rest of the first segment is followed by the
            // whole second. With segments 0 to 2 and 5 to 23 at 01:xx, the hours are 01, then 05
            // to 22.
            if (isInServiceTime && isBeforeFirstEnd) { // 当前时间不晚于第一时段的结束时间
                for (int i = startHour; i < innerEndOneHour; i++) {
                    hourList.add(String.format("%02d", i));
                }
                for (int i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                    hourList.add(String.format("%02d", i));
                }
            }

            // Outside service hours, the first real day offers the whole second segment from its
            // start.
            if (!isInServiceTime) {
                for (int i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                    hourList.add(String.format("%02d", i));
                }
            }
        }

        // 当前小时的分钟的判断
        for (int i = startMinuteIndex; i < 60 / minuteStep; i++) {
            // With startMinuteIndex 7 and step 5, this yields 35, 40, 45, 50, 55.
            firstHourMinuteList.add(String.format("%02d", i * minuteStep));
        }

        // 之后日期的时间集合的判断
        if (innerStartOneHour != -1) {
            // Later days list the first segment (two-segment mode only) followed by the second
            // segment, both with exclusive ends.
            for (int i = innerStartOneHour; i < innerEndOneHour; i++) {
                laterHourList.add(String.format("%02d", i));
            }
        }

        for (int i = innerStartTwoHour; i < innerEndTwoHour; i++) {
            laterHourList.add(String.format("%02d", i));
        }

        // 之后的分钟
        for (int i = 0; i < 60 / minuteStep; i++) {
            // Step 5 gives twelve entries, 00 to 55, for every hour after the first.
            minuteList.add(String.format("%02d", i * minuteStep));
        }

        setHideable(false);
        setAnimationImmediately(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates the view, and binding must follow so the annotated fields point
        // at its children.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the ETA listener stops callbacks into a destroyed view. Clearing the field lets
        // updateSubTitle register again if the view is created once more.
        if (etaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(etaCallback);
            etaCallback = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The close callback fires only when the dialog goes away without a confirm.
        if (listener != null && !hasConfirmed) {
            listener.onCloseDialog();
        }
    }

    @OnClick({R.id.btConfirm, R.id.iv_notice})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btConfirm) {
            if(listener != null){
                // Computes the instant from the current indexes; a now selection is rounded from
                // the live clock at the moment of the tap.
                String selectTimeStr = DateUtils2.formatMillis(Long.valueOf(getSelectedTimeMillis()), "yyyyMMddHHmmss");
                // Compares with the positions set by updateWheels, so accepting a default or
                // recommended slot reports unchanged.
                boolean unchanged = initDayIndex == selectedDayIndex && initHourIndex == selectedHourIndex && initMinIndex == selectedMinIndex;
                listener.onTimeSelected(selectTimeStr, tv_select_time.getText().toString(),
                        selectType, isRightNowAt(selectedDayIndex),unchanged);
            }
            // Set even without a listener, so a later dismiss of a page-3 dialog does not report a
            // close.
            hasConfirmed = true;
            if (pageTag != PAGE_TYPE_THIRD) {
                dismiss();
            }
        } else if (viewId == R.id.iv_notice) {
            // A non-operating tip from interTimeConfig takes precedence, then the CMS text, then a
            // built-in default message.
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getInnercity_non_operating_tip())) {
                ToastUtil.showToastText(interTimeConfig.getInnercity_non_operating_tip());
            } else {
                String timeRailwaySub = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                timeRailwaySub = TextUtils.isEmpty(timeRailwaySub) ? "请选择合适的出发时间" : timeRailwaySub;
                ToastUtil.showToastText(timeRailwaySub);
            }
        }
    }

    /**
     * NOW_LABEL is used both as the display label and as the day key, which keeps the three day
     * lists aligned.
     */
    public static final String NOW_LABEL = "现在";
    public static final String TODAY_LABEL = "今天";
    public static final String DASH_PLACEHOLDER = "-";

    /**
     * 填充"现在"选项到 3 个并行列表（仅当 isRightNowSelectable()）。
     */
    public final void fillRightNowEntry(List<String> dataListForShow, List<Calendar> calendarList, List<String> yyyyMMddDataList) {
        // One entry goes into each of the three lists, keeping them index-aligned. The Calendar is
        // the live time; a now selection's instant comes from roundedNowCalendar instead.
        if (isRightNowSelectable()) {
            dataListForShow.add(NOW_LABEL);

            Calendar todayCalendar = Calendar.getInstance();
            calendarList.add(todayCalendar);

            yyyyMMddDataList.add(NOW_LABEL);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: listeners first, then updateWheels sets data and indexes, then the
        // summary render with true so that no wheel-turning event is sent.
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.time_picker_title_v950));
        }

        ckOnTime.setClickable(false); // 点击由 llOnTime 统一处理
        ckOnTime.setChecked(isCheckedOnTime);
        // The on-time switch row is shown only for pages 2 and 4; updateSelectText may later
        // change its visibility again.
        llOnTime.setVisibility(pageTag == PAGE_TYPE_SECOND || pageTag == PAGE_TYPE_FOURTH ? View.VISIBLE : View.GONE);

        setupWheelListeners();
        updateWheels();
        updateSelectedTime(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceTime(boolean traceTime) {
        this.traceTime = traceTime;
    }

    /**
     * Chooses the summary text and selectType. Row 0 at hour and minute index 0 is handled first;
     * any other position goes through the service-boundary and window checks.
     */
    public final void updateSelectText() {
        if (selectedDayIndex == 0 && selectedHourIndex == 0 && selectedMinIndex == 0) {
            // On the now row the summary is just the day label with a bold suffix, the switch row
            // is hidden, and selectType is 0.
            if(isRightNowSelectable()) {
                selectType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            selectedDayText,
                            ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendBold(" 出发");
                    tv_select_time.setText(st.getText());
                } else{
                    tv_select_time.setText("现在 出发");
                }
                return;
            }
            // The nested String.format returns the padded hour unchanged, so startHour 9 gives
            // "09". When the first slot is not exactly startHour:00, for example 10:35, it is
            // shown as flexible: any time before if checked, otherwise the relative text.
            if (!selectedHourText.equals(String.format(String.format("%02d", startHour)))
                    || !selectedMinText.equals(String.format(String.format("%02d", 0)))) {
                if (isCheckedOnTime) {
                    selectType = 1;
                    tvOnTime.setText("随时可走");
                    llOnTime.setVisibility(View.VISIBLE);
                    if(getContext() != null){
                        SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                        st.appendColored(
                                ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_any_time,
                                        selectedDayText, selectedHourText, selectedMinText) + "前",
                                ContextCompat.getColor(getContext(), R.color.color_FE5101)
                        );
                        st.appendText(" 随时可走");
                        tv_select_time.setText(st.getText());
                    } else{
                        tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_any_time,
                                selectedDayText, selectedHourText, selectedMinText) + "前 随时可走");
                    }
                    return;
                }

                llOnTime.setVisibility(View.VISIBLE);
                updateNoRouteTimeText();
                return;
            }
            // The first slot falls on an exact hour, so it is shown as a precise time, selectType
            // 0.
            selectType = 0;
            llOnTime.setVisibility(View.INVISIBLE);
            if(getContext() != null){
                SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                st.appendColored(
                        ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                selectedDayText, selectedHourText, selectedMinText),
                        ContextCompat.getColor(getContext(), R.color.color_FE5101)
                );
                st.appendBold(" 出发");
                tv_select_time.setText(st.getText());
            } else{
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                        selectedDayText, selectedHourText, selectedMinText));
            }
        } else {
            // Writes the selection into the shared Calendar of that row; the time window below is
            // built from it.
            Calendar calendar = dayCalendarList.get(selectedDayIndex);
            if (!StringUtils.isEmpty(selectedHourText)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHourText));
            }
            if (!StringUtils.isEmpty(selectedMinText)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinText));
            }

            // The selected date at the service end hour minus rideTimeScaleMins. The negative
            // minute rolls back through the lenient Calendar, so end hour 23 with 15 gives 22:45.
            // Two-segment mode uses innerEndOneHour.
            Calendar nowDateCalendar = Calendar.getInstance();
            nowDateCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            nowDateCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            nowDateCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            nowDateCalendar.set(Calendar.MINUTE, -rideTimeScaleMins);
            if (innerStartOneHour != -1) {
                nowDateCalendar.set(Calendar.HOUR_OF_DAY, innerEndOneHour);
            } else {
                nowDateCalendar.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
            }
            nowDateCalendar.set(Calendar.SECOND, 0);

            // The selected date at innerStartTwoHour plus rideTimeScaleMins, for example 05:15
            // with start hour 5 and window 15.
            Calendar startFirstCalendar = Calendar.getInstance();
            startFirstCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            startFirstCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            startFirstCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            startFirstCalendar.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);
            startFirstCalendar.set(Calendar.MINUTE, rideTimeScaleMins);
            startFirstCalendar.set(Calendar.SECOND, 0);

            Date date = calendar.getTime();

            // The minute values are fixed at 00, 05 and 10 regardless of rideTimeScaleMins. With a
            // 15-minute window, 00:05 begins at 23:50, which is why the day label comes from the
            // previous row.
            if (selectedDayIndex != 0 && selectedHourText.equals("00") && (selectedMinText.equals("00") || selectedMinText.equals("05") || selectedMinText.equals("10")) && isCheckedOnTime) {//选中的是 0 点附近，日期显示为前一项
                selectedDayText = dayOptions.get(selectedDayIndex - 1);
            }

            if (!TextUtils.isEmpty(selectedDayText) && selectedDayText.contains("(")) {
                int index = selectedDayText.indexOf("(");
                selectedDayText = selectedDayText.substring(0, index);
            }

            // Near the service end a full window would run past the close. The selection is shown
            // as exact when it is at or after the boundary and in the boundary's hour; with a
            // 22:45 boundary, 22:50 is exact.
            if (calendar.getTimeInMillis() >= nowDateCalendar.getTimeInMillis() && selectedHourText.equals(String.format("%02d", nowDateCalendar.get(Calendar.HOUR_OF_DAY)))) {
                selectType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                    selectedDayText, selectedHourText, selectedMinText),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendText(" 出发");
                    tv_select_time.setText(st.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                            selectedDayText, selectedHourText, selectedMinText));
                }
            } else if (calendar.getTimeInMillis() < startFirstCalendar.getTimeInMillis() && selectedHourText.equals(String.format("%02d", startFirstCalendar.get(Calendar.HOUR_OF_DAY)))) {
                // Near the service start a window would open before service begins. With a 05:15
                // limit, 05:10 is shown as exact while 05:20 gets a window.
                selectType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                    selectedDayText, selectedHourText, selectedMinText),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendBold(" 出发");
                    tv_select_time.setText(st.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                            selectedDayText, selectedHourText, selectedMinText));
                }
            } else {
                if (isCheckedOnTime) {
                    // The window spans rideTimeScaleMins on each side of the selection; with 14:30
                    // and 15 it runs from 14:15 to 14:45.
                    selectType = 3;
                    llOnTime.setVisibility(View.VISIBLE);
                    tvOnTime.setText("前后" + rideTimeScaleMins + "分钟");

                    //现在时间
                    Calendar nowCalendar = Calendar.getInstance();
                    // This local Calendar shadows the field and holds the real current time. In
                    // two-segment mode a day-0 pick of 00:00 to 00:10 is labelled as today when
                    // DateUtils2 places now on day 0.
                    if (innerStartOneHour != -1 && nowCalendar.getTimeInMillis() < nowDateCalendar.getTimeInMillis() && selectedDayIndex == 0 && selectedHourText.equals("00") && (selectedMinText.equals("00") || selectedMinText.equals("05") || selectedMinText.equals("10"))) {
                        if (DateUtils2.dayRelativeIndexOf(nowCalendar) == 0) {
                            selectedDayText = TODAY_LABEL;
                        }
                    }
                    if(getContext() != null){
                        SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                        st.appendColored(
                                (selectedDayText + DateUtils2.formatTimePlusMinutes(date, -rideTimeScaleMins) + "-" + DateUtils2.formatTimeWindowEnd(date, rideTimeScaleMins)),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101)
                        );
                        st.appendBold(" 出发");
                        tv_select_time.setText(st.getText());
                    } else {
                        String times = selectedDayText + DateUtils2.formatTimePlusMinutes(date, -rideTimeScaleMins) + "-" + DateUtils2.formatTimeWindowEnd(date, rideTimeScaleMins);
                        tv_select_time.setText(times + " 出发");
                    }
                    return;
                }
                // With the window unchecked, the switch stays visible and the relative departure
                // text is used instead.
                llOnTime.setVisibility(View.VISIBLE);
                updateNoRouteTimeText();
            }
        }
    }

    public final void updateNoRouteTimeText() {
        // selectType is set before the null check, so it changes even when the view is not bound
        // yet.
        selectType = 0;
        if (tvOnTime == null) {
            return;
        }

        // The switch label reads "any time" at the very first slot and the plus-or-minus window
        // otherwise.
        if (selectedDayIndex == 0 && selectedHourIndex == 0 && selectedMinIndex == 0) {
            tvOnTime.setText("随时可走");
        } else {
            tvOnTime.setText("前后" + rideTimeScaleMins + "分钟");
        }
        String firstHour = hourList.get(0);
        String firstMinute = firstHourMinuteList.get(0);
        // The difference runs from the earliest slot, with the hour passed unpadded, to the
        // selected hour and minute.
        int minutesDifference = DateUtils2.minutesDifference(startHour + "", firstMinute, selectedHourText, selectedMinText);

        // On day 0 a near selection is shown relative to now. The first slot shows
        // rideTimeScaleMins minutes. Up to 45 minutes later adds the difference, so 20 with 15
        // gives 35 minutes. A negative difference falls back to the first-slot text.
        if (selectedDayIndex == 0) {
            if (firstHour.equals(selectedHourText) && firstMinute.equals(selectedMinText)) {
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            (rideTimeScaleMins + "分钟后"),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendText(" 出发");
                    tv_select_time.setText(st.getText());
                } else{
                    tv_select_time.setText(rideTimeScaleMins + "分钟后 出发");
                }
            } else if (minutesDifference <= 45) {
                if (minutesDifference < 0) {
                    if(getContext() != null){
                        SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                        st.appendColored(
                                (rideTimeScaleMins + "分钟后"),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101)
                        );
                        st.appendText(" 出发");
                        tv_select_time.setText(st.getText());
                    } else {
                        tv_select_time.setText(rideTimeScaleMins + "分钟后 出发");
                    }
                    return;
                }
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            (rideTimeScaleMins + minutesDifference + "分钟后"),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendText(" 出发");
                    tv_select_time.setText(st.getText());
                } else {
                    tv_select_time.setText(rideTimeScaleMins + minutesDifference + "分钟后 出发");
                }
            } else {
                // More than 45 minutes after the first slot, the absolute day, hour and minute are
                // shown instead.
                if(getContext() != null){
                    SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                    st.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                    selectedDayText, selectedHourText, selectedMinText)
                            , ContextCompat.getColor(getContext(), R.color.color_FE5101)
                    );
                    st.appendText(" 出发");
                    tv_select_time.setText(st.getText());
                } else{
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                            selectedDayText, selectedHourText, selectedMinText));
                }
            }
        } else {
            // Days after day 0 always show the absolute time.
            if(getContext() != null){
                SpannableTextBuilder st = new SpannableTextBuilder(getContext());
                st.appendColored(
                        ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected,
                                selectedDayText, selectedHourText, selectedMinText)
                        , ContextCompat.getColor(getContext(), R.color.color_FE5101)
                );
                st.appendText(" 出发");
                tv_select_time.setText(st.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time,
                        selectedDayText, selectedHourText, selectedMinText));
            }
        }
    }

    /**
     * Builds the subtitle in order of precedence: the recommendation sentence, then the trip
     * estimate, then the configured or default message. Without a context nothing changes.
     */
    public final void updateSubTitle () {
        Context context = getContext();
        if (context == null) {
            return;
        }

        SpannableTextBuilder text = new SpannableTextBuilder(context);
        if (hasRecommend && !recommendChanged) {
            String gradeA = "智能推荐如下出发时间，更易匹配顺路车主。";
            text.appendText(gradeA);
        }
        // The recommendation icon and the notice icon are mutually exclusive and follow whether
        // the recommendation sentence was added.
        imgTimeRecommend.setVisibility(TextUtils.isEmpty(text.getText().toString()) ? View.GONE: View.VISIBLE);
        iv_notice.setVisibility(TextUtils.isEmpty(text.getText().toString()) ? View.VISIBLE: View.GONE);
        boolean isShow = TextUtils.isEmpty(text.getText().toString());
        if (isShow) {
            // Distance is divided by 1000 with truncation, so 12,800 shows as 12. The estimate
            // appears only when both values are positive.
            int distance = OrderETAHelper.INSTANCE.getDistance();
            int duration = OrderETAHelper.INSTANCE.getDuration();
            if (distance > 0 && duration > 0) {
                int color = ContextCompat.getColor(context, R.color.color_FE5101);
                text.appendText("行程预计");
                text.appendColored(String.format(Locale.getDefault(), "%d公里", distance / 1000), color);
                text.appendText("，耗时");
                text.appendColored(TimeFormatUtils.formatMinutesCeil(duration), color);
                // Types 1 and 2 add a pre-departure advice whose hours come from TimeFormatUtils
                // for the trip duration.
                if (stationTimeType == 1) {
                    text.appendText("，为避免延误，建议至少在航班起飞/火车发车前");
                    text.appendColored(TimeFormatUtils.getDurationCategory(duration) + "小时", color);
                    text.appendText("出发。");
                } else if (stationTimeType == 2) {
                    text.appendText("，为避免延误，建议至少在航班到达/火车到站前");
                    text.appendColored(TimeFormatUtils.getDurationCategory(duration) + "小时", color);
                    text.appendText("出发。");
                } else {
                    text.appendText("，请合理预留时间。");
                }
            }
            // The listener is registered at most once and stays registered until onDestroyView. It
            // is not registered while an unchanged recommendation fills the subtitle.
            if (etaCallback == null) {
                etaCallback = this::onEtaChanged;
                OrderETAHelper.INSTANCE.addListener(etaCallback);
            }
        }

        // Without an estimate, the terminal match subtitle, the interTimeConfig message, the CMS
        // message or a built-in default is used, in that order.
        if (TextUtils.isEmpty(text.getText().toString())) {
            if (terminalMatch) {
                String timeRailwaySub = CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle();
                text.appendText(timeRailwaySub);
            } else {
                if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getPassenger_message())) {
                    String timeMessage = interTimeConfig.getPassenger_message();
                    text.appendText(timeMessage);
                } else {
                    String timeMessage;
                    CmsConfigCache instance = CmsConfigCache.INSTANCE;
                    if (!StringUtils.isEmpty(instance.getConfigText().getinnercity_carpool_time_message())) {
                        timeMessage = instance.getConfigText().getinnercity_carpool_time_message();//城市内顺风车出发时间选择框的副标题
                        text.appendText(timeMessage);
                    } else {
                        timeMessage = "请选择合适的出发时间";
                        text.appendText(timeMessage);
                    }
                }
            }
        }

        // The subtitle is hidden whenever the final text is empty, which can happen if the
        // selected config text is empty.
        if (TextUtils.isEmpty(text.getText().toString())) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(text.getText());
        }
    }
}
