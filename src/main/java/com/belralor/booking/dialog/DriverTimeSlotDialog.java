/*
 * Shows a two-step bottom dialog in which a driver picks an earliest departure time and then a
 * latest departure time on day, hour and minute wheels. onCreate reads the bookable hour windows,
 * the day count and the end-range length from the passed config or the app-wide config, then
 * builds the day, hour and minute lists starting at now plus delayMillis. onViewCreated fills the
 * start wheels from those lists or from a preset time. Confirming the start calls initLastWheels,
 * which builds the end wheels from the start plus 15 minutes and slides the end panel in.
 * Confirming the end turns the chosen dates and wheel texts into yyyyMMddHHmmss strings and a
 * display text for TimeSelectListener, while closing without that reports a dismissal.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.track.DialogChoseSource;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;
import app.track.PlanTimeTracker;
import app.ui.CmsConfigCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps all selection state in public fields shared by the wheel listeners, the click handler and
 * the list builders. chosenSource tells which of the two steps is active and decides what the
 * confirm button does.
 */
public class DriverTimeSlotDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * The views below are bound by ButterKnife in onCreateView, so they are null until then and
     * every method touching them must run after it.
     */
    @BindView(R.id.fl_time_select_parent)
    FrameLayout fl_time_select_parent;

    @BindView(R.id.cl_start_time)
    ConstraintLayout cl_start_time;

    @BindView(R.id.cl_end_time)
    ConstraintLayout cl_end_time;

    @BindView(R.id.iv_start_time)
    ImageView iv_start_time;

    @BindView(R.id.iv_end_time)
    ImageView iv_end_time;

    @BindView(R.id.sub_title)
    TextView sub_title;

    @BindView(R.id.tv_first_select_time)
    TextView tv_first_select_time;

    @BindView(R.id.time_first_wheel_day)
    DidaWheelView time_first_wheel_day;

    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;

    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;

    @BindView(R.id.tv_last_select_time)
    TextView tv_last_select_time;

    @BindView(R.id.time_last_wheel_day)
    DidaWheelView time_last_wheel_day;

    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;

    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;

    /**
     * Panels holding the start and end wheels; they slide horizontally by screenWidth when the
     * step changes.
     */
    @BindView(R.id.ll_first_time)
    LinearLayout ll_first_time;

    @BindView(R.id.ll_last_time)
    LinearLayout ll_last_time;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.iv_tips)
    ImageView iv_tips;

    /**
     * Argument key for the source type. newInstance stores -1 under it, and a fragment created
     * without arguments keeps sourceType at 0.
     */
    public static final String SOURCE_TYPE_EXTRA = "extra_source_type";

    /**
     * Selected positions in the end wheels; lastDayIndex also indexes lastDayCalendars in
     * updateLastSelection.
     */
    public int lastDayIndex = 0;
    public int lastHourIndex = 0;
    public int lastMinuteIndex = 0;
    /**
     * Index in allHours where lastHours begins, taken from the end candidate's hour or from the
     * start hour wheel.
     */
    public int firstHourIndexInit;
    /**
     * Index in allMinutes where lastMinutes begins; initLastWheels subtracts it from a minute
     * index to get a position inside lastMinutes.
     */
    public int lastMinuteIndexInit;

    /**
     * Two daily windows of bookable hours, each running from its start hour to just before its end
     * hour: [startHourOne, endHourOne) and [startHourTwo, endHourTwo). A startHourOne of -1 means
     * only the second window exists. onCreate overwrites all four from config.
     */
    public int startHourOne = -1;
    public int endHourOne = -1;
    public int startHourTwo = 6;
    public int endHourTwo = 23;
    /**
     * Set just before dismiss on a full confirmation so onDismiss does not report a cancel.
     */
    public boolean confirmed = false;
    /**
     * Where the last checked time falls when there are two windows: 1 from startHourTwo on, 2
     * inside window one, 3 between endHourOne and startHourTwo, 0 otherwise. Only
     * isWithinBookingWindow writes it, and onCreate reads it to pick the first day's hours.
     */
    public int rangeState = 0;

    /**
     * Now plus delayMillis, taken once in onCreate; the first offered day and the first bookable
     * hour and minute are derived from it.
     */
    public Calendar baseCalendar;
    /**
     * Optional earlier choice to show again; it must be set before onViewCreated, where
     * initFirstWheels reads it.
     */
    public Calendar presetTime;
    /**
     * Day calendars taken from dayCalendars and lastDayCalendars. On confirm only their year,
     * month and date are used; the hour and minute come from the wheel texts.
     */
    public Calendar selectStartCalendar;
    public Calendar selectEndCalendar;
    /**
     * One calendar per offered day, in step with dayLabels and dateStrings; an item removed from
     * one of the three lists is removed from the other two at the same index.
     */
    public List<Calendar> dayCalendars;

    /**
     * Calendars behind the end day wheel, one per entry of lastDayLabels.
     */
    public List<Calendar> lastDayCalendars;


    /**
     * Texts of the current selection. The day texts keep only the part of the wheel label before
     * the first '('. Empty end texts make a tap on the end header rebuild the end wheels.
     */
    public String startDayText = "";
    public String startHourText = "";
    public String startMinuteText = "";
    public String endDayText = "";
    public String endHourText = "";
    public String endMinuteText = "";

    /**
     * Number of offered days; config replaces this default in onCreate.
     */
    public int maxDays = 30;
    /**
     * How many days, counted from the end candidate's day, the end day wheel offers.
     */
    public int bookingTimeLength = 1;
    /**
     * First bookable hour and minute-step index for today, taken from baseCalendar; when the base
     * time is outside the windows they become startHourTwo and 0.
     */
    public int startHour;
    public int startMinuteIndex;
    /**
     * Minutes between wheel entries. Every minute list holds 60 / minuteStep entries, so the step
     * must be positive, and a step that does not divide 60 leaves a gap before the hour: 7 gives
     * 00 to 49. Set it before setDelayMinutes and before onCreate.
     */
    public int minuteStep = 5;
    /**
     * Lead time added to now, in milliseconds. The default 2095000 equals what setDelayMinutes(30)
     * gives with the default step of 5: (30 + 5) * 60000 - 5000.
     */
    public int delayMillis = 2095000;
    /**
     * Selected positions in the start wheels; firstDayIndex indexes dayCalendars in
     * updateFirstSelection.
     */
    public int firstDayIndex = 0;
    public int firstHourIndex = 0;
    public int firstMinuteIndex = 0;

    public TimeSelectListener selectListener;
    /**
     * Active step: EARLIEST_TIME while the start wheels show, LAST_TIME once the end wheels do. It
     * picks the confirm action, the button text and the arrow, and it is the value passed to the
     * listener and the tracker.
     */
    public DialogChoseSource chosenSource = DialogChoseSource.EARLIEST_TIME;
    /**
     * Whether the base time lay inside a window when onCreate checked it.
     */
    public boolean validNow = false;
    /**
     * Picks inner-city or intercity config, texts and tips, and enables the day-crossing rule in
     * initLastWheels; set it before onCreate.
     */
    public boolean innerCity = true;
    /**
     * When set, the subtitle comes from the railway text regardless of city type.
     */
    public boolean terminalMatch;

    /**
     * Wheel contents as two-digit strings. firstHours and firstMinutes are what day 0 and its
     * first hour offer. allHours and allMinutes cover whole windows and full hours. lastHours and
     * lastMinutes are the end wheel's current lists, often subList views into allHours and
     * allMinutes.
     */
    public List<String> dayLabels;
    public List<String> lastDayLabels;
    public List<String> firstHours;
    public List<String> firstMinutes;
    public List<String> allHours;
    public List<String> allMinutes;
    public List<String> lastHours;
    public List<String> lastMinutes;
    /**
     * Compact date strings in step with dayLabels, used to find the day of a preset time.
     */
    public List<String> dateStrings;

    /**
     * Day plus two spaces plus HH:mm; confirm compares the two strings to tell whether start and
     * end are the same moment.
     */
    public String startSelectTime = "";
    public String endSelectTime = "";

    public CommonConfigsEntity commonConfig;
    public InterTimeConfigEntity interTimeConfig;

    /**
     * Passed to the tracker with each reported slide.
     */
    public int sourceType;

    /**
     * Slide distance for the panels, read from the display at the end of onViewCreated.
     */
    public float screenWidth;

    /**
     * Resets the end-wheel positions and end texts, so the end wheels are built again. Called
     * whenever a start wheel changes, because the end range depends on the start.
     */
    public final void clearLastIndexes() {
        lastDayIndex = 0;
        lastHourIndex = 0;
        lastMinuteIndex = 0;
        endDayText = "";
        endHourText = "";
        endMinuteText = "";
    }

    /**
     * Creates the dialog with source type -1.
     */
    public static DriverTimeSlotDialog newInstance() {

        return newInstanceWithSourceType(-1);
    }

    /**
     * The source type travels in the fragment arguments, so it survives fragment recreation and is
     * read back in onCreate.
     */
    public static DriverTimeSlotDialog newInstanceWithSourceType(int sourceType) {
        DriverTimeSlotDialog fragment = new DriverTimeSlotDialog();

        Bundle args = new Bundle();
        args.putInt(SOURCE_TYPE_EXTRA, sourceType);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * innerCity, minuteStep and interTimeConfig are read in onCreate, so their setters take effect
     * only when called before the dialog is created.
     */
    public void setInnerCity(boolean innerCity) {
        this.innerCity = innerCity;
    }

    public void setMinuteStep(int minuteStep) {
        this.minuteStep = minuteStep;
    }

    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        this.interTimeConfig = interTimeConfig;
    }

    public void setTerminalMatch(boolean terminalMatch) {
        this.terminalMatch = terminalMatch;
    }


    /**
     * Converts a lead time in minutes to delayMillis by adding one minuteStep and subtracting 5
     * seconds, so call it after setMinuteStep. Example: 10 minutes with step 5 gives (10 + 5) *
     * 60000 - 5000 = 895000.
     */
    public void setDelayMinutes(int delayMinutes) {
        this.delayMillis = (delayMinutes + minuteStep) * 60 * 1000 - 5000;
    }

    /**
     * Callbacks for the owner. onSelectionConfirmed receives yyyyMMddHHmmss start and end strings
     * plus a display text, but initLastWheels also calls it with three empty strings on its
     * multi-day range path.
     */
    public interface TimeSelectListener {
        void onSelectionConfirmed(DialogChoseSource source, String selectedStart, String selectedEnd, String selectedRange);

        /**
         * Called from onDismiss when the dialog closes without a full confirmation, with the step
         * that was active.
         */
        void onDismissedWithoutConfirm(DialogChoseSource source);

        /**
         * Called each time updateLastSelection refreshes the end selection, including when the end
         * wheels are first filled.
         */
        void onLastSelectionChanged(DialogChoseSource source);
    }

    public void setSelectListener(TimeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    // 初始化最早出发时间的滚轮
    public final void initFirstWheels() {
        // No hour is left today, so the first offered day becomes tomorrow with full lists.
        if (firstHours.isEmpty()) {
            // dayLabels, dayCalendars and dateStrings are cut together so an index keeps meaning
            // the same day. Example: in the two-window case with a base time of 23:30 and
            // endHourTwo 23, onCreate's hour loop from 23 to 22 adds nothing, so today is dropped.
            dayLabels.remove(0);
            dayCalendars.remove(0);
            dateStrings.remove(0);
            firstHours = allHours;
            firstMinutes = allMinutes;
        }


        // With a preset time the wheels show that time; without one they follow the base time
        // recomputed from the current clock. Both paths can also drop today when the time lies
        // after endHourTwo on a single-window setup.
        if (presetTime != null) {
            if (!isWithinBookingWindow(baseCalendar)) {
                // Today from endHourTwo:00:00 to 23:59:59. A time strictly inside this span with
                // only one window has no bookable hour left today, so today is removed.
                Calendar afterTomorrowAtStart = Calendar.getInstance();
                afterTomorrowAtStart.set(Calendar.HOUR_OF_DAY, endHourTwo);
                afterTomorrowAtStart.set(Calendar.MINUTE, 0);
                afterTomorrowAtStart.set(Calendar.SECOND, 0);

                Calendar afterTomorrowAtEnd = Calendar.getInstance();
                afterTomorrowAtEnd.set(Calendar.HOUR_OF_DAY, 23);
                afterTomorrowAtEnd.set(Calendar.MINUTE, 59);
                afterTomorrowAtEnd.set(Calendar.SECOND, 59);
                if (baseCalendar.getTimeInMillis() > afterTomorrowAtStart.getTimeInMillis() && baseCalendar.getTimeInMillis() < afterTomorrowAtEnd.getTimeInMillis() && startHourOne == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    dateStrings.remove(0);
                }
            }
            // 回显已选择的时间：找到预设时间对应的天、时、分的位置
            if (presetTime.getTime().after(baseCalendar.getTime())) {
                Calendar preTime = Calendar.getInstance();
                preTime.setTimeInMillis(presetTime.getTimeInMillis());
                // Only the date part is matched against dateStrings.
                String preDateStr = DateTimeUtils.formatDateCompact(preTime.getTime());

                if (dateStrings != null && dateStrings.size() > 0) {
                    // indexOf gives -1 when the preset day is not among the offered days. Such an
                    // index is clamped to 0, the first offered day.
                    firstDayIndex = Math.max(dateStrings.indexOf(preDateStr), 0);
                }

                // Day 0 offers firstHours and later days allHours, so the hour is looked up in the
                // list the wheel will show. Minutes likewise use firstMinutes only for day 0's
                // first hour.
                if (firstDayIndex == 0) {
                    firstHourIndex = firstHours.indexOf(String.format("%02d", preTime.get(Calendar.HOUR_OF_DAY)));
                } else {
                    firstHourIndex = allHours.indexOf(String.format("%02d", preTime.get(Calendar.HOUR_OF_DAY)));
                }
                if (firstDayIndex == 0 && firstHourIndex == 0) {
                    firstMinuteIndex = firstMinutes.indexOf(String.format("%02d", preTime.get(Calendar.MINUTE)));
                } else {
                    firstMinuteIndex = allMinutes.indexOf(String.format("%02d", preTime.get(Calendar.MINUTE)));
                }
            }
            // When the preset is not after baseCalendar, the indexes keep their current values (0
            // on a fresh dialog) and the wheels start at those positions.
            time_first_wheel_day.setData(dayLabels);
            time_first_wheel_hour.setData(firstDayIndex == 0 ? firstHours : allHours);
            if (firstDayIndex == 0 && firstHourIndex == 0) {
                time_first_wheel_minute.setData(firstMinutes);
            } else {
                time_first_wheel_minute.setData(allMinutes);
            }
            // Indexes still at -1 because the preset hour or minute is not offered fall back to
            // the first entry.
            time_first_wheel_day.setDefault(firstDayIndex < 0 ? 0 : firstDayIndex);
            time_first_wheel_hour.setDefault(firstHourIndex < 0 ? 0 : firstHourIndex);
            time_first_wheel_minute.setDefault(firstMinuteIndex < 0 ? 0 : firstMinuteIndex);

        } else {
            // Recomputed from the clock, so this is the base time plus whatever time has passed
            // since onCreate; the cases below compare the two.
            final Calendar today = Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis() + delayMillis));

            // Outside the windows the wheels start at the first offered entries.
            if (!isWithinBookingWindow(today)) {
                Calendar afterTomorrowAtStart = Calendar.getInstance();
                afterTomorrowAtStart.set(Calendar.HOUR_OF_DAY, endHourTwo);
                afterTomorrowAtStart.set(Calendar.MINUTE, 0);
                afterTomorrowAtStart.set(Calendar.SECOND, 0);

                Calendar afterTomorrowAtEnd = Calendar.getInstance();
                afterTomorrowAtEnd.set(Calendar.HOUR_OF_DAY, 23);
                afterTomorrowAtEnd.set(Calendar.MINUTE, 59);
                afterTomorrowAtEnd.set(Calendar.SECOND, 59);
                if (today.getTimeInMillis() > afterTomorrowAtStart.getTimeInMillis() && today.getTimeInMillis() < afterTomorrowAtEnd.getTimeInMillis() && startHourOne == -1) {
                    dayLabels.remove(0);
                    dayCalendars.remove(0);
                    dateStrings.remove(0);
                }
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHours);
                time_first_wheel_minute.setData(firstMinutes);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(0);
            } else if (today.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                // Same hour as the base: firstMinutes starts at startMinuteIndex, so the position
                // is the fresh minute's step index minus that start. Example with step 5: base
                // 10:37 gives start index 7; at 10:44 the index is 8 and the wheel shows position
                // 1, which is "40".
                int min = today.get(Calendar.MINUTE) / minuteStep;

                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHours);
                time_first_wheel_minute.setData(firstMinutes);

                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(0);
                time_first_wheel_minute.setDefault(min - startMinuteIndex);
            } else if (today.get(Calendar.DAY_OF_MONTH) == baseCalendar.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.HOUR_OF_DAY) != baseCalendar.get(Calendar.HOUR_OF_DAY)) {
                // Same day, but the clock has moved into a later hour: that hour is looked up in
                // firstHours, all minutes are offered, and the wheel is positioned at the current
                // minute's step.
                String hour = String.format("" + "%02d", today.get(Calendar.HOUR_OF_DAY));
                int hourIndex = firstHours.indexOf(hour);
                int min = today.get(Calendar.MINUTE) / minuteStep;
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(firstHours);
                time_first_wheel_minute.setData(allMinutes);
                time_first_wheel_day.setDefault(0);
                time_first_wheel_hour.setDefault(hourIndex != -1 ? hourIndex : 0);
                time_first_wheel_minute.setDefault(min);

            } else if (today.get(Calendar.DAY_OF_MONTH) != baseCalendar.get(Calendar.DAY_OF_MONTH)) {
                // The clock has passed into the next day since onCreate, so the wheels move to day
                // 1 with the full lists.
                int hourIndex = allHours.indexOf(String.format("%02d", today.get(Calendar.HOUR_OF_DAY)));
                int min = today.get(Calendar.MINUTE) / minuteStep;
                time_first_wheel_day.setData(dayLabels);
                time_first_wheel_hour.setData(allHours);
                time_first_wheel_minute.setData(allMinutes);
                firstDayIndex = 1;
                // 设置默认值
                time_first_wheel_day.setDefault(1);
                time_first_wheel_hour.setDefault(hourIndex != -1 ? hourIndex : 0);
                time_first_wheel_minute.setDefault(min);
            }
        }

    }

    /**
     * Returns to the start step: the start panel slides in from the left while the end panel
     * slides out to the right, both over 500 ms.
     */
    public final void animateSlideIn() {
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(ll_first_time, "translationX", -screenWidth, 0);
        slideIn.setDuration(500);
        slideIn.start();

        ObjectAnimator slideOut = ObjectAnimator.ofFloat(ll_last_time, "translationX", 0, screenWidth);
        slideOut.setDuration(500);
        slideOut.start();

    }

    /**
     * Builds maxDays labels starting at baseCalendar's day. Each label comes from a copy of
     * baseCalendar moved by i days, so it keeps the base time of day. It refills dayCalendars and
     * dateStrings in the same order. With a null baseCalendar the days start at now.
     */
    public final List<String> buildDayLabels() {
        List<String> dayList = new ArrayList<>();
        dayCalendars = new ArrayList<>();
        dateStrings = new ArrayList<>();

        for (int i = 0; i < maxDays; i++) {
            Calendar dayCalendar = Calendar.getInstance();
            if (baseCalendar != null) {
                dayCalendar.setTimeInMillis(baseCalendar.getTimeInMillis());
            }
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);
            dateStrings.add(DateTimeUtils.formatDateCompact(dayCalendar.getTime()));
            String dayLabel = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(dayCalendar.getTimeInMillis()));
            dayCalendars.add(dayCalendar);
            dayList.add(dayLabel);
        }
        return dayList;
    }

    // 判断时间是否在可预约的时间段内，同时记录所处的区间
    public final boolean isWithinBookingWindow(Calendar initCalendar) {
        // Tells whether a time is bookable; a null argument means today at startHour with the
        // minute field set to startMinuteIndex. With one window the time must lie strictly between
        // startHourTwo:00 and endHourTwo:00 on its own date. With two windows it is bookable
        // unless it falls after endHourOne:00 and before startHourTwo:00, and rangeState is
        // updated. Example for a time today with windows 0-2 and 6-23: 04:30 gives rangeState 3
        // and false, 01:00 gives 2 and true, and 08:00 gives 1 and true.
        Calendar bookDateTime;
        if (initCalendar != null) {
            bookDateTime = initCalendar;
        } else {
            bookDateTime = Calendar.getInstance();
            bookDateTime.set(Calendar.HOUR_OF_DAY, startHour);
            bookDateTime.set(Calendar.MINUTE, startMinuteIndex);
        }
        if (startHourOne == -1) {
            Calendar driverIntercityStartTimeOne = Calendar.getInstance();
            if (initCalendar != null) {
                // The bounds take the argument's date, so only the time of day is compared.
                driverIntercityStartTimeOne.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                driverIntercityStartTimeOne.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            }

            driverIntercityStartTimeOne.set(Calendar.MINUTE, 0);
            driverIntercityStartTimeOne.set(Calendar.HOUR_OF_DAY, startHourTwo);

            Calendar driverIntercityStartTimeTwo = Calendar.getInstance();
            if (initCalendar != null) {
                driverIntercityStartTimeTwo.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                driverIntercityStartTimeTwo.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            }
            driverIntercityStartTimeTwo.set(Calendar.MINUTE, 0);
            driverIntercityStartTimeTwo.set(Calendar.HOUR_OF_DAY, endHourTwo);

            // 编辑的时间需要在时间范围内
            return bookDateTime.getTimeInMillis() > driverIntercityStartTimeOne.getTimeInMillis() && bookDateTime.getTimeInMillis() < driverIntercityStartTimeTwo.getTimeInMillis();
        } else {
            // This bound stays on the current date even when the argument falls on another day.
            Calendar tomorrowAtStart = Calendar.getInstance();
            tomorrowAtStart.set(Calendar.MINUTE, 0);
            tomorrowAtStart.set(Calendar.HOUR_OF_DAY, startHourOne);

            Calendar showAtStartTime = Calendar.getInstance();
            if (initCalendar != null) {
                showAtStartTime.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                showAtStartTime.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            }
            showAtStartTime.set(Calendar.MINUTE, 0);
            showAtStartTime.set(Calendar.HOUR_OF_DAY, endHourOne);

            Calendar afterTomorrowAtStart = Calendar.getInstance();
            if (initCalendar != null) {
                afterTomorrowAtStart.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                afterTomorrowAtStart.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            }
            afterTomorrowAtStart.set(Calendar.MINUTE, 0);
            afterTomorrowAtStart.set(Calendar.HOUR_OF_DAY, startHourTwo);

            // The checks run in order, so a time inside window one gets 2 before the broader test
            // for 3 is reached.
            rangeState = 0;
            if (bookDateTime.getTimeInMillis() > afterTomorrowAtStart.getTimeInMillis()) {
                rangeState = 1;
            } else if (bookDateTime.getTimeInMillis() >= tomorrowAtStart.getTimeInMillis() && bookDateTime.getTimeInMillis() < showAtStartTime.getTimeInMillis()) {
                rangeState = 2;
            } else if (bookDateTime.getTimeInMillis() > tomorrowAtStart.getTimeInMillis() && bookDateTime.getTimeInMillis() < afterTomorrowAtStart.getTimeInMillis()) {
                rangeState = 3;
            }
            // Times before startHourOne also pass, since only the gap between the windows is
            // excluded.
            return bookDateTime.getTimeInMillis() <= showAtStartTime.getTimeInMillis() || bookDateTime.getTimeInMillis() >= afterTomorrowAtStart.getTimeInMillis();
        }
    }

    /**
     * Moves to the end step: the start panel slides out to the left and the end panel slides in
     * from the right, both over 500 ms.
     */
    public final void animateSlideOut() {
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(ll_first_time, "translationX", 0, -screenWidth);
        slideOut.setDuration(500);
        slideOut.start();

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(ll_last_time, "translationX", screenWidth, 0);
        slideIn.setDuration(500);
        slideIn.start();

    }

    // 初始化结束时间
    public final void initLastWheels() {
        // Builds the end wheels from the chosen start, which updateFirstSelection has stored in
        // selectStartCalendar and the start texts. It rebuilds the start moment and adds 15
        // minutes to get the earliest end candidate. It then picks one of four layouts: an
        // inner-city start whose candidate crosses midnight, a candidate outside the windows, a
        // candidate whose day is not offered, or the normal multi-day range. Each path fills the
        // end wheels, reads them back through updateLastSelection, slides the end panel in and
        // sets chosenSource to LAST_TIME.
        Calendar firstSelectedTime = Calendar.getInstance();
        firstSelectedTime.set(selectStartCalendar.get(Calendar.YEAR), selectStartCalendar.get(Calendar.MONTH), selectStartCalendar.get(Calendar.DATE));
        if (!StringUtils.isEmpty(startHourText)) {
            firstSelectedTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourText));
        }
        if (!StringUtils.isEmpty(startMinuteText)) {
            firstSelectedTime.set(Calendar.MINUTE, Integer.parseInt(startMinuteText));
        }
        firstSelectedTime.set(Calendar.SECOND, 0);

        // dayCalendar keeps the exact start, while firstSelectedTime becomes the end candidate.
        Calendar dayCalendar = (Calendar) firstSelectedTime.clone();
        firstSelectedTime.add(Calendar.MINUTE, 15);

        // True for starts from 23:45 to 23:59; for example, a 23:50 start gives a candidate of
        // 00:05 the next day.
        boolean fillInMorning = dayCalendar.get(Calendar.HOUR_OF_DAY) == 23 && dayCalendar.get(Calendar.MINUTE) >= 45;


        // An inner-city candidate that lands on another day gets a one-day end wheel instead of
        // the day range.
        if (innerCity && !DateTimeUtils.isSameCalendarDay(selectStartCalendar, firstSelectedTime)) {
            if (fillInMorning) {
                // The end starts at the candidate on the next day, for example 00:05 for a 23:50
                // start.
                firstSelectedTime = (Calendar) dayCalendar.clone();
                firstSelectedTime.add(Calendar.MINUTE, 15);
            } else {
                // 取当日第一时间段的结束时间
                firstSelectedTime.set(selectStartCalendar.get(Calendar.YEAR), selectStartCalendar.get(Calendar.MONTH), selectStartCalendar.get(Calendar.DATE));
                firstSelectedTime.set(Calendar.HOUR_OF_DAY, endHourOne);
                firstSelectedTime.set(Calendar.MINUTE, 55);
                firstSelectedTime.set(Calendar.SECOND, 0);
                firstSelectedTime.set(Calendar.MILLISECOND, 0);
            }


            String dayLabel = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(firstSelectedTime.getTimeInMillis()));
            lastDayLabels.clear();
            lastDayLabels.add(dayLabel);

            if (lastDayCalendars == null) lastDayCalendars = new ArrayList<>();
            lastDayCalendars.clear();
            // Only the date of this calendar reaches the confirmed result; the hour and minute
            // come from the wheels.
            lastDayCalendars.add(firstSelectedTime);


            // Offers the remaining hours and minutes from the candidate onward. When its hour or
            // minute is not in allHours or allMinutes, for example 00 when no window starts at
            // midnight, the full list is kept.
            if (fillInMorning) {
                int index = allHours.indexOf(String.format("%02d", firstSelectedTime.get(Calendar.HOUR_OF_DAY)));
                int index2 = allMinutes.indexOf(String.format("%02d", firstSelectedTime.get(Calendar.MINUTE)));
                if (index >= 0) {
                    lastHours = allHours.subList(index, allHours.size());
                } else {
                    lastHours = allHours;
                }
                if (index2 >= 0) {
                    lastMinutes = allMinutes.subList(index2, allMinutes.size());
                } else {
                    lastMinutes = allMinutes;
                }
            } else {
                // Only the last hour and the last minute are offered, for example 22 and 55 with
                // endHourTwo 23 and step 5.
                lastHours = allHours.subList(allHours.size() - 1, allHours.size());
                lastMinutes = allMinutes.subList(((60 / minuteStep) - 1), (60 / minuteStep));
            }

            time_last_wheel_day.setData(lastDayLabels);
            time_last_wheel_hour.setData(lastHours);
            time_last_wheel_minute.setData(lastMinutes);

            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);

            // Reads the new end wheels into the end texts, so the end header no longer counts as
            // empty.
            updateLastSelection();
            animateSlideOut();
            chosenSource = DialogChoseSource.LAST_TIME;
            updateConfirmText();
            // This branch and the two pinned branches below switch chosenSource themselves and
            // return.
            return;
        } else if (!isWithinBookingWindow(firstSelectedTime)) {
            // The candidate lies outside the windows, so the end is pinned to (endHourTwo - 1):55
            // on the start day, labelled with formatCalendarDayLabel rather than the dayLabels
            // format.
            firstSelectedTime.set(selectStartCalendar.get(Calendar.YEAR), selectStartCalendar.get(Calendar.MONTH), selectStartCalendar.get(Calendar.DATE));
            firstSelectedTime.set(Calendar.HOUR_OF_DAY, endHourTwo - 1);
            firstSelectedTime.set(Calendar.MINUTE, 55);
            firstSelectedTime.set(Calendar.SECOND, 0);
            firstSelectedTime.set(Calendar.MILLISECOND, 0);

            String dayLabel2 = DateTimeUtils.formatCalendarDayLabel(firstSelectedTime);
            lastDayLabels.clear();
            lastDayLabels.add(dayLabel2);

            if (lastDayCalendars == null) lastDayCalendars = new ArrayList<>();
            lastDayCalendars.clear();
            lastDayCalendars.add(firstSelectedTime);

            // End hours run from the hour shown on the start wheel to the last one. The minute
            // wheel holds only the final minute because lastMinuteIndexInit is the size of
            // allMinutes. Example with step 5: 12 entries give a sub-list from 11 to 12, just
            // "55".
            this.firstHourIndexInit = allHours.indexOf(time_first_wheel_hour.getSelectedText());
            lastHours = allHours.subList(firstHourIndexInit, allHours.size());
            this.lastMinuteIndexInit = allMinutes.size();
            lastMinutes = allMinutes.subList(lastMinuteIndexInit - 1, (60 / minuteStep));

            time_last_wheel_day.setData(lastDayLabels);
            time_last_wheel_hour.setData(lastHours);
            time_last_wheel_minute.setData(lastMinutes);

            time_last_wheel_day.setDefault(0);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);

            updateLastSelection();
            animateSlideOut();
            chosenSource = DialogChoseSource.LAST_TIME;
            updateConfirmText();
            return;

        } else {
            String dayLabel = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(firstSelectedTime.getTimeInMillis()));
            // Finds the candidate's day among the offered labels by its formatted text; -1 means
            // no offered label matches, and the end is pinned as in the branch above.
            int position = dayLabels.indexOf(dayLabel);
            if (position == -1) {
                firstSelectedTime.set(selectStartCalendar.get(Calendar.YEAR), selectStartCalendar.get(Calendar.MONTH), selectStartCalendar.get(Calendar.DATE));
                firstSelectedTime.set(Calendar.HOUR_OF_DAY, endHourTwo - 1);
                firstSelectedTime.set(Calendar.MINUTE, 55);
                firstSelectedTime.set(Calendar.SECOND, 0);
                firstSelectedTime.set(Calendar.MILLISECOND, 0);

                String dayLabel3 = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(firstSelectedTime.getTimeInMillis()));
                lastDayLabels.clear();
                lastDayLabels.add(dayLabel3);

                if (lastDayCalendars == null) lastDayCalendars = new ArrayList<>();
                lastDayCalendars.clear();
                lastDayCalendars.add(firstSelectedTime);

                this.firstHourIndexInit = allHours.indexOf(time_first_wheel_hour.getSelectedText());
                lastHours = allHours.subList(firstHourIndexInit, allHours.size());
                this.lastMinuteIndexInit = allMinutes.size();
                lastMinutes = allMinutes.subList(lastMinuteIndexInit - 1, (60 / minuteStep));

                time_last_wheel_day.setData(lastDayLabels);
                time_last_wheel_hour.setData(lastHours);
                time_last_wheel_minute.setData(lastMinutes);

                time_last_wheel_day.setDefault(0);
                time_last_wheel_hour.setDefault(0);
                time_last_wheel_minute.setDefault(0);

                updateLastSelection();
                animateSlideOut();
                chosenSource = DialogChoseSource.LAST_TIME;
                updateConfirmText();
                return;
            } else {

                // The end day wheel covers bookingTimeLength days from the start day, cut off at
                // the last offered day. Example: 30 days, position 29 and length 2 leave only day 29.
                int lastDayListSize = bookingTimeLength;

                // 跨天的逻辑
                if (position + lastDayListSize > dayLabels.size()) {
                    int startPosition;
                    startPosition = position < 0 ? 0 : position;
                    lastDayLabels = new ArrayList<>(dayLabels.subList(startPosition, dayLabels.size()));
                    lastDayCalendars = new ArrayList<>(dayCalendars.subList(startPosition, dayCalendars.size()));
                } else {
                    int position2 = position < 0 ? 0 : position;
                    // The lists are copied, so later clears of lastDayLabels do not touch
                    // dayLabels or dayCalendars.
                    lastDayLabels = new ArrayList<>(dayLabels.subList(position2, position < 0 ? 0 : position + bookingTimeLength));
                    lastDayCalendars = new ArrayList<>(dayCalendars.subList(position2, position < 0 ? 0 : position + bookingTimeLength));
                }

                // The end hour list starts at the candidate's hour and the minute list at its
                // minute step. For example, a 10:40 start gives a 10:55 candidate, hours from "10"
                // and, with step 5, minutes of only "55".
                String hour = String.format("%02d", firstSelectedTime.get(Calendar.HOUR_OF_DAY));
                if (!StringUtils.isEmpty(hour)) {
                    firstHourIndexInit = allHours.indexOf(hour);
                    // 该小时不在可选范围内时，以第一时间段当前选中的时间为起点
                    if (firstHourIndexInit == -1) {
                        // The candidate's hour is not offered, so the lists start at what the
                        // start wheels show instead.
                        firstHourIndexInit = allHours.indexOf(time_first_wheel_hour.getSelectedText());
                        lastHours = allHours.subList(firstHourIndexInit, allHours.size());
                        this.lastMinuteIndexInit = allMinutes.indexOf(time_first_wheel_minute.getSelectedText());
                        lastMinutes = allMinutes.subList(lastMinuteIndexInit, (60 / minuteStep));
                    } else {
                        lastHours = allHours.subList(firstHourIndexInit, allHours.size());
                        this.lastMinuteIndexInit = firstSelectedTime.get(Calendar.MINUTE) / minuteStep;
                        lastMinutes = allMinutes.subList(lastMinuteIndexInit, (60 / minuteStep));
                    }
                }

                // A copy of the candidate, checked against the windows and against a cap: the last
                // offered day at (endHourTwo - 1):55.
                Calendar plus15Minutes = Calendar.getInstance();
                plus15Minutes.setTime(new Date(firstSelectedTime.getTimeInMillis()));

                Calendar lastDayCalendar = dayCalendars.get(dayCalendars.size() - 1);
                Calendar thirtyMinutesBeforeEnd = Calendar.getInstance();
                if (lastDayCalendar != null) {
                    thirtyMinutesBeforeEnd.set(lastDayCalendar.get(Calendar.YEAR), lastDayCalendar.get(Calendar.MONTH), lastDayCalendar.get(Calendar.DATE));
                    thirtyMinutesBeforeEnd.set(Calendar.HOUR_OF_DAY, endHourTwo - 1);
                    thirtyMinutesBeforeEnd.set(Calendar.MINUTE, 55);
                    thirtyMinutesBeforeEnd.set(Calendar.SECOND, 0);
                }

                // Inside the windows and before the cap, the end wheels open on the candidate;
                // otherwise they open on the start hour and the last entry of lastMinutes.
                if (isWithinBookingWindow(plus15Minutes) && plus15Minutes.getTimeInMillis() < thirtyMinutesBeforeEnd.getTimeInMillis()) {

                    if (plus15Minutes.get(Calendar.DAY_OF_MONTH) == firstSelectedTime.get(Calendar.DAY_OF_MONTH) && plus15Minutes.get(Calendar.HOUR_OF_DAY) == firstSelectedTime.get(Calendar.HOUR_OF_DAY)) {
                        // minuteIndex minus lastMinuteIndexInit is the candidate minute's position
                        // inside lastMinutes, which is 0 when the lists were started from the
                        // candidate.
                        final int minuteIndex = plus15Minutes.get(Calendar.MINUTE) / minuteStep;

                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(lastHours);
                        time_last_wheel_minute.setData(lastMinutes);

                        time_last_wheel_day.setDefault(0);
                        time_last_wheel_hour.setDefault(0);
                        time_last_wheel_minute.setDefault(minuteIndex - lastMinuteIndexInit);

                    } else if (plus15Minutes.get(Calendar.DAY_OF_MONTH) == firstSelectedTime.get(Calendar.DAY_OF_MONTH) && plus15Minutes.get(Calendar.HOUR_OF_DAY) != firstSelectedTime.get(Calendar.HOUR_OF_DAY)) {
                        String hourPlus = String.format("" + "%02d", plus15Minutes.get(Calendar.HOUR_OF_DAY));
                        int hourIndexPlus = lastHours.indexOf(hourPlus);
                        int minutePlus = plus15Minutes.get(Calendar.MINUTE) / minuteStep;

                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(lastHours);
                        time_last_wheel_minute.setData(allMinutes);

                        time_last_wheel_day.setDefault(0);
                        time_last_wheel_hour.setDefault(hourIndexPlus != -1 ? hourIndexPlus : 0);
                        time_last_wheel_minute.setDefault(minutePlus);


                    } else if (plus15Minutes.get(Calendar.DAY_OF_MONTH) != firstSelectedTime.get(Calendar.DAY_OF_MONTH)) {
                        String hourPlus = "" + plus15Minutes.get(Calendar.HOUR_OF_DAY);
                        int hourIndexPlus = allHours.indexOf(hourPlus);
                        int minutePlus = plus15Minutes.get(Calendar.MINUTE) / minuteStep;

                        time_last_wheel_day.setData(lastDayLabels);
                        time_last_wheel_hour.setData(allHours);
                        time_last_wheel_minute.setData(allMinutes);

                        lastDayIndex = 1;
                        time_last_wheel_day.setDefault(1);
                        time_last_wheel_hour.setDefault(hourIndexPlus != -1 ? hourIndexPlus : 0);
                        time_last_wheel_minute.setDefault(minutePlus);
                    }


                } else {
                    // The start hour's position in lastHours, or 0 when it is absent.
                    int lasHourIndexTemp = Math.max(lastHours.indexOf(time_first_wheel_hour.getSelectedText()), 0);
                    // Position of the last minute entry; the entries are distinct, so this is the
                    // list's last index.
                    int minuteIndexTemp = lastMinutes.indexOf(lastMinutes.get(lastMinutes.size() - 1));


                    time_last_wheel_day.setData(lastDayLabels);
                    time_last_wheel_hour.setData(lastHours);
                    time_last_wheel_minute.setData(lastMinutes);

                    time_last_wheel_day.setDefault(0);
                    time_last_wheel_hour.setDefault(lasHourIndexTemp);
                    time_last_wheel_minute.setDefault(minuteIndexTemp);
                }

                updateLastSelection();
                animateSlideOut();

                // Sent while chosenSource is still EARLIEST_TIME, with three empty strings.
                if (selectListener != null) {
                    selectListener.onSelectionConfirmed(chosenSource, "", "", "");
                }
            }

        }

        chosenSource = DialogChoseSource.LAST_TIME;
        updateConfirmText();
        updateArrowVisibility();
    }

    /**
     * Refreshes the start selection and reports the slide to the tracker; the wheel listeners use
     * it for user moves.
     */
    public final void updateFirstSelectionTracked() {
        updateFirstSelection(true);
    }

    /**
     * Attaches one listener per wheel. Each one acts on onItemSelected only, posts its work to the
     * UI thread and does nothing once the fragment has no activity. The start-wheel listeners call
     * clearLastIndexes, so a changed start forces the end wheels to be rebuilt, while the
     * end-wheel listeners only refresh the end selection.
     */
    public final void setWheelListeners() {
        time_first_wheel_day.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        firstDayIndex = id;
                        clearLastIndexes();
                        // 如果选择的是第一天
                        if (id == 0) {
                            // Day 0 has its own limited lists, so the start resets to their first
                            // entries.
                            firstHourIndex = 0;
                            firstMinuteIndex = 0;
                            // 则展示第一天可选的时间
                            time_first_wheel_hour.refreshData(firstHours);
                            time_first_wheel_minute.refreshData(firstMinutes);
                        }
                        // 不是第一天的时候，则保持原来的时间选择
                        else {
                            // On later days the shown hour and minute text is kept by finding it
                            // in the full lists, so "14" stays "14" even if it sat at another
                            // position in firstHours.
                            if (!StringUtils.isEmpty(time_first_wheel_hour.getSelectedText())) {
                                firstHourIndex = allHours.indexOf(time_first_wheel_hour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(time_first_wheel_minute.getSelectedText())) {
                                firstMinuteIndex = allMinutes.indexOf(time_first_wheel_minute.getSelectedText());
                            }
                            time_first_wheel_hour.refreshData(allHours);
                            time_first_wheel_minute.refreshData(allMinutes);
                        }
                        // These positions must index the lists set just above.
                        time_first_wheel_hour.setDefault(firstHourIndex);
                        time_first_wheel_minute.setDefault(firstMinuteIndex);
                        updateFirstSelectionTracked();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        // Mirrors the start day listener for the end wheels, using lastHours and lastMinutes in
        // place of the day-0 lists and clearing nothing.
        time_last_wheel_day.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastDayIndex = id;
                        if (id == 0) {
                            lastHourIndex = 0;
                            lastMinuteIndex = 0;
                            time_last_wheel_hour.refreshData(lastHours);
                            time_last_wheel_minute.refreshData(lastMinutes);
                        } else {
                            if (!StringUtils.isEmpty(time_last_wheel_hour.getSelectedText())) {
                                lastHourIndex = allHours.indexOf(time_last_wheel_hour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = allMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            }
                            time_last_wheel_hour.refreshData(allHours);
                            time_last_wheel_minute.refreshData(allMinutes);
                        }
                        time_last_wheel_hour.setDefault(lastHourIndex);
                        time_last_wheel_minute.setDefault(lastMinuteIndex);

                        updateLastSelection();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearLastIndexes();
                        // 第一天的第一个小时，只展示当前可选的分钟
                        if (firstDayIndex == 0 && id == 0) {
                            // Only day 0's first hour is limited to firstMinutes; any other hour
                            // gets the full minute list, with the old minute kept by its text.
                            time_first_wheel_minute.refreshData(firstMinutes);
                            time_first_wheel_minute.setDefault(0);
                            firstMinuteIndex = 0;
                        }
                        // 否则展示全部分钟，并保持原来的分钟选择
                        else {
                            if (!StringUtils.isEmpty(time_first_wheel_minute.getSelectedText())) {
                                firstMinuteIndex = allMinutes.indexOf(time_first_wheel_minute.getSelectedText());
                            }
                            time_first_wheel_minute.refreshData(allMinutes);
                            time_first_wheel_minute.setDefault(firstMinuteIndex);
                        }

                        // Set after the minute wheel is rebuilt, and then the start texts are read
                        // back.
                        firstHourIndex = id;
                        updateFirstSelectionTracked();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule for the end: the end wheel's first day and first hour get
                        // lastMinutes, and any other position gets all minutes with the old minute
                        // kept.
                        if (lastDayIndex == 0 && id == 0) {
                            time_last_wheel_minute.refreshData(lastMinutes);
                            time_last_wheel_minute.setDefault(0);
                            lastMinuteIndex = 0;
                        } else {
                            if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                                lastMinuteIndex = allMinutes.indexOf(time_last_wheel_minute.getSelectedText());
                            }
                            time_last_wheel_minute.refreshData(allMinutes);
                            time_last_wheel_minute.setDefault(lastMinuteIndex);
                        }

                        lastHourIndex = id;
                        updateLastSelection();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the end state before recording the new start minute.
                        clearLastIndexes();
                        firstMinuteIndex = id;
                        updateFirstSelectionTracked();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastMinuteIndex = id;
                        updateLastSelection();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
    }

    /**
     * Reads the start wheels into selectStartCalendar and the start texts and shows them in the
     * start header; firstDayIndex must be a valid index into dayCalendars. The day text drops
     * everything from the first '(' of the label. The tracker is told only when reportTracker is
     * true, so the initial fill in onViewCreated is not counted as a slide.
     */
    public final void updateFirstSelection(boolean reportTracker) {
        selectStartCalendar = dayCalendars.get(firstDayIndex);
        new StringBuilder().append("=========onSelectChanged 1  selectStartCalendar:").append(selectStartCalendar.getTime());

        String selectedText = "";
        if (time_first_wheel_day != null) {
            selectedText = time_first_wheel_day.getSelectedText();
            new StringBuilder().append("=========onSelectChanged 2  selectedText:").append(selectedText);
            if (!TextUtils.isEmpty(selectedText) && selectedText.contains("(")) {
                startDayText = selectedText.substring(0, selectedText.indexOf("("));
            } else {
                startDayText = selectedText;
            }
            new StringBuilder().append("=========onSelectChanged 3  startDayStr:").append(startDayText);
        }
        startHourText = time_first_wheel_hour.getSelectedText();
        startMinuteText = time_first_wheel_minute.getSelectedText();
        // Two spaces separate the day and the time; confirm compares this string with
        // endSelectTime.
        startSelectTime = startDayText + "  " + startHourText + ":" + startMinuteText;
        new StringBuilder().append("=========onSelectChanged 3  startSelectTime:").append(startSelectTime);

        tv_first_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, new Object[]{startDayText, startHourText, startMinuteText}));
        tv_first_select_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));

        if (reportTracker) {
            PlanTimeTracker.INSTANCE.reportPlanTimeSlide(sourceType, chosenSource);
        }
    }

    /**
     * Reads the end wheels into selectEndCalendar and the end texts and shows them in the end
     * header, then notifies the listener, if any, and the tracker on each call. selectEndCalendar
     * keeps its old value when lastDayCalendars is empty.
     */
    public final void updateLastSelection() {
        String selectedText;
        if (lastDayCalendars != null && lastDayCalendars.size() > 0) {
            selectEndCalendar = lastDayCalendars.get(lastDayIndex);
        }
        selectedText = time_last_wheel_day.getSelectedText();
        if (!TextUtils.isEmpty(selectedText) && selectedText.contains("(")) {
            endDayText = selectedText.substring(0, selectedText.indexOf("("));
        } else {
            endDayText = selectedText;
        }
        endHourText = time_last_wheel_hour.getSelectedText();
        endMinuteText = time_last_wheel_minute.getSelectedText();
        endSelectTime = endDayText + "  " + endHourText + ":" + endMinuteText;

        tv_last_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, new Object[]{endDayText, endHourText, endMinuteText}));
        tv_last_select_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));

        if (selectListener != null) {
            selectListener.onLastSelectionChanged(chosenSource);
        }

        PlanTimeTracker.INSTANCE.reportPlanTimeSlide(sourceType, chosenSource);
    }

    /**
     * Set this before onViewCreated so initFirstWheels can show the time.
     */
    public void setPresetTime(Calendar presetTime) {
        this.presetTime = presetTime;
    }

    /**
     * Subtitle priority: the railway text when terminalMatch is set; otherwise the driver message
     * from interTimeConfig, then the city-type text from the CMS cache, then a fixed prompt. Only
     * the railway path can yield an empty text, which hides the view.
     */
    public final void updateSubTitle() {
        String subTitle;
        if (terminalMatch) {
            subTitle = CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle();
        } else if (innerCity) {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                subTitle = interTimeConfig.getDriver_message();
            } else if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message())) {
                subTitle = CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message();
            } else {
                subTitle = "请选择合适的出发时间";
            }
        } else {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                subTitle = interTimeConfig.getDriver_message();
            } else if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message())) {
                subTitle = CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message();
            } else {
                subTitle = "请选择合适的出发时间";
            }
        }

        if (TextUtils.isEmpty(subTitle)) {
            sub_title.setVisibility(View.GONE);
        } else {
            sub_title.setVisibility(View.VISIBLE);
            sub_title.setText(subTitle);
        }
    }

    /**
     * Handles the two headers, the confirm button and the tips icon. The start header returns to
     * the start step. The end header builds the end wheels if the end texts are empty, or
     * otherwise just shows them. Confirm on the start step builds the end wheels; on the end step
     * it produces the result and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.cl_start_time:
                if (chosenSource != DialogChoseSource.EARLIEST_TIME) {
                    animateSlideIn();
                }
                chosenSource = DialogChoseSource.EARLIEST_TIME;
                updateConfirmText();
                updateArrowVisibility();
                break;
            case R.id.cl_end_time:
                // All three end texts are empty when the end wheels were never built or a start
                // wheel has changed since.
                if (StringUtils.isEmpty(endDayText) && StringUtils.isEmpty(endHourText) && StringUtils.isEmpty(endMinuteText)) {
                    initLastWheels();
                } else {
                    if (chosenSource != DialogChoseSource.LAST_TIME) {
                        animateSlideOut();
                    }
                    chosenSource = DialogChoseSource.LAST_TIME;
                    updateConfirmText();
                    updateArrowVisibility();
                }
                break;
            case R.id.tv_confirm:
                // Confirm on the start step moves on to the end step instead of closing.
                if (chosenSource == DialogChoseSource.EARLIEST_TIME) {
                    initLastWheels();
                } else {
                    // selectEndCalendar is still null, so the dialog closes with confirmed false
                    // and onDismiss reports a dismissal.
                    if (selectEndCalendar == null) {
                        dismiss();
                        return;
                    }
                    //  出发时间
                    Calendar startCalendar = Calendar.getInstance();
                    // The date comes from the selected day calendar, the hour and minute are
                    // parsed from the wheel texts, and seconds are zeroed. For example, texts "14"
                    // and "35" give that date at 14:35:00 in the yyyyMMddHHmmss string.
                    startCalendar.set(selectStartCalendar.get(Calendar.YEAR), selectStartCalendar.get(Calendar.MONTH), selectStartCalendar.get(Calendar.DATE));
                    if (!StringUtils.isEmpty(startHourText)) {
                        startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourText));
                    }
                    if (!StringUtils.isEmpty(startMinuteText)) {
                        startCalendar.set(Calendar.MINUTE, Integer.parseInt(startMinuteText));
                    }
                    startCalendar.set(Calendar.SECOND, 0);
                    String startTime = DateTimeUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyyMMddHHmmss");

                    // 结束时间
                    Calendar endCalendar = Calendar.getInstance();
                    // The end is built the same way from selectEndCalendar's date and the end
                    // texts.
                    endCalendar.set(selectEndCalendar.get(Calendar.YEAR), selectEndCalendar.get(Calendar.MONTH), selectEndCalendar.get(Calendar.DATE));
                    if (!StringUtils.isEmpty(endHourText)) {
                        endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHourText));
                    }
                    if (!StringUtils.isEmpty(endMinuteText)) {
                        endCalendar.set(Calendar.MINUTE, Integer.parseInt(endMinuteText));
                    }
                    endCalendar.set(Calendar.SECOND, 0);
                    String endTime = DateTimeUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyyMMddHHmmss");

                    String endTimeTempStr = "";
                    // Display text: a single time when start and end match; a range with the end
                    // day left blank when both share the same day text; otherwise a range showing
                    // both days.
                    if (startSelectTime.equals(endSelectTime)) {
                        endTimeTempStr = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, new Object[]{startDayText, startHourText, startMinuteText});
                    } else {
                        if (StringUtils.equalsText(startDayText, endDayText)) {
                            endTimeTempStr = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_select, new Object[]{startDayText, startHourText, startMinuteText, "", endHourText, endMinuteText});
                        } else {
                            endTimeTempStr = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_inter_select, new Object[]{startDayText, startHourText, startMinuteText, endDayText, endHourText, endMinuteText});
                        }
                    }
                    if (selectListener != null) {
                        selectListener.onSelectionConfirmed(chosenSource, startTime, endTime, endTimeTempStr);
                    }

                    // confirmed must be set before dismiss, because onDismiss reads it to decide
                    // whether to report a cancel.
                    confirmed = true;
                    dismiss();
                }
                break;

            case R.id.iv_tips:
                // Tip priority: the non-operating tip from interTimeConfig, then the CMS tip for
                // the city type, then a fixed prompt.
                if (innerCity) {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getInnercity_non_operating_tip())){
                        ToastUtil.showToastText(interTimeConfig.getInnercity_non_operating_tip());
                    }else {
                        String timeSlotTips = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                        if(!TextUtils.isEmpty(timeSlotTips)){
                            ToastUtil.showToastText(timeSlotTips);
                        } else {
                            ToastUtil.showToastText("请选择合适的出发时间");
                        }
                    }
                } else {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())){
                        ToastUtil.showToastText(interTimeConfig.getIntercity_non_operating_tip());
                    }else {
                        String timeSlotTips = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                        if(!TextUtils.isEmpty(timeSlotTips)){
                            ToastUtil.showToastText(timeSlotTips);
                        } else {
                            ToastUtil.showToastText("请选择合适的出发时间");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The button text tells which step the confirm acts on.
     */
    public final void updateConfirmText() {
        if (chosenSource == DialogChoseSource.EARLIEST_TIME) {
            tv_confirm.setText("确认最早出发时间");
        } else {
            tv_confirm.setText("确认出发时间");
        }
    }

    /**
     * Prepares everything the wheels need before any view exists. It reads the source type, the
     * day count and end-range length for the city type, and the four window hours, taking the
     * hours from interTimeConfig only when all four are present and from the app-wide dynamic
     * config otherwise. It then fixes baseCalendar, builds the day lists and fills the hour and
     * minute lists. innerCity, interTimeConfig, minuteStep and delayMillis must be set beforehand.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getInt(SOURCE_TYPE_EXTRA);
        }
        commonConfig = UserManager.getCommonConfigs();
        if (commonConfig != null) {
            if (innerCity) {
                maxDays = commonConfig.getInnercity_farthest_departure_time();
                bookingTimeLength = commonConfig.getInnercity_nearestOrFarthest_BookingTimeLength();
            } else {
                maxDays = commonConfig.getIntercity_farthest_departure_time();
                bookingTimeLength = commonConfig.getIntercity_nearestOrFarthest_BookingTimeLength();
            }
        }

        if (innerCity) {
            if (interTimeConfig == null || interTimeConfig.getInnerStartOneHour() == null || interTimeConfig.getInnerEndOneHour() == null || interTimeConfig.getInnerStartTwoHour() == null || interTimeConfig.getInnerEndTwoHour() == null) {
                startHourOne = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
                endHourOne = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
                startHourTwo = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
                endHourTwo = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
            } else {
                startHourOne = interTimeConfig.getInnerStartOneHour();
                endHourOne = interTimeConfig.getInnerEndOneHour();
                startHourTwo = interTimeConfig.getInnerStartTwoHour();
                endHourTwo = interTimeConfig.getInnerEndTwoHour();
            }
        } else {
            if (interTimeConfig == null || interTimeConfig.getInterStartOneHour() == null || interTimeConfig.getInterEndOneHour() == null || interTimeConfig.getInterStartTwoHour() == null || interTimeConfig.getInterEndTwoHour() == null) {
                startHourOne = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
                endHourOne = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
                startHourTwo = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
                endHourTwo = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
            } else {
                startHourOne = interTimeConfig.getInterStartOneHour();
                endHourOne = interTimeConfig.getInterEndOneHour();
                startHourTwo = interTimeConfig.getInterStartTwoHour();
                endHourTwo = interTimeConfig.getInterEndTwoHour();
            }
        }

        // Taken after the windows are known but before the day list is built, since the list
        // starts at its date.
        baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(new Date(System.currentTimeMillis() + delayMillis));


        dayLabels = buildDayLabels();


        lastDayLabels = new ArrayList<>();
        firstHours = new ArrayList<>();
        allHours = new ArrayList<>();
        lastHours = new ArrayList<>();
        firstMinutes = new ArrayList<>();
        allMinutes = new ArrayList<>();
        lastMinutes = new ArrayList<>();

        // Start hour and minute step come from the base time; for example, 10:37 with step 5 gives
        // 10 and 7.
        startHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        startMinuteIndex = baseCalendar.get(Calendar.MINUTE) / minuteStep;

        // This call also sets rangeState, which the switch below reads, so it must come first.
        validNow = isWithinBookingWindow(null);
        if (!validNow) {
            startHour = startHourTwo;
            startMinuteIndex = 0;
        }

        // With one window, or a base time outside the windows, the hours run from startHour to
        // endHourTwo - 1. For example, one window 6-23 with a base time of 04:00 gives 06 to 22.
        if (startHourOne == -1 || !validNow) {
            for (int j = startHour; j < endHourTwo; j++) {
                firstHours.add(String.format("%02d", j));
            }
        } else {
            // Two windows and a bookable base time: rangeState 1 keeps the rest of window two; 2
            // keeps the rest of window one plus all of window two; 3 keeps all of window two; and
            // 0 keeps both windows whole.
            switch (rangeState) {
                case 1:
                    for (int j = startHour; j < endHourTwo; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    break;
                case 2:
                    for (int j = startHour; j < endHourOne; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    for (int j = startHourTwo; j < endHourTwo; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    break;
                case 3:
                    for (int j = startHourTwo; j < endHourTwo; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    break;
                default:
                    for (int j = startHourOne; j < endHourOne; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    for (int j = startHourTwo; j < endHourTwo; j++) {
                        firstHours.add(String.format("%02d", j));
                    }
                    break;
            }

        }

        // Minutes for day 0's first hour start at the base minute's step, so base minute 37 with
        // step 5 gives 35 to 55. When the base is outside the windows they start at 00.
        for (int i = startMinuteIndex; i < 60 / minuteStep; i++) {
            firstMinutes.add(String.format("%02d", minuteStep * i));
        }

        // allHours lists window one, when present, and then window two; windows 0-2 and 6-23 give
        // 00, 01, 06 to 22.
        if (startHourOne != -1) {
            for (int j = startHourOne; j < endHourOne; j++) {
                allHours.add(String.format("%02d", j));
            }
        }

        for (int j = startHourTwo; j < endHourTwo; j++) {
            allHours.add(String.format("%02d", j));
        }

        // All minute steps of an hour, for example 00 to 55 in 12 entries for step 5.
        for (int i = 0; i < 60 / minuteStep; i++) {
            allMinutes.add(String.format("%02d", minuteStep * i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Reports a dismissal without confirmation, with the active step, whenever a listener is set
     * and confirmed is false.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (selectListener != null && !confirmed) {
            selectListener.onDismissedWithoutConfirm(chosenSource);
        }
    }

    /**
     * Order matters here: the start wheels are filled before the listeners are attached and before
     * updateFirstSelection reads their texts. screenWidth is read last, so it stays 0 until then.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFirstWheels();
        setWheelListeners();
        updateSubTitle();

        tv_confirm.setOnClickListener(this);
        iv_tips.setOnClickListener(this);

        cl_start_time.setOnClickListener(this);
        cl_end_time.setOnClickListener(this);

        updateConfirmText();
        updateArrowVisibility();
        updateFirstSelection(false);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_inter_new_v972;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * The arrow marks the header of the active step.
     */
    public final void updateArrowVisibility() {
        if (chosenSource == DialogChoseSource.EARLIEST_TIME) {
            iv_start_time.setVisibility(View.VISIBLE);
            iv_end_time.setVisibility(View.GONE);
        } else {
            iv_start_time.setVisibility(View.GONE);
            iv_end_time.setVisibility(View.VISIBLE);
        }
    }
}
