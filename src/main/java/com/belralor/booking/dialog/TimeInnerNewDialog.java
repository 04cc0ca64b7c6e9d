/*
 * Shows a bottom-sheet picker where a passenger chooses a departure day, hour and minute on three
 * linked wheels, limited to one or two daily service windows of hours, and reports the choice to a
 * TimeSelectListener. Callers create it with newInstance and call the setters before it is shown,
 * because onCreate builds the day, hour and minute lists from those values and from the current
 * time plus an offset. onViewCreated then binds the wheel listeners, picks the default, preset or
 * recommended slot in initWheelData and renders the summary text. Each wheel change writes the
 * shared index fields and calls updateSelectedTime, which rewrites the summary, the recommendation
 * tag and, for page tags 2 and 4, the trip-estimate subtitle fed by OrderETAHelper.
 */
package com.belralor.booking.dialog;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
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
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import app.tracking.OrderEventTracker2;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

import kotlin.jvm.functions.Function2;

/**
 * State is kept in public fields that are shared by onCreate, initWheelData, the wheel listeners
 * and the text builders, so the order of those calls matters: a field read in one step is usually
 * written by an earlier one.
 */
public class TimeInnerNewDialog extends BaseBottomDialogFragment {

    public static final String ARG_PAGE_TAG = "PAGE_TAG";//页面标识   1.快车 2、 拼车 3、 日历出发时间  4、 城际拼车
    public static final String ARG_DAY_COUNT = "DAY_COUNT";//天数
    public static final String ARG_PASSENGER_TYPE = "passenger_type";//乘客类型
    public static final String ARG_SOURCE = "source";//埋点来源
    public static final String ARG_RESELECT = "reSelect";  //true 重选
    public static final String ARG_ROUTE_FLAG = "ROUTE_FLAG";
    /**
     * Minute step of the minute wheel, giving 60 / timeScale slots per hour; with 5 that is 12
     * slots, "00" to "55". Set it through setTimeScale before onCreate, and before
     * setDelayMinutes, which reads it.
     */
    public int timeScale = 5;
    //埋点类型
    public int pickType;
    public int pageTag;//页面标识    1.快车 2、 拼车 3、 日历出发时间 4、 城际拼车
    /**
     * Read from the common configs in onCreate unless userSelected is true; it picks the
     * near-midnight rules in buildDayList, takes part in the recommendation step count and appears
     * in the "前后N分钟" label.
     */
    public int rideTimeScaleMins = 15;//时间刻度
    public int dayCount = 2;
    /**
     * Current wheel positions. Day index 0 is the first entry of dayList; only for it is
     * hoursToday used, and only for its first hour is minutesToday used.
     */
    public int dayIndex = 0, hourIndex = 0, minuteIndex = 0;
    /**
     * Snapshot taken at the end of initWheelData; on confirm it is compared with the live indices
     * to tell tracking whether the default slot was kept.
     */
    public int initDayIndex = 0, initHourIndex = 0, initMinuteIndex = 0;//初始选中Index
    public String selectedDay = "", selectedHour = "", selectedMinute = "";
    /**
     * Preset departure in the "yyyyMMddHHmmss" form parsed in initWheelData; empty means no
     * preset.
     */
    public String presetTime = "";
    public List<String> dayList;
    /**
     * Set on confirm so that onDismiss does not also report a plain close.
     */
    public boolean confirmed = false;
    public int passengerType;
    public int source;

