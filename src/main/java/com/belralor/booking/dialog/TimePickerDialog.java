/*
 * Shows a bottom dialog where the user picks a departure day, hour and minute on three linked
 * wheels, with an optional leading "立即出发" entry and a switch between an exact start time and a
 * time-window label. newInstance stores the page tag, day count and route flag in the arguments,
 * and the setters must run before the fragment is created. onCreate then works out the earliest
 * selectable time and builds the day, hour and minute lists. onViewCreated binds the wheel
 * listeners, applies the preset or default selection and draws the labels. Each wheel selection
 * updates the shared dayIndex, hourIndex and minuteIndex, swaps data on the other wheels and calls
 * updateSelectedTime. Confirm turns the selection into a yyyyMMddHHmmss string and passes it, the
 * label text and labelFlag to the listener.
 */
package com.belralor.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

/**
 * 时间选择器弹窗，包含日期、小时、分钟三个联动滚轮。
 * 可选显示“立即出发”选项，以及出发时间前后浮动的开关。
 */
public class TimePickerDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; a key that was never written
     * reads back as 0.
     */
    public static final String ROUTE_FLAG = "ROUTE_FLAG";
    public static final String PAGE_TAG = "PAGE_TAG";
    public static final String DAY_COUNT = "DAY_COUNT";

    /**
     * Page tags. PAGE_TAXI fixes the subtitle and reads its own leave-now setting, PAGE_INNER_CITY
     * and PAGE_START_TIME show the departure-time switch row, and PAGE_KEEP_OPEN keeps the dialog
     * open after confirm.
     */
    public static final int PAGE_TAXI = 1;//出租车
    public static final int PAGE_INNER_CITY = 2;
    public static final int PAGE_KEEP_OPEN = 3;//确认后不关闭弹窗
    public static final int PAGE_START_TIME = 4;

    /**
     * Route flags choose which configured subtitle message updateSubTitle shows; any other value
     * leaves the route message empty.
     */
    public static final int ROUTE_INNER_CITY = 1;
    public static final int ROUTE_INTER_CITY = 2;

    /**
     * Minute wheel granularity; each minute list has 60 / minuteStep entries. Set it before
     * setLeadMinutes and before onCreate, because both read it.
     */
    public int minuteStep = 5;//步数5分钟
    /**
     * Added to the current time in onCreate to get earliestTime; setLeadMinutes overwrites it.
     */
    public int leadMillis = 2095000; //最早可选时间的提前量，毫秒
    public OnTimeSelectedListener listener;
    /**
     * Mirrors the checkbox state. onCreate overwrites it from the common configs unless
     * fixedTimeScale is true.
     */
    public boolean startOnTime = true;
    /**
     * When true, onCreate keeps the current timeScaleMinutes and startOnTime instead of loading
     * them from the common configs.
     */
    public boolean fixedTimeScale = false;
    public int pageTag;
    public int routeFlag;
    /**
     * Minutes shown in the "前后N分钟" text on the switch row; the common configs may replace it in
     * onCreate.
     */
    public int timeScaleMinutes = 15;
    /**
     * Passed to OnTimeSelectedListener.onTimeSelected: 0 when the switch is off, 1 for any-time or
     * leave-now, 3 for a time window.
     */
    public int labelFlag;
    //载入天数
    public int dayCount = 2;

    //当前时钟和分钟（步数的位数）
    public int startHour;
    /**
     * Earliest minute of today as a step index, truncated: earliest minute 37 with step 5 gives 7,
     * so today's minute list starts at "35".
     */
    public int startMinuteIndex;
    //当前选中的日期、小时、分钟索引
    public int dayIndex = 0;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    //日期显示文字
    public ArrayList<String> dayLabels;
    //全部日期
    public List<String> dayDates;
    //全部日期
    public List<Calendar> dayCalendars;
    //日期滚轮数据
    public List<String> dayOptions;
    //当天的小时
    public List<String> todayHours;
    //全部小时
    public List<String> allHours;
    //当前小时的分钟
    public List<String> todayMinutes;
    //全部分钟
    public List<String> allMinutes;

    //分钟文字到索引的映射
    public Map<String, String> minuteIndexMap;
    /**
     * Filled on confirm from one of the dayCalendars entries, so it is the same object as that
     * list entry.
     */
    public Calendar selectedCalendar;

    //最早可选时间
    public Calendar earliestTime;

    /**
     * Bound by ButterKnife in onCreateView, so these views are null until then.
     */
    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;
    //标题栏
    @BindView(R.id.tv_title)
    TextView tv_title;
    //选中时间的显示框
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;

    /**
     * Texts read from the wheels; selectedDay keeps only the part of the day label before "(".
     */
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    //出发时间
    @BindView(R.id.ll_start_on_time)
    RelativeLayout llOnTime;
    @BindView(R.id.tv_start_on_time)
    TextView tvOnTime;

    @BindView(R.id.ck_start_on_time)
    CheckBox ckOnTime;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    /**
     * Expected in yyyyMMddHHmmss form, which setupWheelDefaults parses.
     */
    public String presetTime = "";//预设时间
    /**
     * Only compared with "立即出发": it picks the leave-now entry when no valid presetTime exists.
     */
    public String presetLabel = "";

    //是否已点击确认
    public boolean confirmed = false;
    //提前时间
    public int leadMinutes = 0;
    //终点筛选
    public boolean terminalMatch;

    // 是否显示“立即出发”
    public boolean showLeaveNow;

    //立即出发 时分选择
    public List<String> leaveNowOptions;

    // 是否橘和出行
    public boolean juHe;

    /**
     * Used as the title when not empty; otherwise onViewCreated uses the default title string.
     */
    public String dialogTitle = "";

    /**
     * Without a route flag, routeFlag reads back as 0 and matches neither route case in
     * updateSubTitle.
     */
    public static TimePickerDialog newInstance(int pageFrom, int dayCount) {
        TimePickerDialog dialog = new TimePickerDialog();
        Bundle args = new Bundle();
        args.putInt(PAGE_TAG, pageFrom);
        args.putInt(DAY_COUNT, dayCount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the two-argument form, but also stores the route flag that picks the subtitle
     * message.
     */
    public static TimePickerDialog newInstance(int pageFrom, int dayCount, int routeFlag) {
        TimePickerDialog dialog = new TimePickerDialog();
        Bundle args = new Bundle();
        args.putInt(ROUTE_FLAG, routeFlag);
        args.putInt(PAGE_TAG, pageFrom);
        args.putInt(DAY_COUNT, dayCount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 预设时间
     *
     * @param departureTime 默认出发时间
     * @param sDefaultSelectDate 无有效预设时间时的默认选项
     */
    public void setPresetTime(String departureTime, String sDefaultSelectDate) {
        // Only stored here; setupWheelDefaults reads both values from onViewCreated, so call this
        // before the view is created.
        presetTime = departureTime;
        presetLabel = sDefaultSelectDate;
    }

    public void setJuHe(boolean juHe) {
        this.juHe = juHe;
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    //步数
    public void setMinuteStep(int minuteStep) {
        // Call before setLeadMinutes, which reads minuteStep, and before onCreate, which builds
        // the minute lists from it.
        this.minuteStep = minuteStep;
    }

    public void setTerminalMatch(boolean terminalMatch) {
        this.terminalMatch = terminalMatch;
    }

    /**
     * 最小提前时长（分钟）
     *
     * @param advanceTime
     */
    public void setLeadMinutes(int advanceTime) {
        // leadMillis is one step more than the lead time, minus 5 seconds. With advanceTime 15 and
        // step 5 that is (15 + 5) * 60000 - 5000 = 1,195,000 ms. onCreate reads it, so call this
        // beforehand.
        leadMinutes = advanceTime;
        this.leadMillis = (advanceTime + minuteStep) * 60 * 1000 - 5 * 1000;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * Builds dayCount entries, each from a fresh current-time Calendar moved forward i days, or i
     * + 1 days when today must be left out. The three lists share one index. The returned list is
     * dayLabels itself, which onCreate keeps as dayOptions. earliestTime must already be set, or
     * the day-of-year check is skipped.
     */
    public final List<String> buildDayLabels() {
        dayLabels = new ArrayList<String>();
        dayDates = new ArrayList<String>();
        dayCalendars = new ArrayList<Calendar>();
        for (int i = 0; i < dayCount; i++) {
            Calendar calendar = Calendar.getInstance();
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);
            // 临近午夜时从明天开始
            if (nowHour == 23 && nowMinute >= 40 && leadMinutes == 15) {
                calendar.add(Calendar.DATE, i + 1);
            } else if (nowHour == 23 && leadMinutes == 60) {
                calendar.add(Calendar.DATE, i + 1);
            } else if (nowHour == 22 && nowMinute >= 50 && leadMinutes == 60) {
                calendar.add(Calendar.DATE, i + 1);
            } else if (earliestTime != null && earliestTime.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
                calendar.add(Calendar.DATE, i + 1);
            } else {
                calendar.add(Calendar.DATE, i);
            }

            // dayDates holds the compact date used to match a preset time; dayLabels holds the
            // text shown on the day wheel.
            String dayFullDate = DateTimeUtils.formatDateCompact(calendar.getTime());
            String dayString = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(calendar.getTimeInMillis()));
            // The stored Calendar still carries the current time of day; refreshTimeLabelState and
            // confirm later overwrite its hour and minute in place.
            dayCalendars.add(calendar);
            dayDates.add(dayFullDate);
            dayLabels.add(dayString);
        }
        return dayLabels;

    }

    /**
     * 设置滚轮数据和初始选中项
     */
    public final void setupWheelDefaults() {
        // Leave-now layout: every wheel index is one higher than in the plain layout, because of
        // the placeholder at index 0.
        if (showLeaveNow) {
            if (!StringUtils.isEmpty(presetTime)) {
                // A preset only counts if it is later than earliestTime; otherwise the index
                // fields keep their current values.
                Date date = DateTimeUtils.parseDate(presetTime, "yyyyMMddHHmmss");
                if (date.after(earliestTime.getTime())) {
                    Calendar ts = Calendar.getInstance();
                    String sDefaultDate;
                    String sDefaultMin;
                    ts.setTime(date);
                    sDefaultDate = DateTimeUtils.formatDateCompact(ts.getTime());
                    if (dayDates != null) {
                        if (dayDates.size() > 0) {
                            // If no day entry matches the preset date, dayIndex stays at its
                            // previous value (0 at first).
                            for (int i = 0; i < dayDates.size(); i++) {
                                if (sDefaultDate.equals(dayDates.get(i))) {
                                    dayIndex = i + 1;//跳过了“立即出发”
                                    break;
                                }
                            }
                        }
                    }
                    hourIndex = ts.get(Calendar.HOUR_OF_DAY);
                    // Today's hour list is the placeholder, then startHour to 23, so the index is
                    // hour - startHour + 1. Example: startHour 14 and preset 16:20 give 3, which
                    // is "16" in ["_","14","15","16",...].
                    if (dayIndex == 1) {
                        hourIndex = hourIndex - startHour + 1;
                    }

                    //如果是在开头几项中，精确到分钟
                    if (dayIndex == 1 && hourIndex == 1) {
                        for (int i = 0; i < todayMinutes.size(); i++) {
                            sDefaultMin = String.format("%02d", ts.get(Calendar.MINUTE));
                            if (todayMinutes.get(i).equals(sDefaultMin)) {
                                minuteIndex = i;
                                break;
                            }
                        }

                    } else {
                        minuteIndex = ts.get(Calendar.MINUTE) / minuteStep;
                    }
                }
            }
            wheelDay.setData(dayOptions);
            // Both the leave-now entry and today use the shortened hour list; later days use all
            // 24 hours.
            wheelHour.setData(dayIndex == 0 || dayIndex == 1 ? todayHours : allHours);
            // 当天当前小时只显示剩余分钟
            if ((dayIndex == 0 && hourIndex == 0) || (dayIndex == 1 && hourIndex == 1)) {
                wheelMin.setData(todayMinutes);
            } else {
                wheelMin.setData(allMinutes);
            }
            // The preset is parsed again. Without a valid preset, presetLabel picks leave-now (all
            // wheels at 0) or today's earliest hour and minute (all wheels at 1).
            if (!StringUtils.isEmpty(presetTime) && DateTimeUtils.parseDate(presetTime, "yyyyMMddHHmmss").after(earliestTime.getTime())) {
                wheelDay.setDefault(dayIndex);
                wheelHour.setDefault(hourIndex);
                wheelMin.setDefault(minuteIndex);
            } else {
                if ("立即出发".equals(presetLabel)) {
                    dayIndex = 0;
                    hourIndex = 0;
                    minuteIndex = 0;
                    wheelDay.setDefault(0);
                    wheelHour.setDefault(hourIndex);
                    wheelMin.setDefault(minuteIndex);
                } else {
                    dayIndex = 1;
                    hourIndex = 1;
                    minuteIndex = 1;
                    wheelDay.setDefault(1);
                    wheelHour.setDefault(hourIndex);
                    wheelMin.setDefault(minuteIndex);
                }
            }
        } else {
            // Plain layout without placeholders; today is index 0, and the same preset rules apply
            // without the +1 offset.
            String sDefaultDate;
            String sDefaultMin;

            if (!TextUtils.isEmpty(presetTime)) {
                Date date = DateTimeUtils.parseDate(presetTime, "yyyyMMddHHmmss");
                if (date.after(earliestTime.getTime())) {
                    Calendar ts = Calendar.getInstance();
                    ts.setTime(date);
                    sDefaultDate = DateTimeUtils.formatDateCompact(ts.getTime());
                    if (dayDates != null) {
                        if (dayDates.size() > 0) {
                            for (int i = 0; i < dayDates.size(); i++) {
                                if (sDefaultDate.equals(dayDates.get(i))) {
                                    dayIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    hourIndex = ts.get(Calendar.HOUR_OF_DAY);
                    //当天的小时从当前小时开始
                    if (dayIndex == 0) {
                        // Example: startHour 14 and a preset at 16:xx give index 2, which is "16"
                        // in ["14","15","16",...].
                        hourIndex = hourIndex - startHour;
                    }

                    //如果是在开头几项中，精确到分钟
                    if (dayIndex == 0 && hourIndex == 0) {
                        for (int i = 0; i < todayMinutes.size(); i++) {
                            sDefaultMin = String.format("%02d", ts.get(Calendar.MINUTE));
                            if (todayMinutes.get(i).equals(sDefaultMin)) {
                                minuteIndex = i;
                                break;
                            }
                        }

                    } else {
                        minuteIndex = ts.get(Calendar.MINUTE) / minuteStep;
                    }
                }
            }
            wheelDay.setData(dayOptions);
            // Only today uses the shortened hour list, and only today's first hour uses the
            // shortened minute list.
            wheelHour.setData(dayIndex == 0 ? todayHours : allHours);
            // 当天当前小时只显示剩余分钟
            if (dayIndex == 0 && hourIndex == 0) {
                wheelMin.setData(todayMinutes);
            } else {
                wheelMin.setData(allMinutes);
            }

            // 恢复默认滚轮设置
            wheelDay.setDefault(dayIndex);
            wheelHour.setDefault(hourIndex);
            wheelMin.setDefault(minuteIndex);
        }
    }

    /**
     * 绑定滚轮监听器和出发时间开关的点击监听
     */
    public final void bindWheelListeners() {
        // Each listener runs on the UI thread through the host activity and does nothing once the
        // fragment is detached. It updates the shared indices, reloads the other wheels so their
        // indices stay valid, then calls updateSelectedTime.
        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int index, String item) {

            }

            @Override
            public void onItemSelected(final int index, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Day index 0 is today in the plain layout or leave-now in the leave-now
                        // layout; either way the shortened lists are loaded and reset to their
                        // first entries.
                        dayIndex = index;
                        if (index == 0) {
                            hourIndex = 0;
                            minuteIndex = 0;
                            wheelHour.refreshData(todayHours);
                            wheelHour.setDefault(hourIndex);
                            wheelMin.refreshData(todayMinutes);
                            wheelMin.setDefault(minuteIndex);
                        } else {
                            if (showLeaveNow) {
                                // Today in the leave-now layout: the hour and minute wheels go to
                                // their first real entries.
                                if (dayIndex == 1) {
                                    hourIndex = 1;
                                    minuteIndex = 1;
                                    wheelHour.refreshData(todayHours);
                                    wheelMin.refreshData(todayMinutes);
                                    wheelHour.setDefault(hourIndex);
                                    wheelMin.setDefault(minuteIndex);
                                } else if ("_".equals(wheelHour.getSelectedText()) && dayIndex > 1) {
                                    if (!StringUtils.isEmpty(todayHours.get(1))) {
                                        hourIndex = Integer.parseInt(todayHours.get(1));
                                    }
                                    if (!StringUtils.isEmpty(minuteIndexMap.get(todayMinutes.get(1)))) {
                                        minuteIndex = Integer.parseInt(minuteIndexMap.get(todayMinutes.get(1)));
                                    }
                                    wheelHour.refreshData(allHours);
                                    wheelMin.refreshData(allMinutes);
                                    wheelHour.setDefault(hourIndex);
                                    wheelMin.setDefault(minuteIndex);
                                } else {
                                    // Otherwise the same clock time is kept on the new day: hour
                                    // text "09" becomes index 9, and the minute text is mapped to
                                    // its index. An index is left unchanged when its text or
                                    // lookup is empty.
                                    if (!StringUtils.isEmpty(wheelHour.getSelectedText())) {
                                        hourIndex = Integer.parseInt(wheelHour.getSelectedText());
                                    }
                                    if (!StringUtils.isEmpty(minuteIndexMap.get(wheelMin.getSelectedText()))) {
                                        minuteIndex = Integer.parseInt(minuteIndexMap.get(wheelMin.getSelectedText()));
                                    }
                                    wheelHour.refreshData(allHours);
                                    wheelMin.refreshData(allMinutes);
                                    wheelHour.setDefault(hourIndex);
                                    wheelMin.setDefault(minuteIndex);
                                }
                            } else {
                                // Plain layout: moving to any day after today keeps the selected
                                // clock time on the full lists in the same way.
                                if (!StringUtils.isEmpty(wheelHour.getSelectedText())) {
                                    hourIndex = Integer.parseInt(wheelHour.getSelectedText());
                                }
                                if (!StringUtils.isEmpty(minuteIndexMap.get(wheelMin.getSelectedText()))) {
                                    minuteIndex = Integer.parseInt(minuteIndexMap.get(wheelMin.getSelectedText()));
                                }
                                wheelHour.refreshData(allHours);
                                wheelMin.refreshData(allMinutes);
                                wheelHour.setDefault(hourIndex);
                                wheelMin.setDefault(minuteIndex);
                            }
                        }
                        updateSelectedTime();
                    }
                });
            }
        });
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int index, String item) {

            }

            @Override
            public void onItemSelected(final int index, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hour changes also move the day wheel when they cross between the
                        // leave-now placeholder and today's real hours.
                        hourIndex = index;
                        if (showLeaveNow) {
                            // Picking today's first real hour while on leave-now moves the day
                            // wheel to today and the minute wheel to its first real minute.
                            if (hourIndex == 1 && dayIndex == 0) {
                                minuteIndex = 1;
                                dayIndex = 1;
                                wheelDay.refreshData(dayOptions);
                                wheelDay.setDefault(dayIndex);
                                wheelMin.refreshData(todayMinutes);
                                wheelMin.setDefault(minuteIndex);
                            } else if (hourIndex > 1 && dayIndex == 0) {
                                if (!StringUtils.isEmpty(minuteIndexMap.get(todayMinutes.get(1)))) {
                                    minuteIndex = Integer.parseInt(minuteIndexMap.get(todayMinutes.get(1)));
                                }
                                dayIndex = 1;
                                wheelDay.refreshData(dayOptions);
                                wheelDay.setDefault(dayIndex);
                                wheelMin.refreshData(allMinutes);
                                wheelMin.setDefault(minuteIndex);
                            } else if (hourIndex == 1 && dayIndex == 1) {
                                minuteIndex = 1;
                                wheelMin.refreshData(todayMinutes);
                                wheelMin.setDefault(minuteIndex);
                            } else if (hourIndex == 0 && dayIndex < 2) {//小时选中“_”时，回到“立即出发”
                                minuteIndex = 0;
                                dayIndex = 0;
                                wheelDay.refreshData(dayOptions);
                                wheelDay.setDefault(dayIndex);
                                wheelMin.refreshData(todayMinutes);
                                wheelMin.setDefault(minuteIndex);
                            } else {
                                if (!StringUtils.isEmpty(minuteIndexMap.get(wheelMin.getSelectedText()))) {
                                    minuteIndex = Integer.parseInt(minuteIndexMap.get(wheelMin.getSelectedText()));
                                }
                                wheelMin.refreshData(allMinutes);
                                wheelMin.setDefault(minuteIndex);
                            }
                        } else {
                            // Plain layout: only today's first hour limits minutes to those after
                            // the earliest time; any other hour shows all minutes.
                            if (dayIndex == 0 && index == 0) {
                                minuteIndex = 0;
                                wheelMin.refreshData(todayMinutes);
                                wheelMin.setDefault(minuteIndex);
                            } else {
                                if (!StringUtils.isEmpty(minuteIndexMap.get(wheelMin.getSelectedText()))) {
                                    minuteIndex = Integer.parseInt(minuteIndexMap.get(wheelMin.getSelectedText()));
                                }
                                wheelMin.refreshData(allMinutes);
                                wheelMin.setDefault(minuteIndex);
                            }
                        }
                        updateSelectedTime();
                    }
                });
            }
        });
        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int index, String item) {

            }

            @Override
            public void onItemSelected(final int index, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Leave-now layout only: a real minute chosen while on the placeholder
                        // moves day and hour to today's first entries, and the placeholder minute
                        // chosen at today's first hour moves back to leave-now.
                        minuteIndex = index;
                        if (showLeaveNow) {
                            if (minuteIndex > 0 && dayIndex == 0 && hourIndex == 0) {
                                dayIndex = 1;
                                hourIndex = 1;
                                wheelDay.refreshData(dayOptions);
                                wheelDay.setDefault(dayIndex);
                                wheelHour.refreshData(todayHours);
                                wheelHour.setDefault(hourIndex);
                            } else if (minuteIndex == 0 && dayIndex == 1 && hourIndex == 1) {
                                dayIndex = 0;
                                hourIndex = 0;
                                wheelDay.refreshData(dayOptions);
                                wheelDay.setDefault(dayIndex);
                                wheelHour.refreshData(todayHours);
                                wheelHour.setDefault(hourIndex);
                            }
                        }
                        updateSelectedTime();
                    }
                });
            }
        });
        // The checkbox itself is made non-clickable in onViewCreated, so a tap on this row is what
        // flips it. The row reads the wheel texts first, so the label refresher uses the current
        // selection.
        llOnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                String dayText = wheelDay.getSelectedText();
                // Keeps only the text before "("; a label of the form "X(Y)" becomes "X".
                if (!TextUtils.isEmpty(dayText) && dayText.contains("(")) {
                    selectedDay = dayText.substring(
                            0, dayText.indexOf("("));
                } else {
                    selectedDay = dayText;
                }
                selectedHour = wheelHour.getSelectedText();
                selectedMinute = wheelMin.getSelectedText();

                // Unchecking gives the exact-time label (labelFlag 0); checking gives the any-time
                // or window label (labelFlag 1 or 3).
                if (ckOnTime.isChecked()) {
                    ckOnTime.setChecked(false);
                    startOnTime = ckOnTime.isChecked();
                    refreshStartOnTimeLabelState();
                } else {
                    ckOnTime.setChecked(true);
                    startOnTime = ckOnTime.isChecked();
                    refreshTimeLabelState();
                }
            }
        });
    }

    /**
     * 更新副标题
     */
    public final void updateSubTitle() {
        // juHe and taxi pages always show a fixed text. Other pages use selectedHour: 1 to 4 shows
        // the configured early-hour message for the route, and any other hour shows configured
        // text chosen by terminalMatch or route.
        if (juHe) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("可预约明天23:55前出发的行程。");
        } else if (pageTag == PAGE_TAXI) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText("可预约明天23:55前出发的出租车行程。");
        } else {
            String subTitleText = "";
            // An empty hour counts as "0", and the placeholder "_" also counts as 0. Example: "03"
            // gives 3, which is in the early-hour range; "00" is not.
            String hourText = !StringUtils.isEmpty(selectedHour) ? selectedHour : "0";
            int hourInt = "_".equals(hourText) ? 0 : Integer.valueOf(hourText);

            CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
            if (hourInt > 0 && hourInt < 5) { // 凌晨时段
                if (commonConfigs != null) {
                    switch (routeFlag) {
                        case ROUTE_INNER_CITY:
                            subTitleText = commonConfigs.getCarpool_out_time_message();
                            break;
                        case ROUTE_INTER_CITY:
                            subTitleText = commonConfigs.getIntercity_carpool_out_time_message();
                            break;
                    }
                }

            } else {
                // terminalMatch takes precedence over the route flag and does not require common
                // configs.
                if (terminalMatch) {
                    //终点匹配
                    subTitleText = CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle();
                } else if (commonConfigs != null) {
                    switch (routeFlag) {
                        case ROUTE_INNER_CITY:
                            subTitleText = CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message();
                            break;
                        case ROUTE_INTER_CITY:
                            subTitleText = CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message();
                            break;
                    }
                }
            }
            // Empty text hides the subtitle, so a route flag of 0 usually leaves no subtitle.
            if (TextUtils.isEmpty(subTitleText)) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subTitleText);
            }
        }
    }

    /**
     * 读取当前选中时间并刷新显示
     */
    public final void updateSelectedTime() {
        // First copies the wheel selection into selectedDay, selectedHour and selectedMinute. With
        // leave-now selected, it uses today's first real day, hour and minute (index 1), so
        // confirm sends the earliest time.
        if (showLeaveNow) {
            if ("立即出发".equals(wheelDay.getSelectedText())) {
                if (!ListUtils.isEmpty(dayOptions)) {
                    selectedDay = dayOptions.get(1);
                }
                if (!ListUtils.isEmpty(todayHours)) {
                    selectedHour = todayHours.get(1);
                }
                if (!ListUtils.isEmpty(allHours)) {
                    selectedMinute = todayMinutes.get(1);
                }
            } else {
                if (wheelDay != null) {
                    String dayText = wheelDay.getSelectedText();
                    if (!TextUtils.isEmpty(dayText) && dayText.contains("(")) {
                        selectedDay = dayText.substring(
                                0, dayText.indexOf("("));
                    } else {
                        selectedDay = dayText;
                    }
                }
                if (wheelHour != null) {
                    selectedHour = wheelHour.getSelectedText();
                }
                if (wheelMin != null) {
                    selectedMinute = wheelMin.getSelectedText();
                }
            }
        } else {
            if (wheelDay != null) {
                String dayText = wheelDay.getSelectedText();
                if (!TextUtils.isEmpty(dayText) && dayText.contains("(")) {
                    selectedDay = dayText.substring(
                            0, dayText.indexOf("("));
                } else {
                    selectedDay = dayText;
                }
            }
            if (wheelHour != null) {
                selectedHour = wheelHour.getSelectedText();
            }
            if (wheelMin != null) {
                selectedMinute = wheelMin.getSelectedText();
            }
        }
        // While leave-now is selected: the switch row is hidden on pages that show it, the label
        // reads "立即出发", labelFlag becomes 1, and both hour and minute wheels show only "_". The
        // early return skips the other labels.
        if (showLeaveNow) {
            if ("立即出发".equals(wheelDay.getSelectedText())) {
                if (pageTag == PAGE_INNER_CITY || pageTag == PAGE_START_TIME) {
                    llOnTime.setVisibility(View.INVISIBLE);
                    llOnTime.setClickable(false);
                }
                tv_select_time.setText("立即出发");
                labelFlag = 1;
                if (wheelHour != null) {
                    wheelHour.refreshData(leaveNowOptions);
                    wheelHour.setDefault(0);
                }
                if (wheelMin != null) {
                    wheelMin.refreshData(leaveNowOptions);
                    wheelMin.setDefault(0);
                }
                return;
            }
            // Any real time brings the switch row back on the pages that use it.
            if (pageTag == PAGE_INNER_CITY || pageTag == PAGE_START_TIME) {
                llOnTime.setVisibility(View.VISIBLE);
                llOnTime.setClickable(true);
            }
        }
        // Pages with the switch pick their label from startOnTime and refresh the subtitle. Other
        // pages show the formatted day and time, with the time part colored, followed by " 出发";
        // without a context the plain formatted string is used.
        if (pageTag == PAGE_INNER_CITY || pageTag == PAGE_START_TIME) {
            if (startOnTime) {
                refreshTimeLabelState();
            } else {
                refreshStartOnTimeLabelState();
            }
            updateSubTitle();
        } else {
            if (getContext() != null) {
                SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getContext());
                String string = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute);
                spannableTextBuilder.appendColored(string, ContextCompat.getColor(getContext(), R.color.color_FE5101));
                spannableTextBuilder.appendText(" 出发");
                tv_select_time.setText(spannableTextBuilder.getText());
            } else {
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    // 出发时间开关打开时刷新显示文字
    public final void refreshTimeLabelState() {
        if (showLeaveNow) {
            if (dayIndex <= 1 && hourIndex <= 1 && minuteIndex <= 1) {
                labelFlag = 1;
                tvOnTime.setText("随时可走");
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_new_time, selectedHour, selectedMinute) + "前 随时可走");
            } else {
                labelFlag = 3;
                tvOnTime.setText("前后" + timeScaleMinutes + "分钟");
                Calendar cu = dayCalendars.get(dayIndex);
                // The placeholder "_" is skipped, because it cannot be parsed as a number.
                if (!StringUtils.isEmpty(selectedHour) && !"_".equals(selectedHour)) {
                    cu.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
                }
                if (!StringUtils.isEmpty(selectedMinute) && !"_".equals(selectedMinute)) {
                    cu.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
                }
                Date date = cu.getTime();
                // Between 00:00 and 00:10 the window starts on the previous day: 00:05 minus 15
                // minutes is 23:50. So the previous day entry's label is shown instead.
                if (dayIndex != 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10"))) {
                    selectedDay = dayOptions.get(dayIndex - 1);
                }
                tv_select_time.setText(selectedDay + DateTimeUtils.formatTimePlusMinutes(date, -15) + " - " + DateTimeUtils.formatTimeRangeEnd(date, 15) + " 出发");
            }
        } else {
            if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
                labelFlag = 1;
                tvOnTime.setText("随时可走");
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_new_time, selectedHour, selectedMinute) + "前 随时可走");
            } else {
                labelFlag = 3;
                tvOnTime.setText("前后" + timeScaleMinutes + "分钟");
                Calendar cu = dayCalendars.get(dayIndex);
                if (!StringUtils.isEmpty(selectedHour)) {
                    cu.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
                }
                if (!StringUtils.isEmpty(selectedMinute)) {
                    cu.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
                }
                Date date = cu.getTime();
                if (dayIndex != 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10"))) {
                    selectedDay = dayOptions.get(dayIndex - 1);
                }
                tv_select_time.setText(selectedDay + DateTimeUtils.formatTimePlusMinutes(date, -15) + " - " + DateTimeUtils.formatTimeRangeEnd(date, 15) + " 出发");
            }
        }
    }

    // 出发时间开关关闭时刷新显示文字
    public final void refreshStartOnTimeLabelState() {
        // Switch off (labelFlag 0). Returns early while the views are not bound. Times on today
        // are shown as "N分钟后 出发" when close to the earliest slot, and as the absolute formatted
        // time otherwise.
        if (showLeaveNow) {
            labelFlag = 0;
            if (tvOnTime == null) {
                return;
            }
            if (dayIndex <= 1 && hourIndex <= 1 && minuteIndex <= 1) {
                tvOnTime.setText("随时可走");
            } else {
                tvOnTime.setText("前后" + timeScaleMinutes + "分钟");
            }
            // Index 1 is used because index 0 holds the placeholder in this layout.
            String hourDefault = todayHours.get(1);
            String minDefault = todayMinutes.get(1);
            // durTime is the minute gap from today's earliest slot to the selected time. A gap of
            // 20 shows "35分钟后 出发", a negative gap shows "15分钟后 出发", and a gap over 45 shows the
            // absolute time.
            int durTime = DateTimeUtils.minutesDifference(startHour + "", minDefault, selectedHour, selectedMinute);
            if (dayIndex == 1) {
                if (hourDefault.equals(selectedHour) && minDefault.equals(selectedMinute)) {
                    tv_select_time.setText("15分钟后 出发");
                } else {
                    if (durTime <= 45) {
                        if (durTime < 0) {
                            tv_select_time.setText("15分钟后 出发");
                        } else {
                            tv_select_time.setText(durTime + 15 + "分钟后 出发");
                        }
                    } else {
                        if (!hourDefault.equals(selectedHour) || !minDefault.equals(selectedMinute)) {
                            if (startOnTime) {
                                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                            } else {
                                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                            }
                        } else {
                            tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                        }
                    }
                }
            } else {

                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        } else {
            labelFlag = 0;
            if (tvOnTime == null) {
                return;
            }
            if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
                tvOnTime.setText("随时可走");
            } else {
                tvOnTime.setText("前后" + timeScaleMinutes + "分钟");
            }
            // Plain layout: today's earliest hour and minute are at index 0.
            String hourDefault = todayHours.get(0);
            String minDefault = todayMinutes.get(0);
            int durTime = DateTimeUtils.minutesDifference(startHour + "", minDefault, selectedHour, selectedMinute);
            if (dayIndex == 0) {
                if (hourDefault.equals(selectedHour) && minDefault.equals(selectedMinute)) {
                    tv_select_time.setText("15分钟后 出发");
                } else {
                    if (durTime <= 45) {
                        if (durTime < 0) {
                            tv_select_time.setText("15分钟后 出发");
                        } else {
                            tv_select_time.setText(durTime + 15 + "分钟后 出发");
                        }
                    } else {
                        if (!hourDefault.equals(selectedHour) || !minDefault.equals(selectedMinute)) {
                            if (startOnTime) {
                                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                            } else {
                                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                            }
                        } else {
                            tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                        }
                    }
                }
            } else {

                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageTag = getArguments().getInt(PAGE_TAG);
            dayCount = getArguments().getInt(DAY_COUNT);
            routeFlag = getArguments().getInt(ROUTE_FLAG);
        }
        earliestTime = Calendar.getInstance();
        earliestTime.setTime(new Date(System.currentTimeMillis() + leadMillis));
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // Loads the window size and the initial switch state from configs unless fixedTimeScale
        // pinned them.
        if (commonConfigs != null && !fixedTimeScale) {
            this.timeScaleMinutes = commonConfigs.getRide_time_scale_mins();
            this.startOnTime = commonConfigs.getEnable_free_plan_start_time() != 0;
        }

        if (commonConfigs != null && pageTag == PAGE_INNER_CITY) {
            showLeaveNow = commonConfigs.getIs_show_inner_leave_now() == 1;
        }

        // Taxi pages read their leave-now setting from the dynamic config; only PAGE_INNER_CITY
        // and PAGE_TAXI can turn showLeaveNow on here.
        if (pageTag == PAGE_TAXI) {
            showLeaveNow = ConfigDynamic.getInstance().getConfigm().getPassengerBook_TaxiIsShowInnerLeaveNow() == 1;
        }

        // dayOptions and dayLabels are the same list, so the leave-now entry added below shows up
        // in both.
        dayOptions = buildDayLabels();

        todayHours = new ArrayList<>();
        allHours = new ArrayList<>();
        todayMinutes = new ArrayList<>();
        allMinutes = new ArrayList<>();
        minuteIndexMap = new HashMap<>();
        if (showLeaveNow) {
            leaveNowOptions = new ArrayList<>();
            leaveNowOptions.add("_");
        }

        // Example: earliest time 14:37 with step 5 gives startHour 14 and startMinuteIndex 7, so
        // today has hours "14" to "23" and minutes "35" to "55".
        startHour = earliestTime.get(Calendar.HOUR_OF_DAY);
        startMinuteIndex = earliestTime.get(Calendar.MINUTE) / minuteStep;
        // 初始化当天的小时与分钟
        for (int i = startHour; i < 24; i++) {
            todayHours.add(String.format("%02d", i));
        }
        for (int i = startMinuteIndex; i < 60 / minuteStep; i++) {
            todayMinutes.add(String.format("%02d", minuteStep * i));
        }

        // 初始化全部小时
        for (int i = 0; i < 24; i++) {
            allHours.add(String.format("%02d", i));
        }

        // 初始化全部分钟
        for (int i = 0; i < 60 / minuteStep; i++) {
            allMinutes.add(String.format("%02d", minuteStep * i));
            minuteIndexMap.put(String.format("%02d", minuteStep * i), i + "");
        }

        // Placeholders keep all lists the same shape, so index 0 means leave-now on every wheel.
        if (showLeaveNow) {
            dayOptions.add(0, "立即出发");
            todayHours.add(0, "_");
            todayMinutes.add(0, "_");
            // Extra current-time Calendar so that dayCalendars indices stay in step with
            // dayOptions after the insert.
            dayCalendars.add(0, Calendar.getInstance());
        }
        setHideable(false);
        setAnimationImmediately(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler to the inflated view; before this
        // the view fields are null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null && !confirmed) {
            listener.onCloseDialog();
        }
    }

    @OnClick({R.id.btConfirm, R.id.btCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btConfirm:
                if (listener != null) {
                    String readableTime;
                    int hour = 0, minute = 0;
                    if (showLeaveNow) {
                        hour = StringUtils.isEmpty(selectedHour) ? 0 : Integer.valueOf(selectedHour);
                        minute = StringUtils.isEmpty(selectedMinute) ? 0 : Integer.valueOf(selectedMinute);
                        if ("立即出发".equals(wheelDay.getSelectedText())) {
                            selectedCalendar = dayCalendars.get(1);
                        } else {
                            selectedCalendar = dayCalendars.get(dayIndex);
                        }
                        // Mutates the stored day Calendar in place; seconds are zeroed so the
                        // yyyyMMddHHmmss string ends in "00".
                        selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        selectedCalendar.set(Calendar.MINUTE, minute);
                        selectedCalendar.set(Calendar.SECOND, 0);
                        String formatTime = DateTimeUtils.formatMillis(selectedCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                        // The label text passed to the listener is exactly what the display field
                        // shows, such as a window or a relative time.
                        readableTime = tv_select_time.getText().toString();
                        listener.onTimeSelected(formatTime, readableTime, labelFlag);
                    } else {
                        hour = StringUtils.isEmpty(selectedHour) ? 0 : Integer.valueOf(selectedHour);
                        minute = StringUtils.isEmpty(selectedMinute) ? 0 : Integer.valueOf(selectedMinute);
                        selectedCalendar = dayCalendars.get(dayIndex);
                        selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        selectedCalendar.set(Calendar.MINUTE, minute);
                        selectedCalendar.set(Calendar.SECOND, 0);
                        String formatTime = DateTimeUtils.formatMillis(selectedCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                        readableTime = tv_select_time.getText().toString();
                        listener.onTimeSelected(formatTime, readableTime, labelFlag);
                    }
                }
                // Set even when no listener is registered, so onDismiss stays silent after a
                // confirm.
                confirmed = true;
                // PAGE_KEEP_OPEN leaves the dialog showing, so confirm can be pressed again.
                if (pageTag != PAGE_KEEP_OPEN) {
                    dismiss();
                }
                break;
            case R.id.btCancel:
                dismiss();

                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(dialogTitle)) {
            tv_title.setText(dialogTitle);
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.time_picker_title));
        }

        // 初始化出发时间显示Layout
        ckOnTime.setClickable(false);
        ckOnTime.setChecked(startOnTime);

        //提前时间开关
        llOnTime.setVisibility(pageTag == PAGE_INNER_CITY || pageTag == PAGE_START_TIME ? View.VISIBLE : View.GONE);

        bindWheelListeners();

        setupWheelDefaults();

        updateSubTitle();

        updateSelectedTime();

        // Sends a tracking event for user role 1 only.
        if (UserManager.getUserRole() == 1) {
            AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_p_show_setStartTime");
        }
    }

    /**
     * Callback for the host page: one call on confirm with the selection, or one onCloseDialog
     * call when the dialog closes without a confirm.
     */
    public interface OnTimeSelectedListener {

        /**
         * 选择时间后回调
         *
         * @param date       选择的时间
         * @param labelText  显示的时间文字
         * @param labelFlag  0:出发时间开关关闭;1:随时可走或立即出发;3:前后浮动
         */
        void onTimeSelected(String date, String labelText, int labelFlag);

        /**
         * Called from onDismiss only when confirm was not pressed.
         */
        void onCloseDialog();
    }
}
