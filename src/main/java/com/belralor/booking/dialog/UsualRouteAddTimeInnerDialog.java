/*
 * Presents a bottom-sheet picker for a departure day, hour and minute, built from configured hour
 * windows, and reports the chosen time. onCreate reads the arguments and window hours and decides
 * through checkInnerTimeRange whether a now entry can be offered. It then builds three parallel
 * day lists, plus separate hour and minute lists for today and for later days. onViewCreated wires
 * the wheel listeners, positions the wheels from a preset or the rounded current time in
 * setupWheelData, and writes the label and subtitle. Each wheel change updates its index, swaps
 * the lists that depend on it and redraws the text; confirm sends the time as yyyyMMddHHmmss with
 * the label and timeType, and a dismiss without confirm reports a close. setTimeStep,
 * setDelayMinutes, setTimeConfig and setTimeSelection take effect only when called before
 * onCreate, and setPresetTime only when called before onViewCreated.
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
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import app.tracking.OrderEventTracker2;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

import kotlin.jvm.functions.Function2;

/**
 * Selection state lives in public fields: dayIndex, hourIndex and minuteIndex track the three
 * wheels, and the list fields hold the texts the wheels show. The wheel listeners reach these
 * fields both directly and through the static accessor pairs further down, so both routes act on
 * the same instance.
 */