    /**
     * hoursToday holds only the hours still open on the first day and minutesToday only the
     * minutes still open in its first hour; hoursLater and minutesLater hold every hour of the
     * windows and every minute slot.
     */
    public List<String> hoursToday, hoursLater, minutesToday, minutesLater;
    public int delayMinutes = 0;
    /**
     * Added to the current time when onCreate fills nowCalendar: 2095000 ms is 34 min 55 s, the
     * same value setDelayMinutes(30) gives with a timeScale of 5.
     */
    public int offsetMillis = 2095000;//毫秒
    public InterTimeConfigEntity timeConfig;
    public String title = "";
    /**
     * -1 means there is no first window. Otherwise the selectable hours are [innerStartOne,
     * innerEndOne) and [innerStartTwo, innerEndTwo); onCreate replaces these defaults from the
     * time config or the dynamic config.
     */
    public int innerStartOne = -1;//第一时间段
    public int innerEndOne = -1;//第一时间段
    public int innerStartTwo = 5;//第二时间段
    public int innerEndTwo = 23;//第二时间段
    /**
     * Holds now plus offsetMillis, so "today" and the first open slot are measured from the
     * earliest time that can still be booked, not from the wall clock.
     */
    public Calendar nowCalendar;//用来取今日日期
    /**
     * These three flags are written by isInTimeWindow and read right after it in onCreate to
     * choose which hours today offers.
     */
    public boolean inTimeWindow = false;
    public boolean pastStartWindow = false;
    public boolean pastEndWindow = false;
    /**
     * timeChanged is only kept up to date while hasRecommend is true; it is true once the wheels
     * leave the recommended rec indices.
     */
    public boolean timeChanged;
    public boolean hasRecommend;
    public int recMinuteIndex = -1;
    public int recHourIndex = -1;
    public int recDayIndex = -1;
    /**
     * When true, onViewCreated hides the cancel button.
     */
    public boolean forceTimeWindow = false;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.iv_notice)
    ImageView iv_notice;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;
    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.ck_start_on_time)
    CheckBox ckOnTime;
    @BindView(R.id.ll_start_on_time)
    RelativeLayout llOnTime;
    @BindView(R.id.tv_start_on_time)
    TextView tvOnTime;
    @BindView(R.id.img_time_recommend)
    ImageView imgTimeRecommend;

    /**
     * Receives the confirmed time or the close event; may be null, in which case confirm still
     * marks the dialog confirmed and dismisses it.
     */
    public TimeSelectListener listener;
    /**
     * Initial checkbox state for the "随时可走" row; the row click handler flips it, and
     * updateTimeText branches on it.
     */
    public boolean checkedOnTime = true;//是否选中随时可走
    /**
     * When true, the configured ride time scale does not replace rideTimeScaleMins in onCreate.
     */
    public boolean userSelected = false;
    /**
     * dayTexts, dayLabels and calendars are parallel lists filled in the same order by
     * buildDayList, so one index selects the display text, the compact date and the calendar of
     * the same day.
     */
    public ArrayList<String> dayTexts;
    public List<String> dayLabels;
    public List<Calendar> calendars;
    /**
     * Refers to the calendars entry for dayIndex, not to a copy, so setting its fields also
     * changes that entry.
     */
    public Calendar selectedCalendar;
    /**
     * Holds the trip-estimate text that updateSubTitle shows once the time differs from the
     * recommendation.
     */
    public SpannableTextBuilder tipBuilder;
    /**
     * Only MODE_ONE (a recommendation exists) and MODE_TWO (none) are passed to the show tracking
     * event in this class.
     */
    public static final int MODE_ONE = 1, MODE_TWO = 2, MODE_THREE = 3, MODE_FOUR = 4;

    /**
     * Listener registered with OrderETAHelper; kept so it can be removed before a new one is added
     * and when the view is destroyed.
     */
    public Function2<Integer, Integer, Unit> timeCallback;

    /**
     * Packs the arguments into a Bundle so that they survive fragment recreation; onCreate reads
     * the page tag, day count, passenger type and source back from it.
     */
    public static TimeInnerNewDialog newInstance(int pageTag, int dayCount, int routeFlag, boolean reSelect, int passengerType,int source) {
        TimeInnerNewDialog fragment = new TimeInnerNewDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ROUTE_FLAG, routeFlag);
        args.putInt(ARG_PAGE_TAG, pageTag);
        args.putInt(ARG_DAY_COUNT, dayCount);
        args.putBoolean(ARG_RESELECT, reSelect);
        args.putInt(ARG_PASSENGER_TYPE, passengerType);
        args.putInt(ARG_SOURCE,source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageTag = getArguments().getInt(ARG_PAGE_TAG);
            dayCount = getArguments().getInt(ARG_DAY_COUNT);
            passengerType = getArguments().getInt(ARG_PASSENGER_TYPE);
            source = getArguments().getInt(ARG_SOURCE);
        }
        // Now plus offsetMillis; onCreate takes nowHour and nowMinuteStep from it, and
        // initWheelData uses it for the presets and for dropping today.
        nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis() + offsetMillis));//用来处理第一天的数据
        //时间刻度
        CommonConfigsEntity config = UserManager.getCommonConfigs();
        // A user-selected state keeps the rideTimeScaleMins already set instead of the configured
        // value.
        if (config != null && !userSelected) {
            rideTimeScaleMins = config.getRide_time_scale_mins();
        }

        // The window hours come from timeConfig only when all four of them are set; if any is
        // null, all four are taken from the dynamic config instead, so values from the two sources
        // are never mixed.
        if (timeConfig != null && timeConfig.getInnerStartOneHour() != null &&
                timeConfig.getInnerEndOneHour() != null &&
                timeConfig.getInnerStartTwoHour() != null &&
                timeConfig.getInnerEndTwoHour() != null) {
            innerStartOne = timeConfig.getInnerStartOneHour();
            innerEndOne = timeConfig.getInnerEndOneHour();
            innerStartTwo = timeConfig.getInnerStartTwoHour();
            innerEndTwo = timeConfig.getInnerEndTwoHour();
        } else {
            innerStartOne = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
            innerEndOne = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
            innerStartTwo = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
            innerEndTwo = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
        }
        // Without a timeConfig value addTimeRec stays null and initWheelData uses the T-15 default
        // instead of a recommendation.
        if (timeConfig != null && timeConfig.getAddTimeRec() != null) {
            addTimeRec = timeConfig.getAddTimeRec();
        }
        // buildDayList returns dayTexts itself, so dayList and dayTexts are the same list and
        // removing from one removes from the other.
        dayList = buildDayList();
        hoursToday = new ArrayList<>();
        hoursLater = new ArrayList<>();
        minutesToday = new ArrayList<>();
        minutesLater = new ArrayList<>();

        // nowMinuteStep is an index of a slot, not a minute: at 14:37 with a timeScale of 5 it is
        // 7, whose slot is "35".
        nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        nowMinuteStep = nowCalendar.get(Calendar.MINUTE) / timeScale;
        // Must run after nowHour and nowMinuteStep are set, since isInTimeWindow reads them and
        // also sets pastStartWindow and pastEndWindow used just below.
        inTimeWindow = isInTimeWindow();
        // Outside the windows the first open slot is the start of the second window, e.g. 05:00
        // with innerStartTwo 5, and the minutes begin at "00".
        if (!inTimeWindow) {
            nowHour = innerStartTwo;
            nowMinuteStep = 0;
        }
        // Offers both windows in full when a first window exists and neither flag is set.
        if (innerStartOne != -1 &&
                inTimeWindow &&
                !pastStartWindow && !pastEndWindow) {
            for (int i = innerStartOne; i < innerEndOne; i++) {
                hoursToday.add(String.format("%02d", i));
            }
            for (int i = innerStartTwo; i < innerEndTwo; i++) {
                hoursToday.add(String.format("%02d", i));
            }
        } else if (innerStartOne != -1) {
            // Taking windows 0–1 and 5–23 as an example, at 10:xx this flag is set and today
            // offers "10" to "22".
            if (inTimeWindow && pastStartWindow) {
                for (int i = nowHour; i < innerEndTwo; i++) {
                    hoursToday.add(String.format("%02d", i));
                }
            }
            // With the same windows, at 00:xx this flag is set and today offers "00" and then "05"
            // to "22".
            if (inTimeWindow && pastEndWindow) {
                for (int i = nowHour; i < innerEndOne; i++) {
                    hoursToday.add(String.format("%02d", i));
                }
                for (int i = innerStartTwo; i < innerEndTwo; i++) {
                    hoursToday.add(String.format("%02d", i));
                }
            }
            // Outside both windows nowHour was already moved to innerStartTwo, so today offers the
            // second window from its start.
            if (!inTimeWindow) {
                for (int i = innerStartTwo; i < innerEndTwo; i++) {
                    hoursToday.add(String.format("%02d", i));
                }
            }
        } else {
            //当前小时
            for (int i = nowHour; i < innerEndTwo; i++) {
                hoursToday.add(String.format("%02d", i));
            }
        }
        // Continuing the 14:37 example with a timeScale of 5, the loop runs i = 7 to 11 and gives
        // "35", "40", "45", "50" and "55".
        for (int i = nowMinuteStep; i < 60 / timeScale; i++) {
            minutesToday.add(String.format("%02d", i * timeScale));
        }
        //遍历未来小时
        if (innerStartOne != -1) {
            for (int i = innerStartOne; i < innerEndOne; i++) {
                hoursLater.add(String.format("%02d", i));
            }
        }
        for (int i = innerStartTwo; i < innerEndTwo; i++) {
            hoursLater.add(String.format("%02d", i));
        }
        //遍历所有分钟
        for (int i = 0; i < 60 / timeScale; i++) {
            minutesLater.add(String.format("%02d", i * timeScale));
        }

        setHideable(false);
        setAnimationImmediately(true);
    }

    /**
     * nowHour is the hour of the first open slot today and nowMinuteStep its slot index;
     * updateTimeText and updateOnTimeText compare the selection with nowHour later on.
     */
    public int nowHour;
    public int nowMinuteStep;

    /**
     * Builds one entry per day for dayCount days, starting today or tomorrow, and returns the
     * display texts that the day wheel shows.
     */
    public final List<String> buildDayList() {
        dayTexts = new ArrayList<>();
        dayLabels = new ArrayList<>();
        calendars = new ArrayList<>();
        Calendar calendar;
        for (int i = 0; i < dayCount; i++) {
            // Each day gets a fresh calendar with the current time of day; getSelectedTimeMillis
            // and updateTimeText later overwrite its hour and minute.
            calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Near midnight every day shifts forward by one: at 23:45 with a 15-minute scale, or
            // at 22:55 or 23:05 with a 60-minute scale, two days give tomorrow and the day after
            // instead of today and tomorrow.
            if (hour == 23 && minute >= 40 && rideTimeScaleMins == 15) {
                //明天
                calendar.add(Calendar.DATE, i + 1);
            } else if (hour == 23 && rideTimeScaleMins == 60) {
                //小时级精度
                calendar.add(Calendar.DATE, i + 1);
            } else if (hour == 22 && minute >= 50 && rideTimeScaleMins == 60) {
                calendar.add(Calendar.DATE, i + 1);
            } else {
                calendar.add(Calendar.DATE, i);
            }
            // dayLabels hold a compact date used for matching a preset or today's date, while
            // dayTexts hold the weekday label shown on the wheel.
            dayLabels.add(DateUtils2.formatDateCompact(calendar.getTime()));
            String dayText = DateUtils2.formatDayLabelWithWeekday(DateUtils2.formatMillisCompactFull(calendar.getTimeInMillis()));
            calendars.add(calendar);
            dayTexts.add(dayText);
        }
        return dayTexts;
    }

    /**
     * Reads the hour and minute text from the wheels, using 0 for empty text, and stamps them with
     * zero seconds on the calendar of dayIndex: day 1 with "09" and "30" gives tomorrow at
     * 09:30:00. Milliseconds keep whatever the calendar held.
     */
    public final long getSelectedTimeMillis() {
        selectedHour = wheelHour.getSelectedText();
        selectedMinute = wheelMin.getSelectedText();
        int hour = 0, minute = 0;
        if (!StringUtils.isEmpty(selectedHour)) {
            hour = Integer.valueOf(selectedHour);
        }
        if (!StringUtils.isEmpty(selectedMinute)) {
            minute = Integer.valueOf(selectedMinute);
        }
        // Writes into the shared calendars entry, so updateTimeText and later calls see the same
        // hour and minute.
        selectedCalendar = calendars.get(dayIndex);
        selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
        selectedCalendar.set(Calendar.MINUTE, minute);
        selectedCalendar.set(Calendar.SECOND, 0);
        return selectedCalendar.getTimeInMillis();
    }

    public void setTerminalMatch(boolean terminalMatch) {

    }

    /**
     * The offset is the delay plus one timeScale step, less 5 s: 30 minutes with a step of 5 gives
     * 35 × 60000 − 5000 = 2095000 ms. Call this before the dialog is created, because only
     * onCreate reads offsetMillis.
     */
    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
        offsetMillis = (delayMinutes + timeScale) * 60000 - 5000;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the wheel data and the starting indices, taken from a preset, from a recommendation or
     * from the T-15 default, then saves them as the initial indices and sends the show event for
     * user type 1.
     */
    public final void initWheelData() {
        if (!TextUtils.isEmpty(presetTime)) {
            // Outside the windows with a single window, once now plus offset is past
            // innerEndTwo:00 today and the first day is still today, that day is dropped from the
            // three parallel lists: with innerEndTwo 23, now plus offset at 23:10 removes today.
            if (!inTimeWindow) {
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.set(Calendar.HOUR_OF_DAY, innerEndTwo);
                calendarStart.set(Calendar.MINUTE, 0);
                calendarStart.set(Calendar.SECOND, 0);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
                calendarEnd.set(Calendar.MINUTE, 59);
                calendarEnd.set(Calendar.SECOND, 59);
                if (nowCalendar.getTimeInMillis() > calendarStart.getTimeInMillis() &&
                        DateUtils2.formatDateCompact(calendarEnd.getTime()).equals(dayLabels.get(0)) && innerStartOne == -1) {
                    dayList.remove(0);
                    calendars.remove(0);
                    dayLabels.remove(0);
                }
            }
            // Only a preset later than now plus offset moves the selection; an earlier one leaves
            // all indices at 0.
            Date presetDate = DateUtils2.parseDate(presetTime, "yyyyMMddHHmmss");
            if (presetDate.after(nowCalendar.getTime())) {
                Calendar presetCalendar = Calendar.getInstance();
                presetCalendar.setTime(presetDate);
                String dayStr = DateUtils2.formatDateCompact(presetCalendar.getTime());
                if (dayLabels != null && dayLabels.size() > 0) {
                    // A preset whose date is not among the days leaves indexOf at -1, which the
                    // next step turns into 0.
                    dayIndex = dayLabels.indexOf(dayStr);
                }
                if (dayIndex < 0) {
                    dayIndex = 0;
                }
                // Day 0 looks the hour up in hoursToday and other days in hoursLater, because the
                // hour wheel shows that list; for tomorrow at 08:15 this looks up "08" in
                // hoursLater.
                if (dayIndex == 0) {
                    hourIndex = hoursToday.indexOf(String.format("%02d", presetCalendar.get(Calendar.HOUR_OF_DAY)));
                } else {
                    hourIndex = hoursLater.indexOf(String.format("%02d", presetCalendar.get(Calendar.HOUR_OF_DAY)));
                }
                // Only the first hour of day 0 uses the shortened minute list; a minute that is
                // not in the list makes indexOf return -1.
                if (dayIndex == 0 && hourIndex == 0) {
                    minuteIndex = minutesToday.indexOf(String.format("%02d", presetCalendar.get(Calendar.MINUTE)));
                } else {
                    minuteIndex = minutesLater.indexOf(String.format("%02d", presetCalendar.get(Calendar.MINUTE)));
                }
            }
        }
        // Applies the same removal of today when no preset is given.
        if (!inTimeWindow && TextUtils.isEmpty(presetTime)) {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(Calendar.HOUR_OF_DAY, innerEndTwo);
            calendarStart.set(Calendar.MINUTE, 0);
            calendarStart.set(Calendar.SECOND, 0);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
            calendarEnd.set(Calendar.MINUTE, 59);
            calendarEnd.set(Calendar.SECOND, 59);
            if (nowCalendar.getTimeInMillis() > calendarStart.getTimeInMillis() &&
                    DateUtils2.formatDateCompact(calendarEnd.getTime()).equals(dayLabels.get(0)) && innerStartOne == -1) {
                dayList.remove(0);
                calendars.remove(0);
                if (dayLabels != null && dayLabels.size() > 0) {
                    dayLabels.remove(0);
                }
            }
        }
        // Each list must be set before the setDefault calls below, because the indices point into
        // these lists.
        wheelDay.setData(dayList);
        wheelHour.setData(dayIndex == 0 ? hoursToday : hoursLater);
        if (dayIndex == 0 && hourIndex == 0) {
            wheelMin.setData(minutesToday);
        } else {
            wheelMin.setData(minutesLater);
        }
        //选中时间写在这里  展示推荐时间。
        int minCount = wheelMin.getListSize();
        int hourCount = wheelHour.getListSize();
        if (addTimeRec != null && addTimeRec > 0) {
            // Recommended offset in minute slots: addTimeRec 30, rideTimeScaleMins 15 and
            // timeScale 5 give (30 − 15) / 5 = 3 slots.
            int addRec = (addTimeRec - rideTimeScaleMins) / timeScale;
            if (inTimeWindow) {
                // With a preset the recommended slot is only recorded for comparison; the preset
                // stays selected and the tag image is not shown here.
                if (!TextUtils.isEmpty(presetTime)) {
                    int todayMinCount = minutesToday.size();
                    int todayHourCount = hoursToday.size();
                    if (todayMinCount > addRec) {
                        recMinuteIndex = addRec;
                        recHourIndex = 0;
                        recDayIndex = 0;
                    } else if (todayHourCount > 1) {
                        recMinuteIndex = addRec - todayMinCount;
                        recHourIndex = 1;
                        recDayIndex = 0;
                    } else {
                        recMinuteIndex = addRec - todayMinCount;
                        recHourIndex = 0;
                        recDayIndex = 1;
                    }
                    hasRecommend = true;
                } else {
                    //出发时间可选名单内
                    if (minCount > addRec) {
                        minuteIndex = addRec;
                    } else if (hourCount > 1) {
                        hourIndex = 1;
                        minuteIndex = addRec - minCount;
                        wheelMin.setData(minutesLater);
                    } else {
                        // When today has one hour left the rollover goes to the first hour of the
                        // next day, and both wheels switch to the full lists.
                        dayIndex = 1;
                        hourIndex = 0;
                        minuteIndex = addRec - minCount;
                        wheelMin.setData(minutesLater);
                        wheelHour.setData(hoursLater);
                    }
                    hasRecommend = true;
                    // The chosen slot is remembered so that updateSelectedTime can tell whether
                    // the user moved away from it.
                    recMinuteIndex = minuteIndex;
                    recHourIndex = hourIndex;
                    recDayIndex = dayIndex;
                    imgTimeRecommend.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //T-15分钟布局
            if (inTimeWindow && TextUtils.isEmpty(presetTime)) {
                if (minCount > 1) {
                    minuteIndex = 1;
                } else if (hourCount > 1) {
                    hourIndex = 1;
                    wheelMin.setData(minutesLater);
                } else {
                    dayIndex = 1;
                    wheelMin.setData(minutesLater);
                    wheelHour.setData(hoursLater);
                }
            }
        }

        // Applies the indices to the wheels before they are copied into the init indices and read
        // back by getSelectedTimeMillis below.
        wheelDay.setDefault(dayIndex);
        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
        initDayIndex = dayIndex;
        initHourIndex = hourIndex;
        initMinuteIndex = minuteIndex;
        // The tracking event is sent only for user type 1, with the default time formatted from
        // the wheels and MODE_ONE when a recommendation was made.
        if (UserManager.getUserType() == 1) {
            //记录默认选中时间
            String selectTimeStr = DateUtils2.formatMillis(getSelectedTimeMillis(), "yyyy-MM-dd HH:mm");
            OrderEventTracker2.traceSetDepartureTimeShow(source, selectTimeStr, checkedOnTime, passengerType, hasRecommend ? MODE_ONE : MODE_TWO);
            AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_p_show_setStartTime");
        }
    }

    /**
     * Returns whether today at nowHour and nowMinuteStep falls in a service window; with two
     * windows it also sets pastStartWindow and pastEndWindow.
     */
    public final boolean isInTimeWindow() {
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.set(Calendar.HOUR_OF_DAY, nowHour);
        curCalendar.set(Calendar.MINUTE, nowMinuteStep);
        // Single window: strictly after innerStartTwo:00 and strictly before innerEndTwo:00, so
        // with 5 and 23 a nowHour of 14 is inside and 4 is outside.
        if (innerStartOne == -1) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.HOUR_OF_DAY, innerStartTwo);
            Calendar end = Calendar.getInstance();
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.HOUR_OF_DAY, innerEndTwo);
            return curCalendar.getTimeInMillis() > start.getTimeInMillis() &&
                    curCalendar.getTimeInMillis() < end.getTimeInMillis();
        } else {
            // Two windows: inside when at or before innerEndOne:00 or after innerStartTwo:00; with
            // windows 0–1 and 5–23, 00:xx and 10:xx are inside and 03:xx is outside.
            Calendar first = Calendar.getInstance();
            first.set(Calendar.MINUTE, 0);
            first.set(Calendar.HOUR_OF_DAY, innerEndOne);
            Calendar last = Calendar.getInstance();
            last.set(Calendar.MINUTE, 0);
            last.set(Calendar.HOUR_OF_DAY, innerStartTwo);

            // pastStartWindow marks a time in the second window and pastEndWindow a time in the
            // first; onCreate uses them to start today's hours at nowHour in the matching window.
            if (curCalendar.getTimeInMillis() > last.getTimeInMillis()) {
                pastStartWindow = true;
            } else {
                pastStartWindow = false;
            }
            if (curCalendar.getTimeInMillis() <= first.getTimeInMillis()) {
                pastEndWindow = true;
            } else {
                pastEndWindow = false;
            }
            return curCalendar.getTimeInMillis() <= first.getTimeInMillis() ||
                    curCalendar.getTimeInMillis() > last.getTimeInMillis();
        }
    }

    /**
     * Minutes after the earliest slot to recommend; null or 0 turns the recommendation off.
     */
    public Integer addTimeRec;//向后推荐分钟数

    /**
     * Registers the listeners for the three wheels and the on-time row; onViewCreated calls this
     * before initWheelData.
     */
    public final void bindWheelListeners() {

        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int id, String text) {
                // Each listener does nothing once the fragment is detached, and runs its work on
                // the UI thread because it changes the views.
                if (getActivity() == null) return;
                getActivity().runOnUiThread( () -> {
                    dayIndex = id;
                    // Switching to day 0 keeps the same hour text when today still offers it and
                    // otherwise falls back to the first hour; the minute list then depends on
                    // whether that is the first hour.
                    if (id == 0) {
                        if (hoursToday.indexOf(wheelHour.getSelectedText()) != -1) {
                            hourIndex = hoursToday.indexOf(wheelHour.getSelectedText());
                        } else {
                            hourIndex = 0;
                        }
                        wheelHour.refreshData(hoursToday);
                        // In the first hour of today only minutesToday is valid, so a minute that
                        // it lacks falls back to its first entry.
                        if (hourIndex == 0) {
                            if (minutesToday.indexOf(wheelMin.getSelectedText()) != -1) {
                                minuteIndex = minutesToday.indexOf(wheelMin.getSelectedText());
                            } else {
                                minuteIndex = 0;
                            }
                            wheelMin.refreshData(minutesToday);
                        } else {
                            if (minutesLater.indexOf(wheelMin.getSelectedText()) != -1) {
                                minuteIndex = minutesLater.indexOf(wheelMin.getSelectedText());
                            } else {
                                minuteIndex = 0;
                            }
                            wheelMin.refreshData(minutesLater);

                        }
                    } else {
                        // Later days offer every hour and minute, so the current texts are mapped
                        // to their positions in the full lists.
                        if (!StringUtils.isEmpty(wheelHour.getSelectedText())) {
                            hourIndex = hoursLater.indexOf(wheelHour.getSelectedText());
                        }
                        if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {
                            minuteIndex = minutesLater.indexOf(wheelMin.getSelectedText());
                        }
                        wheelHour.refreshData(hoursLater);
                        wheelMin.refreshData(minutesLater);


                    }

                    // The positions are applied only after refreshData has replaced the lists, so
                    // that they index into the new ones.
                    wheelHour.setDefault(hourIndex);


                    wheelMin.setDefault(minuteIndex);

                    // Keeps the summary text and recommendation state in step with the new
                    // selection.
                    updateSelectedTime();
                } );

            }

            @Override
            public void onItemSelecting(int id, String text) {

            }
        });
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(final int id, String text) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread( () -> {
                    hourIndex = id;
                    // The first hour of today resets the minute to its earliest slot, because
                    // earlier minutes are not offered in that hour.
                    if (dayIndex == 0 && id == 0) {
                        //选中今日最早开始hour
                        minuteIndex = 0;
                        wheelMin.refreshData(minutesToday);

                    } else {
                        // Any other hour maps the current minute text onto the full minute list.
                        if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {
                            minuteIndex = minutesLater.indexOf(wheelMin.getSelectedText());
                        }
                        wheelMin.refreshData(minutesLater);
                    }
                    wheelMin.setDefault(minuteIndex);

                    updateSelectedTime();
                } );
            }

            @Override
            public void onItemSelecting(int id, String text) {

            }
        });
        wheelMin.setOnSelectListener(
                new DidaWheelView.OnSelectListener() {

                    @Override
                    public void onItemSelected(final int id, String text) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread( () -> {
                            // A minute change only needs the new index and a summary refresh; the
                            // day and hour lists stay as they are.
                            minuteIndex = id;
                            updateSelectedTime();
                        } );

                    }

                    @Override
                    public void onItemSelecting(int id, String text) {
                    }
                }
        );
        // The whole row toggles the checkbox, because onViewCreated makes the checkbox itself not
        // clickable.
        llOnTime.setOnClickListener(v -> {

            //埋点记录
            CydeZaHelp.a(v);

            // Day labels keep only the text before "(", so a label of the form "X(Y)" is shown as
            // "X".
            String selectedDayStr = wheelDay.getSelectedText();
            if (!TextUtils.isEmpty(selectedDayStr) && selectedDayStr.contains("(")) {
                int index = selectedDayStr.indexOf("(");
                selectedDay = selectedDayStr.substring(0, index);
            } else {
                selectedDay = selectedDayStr;
            }
            selectedHour = wheelHour.getSelectedText();
            selectedMinute = wheelMin.getSelectedText();
            // Flips the state and mirrors it onto the checkbox before the summary text is rebuilt
            // from it.
            checkedOnTime = !ckOnTime.isChecked();
            ckOnTime.setChecked(checkedOnTime);
            //更新选中时间的文案
            updateTimeText();

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    /**
     * Reads the wheels into selectedDay, selectedHour and selectedMinute, rebuilds the summary
     * text for the page tag, and shows or hides the recommendation tag and subtitle.
     */
    public final void updateSelectedTime() {
        // The selection counts as unchanged only when all three indices equal the recommended
        // ones.
        if (hasRecommend) {
            //判断是否更改过推荐时间
            if (hourIndex == recHourIndex && dayIndex == recDayIndex && minuteIndex == recMinuteIndex) {
                timeChanged = false;
            } else {
                timeChanged = true;
            }
        }
        String selectedDayStr;
        if (wheelDay != null) {
            selectedDayStr = wheelDay.getSelectedText();
            if (!TextUtils.isEmpty(selectedDayStr) && selectedDayStr.contains("(")) {
                selectedDay = selectedDayStr.substring(0, selectedDayStr.indexOf("("));
            } else {
                selectedDay = selectedDayStr;
            }
        }
        if (wheelHour != null) {
            selectedHour = wheelHour.getSelectedText();
        }
        if (wheelMin != null) {
            selectedMinute = wheelMin.getSelectedText();
        }
        // Page tags 2 and 4 get the on-time wording and a fresh trip estimate; other tags get a
        // plain "selected time 出发" text.
        if (pageTag == 2 || pageTag == 4) {
            updateTimeText();
            //刷新预估行程文案
            requestEta();
        } else {
            // Without a context no coloured span can be built, so a plain formatted string is used
            // instead.
            if (getContext() != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                        ContextCompat.getColor(getContext(), R.color.color_FE5101));
                builder.appendText(" 出发");
                tv_select_time.setText(builder.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
        // While the recommended slot is kept the tag image is shown and the text is narrowed to
        // leave room for it; once the selection changes the tag hides and the text may use the
        // full width again.
        if (hasRecommend) {
            if (!timeChanged) {
                if (imgTimeRecommend.getVisibility() == View.GONE) {
                    imgTimeRecommend.setVisibility(View.VISIBLE);
                    limitSelectTimeWidth();
                }
            } else {
                if (imgTimeRecommend.getVisibility() == View.VISIBLE) {
                    imgTimeRecommend.setVisibility(View.GONE);
                }
                // Restores the full width and the right-to-parent constraint that
                // limitSelectTimeWidth removes.
                tv_select_time.setMaxWidth(Integer.MAX_VALUE);
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) tv_select_time.getLayoutParams();
                param.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                tv_select_time.setLayoutParams(param);
            }
            updateSubTitle(timeChanged);
        } else {
            if (imgTimeRecommend.getVisibility() == View.VISIBLE) {
                imgTimeRecommend.setVisibility(View.GONE);
            }
            tv_select_time.setMaxWidth(Integer.MAX_VALUE);
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) tv_select_time.getLayoutParams();
            param.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            tv_select_time.setLayoutParams(param);
        }
    }

    /**
     * Shows the estimate from the values OrderETAHelper holds now, and keeps exactly one callback
     * registered for later updates by removing the previous one before adding the new one.
     */
    public final void requestEta() {
        tipBuilder = new SpannableTextBuilder(getActivity());
        int distance = OrderETAHelper.INSTANCE.getDistance();
        int duration = OrderETAHelper.INSTANCE.getDuration();
        if (timeCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(timeCallback);
        }
        timeCallback = (lastKM, lastTime) -> {
            return onEtaUpdated(lastKM, lastTime);
        };
        OrderETAHelper.INSTANCE.addListener(timeCallback);
        showTripEstimate(distance, duration);
    }

    /**
     * Skips updates in which either value is -1; the null return meets the Unit result of the
     * Kotlin function type.
     */
    private Unit onEtaUpdated(Integer lastKM, Integer lastTime) {
        if (lastKM != -1 && lastTime != -1) {
            showTripEstimate(lastKM, lastTime);
        }
        return null;
    }

    /**
     * 显示行程预估，格式如下
     * “行程预计xx公里，耗时xx，请合理预留时间。”，公里数和耗时为橙色
     */
    public final void showTripEstimate(int actualDistance, int actualDuration) {
        // -1 means that no estimate is known, and the text needs an attached activity for its
        // colours.
        if (actualDistance == -1 || actualDuration == -1) return;
        if (getActivity() == null) return;
        // Integer division drops the rest, so 12345 gives 12.
        int distance = actualDistance / 1000;
        String duration = TimeFormatUtils.formatMinutesCeil(actualDuration);
        SpannableTextBuilder builder = new SpannableTextBuilder(getActivity());
        builder.appendText("行程预计");
        builder.appendColored(distance + "", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
        builder.appendColored("公里", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
        builder.appendText("，耗时");
        builder.appendColored(duration, ContextCompat.getColor(getActivity(), R.color.color_FE5101));
        builder.appendText("，请合理预留时间。");
        tipBuilder = builder;
        // With a recommendation the subtitle keeps the recommendation text until the time changes;
        // updateSelectedTime then shows this tip.
        if (!hasRecommend) {
            updateSubTitle(true);
        }
    }

    /**
     * A changed time shows the trip tip with the notice icon, or hides both when the tip is empty;
     * an unchanged recommended time shows the recommendation text without the icon.
     */
    public final void updateSubTitle(boolean timeChanged) {
        if (timeChanged) {
            if (tipBuilder != null && TextUtils.isEmpty(tipBuilder.getText())) {
                subTitle.setVisibility(View.GONE);
                iv_notice.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(tipBuilder.getText());
                iv_notice.setVisibility(View.VISIBLE);
            }
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("智能推荐如下出发时间，更易匹配顺路车主。");
            iv_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Caps the summary at the screen width minus 141 dp with an end ellipsis and frees its right
     * edge so that the tag image fits beside it: a 1080 px screen at density 3 gives 1080 − 423 =
     * 657 px.
     */
    public final void limitSelectTimeWidth() {
        int maxWidth = ScreenUtil.getScreenWidth(getContext()) - app.util2.ScreenUtil.dp2px(getContext(), 141);
        tv_select_time.setMaxWidth(maxWidth);
        tv_select_time.setEllipsize(TextUtils.TruncateAt.END);
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) tv_select_time.getLayoutParams();
        // -1 removes the right-to-parent constraint.
        param.rightToRight = -1;
        tv_select_time.setLayoutParams(param);
    }

    /**
     * Builds the on-time summary for page tags 2 and 4 and sets pickType from where the selection
     * falls relative to the window edges and from the checkbox.
     */
    public final void updateTimeText() {
        // The first slot of the first day: an exact pick at nowHour:00 hides the row and is shown
        // as a plain time.
        if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
            String hourString = String.format("%02d", nowHour);
            String minString = String.format("%02d", 0);
            if (selectedHour.equals(String.format(hourString)) &&
                    selectedMinute.equals(String.format(minString))) {
                pickType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else {
                // With the checkbox on, the time becomes a deadline, "before the time, any time",
                // with pickType 1.
                if (checkedOnTime) {
                    pickType = 1;
                    tvOnTime.setText("随时可走");
                    llOnTime.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_any_time, selectedDay, selectedHour, selectedMinute) + "前",
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 随时可走");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_any_time, selectedDay, selectedHour, selectedMinute) + "前 随时可走");
                    }
                } else {
                    llOnTime.setVisibility(View.VISIBLE);
                    updateOnTimeText();
                }
            }
        } else {
            // Puts the selected hour and minute on the day's shared calendar, so that the window
            // edges below can be compared with the same date.
            Calendar calendar = calendars.get(dayIndex);
            if (!StringUtils.isEmpty(selectedHour)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
            }
            if (!StringUtils.isEmpty(selectedMinute)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
            }
            //截止选择时间 最后的出发时间选择窗口
            Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            start.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            start.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            start.set(Calendar.MINUTE, -15);
            if (innerStartOne != -1) {
                start.set(Calendar.HOUR_OF_DAY, innerEndOne);
            } else {
                start.set(Calendar.HOUR_OF_DAY, innerEndTwo);
            }
            start.set(Calendar.SECOND, 0);
            //截止选择时间 最早的出发时间窗口
            Calendar end = Calendar.getInstance();
            end.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            end.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            end.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            end.set(Calendar.HOUR_OF_DAY, innerStartTwo);
            end.set(Calendar.MINUTE, 15);
            end.set(Calendar.SECOND, 0);
            Date selectedDate = calendar.getTime();
            // On a later day a pick at 00:00, 00:05 or 00:10 with the range wording takes the
            // label of the day before, since the range reaches back before midnight.
            if (dayIndex != 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10")) && checkedOnTime) {
                //0点前后的时间段显示为前一天
                selectedDay = dayList.get(dayIndex - 1);
            }
            if (!TextUtils.isEmpty(selectedDay) && selectedDay.contains("(")) {
                int index1 = selectedDay.indexOf("(");
                selectedDay = selectedDay.substring(0, index1);
            }
            // Picks in the last slot hour at or after the cutoff, e.g. 22:45 to 22:55, are shown
            // as exact times and hide the row.
            if (calendar.getTimeInMillis() >= start.getTimeInMillis() && selectedHour.equals(String.format("%02d", start.get(Calendar.HOUR_OF_DAY)))) {
                pickType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else if (calendar.getTimeInMillis() < end.getTimeInMillis() && selectedHour.equals(String.format("%02d", end.get(Calendar.HOUR_OF_DAY)))) {
                pickType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            } else {
                // Otherwise, with the checkbox on, the time is shown as a range built from the
                // selected time shifted by −15 and 15 minutes, with pickType 3.
                if (checkedOnTime) {
                    pickType = 3;
                    llOnTime.setVisibility(View.VISIBLE);
                    tvOnTime.setText("前后" + rideTimeScaleMins + "分钟");
                    Calendar cur = Calendar.getInstance();
                    // Relabels a day-0 pick at 00:00–00:10 as 今天 when a first window exists, now
                    // is before the cutoff and DateUtils2.dayRelativeIndexOf(cur) is 0.
                    if (innerStartOne != -1 && cur.getTimeInMillis() < start.getTimeInMillis() && dayIndex == 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10")) && DateUtils2.dayRelativeIndexOf(cur) == 0) {
                        selectedDay = "今天";
                    }
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(selectedDay + DateUtils2.formatTimePlusMinutes(selectedDate, -15) + "-" + DateUtils2.formatTimeRangeEnd(selectedDate, 15),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(selectedDay + DateUtils2.formatTimePlusMinutes(selectedDate, -15) + "-"
                                + DateUtils2.formatTimeRangeEnd(selectedDate, 15) + " " + "出发");
                    }
                } else {
                    llOnTime.setVisibility(View.VISIBLE);
                    updateOnTimeText();
                }
            }
        }
    }

    /**
     * Shows the time as a relative delay on the first day when it is close enough and as a clock
     * time otherwise; pickType is always 0 here.
     */
    public final void updateOnTimeText() {
        pickType = 0;
        if (tvOnTime == null) return;
        if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
            tvOnTime.setText("随时可走");
        } else {
            tvOnTime.setText("前后" + rideTimeScaleMins + "分钟");
        }
        // The first slot of today, the reference for the "15分钟后" wording.
        String firstHour = hoursToday.get(0);
        String firstMinute = minutesToday.get(0);
        int minuteFix = 15;
        //分析第一个出发时间对应的真实时间和当前时间的差值
        String nowHourStr = nowHour + "";
        // nowHour is passed without zero padding, e.g. "9" rather than "09", to
        // DateUtils2.minutesDifference.
        int diff = DateUtils2.minutesDifference(nowHourStr, firstMinute,
                selectedHour, selectedMinute);
        if (dayIndex == 0) {
            //第一个出发时间选择框
            if (firstHour.equals(selectedHour) && firstMinute.equals(selectedMinute)) {
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored("15分钟后",
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText("15分钟后" + " " + "出发");
                }
            } else if (diff <= 60 - minuteFix) {
                if (diff < 0) {
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored("15分钟后",
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText("15分钟后" + " " + "出发");
                    }
                } else {
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(diff + minuteFix + "分钟后",
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(diff + minuteFix + "分钟后" + " " + "出发");
                    }
                }
            } else {
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                }
            }
        } else {
            if (getContext() != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                        ContextCompat.getColor(getContext(), R.color.color_FE5101));
                builder.appendText(" 出发");
                tv_select_time.setText(builder.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views into the @BindView fields after the base class has inflated the layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the ETA callback so that it no longer updates views that are gone.
        if (timeCallback != null) {
            OrderETAHelper.INSTANCE.removeListener(timeCallback);
        }
    }

    public void setForceTimeWindow(boolean isTimeWindowForce) {
        forceTimeWindow = isTimeWindowForce;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A caller title wins over the default string resource.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.time_picker_title));
        }

        // The checkbox only shows the state; the row click handler changes it.
        ckOnTime.setClickable(false);
        ckOnTime.setChecked(checkedOnTime);
        // The on-time row is used only for page tags 2 and 4.
        llOnTime.setVisibility(pageTag == 2 || pageTag == 4 ? View.VISIBLE : View.GONE);
        // The order matters: initWheelData sets the indices and hasRecommend, requestEta fills
        // tipBuilder, and only then does updateSelectedTime render the text and subtitle.
        bindWheelListeners();
        initWheelData();
        requestEta();
        updateSelectedTime();
        // Narrows the summary at once when a recommended slot is preselected.
        if (hasRecommend) {
            limitSelectTimeWidth();
        }

        if (forceTimeWindow) {
            btCancel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports a close only when the dialog goes away without a confirm, e.g. by cancel or by
        // swiping.
        super.onDismiss(dialog);
        if (listener != null && !confirmed) {
            listener.onCloseDialog();
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * One handler serves cancel, confirm and the notice icon, telling them apart by view id.
     */
    @OnClick({R.id.btCancel, R.id.btConfirm, R.id.iv_notice})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId != R.id.btCancel) {
            if (viewId != R.id.btConfirm) {
                if (viewId == R.id.iv_notice) {
                    String content;
                    // The notice icon shows the config tip, else the CMS text, else a fixed
                    // fallback message.
                    if (timeConfig != null && !StringUtils.isEmpty(timeConfig.getInnercity_non_operating_tip())) {
                        content = timeConfig.getInnercity_non_operating_tip();
                        ToastUtil.showToast(content);
                    } else {
                        content = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                        ToastUtil.showToast(TextUtils.isEmpty(content) ? "请选择合适的出发时间" : content);
                    }
                }
            } else {
                if (listener != null) {
                    // Sends the selected time as "yyyyMMddHHmmss", together with the summary text
                    // as shown and the pickType.
                    long time = getSelectedTimeMillis();
                    String selectTimeStr = DateUtils2.formatMillis(time, "yyyyMMddHHmmss");
                    listener.onTimeSelected(selectTimeStr, tv_select_time.getText().toString(), pickType);
                    if (UserManager.getUserType() == 1) {
                        // The pick counts as the default option only when all three indices still
                        // equal their initial values.
                        boolean isDefaultOption = initDayIndex == dayIndex && initHourIndex == hourIndex && initMinuteIndex == minuteIndex;
                        //记录确认时间(实际选择时间)
                        String selectTimeStr2 = DateUtils2.formatMillis(time, "yyyy-MM-dd HH:mm");
                        OrderEventTracker2.traceSetDepartureTimeConfirm(selectTimeStr2, ckOnTime.isChecked(), isDefaultOption, passengerType, source);
                    }
                }
                // Set before dismiss so that onDismiss does not also call onCloseDialog.
                confirmed = true;
                // Page tag 3 stays open after confirm; a later dismiss will not report a close,
                // since confirmed is already true.
                if (pageTag != 3) {//日历出发时间不dismiss
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is shown.
     */
    public void setTimeConfig(InterTimeConfigEntity timeConfig) {
        this.timeConfig = timeConfig;
    }

    /**
     * Both values must be set before onCreate and onViewCreated, which read them.
     */
    public void setTimeSelectState(boolean checkedOnTime, boolean userSelected) {
        this.userSelected = userSelected;
        this.checkedOnTime = checkedOnTime;
    }

    /**
     * Only the first argument is stored; initWheelData reads it in "yyyyMMddHHmmss" form.
     */
    public void setPresetTime(String presetTime, String time) {
        this.presetTime = presetTime;
    }

    /**
     * Call before setDelayMinutes and before the dialog is created, since both use the step.
     */
    public void setTimeScale(int scale) {
        this.timeScale = scale;
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onTimeSelected gets the time as "yyyyMMddHHmmss", the shown summary text and the pickType;
     * onCloseDialog is called when the dialog closes without a confirm.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String timeStr, String desc, int pickType);

        void onCloseDialog();
    }
}