public class UsualRouteAddTimeInnerDialog extends BaseBottomDialogFragment {
    /**
     * Used both as the first day label and as the matching entry in dayValueList, so a date string
     * from DateTimeUtils.formatDateCompact never matches that slot when indexOf searches the value
     * list.
     */
    public static final String NOW_LABEL = "现在";           // 表示立即出发的占位标签
    /**
     * Written into selectedDay by updateSelectedLabel in one early-morning case of the checked
     * layout that has a first window.
     */
    public static final String DEFAULT_DAY_LABEL = "今天";
    /**
     * Sole entry of nowHours and nowMinutes. When the day wheel leaves the now slot, the listener
     * swaps a dash reading for the first today hour and minute, so the lookup in the new lists can
     * succeed.
     */
    public static final String DASH_PLACEHOLDER = "-";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same constants.
     */
    public static final String PAGE_TAG_KEY = "PAGE_TAG";
    public static final String DAY_COUNT_KEY = "DAY_COUNT";
    public static final String PASSENGER_TYPE_KEY = "passenger_type";
    public static final String IS_FROM_MAIN_KEY = "is_from_main";
    public static final String SOURCE_KEY = "source";
    public static final String ARG_IS_RIGHT_NOW_STYLE_KEY = "arg_is_right_now_style";
    /**
     * Values written to timeType, which onViewClicked hands to the listener; updateSelectedLabel
     * sets TYPE_1 or TYPE_3 for the checked states and 0 for fixed times.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * Views bound by ButterKnife in onCreateView, so they are null before that; updateTimeText
     * guards each wheel against null.
     */
    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay; // 日期
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;   // 小时
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;  // 分钟
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.tv_start_on_time)
    TextView tvOnTime;
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;
    @BindView(R.id.iv_notice)
    ImageView iv_notice;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.ck_start_on_time)
    CheckBox ckOnTime;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_start_on_time)
    RelativeLayout llOnTime;
    /**
     * Receives the confirmed time from onViewClicked and the close notice from onDismiss; it may
     * stay null, in which case both calls are skipped.
     */
    public TimeInnerV950Dialog.OnTimeSelectedListener listener;
    /**
     * Holds the same list object that buildDayLists fills as dayDisplayList, so a removal through
     * either field shows up in both.
     */
    public List<String> dayList;   // 日期：今天、明天、后天...
    /**
     * Parallel to dayList and calendarList: index i in all three describes the same day, which is
     * why setupWheelData removes position 0 from each together.
     */
    public List<String> dayValueList;  // 日期：yyyyMMdd
    public ArrayList<String> dayDisplayList;
    /**
     * Entries are edited in place: getSelectedTimeMillis and updateSelectedLabel set the hour and
     * minute on the calendar at dayIndex before reading it.
     */
    public List<Calendar> calendarList;// 包含：今天、明天、后天...对应的日历
    /**
     * Used only on today's day position; todayMinutes applies only to its first hour, and every
     * other hour uses otherMinutes.
     */
    public List<String> todayHours;// 小时：当天对应的小时数
    public List<String> otherDayHours; // 小时：今天之后的每一天对应的小时数
    public List<String> todayMinutes;  //分钟：当天对应的分钟数
    /**
     * Every slot of an hour at the current step, for example 12 entries from 00 to 55 when
     * timeStepMinutes is 5.
     */
    public List<String> otherMinutes;// 分钟 此分钟为整体分钟
    public List<String> nowHours;// 小时，立刻出发的选项对应的小时，只有“-”一种选择
    public List<String> nowMinutes;// 分钟，立刻出发的时间对应的分钟值
    /**
     * Now plus leadTimeMillis, captured once in onCreate; setupWheelData compares it with
     * innerEndTwoHour today to decide whether today can still be offered.
     */
    public Calendar baseCalendar;
    /**
     * Divides 60 in onCreate and is the modulus in the rounding steps, so zero would throw
     * ArithmeticException; a value that does not divide 60 leaves the last slot short of the
     * hour's end.
     */
    public int timeStepMinutes = 5;
    /**
     * Matches the formula in setDelayMinutes for a 30 minute delay at step 5: (30 + 5) * 60 * 1000
     * - 5000 = 2095000. setDelayMinutes recomputes it, and onCreate reads it for baseCalendar.
     */
    public int leadTimeMillis = 2095000; // 最早可选时间相对当前时间的提前量（毫秒）
    public boolean isUserSelectedTime = false;
    public InterTimeConfigEntity timeConfig;
    public boolean isCheckedOnTime = true;//出发时间选择的情况下，默认是选择了随时可走的
    /**
     * onCreate overwrites this from the common configs when they exist and isUserSelectedTime is
     * false.
     */
    public int rideTimeScaleMinutes = 15;// 上下车前后浮动分钟数，默认是上下15分钟
    public int pageTag;
    public int source;
    /**
     * Overwritten by the DAY_COUNT argument in onCreate whenever arguments are present;
     * buildDayLists adds this many dated entries after any now entry.
     */
    public int dayCount = 2;
    /**
     * Current wheel positions, kept in step by the wheel listeners and setupWheelData; they index
     * dayList, the active hour list and the active minute list.
     */
    public int dayIndex = 0;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    /**
     * Snapshot taken at the end of setupWheelData; onViewClicked compares the current indexes
     * against it to report whether the user kept the opening selection.
     */
    public int initDayIndex = 0;
    public int initHourIndex = 0;
    public int initMinuteIndex = 0;
    /**
     * Texts last read from the wheels; selectedDay has everything from the first "(" onward cut
     * off before it is used in labels.
     */
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    /**
     * A yyyyMMddHHmmss string from setPresetTime; when empty, setupWheelData positions the wheels
     * from the current time instead.
     */
    public String presetTime = "";
    /**
     * Set by the confirm click before dismiss, so onDismiss can tell a confirmed close from a
     * cancelled one.
     */
    public boolean hasConfirmed = false;
    //默认时间是否为“现在”
    public boolean isDefaultRightNow = false;
    //选择的出行时间类型
    public int timeType;
    /**
     * Read from the PASSENGER_TYPE_KEY argument and forwarded to the tracking call in
     * setupWheelData.
     */
    public int passengerType;
    //打车这里交互是延迟出现分钟的选项，
    //多少分钟，默认为0，不延迟
    public int delayMinutes = 0;
    /**
     * Chooses in updateSelectedLabel between the range label with TYPE_3 and the before-time label
     * with TYPE_1 for a checked selection at the start of the first day.
     */
    public boolean isFromMain = false;
    /**
     * Empty means onViewCreated keeps the default title and button text.
     */
    public String customTitle = "";
    public String confirmText = "";
    /**
     * Offset in minutes taken from timeConfig; null, zero or a negative value skips the
     * recommendation step in setupWheelData.
     */
    public Integer addTimeRecommend;
    //内部区间时间逻辑
    public int innerStartOneHour = -1;//内城一区间开始时间
    /**
     * A value of -1 in innerStartOneHour marks that no first window exists. onCreate replaces
     * these defaults from timeConfig or the dynamic config, and end hours are exclusive when the
     * hour lists are built.
     */
    public int innerEndOneHour = -1;//内城一区间结束时间
    public int innerStartTwoHour = 5;//内城二区间开始时间
    public int innerEndTwoHour = 23;//内城二区间结束时间
    public boolean isAfterInnerStart = false;//起始时间是否在第二区间开始之后
    public boolean isBeforeInnerEnd = false;//起始时间是否不晚于第一区间结束
    public boolean isInTimeRange = false;//当前时间是否满足内城时间区间需求
    //是否上报出发时间展示
    public boolean traceTime = true;
    /**
     * Set in setupWheelData when a recommendation is placed; updateTimeText and updateSubTitle
     * read it to show the recommendation text and icon.
     */
    public boolean hasSmartRecommend;
    public boolean isTerminalMatch;
    /**
     * True once any wheel index differs from the stored recommended indexes; it is only
     * recalculated while hasSmartRecommend is set.
     */
    public boolean isSelectionChanged;
    /**
     * Stay at -1 until setupWheelData computes a recommendation.
     */
    public int recommendMinuteIndex = -1;
    public int recommendHourIndex = -1;
    public int recommendDayIndex = -1;
    /**
     * ETA listener registered by updateSubTitle and removed in onDestroyView; keeping it in a
     * field lets the same instance be removed.
     */
    public Function2<Integer, Integer, Unit> etaCallback;

    /**
     * onCreate sets these to 0, or startHour to innerStartTwoHour when outside the window.
     * checkInnerTimeRange reads them, and startMinute is used as the first slot index of
     * todayMinutes, not as a minute value.
     */
    public int startHour;
    public int startMinute;
    /**
     * Comes from the ARG_IS_RIGHT_NOW_STYLE_KEY argument; the now day entry exists only when this
     * and isInTimeRange are both true.
     */
    public boolean isRightNowStyle;

    /**
     * Static accessors used by the wheel listener lambdas; each setter stores the index and
     * returns the same value.
     */
    public static int getDayIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.dayIndex;
    }

    public static int setDayIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog, int index) {
        usualRouteAddTimeInnerDialog.dayIndex = index;
        return index;
    }

    public static boolean isNowOptionSelected(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.isNowOptionActive();
    }

    public static void refreshTimeText(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        usualRouteAddTimeInnerDialog.updateTimeText();
    }

    /**
     * The list getters return raw List types, so callers such as the day listener cast the
     * elements to String.
     */
    public static List getTodayHours(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.todayHours;
    }

    public static List getTodayMinutes(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.todayMinutes;
    }

    public static int getHourIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.hourIndex;
    }

    public static int setHourIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog, int index) {
        usualRouteAddTimeInnerDialog.hourIndex = index;
        return index;
    }

    public static List getNowHours(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.nowHours;
    }

    public static int getMinuteIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.minuteIndex;
    }

    public static int setMinuteIndex(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog, int index) {
        usualRouteAddTimeInnerDialog.minuteIndex = index;
        return index;
    }

    public static List getNowMinutes(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.nowMinutes;
    }

    public static List getOtherMinutes(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.otherMinutes;
    }

    public static List getOtherHours(UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog) {
        return usualRouteAddTimeInnerDialog.otherDayHours;
    }

    /**
     * Rounds the present time up to the next multiple of minusDiff minutes and adds delayMinute;
     * field 12 is Calendar.MINUTE. At 10:07 with step 5 and delay 15 it adds 5 - 2 + 15 = 18,
     * giving 10:25. At 10:10 it adds a full step, 5 - 0 + 15 = 20, giving 10:30. Seconds and
     * milliseconds keep their current values, and a step of zero throws ArithmeticException.
     */
    public static Calendar computeRoundedNow(int minusDiff, int delayMinute) {
        Calendar calendar = Calendar.getInstance();
        int currentMinute = calendar.get(12);
        calendar.add(12, minusDiff - (currentMinute % minusDiff) + delayMinute);
        return calendar;
    }

    /**
     * Handler for taps on the on-time row; onViewCreated makes the checkbox itself unclickable, so
     * this is the path that flips it.
     */
    private void onOnTimeClicked(View view) {
        //选择的时间区间
        selectedDay = wheelDay.getSelectedText();
        // A day label such as A(B) is cut to A before it goes into the label text.
        if (!TextUtils.isEmpty(selectedDay) && selectedDay.contains("(")) {
            int index = selectedDay.indexOf("(");
            selectedDay = selectedDay.substring(0, index);
        }
        selectedHour = wheelHour.getSelectedText();
        selectedMinute = wheelMin.getSelectedText();
        // The new state is derived from what the checkbox shows, then written to both the field
        // and the view before the label is rebuilt.
        isCheckedOnTime = !ckOnTime.isChecked();
        ckOnTime.setChecked(isCheckedOnTime);
        updateSelectedLabel();
    }

    /**
     * Called by OrderETAHelper through etaCallback; it redraws the subtitle so fresh distance and
     * duration can appear.
     */
    private Unit onEtaChanged(Integer num, Integer num2) {
        updateSubTitle();
        return null;
    }

    /**
     * @param dayCount 几天
     */
    public static UsualRouteAddTimeInnerDialog newInstance(int pageTag, int dayCount, int routeFlag, boolean isFromMain, int type, int source, boolean isStartRightNowStyle) {
        // Values travel in the arguments Bundle, which Android restores with the fragment;
        // onCreate reads them back.
        UsualRouteAddTimeInnerDialog usualRouteAddTimeInnerDialog = new UsualRouteAddTimeInnerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TAG_KEY, pageTag);
        bundle.putInt(DAY_COUNT_KEY, dayCount);
        bundle.putInt(PASSENGER_TYPE_KEY, type);
        bundle.putInt(SOURCE_KEY, source);
        bundle.putBoolean(IS_FROM_MAIN_KEY, isFromMain);
        bundle.putBoolean(ARG_IS_RIGHT_NOW_STYLE_KEY, isStartRightNowStyle);
        usualRouteAddTimeInnerDialog.setArguments(bundle);
        return usualRouteAddTimeInnerDialog;
    }

    /**
     * 构建dayList，包含：今天、明天、后天...
     */
    public final List<String> buildDayLists() {

        // Fresh lists are made on each call, so a second call replaces the previous days rather
        // than extending them.
        dayDisplayList = new ArrayList<>();
        dayValueList = new ArrayList<>();
        calendarList = new ArrayList<>();

        // Runs first so the now entry, when present, sits at index 0 in all three lists and dated
        // days start at index 1.
        addNowEntries(dayDisplayList, calendarList, dayValueList);
        //按可选天数生成格式化的日期
        for (int i = 0; i < dayCount; i++) {
            // Each day starts from a new Calendar holding the current time of day;
            // getSelectedTimeMillis and updateSelectedLabel later set the hour and minute on it.
            Calendar calendar = Calendar.getInstance();
            int nowHours = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // These cases shift every entry one day later, so the first dated entry is tomorrow.
            // With delay 15 and step 5, the rounded start at 23:40 is 23:40 + 5 + 15 = 00:00 the
            // next day, while at 23:39 it is 23:39 + 1 + 15 = 23:55, still today.
            if (nowHours == 23 && minute >= 40 && delayMinutes == 15) {
                //超过23:40，日期整体后推一天
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else if (nowHours == 23 && delayMinutes == 60) {
                //超过23点，日期整体后推一天
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else if (nowHours == 22 && minute >= 50 && delayMinutes == 60) {
                //超过22点50分，日期整体后推一天
                calendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, i);
            }
            // The display list gets the label from DateTimeUtils and dayValueList gets the compact
            // date, which setupWheelData searches with indexOf.
            String dateString = DateTimeUtils.formatDayOnlyLabel(DateTimeUtils.formatMillisFull(calendar.getTimeInMillis()));
            dayDisplayList.add(dateString);
            dayValueList.add(DateTimeUtils.formatDateCompact(calendar.getTime()));
            calendarList.add(calendar);
        }
        return dayDisplayList;
    }

    /**
     * Reads the wheel texts, then builds the instant in one of two ways. Normally it uses the
     * calendar at dayIndex with the chosen hour and minute and zero seconds, changing that
     * calendarList entry in place. On the now entry it uses computeRoundedNow instead.
     */
    public final long getSelectedTimeMillis() {
        selectedDay = wheelDay.getSelectedText();
        selectedHour = wheelHour.getSelectedText();
        selectedMinute = wheelMin.getSelectedText();
        Calendar calendar;
        if (!isNowSelected(dayIndex)) {
            //手选或者智能选择的时间
            int hour = StringUtils.isEmpty(selectedHour) ? 0 : Integer.parseInt(selectedHour);
            // Empty wheel text counts as 0. The dash placeholder only appears on the now entry,
            // which takes the other branch and skips parsing.
            int minute = StringUtils.isEmpty(selectedMinute) ? 0 : Integer.parseInt(selectedMinute);
            calendar = calendarList.get(dayIndex);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        } else {
            // The now entry yields a freshly rounded time on each call, so the result moves as the
            // clock advances.
            calendar = computeRoundedNow(timeStepMinutes, delayMinutes);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Chooses starting indexes from presetTime or the rounded current time, may drop today from
     * the day lists, and applies any recommendation offset. It then loads and positions the three
     * wheels, stores the opening indexes and reports a show event. It needs the lists built in
     * onCreate and the bound wheels, so onViewCreated calls it after setupWheelListeners.
     */
    public final void setupWheelData() {
        if (!TextUtils.isEmpty(presetTime)) {
            // Outside the window there is no now entry, so index 0 is a real date. Today is
            // removed from all three parallel lists when the base time is past innerEndTwoHour:00
            // today, that first entry is today, and there is no first window.
            if (!isInTimeRange) {
                Calendar inner2Start = Calendar.getInstance();
                inner2Start.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
                inner2Start.set(Calendar.MINUTE, 0);
                inner2Start.set(Calendar.SECOND, 0);
                Calendar endOfDay = Calendar.getInstance();
                endOfDay.set(Calendar.HOUR_OF_DAY, 23);
                endOfDay.set(Calendar.MINUTE, 59);
                endOfDay.set(Calendar.SECOND, 59);
                if (baseCalendar.getTimeInMillis() > inner2Start.getTimeInMillis() && DateTimeUtils.formatDateCompact(endOfDay.getTime()).equals(dayValueList.get(0))) {
                    if (innerStartOneHour == -1) {//超过当天可选时间，去掉当天
                        dayList.remove(0);
                        calendarList.remove(0);
                        dayValueList.remove(0);
                    }
                }
            }
            // All zeros select the now entry and its single dash hour and minute.
            if (isNowOptionActive() && isDefaultRightNow) {
                dayIndex = 0;
                hourIndex = 0;
                minuteIndex = 0;
            } else {
                // The preset is parsed with the same yyyyMMddHHmmss pattern that onViewClicked
                // produces.
                Date date_init = DateTimeUtils.parseDate(presetTime, "yyyyMMddHHmmss");
                Calendar calendar_init = Calendar.getInstance();
                calendar_init.setTime(date_init);
                String yyyyMMdd_init = DateTimeUtils.formatDateCompact(calendar_init.getTime());
                if (dayValueList != null && dayValueList.size() > 0) {
                    // indexOf gives -1 when the preset day is not offered, and the next check
                    // falls back to the first entry.
                    dayIndex = dayValueList.indexOf(yyyyMMdd_init);
                }
                if (dayIndex < 0) {
                    dayIndex = 0;
                }
                if (isNowOptionActive()) {
                    //有现在的选项，选中“现在”时不用定位时分
                    if (dayIndex != 0) {
                        // With the now entry present, index 1 is today and uses todayHours, later
                        // days use otherDayHours, and todayMinutes applies only to today's first
                        // hour. Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
                        hourIndex = (dayIndex == 1 ? todayHours : otherDayHours).indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(11))}));
                        minuteIndex = (dayIndex == 1 && hourIndex == 0 ? todayMinutes : otherMinutes).indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(12))}));
                    }
                } else {
                    // Without the now entry, index 0 is today; the same rule picks todayMinutes
                    // only for its first hour.
                    if (dayIndex == 0) {
                        //当日
                        hourIndex = todayHours.indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(11))}));
                    } else {
                        hourIndex = otherDayHours.indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(11))}));
                    }
                    if (dayIndex == 0 && hourIndex == 0) {
                        minuteIndex = todayMinutes.indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(12))}));
                    } else {
                        minuteIndex = otherMinutes.indexOf(String.format("%02d", new Object[]{Integer.valueOf(calendar_init.get(12))}));
                    }
                }
            }
        } else {
            //获取当前时间
            Calendar currentCalendar = Calendar.getInstance();
            // Same rounding as computeRoundedNow, done inline: the time is pushed to the next step
            // boundary plus delayMinutes, and that date and hour are then looked up in the lists.
            Date date = new Date(System.currentTimeMillis());
            currentCalendar.setTime(date);
            int currentMinute = currentCalendar.get(Calendar.MINUTE);
            currentCalendar.add(Calendar.MINUTE, timeStepMinutes - (currentMinute % timeStepMinutes) + delayMinutes);
            String yyyyMMdd = DateTimeUtils.formatDateCompact(currentCalendar.getTime());
            if (dayValueList != null && dayValueList.size() > 0) {
                dayIndex = dayValueList.indexOf(yyyyMMdd);
            }
            if (dayIndex < 0) {
                dayIndex = 0;
            }
            if (dayIndex == 0) {
                hourIndex = todayHours.indexOf(String.format("%02d", new Object[]{Integer.valueOf(currentCalendar.get(11))}));
            } else {
                hourIndex = otherDayHours.indexOf(String.format("%02d", new Object[]{Integer.valueOf(currentCalendar.get(11))}));
            }
            // An hour that is not in the list, for instance one before startHour, falls back to
            // the first hour.
            if (hourIndex < 0) {
                hourIndex = 0;
            }
            if (dayIndex == 0 && hourIndex == 0) {
                // First-hour rule again: todayMinutes only on today's first hour, otherMinutes
                // everywhere else.
                minuteIndex = todayMinutes.indexOf(String.format("%02d", new Object[]{Integer.valueOf(currentCalendar.get(12))}));
            } else {
                minuteIndex = otherMinutes.indexOf(String.format("%02d", new Object[]{Integer.valueOf(currentCalendar.get(12))}));
            }
        }
        // Repeats the today cut-off for the no-preset path, here with a null and size check before
        // removing from dayValueList.
        if (!isInTimeRange && TextUtils.isEmpty(presetTime)) {
            Calendar inner2Begin = Calendar.getInstance();
            inner2Begin.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
            inner2Begin.set(Calendar.MINUTE, 0);
            inner2Begin.set(Calendar.SECOND, 0);
            Calendar startOfDay = Calendar.getInstance();
            startOfDay.set(Calendar.HOUR_OF_DAY, 23);
            startOfDay.set(Calendar.MINUTE, 59);
            startOfDay.set(Calendar.SECOND, 59);
            if (baseCalendar.getTimeInMillis() > inner2Begin.getTimeInMillis() && DateTimeUtils.formatDateCompact(startOfDay.getTime()).equals(dayValueList.get(0))) {
                if (innerStartOneHour == -1) {
                    dayList.remove(0);
                    calendarList.remove(0);
                    if (dayValueList != null && dayValueList.size() > 0) {
                        dayValueList.remove(0);
                    }
                }
            }
        }
        // The hour list follows the day index and the minute list follows the first-hour rule; the
        // sizes read back below come from these lists.
        wheelDay.setData(dayList);
        wheelHour.setData(dayIndex == 0 ? todayHours : otherDayHours);
        if (dayIndex == 0 && hourIndex == 0) {
            wheelMin.setData(todayMinutes);
        } else {
            wheelMin.setData(otherMinutes);
        }
        int minuteDataSize = wheelMin.getListSize(); //分钟列表长度
        int hourDataSize = wheelHour.getListSize(); //小时列表长度
        // Runs only when a positive recommended offset is configured; it either records or applies
        // a shift of whole step slots from the starting position.
        if (addTimeRecommend != null && addTimeRecommend > 0) {//计算加推时间
            // The recommended offset in minutes, less the delay, is counted in timeStepMinutes slots.
            // For example, addTimeRecommend 30 with delay 15 and step 5 gives 3 slots.
            int addTimeMinutes = (addTimeRecommend - delayMinutes) / timeStepMinutes;
            // The recommendation is used only inside the window; outside it the indexes computed
            // above stay as they are.
            if (isInTimeRange) {
                // With a preset, the wheels stay where the preset put them and only the
                // recommended indexes are stored. With 12 today minute slots and an offset of 3
                // slots the recommended minute index is 3; with an offset of 14 slots it becomes
                // 14 - 12 = 2.
                if (!TextUtils.isEmpty(presetTime)) {
                    int todayMinuteSize = todayMinutes.size();
                    int todayHourSize = todayHours.size();
                    if (todayMinuteSize > addTimeMinutes) {
                        recommendMinuteIndex = addTimeMinutes;
                        recommendHourIndex = hourIndex;
                        recommendDayIndex = 0;
                    } else if (todayHourSize > 1) {
                        recommendMinuteIndex = addTimeMinutes - todayMinuteSize;
                        recommendHourIndex = hourIndex;
                        recommendDayIndex = 0;
                    } else {
                        recommendMinuteIndex = addTimeMinutes - todayMinuteSize;
                        recommendHourIndex = hourIndex;
                        recommendDayIndex = 0;
                    }
                    hasSmartRecommend = true;
                } else {
                    // Without a preset the wheels are moved. If the offset fits the minute list,
                    // it is added to minuteIndex and wraps into the next hour: with 12 slots,
                    // index 10 plus 3 gives 13, which becomes minute index 1 of hour hourIndex +
                    // 1.
                    if (minuteDataSize > addTimeMinutes) {
                        minuteIndex += addTimeMinutes;
                        if (minuteIndex >= minuteDataSize) {
                            minuteIndex = minuteIndex - minuteDataSize;
                            hourIndex += 1;
                        }
                    } else if (hourDataSize > hourIndex + 1 + (minuteIndex + addTimeMinutes - minuteDataSize) / otherMinutes.size()) {
                        // Larger offsets carry whole hours. With 12 slots in both lists,
                        // minuteIndex 5 and an offset of 15 slots give 5 + 15 - 12 = 8, so the
                        // hour moves by 1 + 8 / 12 = 1 and the minute index is 8 % 12 = 8 on the
                        // full-hour minute list.
                        hourIndex += 1 + (minuteIndex + addTimeMinutes - minuteDataSize) / otherMinutes.size();
                        minuteIndex = (minuteIndex + addTimeMinutes - minuteDataSize) % otherMinutes.size();
                        wheelMin.setData(otherMinutes);
                    } else {
                        // When the carried hour would pass the end of the hour list, the selection
                        // moves to day index 1 and its first hour, using the later-day lists.
                        minuteIndex = addTimeMinutes - minuteDataSize;
                        dayIndex = 1;
                        hourIndex = 0;
                        wheelMin.setData(otherMinutes);
                        wheelHour.setData(otherDayHours);
                    }
                    // Whichever branch ran, the resulting position is stored as the recommendation
                    // and the recommendation icon is shown.
                    hasSmartRecommend = true;
                    recommendMinuteIndex = minuteIndex;
                    recommendHourIndex = hourIndex;
                    recommendDayIndex = dayIndex;
                    imgTimeRecommend.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no recommendation the start may still move. Inside the window, with no preset
            // and no now entry, a first-hour minute list of one slot or less moves the start to
            // the next hour, or to the next day when today has only one hour.
            if (isInTimeRange && TextUtils.isEmpty(presetTime) && !isNowOptionActive() && minuteDataSize <= 1) {
                if (hourDataSize > 1) {
                    hourIndex = 1;
                    wheelMin.setData(otherMinutes);
                } else {
                    dayIndex = 1;
                    wheelMin.setData(otherMinutes);
                    wheelHour.setData(otherDayHours);
                }
            }
        }
        // Positions are applied only after all setData calls, so each index refers to the list the
        // wheel finally holds.
        wheelDay.setDefault(dayIndex);
        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
        // Snapshot for the default-selection check in onViewClicked.
        initDayIndex = dayIndex;
        initHourIndex = hourIndex;
        initMinuteIndex = minuteIndex;

        // Reported only when traceTime is on and the user role is 1; trigger 1 marks a recommended
        // start and 2 any other. getSelectedTimeMillis reads the wheels, so this must follow the
        // setDefault calls.
        if (traceTime && UserManager.getUserRole() == 1) {
            int trigger = 1;
            if (!hasSmartRecommend) {
                trigger = 2; //非智能推荐
            }
            OrderEventTracker2.traceSetDepartureTimeShow(source, DateTimeUtils.formatMillis(getSelectedTimeMillis(), "yyyy-MM-dd HH:mm"), isCheckedOnTime, passengerType, trigger);
        }

    }

    /**
     * 设置时间选择器监听事件
     */
    public final void setupWheelListeners() {
        // Installs listeners on the three wheels and the on-time row. Each wheel callback hands
        // its work to UiHandler.post, then updates the matching index, swaps in the lists that
        // depend on it, re-applies positions and redraws the label.
        wheelDay.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {


            @Override
            public void onItemSelected(int i, String s) {
                UiHandler.post(() -> {
                    int position = i;
                    // The index is stored first because isNowOptionSelected and the minute-list
                    // choice below read the new day.
                    dayIndex = position;

                    if (isNowOptionSelected(UsualRouteAddTimeInnerDialog.this)) {
                        //有现在的选项
                        String trHour = wheelHour.getSelectedText();
                        String trMin = wheelMin.getSelectedText();
                        // Coming from the now entry, the wheels show dashes, which only the now
                        // lists contain, so the first today hour and minute stand in for the
                        // lookup.
                        if (TextUtils.equals(trHour, DASH_PLACEHOLDER) || TextUtils.equals(trMin, DASH_PLACEHOLDER)) {
                            trHour = (String) getTodayHours(UsualRouteAddTimeInnerDialog.this).get(0);
                            trMin = (String) getTodayMinutes(UsualRouteAddTimeInnerDialog.this).get(0);
                        }
                        if (position == 0) {
                            //现在
                            setHourIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getNowHours(UsualRouteAddTimeInnerDialog.this).indexOf(trHour), 0));
                            // Math.max turns a -1 from indexOf into 0, so a value missing from the
                            // new list selects its first item.
                            setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getNowMinutes(UsualRouteAddTimeInnerDialog.this).indexOf(trMin), 0));
                            wheelHour.refreshData(getNowHours(UsualRouteAddTimeInnerDialog.this));
                            wheelMin.refreshData(getNowMinutes(UsualRouteAddTimeInnerDialog.this));
                        } else if (position == 1) {
                            //今天
                            setHourIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getTodayHours(UsualRouteAddTimeInnerDialog.this).indexOf(trHour), 0));
                            // Today keeps the first-hour rule: todayMinutes only when the hour
                            // index is 0.
                            List<String> minutes = hourIndex == 0 ? getTodayMinutes(UsualRouteAddTimeInnerDialog.this) : getOtherMinutes(UsualRouteAddTimeInnerDialog.this);
                            setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(minutes.indexOf(trMin), 0));
                            wheelHour.refreshData(getTodayHours(UsualRouteAddTimeInnerDialog.this));
                            wheelMin.refreshData(minutes);
                        } else { //其他日期
                            setHourIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getOtherHours(UsualRouteAddTimeInnerDialog.this).indexOf(trHour), 0));
                            setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getOtherMinutes(UsualRouteAddTimeInnerDialog.this).indexOf(trMin), 0));
                            wheelHour.refreshData(getOtherHours(UsualRouteAddTimeInnerDialog.this));
                            wheelMin.refreshData(getOtherMinutes(UsualRouteAddTimeInnerDialog.this));
                        }
                    } else {
                        // Without the now entry, position 0 is today and every other position uses
                        // the later-day lists.
                        if (position == 0) {
                            //选中”今天“
                            String trHour = wheelHour.getSelectedText();
                            setHourIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getTodayHours(UsualRouteAddTimeInnerDialog.this).indexOf(trHour), 0));
                            List<String> minutes = hourIndex == 0 ? getTodayMinutes(UsualRouteAddTimeInnerDialog.this) : getOtherMinutes(UsualRouteAddTimeInnerDialog.this);
                            setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(minutes.indexOf(wheelMin.getSelectedText()), 0));
                            wheelHour.refreshData(getTodayHours(UsualRouteAddTimeInnerDialog.this));
                            wheelMin.refreshData(minutes);
                        } else {
                            //其他日期
                            setHourIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getOtherHours(UsualRouteAddTimeInnerDialog.this).indexOf(wheelHour.getSelectedText()), 0));
                            setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getOtherMinutes(UsualRouteAddTimeInnerDialog.this).indexOf(wheelMin.getSelectedText()), 0));
                            wheelHour.refreshData(getOtherHours(UsualRouteAddTimeInnerDialog.this));
                            wheelMin.refreshData(getOtherMinutes(UsualRouteAddTimeInnerDialog.this));
                        }
                    }
                    // Positions are set after refreshData so they apply to the new lists.
                    wheelHour.setDefault(hourIndex);
                    wheelMin.setDefault(minuteIndex);
                    refreshTimeText(UsualRouteAddTimeInnerDialog.this);
                });
            }
        });

        wheelHour.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {

            @Override
            public void onItemSelected(int i, String s) {
                UiHandler.post(() -> {
                    int position = i;
                    hourIndex = position;

                    if (isNowOptionSelected(UsualRouteAddTimeInnerDialog.this)) {
                        // On the now entry the hour and minute wheels hold only dashes, so an hour
                        // change there leaves the minutes alone.
                        if (dayIndex != 0) {
                            List<String> minutes;
                            if (dayIndex == 1) {
                                //今天
                                minutes = hourIndex == 0 ? getTodayMinutes(UsualRouteAddTimeInnerDialog.this) : getOtherMinutes(UsualRouteAddTimeInnerDialog.this);
                                setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(minutes.indexOf(wheelMin.getSelectedText()), 0));
                                wheelMin.refreshData(minutes);
                            } else {
                                //其他日期
                                setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(getOtherMinutes(UsualRouteAddTimeInnerDialog.this).indexOf(wheelMin.getSelectedText()), 0));
                                wheelMin.refreshData(getOtherMinutes(UsualRouteAddTimeInnerDialog.this));
                            }
                        }
                    } else {
                        // Without the now entry, an hour change always loads otherMinutes,
                        // whatever the day or hour.
                        List<String> minutes = getOtherMinutes(UsualRouteAddTimeInnerDialog.this);
                        setMinuteIndex(UsualRouteAddTimeInnerDialog.this, Math.max(minutes.indexOf(wheelMin.getSelectedText()), 0));
                        wheelMin.refreshData(minutes);
                    }
                    wheelMin.setDefault(minuteIndex);
                    refreshTimeText(UsualRouteAddTimeInnerDialog.this);
                });
            }

        });

        wheelMin.setOnSelectListener(new DidaWheelView.SimpleOnSelectListener() {


            @Override
            public void onItemSelected(int i, String s) {
                UiHandler.post(() -> {
                    int position = i;
                    // A minute change affects no other list, so it only updates the index and the
                    // label.
                    minuteIndex = position;
                    refreshTimeText(UsualRouteAddTimeInnerDialog.this);
                });
            }
        });

        // Row taps go to onOnTimeClicked, which toggles the on-time state.
        llOnTime.setOnClickListener(view -> onOnTimeClicked(view));
    }

    /**
     * Compares a time today at startHour:startMinute with the window bounds; onCreate sets both to
     * 0 before calling, so the check runs on 00:00 today. Without a first window the result is
     * true only strictly between innerStartTwoHour:00 and innerEndTwoHour:00, so with the defaults
     * 5 and 23 it is false. With a first window it also sets isAfterInnerStart and
     * isBeforeInnerEnd and returns true when either holds.
     */
    public final boolean checkInnerTimeRange() {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        nowCalendar.set(Calendar.MINUTE, startMinute);
        if (innerStartOneHour == -1) {
            Calendar innerStartTwoCalendar = Calendar.getInstance();
            innerStartTwoCalendar.set(Calendar.MINUTE, 0);
            innerStartTwoCalendar.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);
            Calendar innerEndTwoCalendar = Calendar.getInstance();
            innerEndTwoCalendar.set(Calendar.MINUTE, 0);
            innerEndTwoCalendar.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
            return nowCalendar.getTimeInMillis() > innerStartTwoCalendar.getTimeInMillis() && nowCalendar.getTimeInMillis() < innerEndTwoCalendar.getTimeInMillis();
        } else {
            // In this branch innerStartOneCalendar is set to innerEndOneHour and
            // innerEndOneCalendar to innerStartTwoHour, so the two calendars mark the end of the
            // first window and the start of the second.
            Calendar innerStartOneCalendar = Calendar.getInstance();
            innerStartOneCalendar.set(Calendar.MINUTE, 0);
            innerStartOneCalendar.set(Calendar.HOUR_OF_DAY, innerEndOneHour);
            Calendar innerEndOneCalendar = Calendar.getInstance();
            innerEndOneCalendar.set(Calendar.MINUTE, 0);
            innerEndOneCalendar.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);
            // True after the second window opens, for example later than 05:00 when
            // innerStartTwoHour is 5.
            if (nowCalendar.getTimeInMillis() > innerEndOneCalendar.getTimeInMillis()) {
                isAfterInnerStart = true;
            } else {
                isAfterInnerStart = false;
            }
            // True at or before the first window's end hour; with innerEndOneHour 2, a check time
            // of 00:00 counts as before.
            if (nowCalendar.getTimeInMillis() <= innerStartOneCalendar.getTimeInMillis()) {
                isBeforeInnerEnd = true;
            } else {
                isBeforeInnerEnd = false;
            }
            return nowCalendar.getTimeInMillis() <= innerStartOneCalendar.getTimeInMillis() || nowCalendar.getTimeInMillis() > innerEndOneCalendar.getTimeInMillis();
        }
    }

    /**
     * The now entry exists only at index 0, and only while isNowOptionActive holds.
     */
    public final boolean isNowSelected(int selectDayPosition) {
        return isNowOptionActive() && selectDayPosition == 0;
    }

    /**
     * Both must hold; outside the window addNowEntries adds nothing, so day index 0 is a date
     * then.
     */
    public final boolean isNowOptionActive() {
        return isInTimeRange && isRightNowStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker_usual_add;
    }

    /**
     * Refreshes isSelectionChanged against the recommendation, reads the current wheel texts, and
     * builds the main label and then the subtitle. The wheel listeners and onViewCreated call it.
     */
    public final void updateTimeText() {
        if (hasSmartRecommend) {
            // All three indexes must match the stored recommendation for the subtitle to keep its
            // recommendation text.
            if (hourIndex == recommendHourIndex && dayIndex == recommendDayIndex && minuteIndex == recommendMinuteIndex) {
                isSelectionChanged = false;
            } else {
                isSelectionChanged = true;
            }
        }
        if (wheelDay != null) {
            //选择的时间区间
            selectedDay = wheelDay.getSelectedText();
            if (!TextUtils.isEmpty(selectedDay) && selectedDay.contains("(")) {
                int index = selectedDay.indexOf("(");
                selectedDay = selectedDay.substring(0, index);
            }
        }
        if (wheelHour != null) {
            selectedHour = wheelHour.getSelectedText();
        }
        if (wheelMin != null) {
            selectedMinute = wheelMin.getSelectedText();
        }
        // pageTag 2 and 4 are the values for which onViewCreated shows the on-time row, and they
        // get the full label logic; every other page gets a plain day, hour and minute label.
        if (pageTag == 2 || pageTag == 4) {
            updateSelectedLabel();
        } else {
            // Without a context the coloured text cannot be built, so a plain string resource is
            // used.
            if (getContext() != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                builder.appendColored(
                        ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                        ContextCompat.getColor(getContext(), R.color.color_FE5101));
                builder.appendText(" 出发");
                tv_select_time.setText(builder.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
        updateSubTitle();
    }

    /**
     * Must be set before onViewCreated, where setupWheelData reads both values.
     */
    public void setPresetTime(String time, boolean defaultTimeIsRightNow) {
        presetTime = time;
        isDefaultRightNow = defaultTimeIsRightNow;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Takes the TimeInnerV950Dialog listener type; it must be set before the user confirms or
     * closes for either call to reach it.
     */
    public void setListener(TimeInnerV950Dialog.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义时间分钟步长
     */
    public void setTimeStep(int diff) {
        // Takes effect only if called before onCreate builds the minute lists. setDelayMinutes
        // reads the current step, so calling this first makes the lead time use the new step.
        timeStepMinutes = diff;
    }

    /**
     * Read in onCreate for the window hours and addTimeRecommend, and later for the notice tip and
     * the subtitle message.
     */
    public void setTimeConfig(InterTimeConfigEntity timeConfigEntity) {
        timeConfig = timeConfigEntity;
    }
    /**
     * 设置时间选择
     *
     * @param isCheckedOnTime 是否选中随时可走
     */
    public void setTimeSelection(boolean isCheckedOnTime, boolean isUserSelect) {
        // isUserSelect true stops onCreate from replacing rideTimeScaleMinutes from the common
        // configs.
        isUserSelectedTime = isUserSelect;
        this.isCheckedOnTime = isCheckedOnTime;
    }

    /**
     * When true, updateSubTitle uses the railway subtitle from the CMS cache as its fallback text.
     */
    public void setTerminalMatch(boolean terminalMatch) {
        isTerminalMatch = terminalMatch;
    }

    /**
     * 更新延迟时间
     */
    public void setDelayMinutes(int delay) {
        // The lead time is the delay plus one step, less 5 seconds: a delay of 15 at step 5 gives
        // (15 + 5) * 60 * 1000 - 5000 = 1195000 ms. onCreate reads it, so this must be called
        // before the dialog is created.
        delayMinutes = delay;
        leadTimeMillis = (delay + timeStepMinutes) * 60 * 1000 - 5000;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps below run in a fixed order. Window hours come first, then checkInnerTimeRange
        // sets isInTimeRange, then buildDayLists adds a now entry that depends on it, and last the
        // hour and minute lists are built.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageTag = getArguments().getInt(PAGE_TAG_KEY);
            dayCount = getArguments().getInt(DAY_COUNT_KEY);
            passengerType = getArguments().getInt(PASSENGER_TYPE_KEY);
            source = getArguments().getInt(SOURCE_KEY);
            isFromMain = getArguments().getBoolean(IS_FROM_MAIN_KEY);
            isRightNowStyle = getArguments().getBoolean(ARG_IS_RIGHT_NOW_STYLE_KEY);
        }
        // Shared time base for the today cut-off checks in setupWheelData.
        baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(new Date(System.currentTimeMillis() + leadTimeMillis));
        // 未由用户选择时，读取配置的上下车浮动分钟数
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null && !isUserSelectedTime) {
            rideTimeScaleMinutes = commonConfigsEntity.getRide_time_scale_mins();
        }
        // timeConfig is used only when all four hours are non-null; otherwise all four come from
        // the dynamic config, so the two sources are never mixed.
        if (timeConfig != null && timeConfig.getInnerStartOneHour() != null && timeConfig.getInnerEndOneHour() != null && timeConfig.getInnerStartTwoHour() != null && timeConfig.getInnerEndTwoHour() != null) {
            innerStartOneHour = timeConfig.getInnerStartOneHour();
            innerEndOneHour = timeConfig.getInnerEndOneHour();
            innerStartTwoHour = timeConfig.getInnerStartTwoHour();
            innerEndTwoHour = timeConfig.getInnerEndTwoHour();
        } else {
            innerStartOneHour = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
            innerEndOneHour = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
            innerStartTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
            innerEndTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
        }
        // Only timeConfig supplies a recommendation offset; without it addTimeRecommend stays
        // null.
        if (timeConfig != null && timeConfig.getAddTimeRec() != null) {
            addTimeRecommend = timeConfig.getAddTimeRec();
        }
        // startHour must be reset before checkInnerTimeRange, which reads it; outside the window,
        // today's lists then start at the second window's opening hour.
        startHour = 0;
        startMinute = 0;
        isInTimeRange = checkInnerTimeRange();
        if (!isInTimeRange) {
            startHour = innerStartTwoHour;
            startMinute = 0;
        }
        // After this call dayList is the same object as dayDisplayList.
        dayList = buildDayLists();
        todayHours = new ArrayList<>();
        otherDayHours = new ArrayList<>();
        todayMinutes = new ArrayList<>();
        otherMinutes = new ArrayList<>();
        // nowHours and nowMinutes stay null unless the now entry exists; the listeners read them
        // only on that entry.
        if (isNowOptionActive()) {
            //有现在的选项，默认“现在”分钟：[-]
            nowHours = new ArrayList<>(1);
            nowHours.add(DASH_PLACEHOLDER);
            nowMinutes = new ArrayList<>(1);
            nowMinutes.add(DASH_PLACEHOLDER);
        }

        int i;
        // Four layouts for todayHours, with end hours exclusive. Inside the range with neither
        // flag set, both windows are listed in full. With windows 0 to 2 and 5 to 23 and a start
        // of 00:00, isBeforeInnerEnd is true instead, so the before case below adds 00 and 01,
        // then 05 through 22.
        if (innerStartOneHour != -1 && isInTimeRange && !isAfterInnerStart && !isBeforeInnerEnd) {
            for (i = innerStartOneHour; i < innerEndOneHour; i++) {
                todayHours.add(String.format("%02d", i));
            }
            for (i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                todayHours.add(String.format("%02d", i));
            }
        } else if (innerStartOneHour != -1) {
            // After the second window has opened: from startHour up to the second window's end.
            if (isInTimeRange && isAfterInnerStart) {
                for (i = startHour; i < innerEndTwoHour; i++) {
                    todayHours.add(String.format("%02d", i));
                }
            }
            // Before the first window's end: from startHour to that end, then the whole second
            // window.
            if (isInTimeRange && isBeforeInnerEnd) {
                for (i = startHour; i < innerEndOneHour; i++) {
                    todayHours.add(String.format("%02d", i));
                }
                for (i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                    todayHours.add(String.format("%02d", i));
                }
            }
            // Outside the window only the second window is offered today.
            if (!isInTimeRange) {
                for (i = innerStartTwoHour; i < innerEndTwoHour; i++) {
                    todayHours.add(String.format("%02d", i));
                }
            }
        } else {
            // No first window: from startHour to innerEndTwoHour. Outside the window startHour is
            // innerStartTwoHour, so with the defaults this gives 05 to 22.
            for (i = startHour; i < innerEndTwoHour; i++) {
                todayHours.add(String.format("%02d", i));
            }
        }
        // startMinute is a slot index, and 60 / timeStepMinutes is integer division: step 5 gives
        // 12 slots from 00 to 55, while step 7 gives 8 slots from 00 to 49.
        for (i = startMinute; i < (60 / timeStepMinutes); i++) {
            todayMinutes.add(String.format("%02d", i * timeStepMinutes));
        }
        // Later days list the full first window, if any, then the full second window.
        if (innerStartOneHour != -1) {
            for (i = innerStartOneHour; i < innerEndOneHour; i++) {
                otherDayHours.add(String.format("%02d", i));
            }
        }
        for (i = innerStartTwoHour; i < innerEndTwoHour; i++) {
            otherDayHours.add(String.format("%02d", i));
        }

        for (i = 0; i < (60 / timeStepMinutes); i++) {
            otherMinutes.add(String.format("%02d", i * timeStepMinutes));
        }

        setHideable(false);
        setAnimationImmediately(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, after the base class creates the view; every @BindView field is
        // null until then.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added by updateSubTitle and clears the field, so a new view
        // registers a fresh one.
        if (etaCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(etaCallback);
            etaCallback = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // A close is reported only when the dialog was not confirmed, since confirm sets
        // hasConfirmed before dismissing.
        if (listener != null && !hasConfirmed) {
            listener.onCloseDialog();
        }
    }

    @OnClick({R.id.btConfirm, R.id.iv_notice})
    public void onViewClicked(View view) {
        // Confirm formats the selected instant, compares the indexes with the opening snapshot,
        // and sends both with the label text, timeType and the now flag.
        if (view.getId() == R.id.btConfirm) {
            if (listener != null) {
                // getSelectedTimeMillis re-reads the wheel texts, so the time follows what the
                // wheels show.
                String time = DateTimeUtils.formatMillis(Long.valueOf(getSelectedTimeMillis()), "yyyyMMddHHmmss");
                boolean isDefaultSelection = false;
                if (dayIndex == initDayIndex && hourIndex == initHourIndex && minuteIndex == initMinuteIndex) {
                    isDefaultSelection = true;
                }
                // The label passed is whatever tv_select_time shows, as last written by
                // updateTimeText, updateSelectedLabel or updateDefaultTimeLabel.
                listener.onTimeSelected(time, tv_select_time.getText().toString(), timeType, isNowSelected(dayIndex), isDefaultSelection);
            }
            hasConfirmed = true;
            //pageTag为3时确定后不关闭弹窗
            if (pageTag != 3) {
                dismiss();
            }
        } else if (view.getId() == R.id.iv_notice) {
            // Tip precedence: the non-operating tip from timeConfig, then the CMS text, then a
            // fixed default.
            if (timeConfig != null && !com.belralor.booking.common.util.StringUtils.isEmpty(timeConfig.getInnercity_non_operating_tip())) {
                ToastUtil.showToastText(timeConfig.getInnercity_non_operating_tip());
            } else {
                String timeSelectionRailwaySubTips = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                ToastUtil.showToastText(TextUtils.isEmpty(timeSelectionRailwaySubTips) ? "请选择合适的出发时间" : timeSelectionRailwaySubTips);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after binding. It sets the title and button text, checkbox state and row
        // visibility, then the listeners, the wheel data and the first label, in that order, since
        // the label reads the wheels.
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(customTitle)) {
            tv_title.setText(customTitle);
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.time_picker_title_v950));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btConfirm.setText(confirmText);
        }
        // The checkbox does not take taps itself; the row listener toggles it.
        ckOnTime.setClickable(false);
        ckOnTime.setChecked(isCheckedOnTime);
        llOnTime.setVisibility((pageTag == 2 || pageTag == 4) ? View.VISIBLE : View.GONE);
        setupWheelListeners();
        setupWheelData();
        updateTimeText();
    }

    /**
     * Empty strings leave the default title and button text in place.
     */
    public void setTitleAndConfirm(String title, String confirmBtText) {
        customTitle = title;
        confirmText = confirmBtText;
    }

    /**
     * False suppresses the show event reported at the end of setupWheelData; it must be set before
     * onViewCreated to have an effect.
     */
    public void setTraceTime(boolean traceTime) {
        this.traceTime = traceTime;
    }

    /**
     * Chooses timeType and the label for pageTag 2 and 4. Near the start of the first day it tells
     * a fixed start from the checked and unchecked modes. At any other position it first compares
     * the selection with boundary times around the window edges, then does the same.
     */
    public final void updateSelectedLabel() {
        // Matches the first day, the first hour and one of its first three minute slots.
        if (dayIndex == 0 && hourIndex == 0
                && (minuteIndex == 0 || minuteIndex == 1 || minuteIndex == 2)) {
            // A fixed start applies only when the hour equals startHour and the minute is 00, 05
            // or 10; at step 5 these literal minutes line up with slots 0 to 2.
            if (selectedHour.equals(String.format(String.format("%02d", startHour)))
                    && (selectedMinute.equals(String.format(String.format("%02d", 0))) || selectedMinute.equals("05") || selectedMinute.equals("10"))) {
                timeType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendBold(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else {
                // When checked, from main gets a plus-or-minus window of rideTimeScaleMinutes with
                // TYPE_3; otherwise a before-time label with TYPE_1.
                if (isCheckedOnTime) {
                    if (isFromMain) {
                        timeType = TYPE_3;
                        llOnTime.setVisibility(View.VISIBLE);
                        tvOnTime.setText("前后" + rideTimeScaleMinutes + "分钟");
                        // The calendar entry is edited in place; on the now entry it keeps the
                        // time it was created with.
                        Calendar calendar = calendarList.get(dayIndex);
                        if (!isNowSelected(dayIndex)) {
                            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
                            calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
                        }
                        Date date = calendar.getTime();

                        if (getContext() != null) {
                            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                            // The window runs from rideTimeScaleMinutes before the chosen time to
                            // rideTimeScaleMinutes after it, formatted by the DateTimeUtils
                            // helpers.
                            builder.appendColored(
                                    selectedDay + DateTimeUtils.formatTimePlusMinutes(date, -rideTimeScaleMinutes) + "-" + DateTimeUtils.formatTimeRangeEnd(date, rideTimeScaleMinutes),
                                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
                            builder.appendBold(" 出发");
                            tv_select_time.setText(builder.getText());
                        } else {
                            tv_select_time.setText(ResourceUtil.getInstance()
                                    .getFormattedString(R.string.time_picker_select_any_time, selectedDay, selectedHour, selectedMinute) + "前 随时可走");
                        }
                    } else {
                        timeType = TYPE_1;
                        tvOnTime.setText("随时可走");
                        llOnTime.setVisibility(View.VISIBLE);
                        if (getContext() != null) {
                            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                            builder.appendColored(
                                    ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_any_time, selectedDay, selectedHour, selectedMinute),
                                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
                            builder.appendText("前 随时可走");
                            tv_select_time.setText(builder.getText());
                        } else {
                            tv_select_time.setText(ResourceUtil.getInstance()
                                    .getFormattedString(R.string.time_picker_select_any_time, selectedDay, selectedHour, selectedMinute) + "前 随时可走");
                        }
                    }
                } else {
                    //手选的
                    llOnTime.setVisibility(View.VISIBLE);
                    // Unchecked: the row stays visible and updateDefaultTimeLabel writes the
                    // label, resetting timeType to 0.
                    updateDefaultTimeLabel();
                }
            }
        } else {
            // Sets the chosen hour and minute on the day's calendar, skipping empty texts, then
            // builds two boundary calendars on the same date.
            Calendar calendar = calendarList.get(dayIndex);
            if (!StringUtils.isEmpty(selectedHour)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
            }
            if (!StringUtils.isEmpty(selectedMinute)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
            }
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendarStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendarStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar is lenient by default, so minute -15 together with the hour set next
            // resolves to 15 minutes before that hour: with innerEndOneHour 2 the boundary is
            // 01:45.
            calendarStart.set(Calendar.MINUTE, -15);
            if (innerStartOneHour != -1) {
                calendarStart.set(Calendar.HOUR_OF_DAY, innerEndOneHour);
            } else {
                calendarStart.set(Calendar.HOUR_OF_DAY, innerEndTwoHour);
            }
            calendarStart.set(Calendar.SECOND, 0);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendarEnd.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendarEnd.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            // Upper boundary at innerStartTwoHour:15, for example 05:15 when that hour is 5.
            calendarEnd.set(Calendar.HOUR_OF_DAY, innerStartTwoHour);
            calendarEnd.set(Calendar.MINUTE, 15);
            calendarEnd.set(Calendar.SECOND, 0);
            Date date = calendar.getTime();
            // Checked selections at 00:00, 00:05 or 00:10 on a later day take the previous entry's
            // label.
            if (dayIndex != 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10")) && isCheckedOnTime) {
                selectedDay = dayList.get(dayIndex - 1);
            }
            if (!TextUtils.isEmpty(selectedDay) && selectedDay.contains("(")) {
                int index = selectedDay.indexOf("(");
                selectedDay = selectedDay.substring(0, index);
            }
            // A selection at or after the lower boundary and in its hour, for example 01:45 to
            // 01:55 with a 01:45 boundary, is shown as a fixed time with timeType 0.
            if (calendar.getTimeInMillis() >= calendarStart.getTimeInMillis() && selectedHour.equals(String.format("%02d", calendarStart.get(Calendar.HOUR_OF_DAY)))) {
                timeType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else if (calendar.getTimeInMillis() < calendarEnd.getTimeInMillis() && selectedHour.equals(String.format("%02d", calendarEnd.get(Calendar.HOUR_OF_DAY)))) {
                // Same result for a time before the upper boundary within its hour, for example
                // 05:00 to 05:10 with a 05:15 boundary.
                timeType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendBold(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else {
                // Otherwise a checked selection gets the plus-or-minus window with TYPE_3, built
                // from the calendar alone without the day label.
                if (isCheckedOnTime) {
                    timeType = TYPE_3;
                    llOnTime.setVisibility(View.VISIBLE);
                    tvOnTime.setText("前后" + rideTimeScaleMinutes + "分钟");
                    Calendar calendarNow = Calendar.getInstance();
                    if (innerStartOneHour != -1) {
                        // With a first window, on the first position at 00:00 to 00:10 before the
                        // lower boundary and when the clock is on today, the day label falls back
                        // to DEFAULT_DAY_LABEL.
                        if (calendarNow.getTimeInMillis() < calendarStart.getTimeInMillis() && dayIndex == 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10")) && DateTimeUtils.dayRelativeIndexOf(calendarNow) == 0) {
                            selectedDay = DEFAULT_DAY_LABEL;
                        }
                    }
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(
                                DateTimeUtils.formatTimePlusMinutes(date, -rideTimeScaleMinutes) + "-" + DateTimeUtils.formatTimeWindowEnd(date, rideTimeScaleMinutes),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendBold(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(DateTimeUtils.formatTimePlusMinutes(date, -rideTimeScaleMinutes) + "-" + DateTimeUtils.formatTimeWindowEnd(date, rideTimeScaleMinutes) + " 出发");
                    }
                } else {
                    //手选的
                    llOnTime.setVisibility(View.VISIBLE);
                    updateDefaultTimeLabel();
                }
            }
        }
    }

    /**
     * Sets timeType to 0 first, so it is reset even when the views are not bound and the method
     * returns early. Today's label counts minutes from the first slot: the first slot or a
     * negative gap reads as 15 minutes later, a gap up to 45 minutes adds 15, and larger gaps or
     * later days show the clock time.
     */
    public final void updateDefaultTimeLabel() {
        timeType = 0;
        if (tvOnTime == null) {
            return;
        }
        // The row reads as on-time only at the very first position; any other position shows the
        // plus-or-minus window size.
        if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
            tvOnTime.setText("随时可走");
        } else {
            tvOnTime.setText("前后" + rideTimeScaleMinutes + "分钟");
        }
        String firstHour = todayHours.get(0);
        String firstMinute = todayMinutes.get(0);
        // The start hour is passed without zero padding, so 5 goes in as 5 rather than 05;
        // DateTimeUtils.minutesDifference measures the gap to the selection.
        int diffMinutes = DateTimeUtils.minutesDifference("" + startHour, firstMinute, selectedHour, selectedMinute);
        if (dayIndex == 0) {
            //当日
            if (firstHour.equals(selectedHour) && firstMinute.equals(selectedMinute)) {
                // Selecting the first hour and minute of today's lists reads as 15 minutes later.
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored("15分钟后", ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText("15分钟后 出发");
                }
            } else if (diffMinutes <= 45) {
                // A negative gap, meaning a selection before the start, is shown like the first
                // slot.
                if (diffMinutes < 0) {
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored("15分钟后", ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText("15分钟后 出发");
                    }
                } else {
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        // A gap of 20 minutes reads as 35 minutes later; + groups left to right,
                        // so the two ints are summed before the text is appended.
                        builder.appendColored(diffMinutes + 15 + "分钟后", ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(diffMinutes + 15 + "分钟后 出发");
                    }
                }
            } else {
                // Beyond 45 minutes the clock time is shown, without the day in the coloured form.
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(
                            ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected_usual, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            }
        } else {
            // Later days show the day together with the clock time.
            if (getContext() != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                builder.appendColored(
                        ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                        ContextCompat.getColor(getContext(), R.color.color_FE5101));
                builder.appendText(" 出发");
                tv_select_time.setText(builder.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
    }

    /**
     * When isNowOptionActive holds, adds the now entry to all three parallel lists at the same
     * position; otherwise it adds nothing. The value list gets the label itself and the calendar
     * list the current time.
     */
    public final void addNowEntries(List<String> dataListForShow, List<Calendar> calendarList, List<String> yyyyMMddDataList) {
        if (isNowOptionActive()) {
            //有现在的选项
            dataListForShow.add(NOW_LABEL);
            calendarList.add(Calendar.getInstance());
            yyyyMMddDataList.add(NOW_LABEL);
        }
    }
    //刷新副标题
    public final void updateSubTitle() {
        // Subtitle precedence: recommendation text while the recommendation is untouched, then the
        // ETA line, then the railway subtitle, the passenger message, the CMS message and a fixed
        // default. Without a context nothing is updated.
        Context context = getContext();
        if (context == null) {
            return;
        }
        SpannableTextBuilder textBuilder = new SpannableTextBuilder(context);
        if (hasSmartRecommend && !isSelectionChanged) {
            textBuilder.appendText("智能推荐如下出发时间，更易匹配顺路车主。");
        }
        // The icons are decided before any ETA text is added: the recommendation icon shows only
        // with recommendation text, and the notice icon shows otherwise.
        imgTimeRecommend.setVisibility(TextUtils.isEmpty(textBuilder.getText().toString()) ? View.GONE : View.VISIBLE);
        iv_notice.setVisibility(!TextUtils.isEmpty(textBuilder.getText().toString()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(textBuilder.getText().toString())) {
            // Distance is divided by 1000 with integer division, so 12345 becomes 12; both values
            // must be positive for the line to appear.
            int distance = OrderETAHelper.INSTANCE.getDistance();
            int duration = OrderETAHelper.INSTANCE.getDuration();
            if (distance > 0 && duration > 0) {
                int accentColor = ContextCompat.getColor(context, R.color.color_FE5101);
                textBuilder.appendText("行程预计");
                textBuilder.appendColored(String.format(Locale.getDefault(), "%d公里", (distance / 1000)), accentColor);
                textBuilder.appendText("，耗时");
                textBuilder.appendColored(TimeFormatUtils.formatMinutesCeil(duration), accentColor);
                textBuilder.appendText("，请合理预留时间。");
            }
            // The callback is registered once and kept in the field, which onDestroyView removes.
            if (etaCallback == null) {
                etaCallback = (num, num2) -> onEtaChanged(num, num2) ;
                OrderETAHelper.INSTANCE.addListener(etaCallback);
            }
        }
        // Still empty when there is neither recommendation text nor ETA data, so the configured
        // messages are tried in turn.
        if (TextUtils.isEmpty(textBuilder.getText().toString())) {

            if (isTerminalMatch) {
                textBuilder.appendText(CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle());
            } else {
                // A non-empty passenger message from timeConfig comes before the CMS text.
                if (timeConfig != null && !StringUtils.isEmpty(timeConfig.getPassenger_message())) {
                    textBuilder.appendText(timeConfig.getPassenger_message());
                } else {
                    CmsConfigCache configCache = CmsConfigCache.INSTANCE;
                    if (!StringUtils.isEmpty(configCache.getConfigText().getinnercity_carpool_time_message())) {
                        textBuilder.appendText(configCache.getConfigText().getinnercity_carpool_time_message());
                    } else {
                        textBuilder.appendText("请选择合适的出发时间");
                    }
                }
            }
        }
        // Every path except terminal match ends with at least the fixed default, so the subtitle
        // is hidden only when the railway text is empty.
        if (TextUtils.isEmpty(textBuilder.getText().toString())) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(textBuilder.getText());
        }
    }

    /**
     * Callback shape matching the call made in onViewClicked. It carries the yyyyMMddHHmmss time,
     * the label text, timeType, whether the now entry was chosen and whether the opening selection
     * was kept, plus a close notice.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String time, String combinedTimeSelected, int selectType, boolean isSelectedRightNow, boolean isDefaultTime);

        void onCloseDialog();
    }
}
