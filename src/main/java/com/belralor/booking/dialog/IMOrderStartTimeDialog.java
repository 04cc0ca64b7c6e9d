/*
 * Shows a bottom-sheet picker with day, hour and minute wheels for choosing a departure time, and
 * hands the choice back as a "yyyyMMddHHmmss" string. onViewCreated reads the arguments packed by
 * newInstance and picks the allowed hour windows from the passed config or the dynamic config. It
 * then runs computeTimeRange, setupWheels and setupListeners in that order. computeTimeRange fixes
 * earliestCalendar and the crossDay flag, which buildDayTexts and buildTimeLists turn into the
 * wheel lists. The wheel listeners swap the hour and minute lists as the day or hour changes and
 * refresh the summary label. The confirm button combines the chosen day with the wheel texts for
 * the registered listener.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DidaWheelView;

import app.ui.SpannableTextBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The wheel and label fields are bound by ButterKnife in onCreateView and stay null until it has
 * run.
 */
public class IMOrderStartTimeDialog extends BaseBottomDialogFragment {

    @BindView(R.id.day_selector)
    DidaWheelView wheelDay;
    @BindView(R.id.hour_selector)
    DidaWheelView wheelHour;
    @BindView(R.id.minute_selector)
    DidaWheelView wheelMinute;

    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    @BindView(R.id.tvSelectTime)
    TextView tvSelectTime;
    @BindView(R.id.tips)
    TextView tv_sub_title;

    /**
     * Set to now plus 20 minutes, and moved to startTwoHour:00 when that time is earlier than the
     * day's window; every day entry and the first-day hour and minute lists start from it.
     */
    public Calendar earliestCalendar;
    /**
     * A startOneHour of -1 means a single daily window from startTwoHour to endTwoHour. Otherwise
     * an early window ends at endOneHour, and times between endOneHour and startTwoHour are
     * excluded; for example, with endOneHour 2 and startTwoHour 5, 03:00 is outside both windows.
     */
    public int startOneHour = -1;
    public int endOneHour = -1;
    /**
     * These defaults are replaced in onViewCreated by the inner or inter config values.
     */
    public int startTwoHour = 5;
    public int endTwoHour = 23;
    /**
     * The minute lists hold 60 / 5 = 12 slots, "00" to "55".
     */
    public int minuteStep = 5;
    /**
     * A slot index is the minute divided by minuteStep, rounded down, so minute 27 gives slot 5,
     * shown as "25".
     */
    public int earliestHour;
    public int earliestMinuteSlot;
    public Calendar selectedDay;
    public Calendar planStartCalendar;
    /**
     * Filled in buildTimeLists from the same earliestCalendar fields as earliestHour and
     * earliestMinuteSlot.
     */
    public int earliestEndHour;
    public int earliestEndMinuteSlot;
    /**
     * These mirror the wheel texts for the listeners; the confirm button and
     * updateSelectedTimeText read the wheels directly instead.
     */
    public String selectedHour;
    public String selectedMinute;


    /**
     * 295 000 ms is 4 minutes 55 seconds ahead of now; it serves as the floor for minTime, and for
     * maxTime once that has already passed.
     */
    public int offsetMillis = 295 * 1000;
    public Calendar minTime = Calendar.getInstance();
    public Calendar maxTime = Calendar.getInstance();
    /**
     * Set when maxTime or earliestCalendar falls outside the allowed hours; when true, the
     * last-day minute list gets every slot instead of stopping at earliestEndMinuteSlot.
     */
    public boolean crossDay = false;


    public String planStartTime;
    /**
     * timeRange and timeScaleMin are in minutes and widen the window around the plan or request
     * times.
     */
    public int timeRange;
    public int timeScaleMin;
    public String startTimeFrom;
    public String startTimeTo;
    public int businessType;
    public int roleType;
    public InterTimeConfigEntity interTimeConfig;
    public List<String> dayTexts;
    public List<Calendar> dayCalendars;
    public CommonConfigsEntity commonConfig;

    public ArrayList<String> minuteTexts;
    public List<String> firstDayHourTexts;
    public List<String> firstDayMinuteTexts;
    public ArrayList<String> middleHourTexts;
    public ArrayList<String> lastDayHourTexts;
    public ArrayList<String> lastDayMinuteTexts;

    /**
     * Compared as "1".equals or "2".equals, so a null from a missing argument simply yields the
     * default hint text.
     */
    public String specialScene = "";
    /**
     * dayCount is the number of day-wheel entries, taken from the common config by role; dayIndex
     * tracks the selected day so the hour listener knows whether it is on day 0.
     */
    public int dayCount;
    public int dayIndex;

    /**
     * Arguments go into a Bundle so the fragment can read them back after re-creation. The config
     * is stored only when it is non-null, and without it onViewCreated falls back to
     * ConfigDynamic.
     */
    public static IMOrderStartTimeDialog newInstance(int businessType, String planStartTime, int timeRange, int timeScaleMin, String fromTime, String toTime, int roleType, InterTimeConfigEntity interTimeConfig, String specialScene) {
        IMOrderStartTimeDialog dialog = new IMOrderStartTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("plan_start_time", planStartTime);
        bundle.putInt("business_type", businessType);
        bundle.putInt("time_range", timeRange);
        bundle.putInt("time_scale_min", timeScaleMin);
        bundle.putString("start_time_from", fromTime);
        bundle.putString("start_time_to", toTime);
        bundle.putInt("role_type", roleType);
        bundle.putString("specialScene_type", specialScene);
        if (interTimeConfig != null) {
            bundle.putSerializable("configEntity", interTimeConfig);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_confirm_plan_start_time;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments every field keeps its default, so a businessType of 0 takes the
        // intercity branches.
        if (getArguments() != null) {
            planStartTime = getArguments().getString("plan_start_time");
            businessType = getArguments().getInt("business_type");
            timeRange = getArguments().getInt("time_range");
            timeScaleMin = getArguments().getInt("time_scale_min");
            startTimeFrom = getArguments().getString("start_time_from");
            startTimeTo = getArguments().getString("start_time_to");
            roleType = getArguments().getInt("role_type");
            specialScene = getArguments().getString("specialScene_type");
            Serializable serializable = getArguments().getSerializable("configEntity");
            if (serializable != null) {
                interTimeConfig = (InterTimeConfigEntity) serializable;
            }
        }

        // A businessType of 1 or 3 reads the inner getters and any other value reads the inter
        // getters; in both cases a passed config takes priority over ConfigDynamic.
        if (businessType == 1 || businessType == 3) {
            if (interTimeConfig != null) {
                startOneHour = interTimeConfig.getInnerStartOneHour();
                endOneHour = interTimeConfig.getInnerEndOneHour();
                startTwoHour = interTimeConfig.getInnerStartTwoHour();
                endTwoHour = interTimeConfig.getInnerEndTwoHour();
            } else {
                startOneHour = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
                endOneHour = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
                startTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
                endTwoHour = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
            }
        } else {
            if (interTimeConfig != null) {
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
        }

        // The order matters: setupWheels needs earliestCalendar and crossDay from
        // computeTimeRange, and the listeners are attached only once the wheels hold data.
        computeTimeRange();
        setupWheels();
        setupListeners();
        // Type 3 hints mention the car owner, and specialScene "2" suggests negotiating first.
        // Types 1 and 2 mention the passenger, and "1" suggests negotiating. Any other type gets a
        // generic hint.
        if (businessType == 3) {
            if ("2".equals(specialScene)) {
                tv_sub_title.setText("若时间不合适，可尝试先与车主协商一下。");
            } else {
                tv_sub_title.setText("选择与车主临近的出发时间，更容易被接单哦！");
            }
        } else if (businessType == 1 || businessType == 2) {
            if ("1".equals(specialScene)) {
                tv_sub_title.setText("若时间不合适，可尝试先与乘客协商一下。");
            } else {
                tv_sub_title.setText("选择与乘客临近的出发时间，更容易被乘客接受哦！");
            }
        } else {
            tv_sub_title.setText("选择接近的出发时间，更容易被接受。");
        }
    }

    /**
     * Derives earliestCalendar, minTime, maxTime and crossDay. For inner business the window is
     * the plan start plus or minus (timeRange + timeScaleMin); for intercity it runs from
     * startTimeFrom minus timeRange to startTimeTo plus timeRange. Each lower end is kept from
     * falling before now.
     */
    public void computeTimeRange() {
        planStartCalendar = DateTimeUtils.parseCalendar(planStartTime);
        // Formatting to "yyyyMMddHHmmss" and parsing back drops the milliseconds; a current time
        // of 10:07:30 gives 10:27:30.
        earliestCalendar = DateTimeUtils.parseCalendar(DateTimeUtils.formatMillis(System.currentTimeMillis() + 20 * 60 * 1000, "yyyyMMddHHmmss"));
        if (businessType == 1 || businessType == 3) {
            // Inner-city business uses scale around plan start time.
            Date currentTime = planStartCalendar.getTime();
            // This branch applies when the plan start is still more than timeScaleMin minutes
            // ahead. With a plan of 14:00, range 30, scale 10 and now 12:00, minTime is 13:20 and
            // maxTime 14:40. If now were 13:55, the else branch would give minTime of about
            // 13:59:55 and maxTime 14:40.
            if (planStartCalendar.getTimeInMillis() - (timeScaleMin * 60 * 1000) > System.currentTimeMillis()) {
                minTime.setTime(planStartCalendar.getTime());
                minTime.add(Calendar.MINUTE, -timeRange);
                minTime.add(Calendar.MINUTE, -timeScaleMin);
                // If the widened start has already passed, minTime is moved to 295 seconds from
                // now.
                if (minTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    minTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                }
                maxTime.setTime(currentTime);
                maxTime.add(Calendar.MINUTE, timeRange);
                maxTime.add(Calendar.MINUTE, timeScaleMin);
            } else {
                minTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                maxTime.setTime(currentTime);
                maxTime.add(Calendar.MINUTE, timeRange);
                maxTime.add(Calendar.MINUTE, timeScaleMin);
                // If the whole plan window has passed, maxTime is moved to 295 seconds from now so
                // it is not in the past.
                if (maxTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    maxTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                }
            }
            // A minTime earlier than the day window is moved to startTwoHour:00 on the same date;
            // for example, 03:40 with a startTwoHour of 5 becomes 05:00.
            if (!isWithinAllowedDay(minTime)) {
                minTime.set(Calendar.HOUR_OF_DAY, startTwoHour);
                minTime.set(Calendar.MINUTE, 0);
            }
            // When maxTime is outside the allowed hours, a single window moves it to endTwoHour:00
            // on the plan's date, and two windows move it to endOneHour:00 on its own date; for
            // example, 23:30 with an endTwoHour of 23 becomes 23:00.
            if (!isWithinAllowedHours(maxTime)) {
                crossDay = true;
                if (startOneHour == -1) {
                    maxTime.set(planStartCalendar.get(Calendar.YEAR), planStartCalendar.get(Calendar.MONTH), planStartCalendar.get(Calendar.DAY_OF_MONTH));
                }
                maxTime.set(Calendar.HOUR_OF_DAY, (startOneHour == -1) ? endTwoHour : endOneHour);
                maxTime.set(Calendar.MINUTE, 0);
            }
            // The same adjustment is applied to earliestCalendar so the day list and first-day
            // lists open inside the window; for example, a current time of 04:00 gives 04:20,
            // which becomes 05:00.
            if (!isWithinAllowedDay(earliestCalendar)) {
                earliestCalendar.set(Calendar.HOUR_OF_DAY, startTwoHour);
                earliestCalendar.set(Calendar.MINUTE, 0);
            }
            // For example, 22:50 plus 20 minutes is 23:10, which is past an endTwoHour of 23, so
            // crossDay is set.
            if (!isWithinAllowedHours(earliestCalendar)) {
                crossDay = true;
            }
        } else {
            // Intercity business uses request time window to generate the range.
            Calendar fromCalendar = DateTimeUtils.parseCalendar(startTimeFrom);
            Calendar toCalendar = DateTimeUtils.parseCalendar(startTimeTo);
            Date requestTime = fromCalendar.getTime();
            Date requestEndTime = toCalendar.getTime();
            // This branch applies when the request start is still ahead of now; otherwise minTime
            // begins 295 seconds from now.
            if (requestTime.getTime() > System.currentTimeMillis()) {
                minTime.setTime(requestTime);
                minTime.add(Calendar.MINUTE, -timeRange);
                if (minTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    minTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                }
                maxTime.setTime(requestEndTime);
                maxTime.add(Calendar.MINUTE, timeRange);
            } else {
                minTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                maxTime.setTime(requestEndTime);
                maxTime.add(Calendar.MINUTE, timeRange);
                if (maxTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    maxTime.setTime(new Date(System.currentTimeMillis() + offsetMillis));
                }
            }
            // These are the same clamps as in the inner branch, except that a single window moves
            // maxTime onto startTimeTo's date.
            if (!isWithinAllowedDay(minTime)) {
                minTime.set(Calendar.HOUR_OF_DAY, startTwoHour);
                minTime.set(Calendar.MINUTE, 0);
            }
            if (!isWithinAllowedHours(maxTime)) {
                crossDay = true;
                if (startOneHour == -1) {
                    maxTime.set(toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
                }
                maxTime.set(Calendar.HOUR_OF_DAY, (startOneHour == -1) ? endTwoHour : endOneHour);
                maxTime.set(Calendar.MINUTE, 0);
            }
            if (!isWithinAllowedDay(earliestCalendar)) {
                earliestCalendar.set(Calendar.HOUR_OF_DAY, startTwoHour);
                earliestCalendar.set(Calendar.MINUTE, 0);
            }
            if (!isWithinAllowedHours(earliestCalendar)) {
                crossDay = true;
            }
        }
    }

    /**
     * Fills the day wheel, then the hour and minute wheels. Each wheel defaults to the plan
     * start's value when that value appears in the chosen list, and to its first entry otherwise.
     */
    public final void setupWheels() {
        dayTexts = buildDayTexts();
        buildTimeLists();

        wheelDay.setData(dayTexts);
        // Day labels are matched by prefix against the plan's day label; if none matches, day 0
        // stays selected.
        String selectedDayLabel = DateTimeUtils.formatCalendarDayLabel(planStartCalendar);
        int defaultDayIndex = 0;
        for (int index = 0; index < dayTexts.size(); index++) {
            if (dayTexts.get(index).startsWith(selectedDayLabel)) {
                defaultDayIndex = index;
                break;
            }
        }
        if (defaultDayIndex < 0) {
            defaultDayIndex = 0;
        }
        wheelDay.setDefault(defaultDayIndex);
        dayIndex = defaultDayIndex;
        // Only the date of this entry matters, because the confirm button overwrites hour and
        // minute from the wheels whenever they hold text.
        selectedDay = dayCalendars.get(defaultDayIndex);

        String defaultHour = NumberUtils.formatTwoDigits(planStartCalendar.get(Calendar.HOUR_OF_DAY));
        int defaultHourIndex = 0;
        // Day 0 uses the first-day list, the last day uses the last-day list and any day in
        // between uses the middle list. With a single day, index 0 takes the first-day branch.
        if (defaultDayIndex == 0) {
            defaultHourIndex = firstDayHourTexts.indexOf(defaultHour);
            wheelHour.setData(firstDayHourTexts);
        } else if (defaultDayIndex == dayTexts.size() - 1) {
            defaultHourIndex = lastDayHourTexts.indexOf(defaultHour);
            wheelHour.setData(lastDayHourTexts);
        } else {
            defaultHourIndex = middleHourTexts.indexOf(defaultHour);
            wheelHour.setData(middleHourTexts);
        }
        if (defaultHourIndex < 0) {
            defaultHourIndex = 0;
        }
        wheelHour.setDefault(defaultHourIndex);

        String defaultMinute = NumberUtils.formatTwoDigits(planStartCalendar.get(Calendar.MINUTE));
        int defaultMinuteIndex;
        // Minutes are restricted only at the first hour of the first day or the last hour of the
        // last day. A plan minute of 07 is not in a 5-minute list, so indexOf returns -1 and the
        // wheel falls back to index 0.
        if (defaultDayIndex == 0 && defaultHourIndex == 0) {
            defaultMinuteIndex = firstDayMinuteTexts.indexOf(defaultMinute);
            wheelMinute.setData(firstDayMinuteTexts);
        } else if (defaultDayIndex == dayTexts.size() - 1 && defaultHourIndex == lastDayHourTexts.size() - 1) {
            defaultMinuteIndex = lastDayMinuteTexts.indexOf(defaultMinute);
            wheelMinute.setData(lastDayMinuteTexts);
        } else {
            defaultMinuteIndex = minuteTexts.indexOf(defaultMinute);
            wheelMinute.setData(minuteTexts);
        }
        wheelMinute.setDefault(defaultMinuteIndex >= 0 ? defaultMinuteIndex : 0);
        updateSelectedTimeText();
    }

    public final void setupListeners() {
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                dismiss();
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                // When no listener has been set, confirm does nothing and the dialog stays open.
                if (timeSelectedListener != null) {
                    // Working on a new Calendar leaves the entry in dayCalendars unchanged for
                    // later confirms.
                    Calendar cad = Calendar.getInstance();
                    cad.setTime(selectedDay.getTime());
                    String h = wheelHour.getSelectedText();
                    String m = wheelMinute.getSelectedText();
                    if (!StringUtils.isEmpty(h)) {
                        // Convert selected hour text back to numeric value.
                        cad.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
                    }
                    if (!StringUtils.isEmpty(m)) {
                        // Convert selected minute text back to numeric value.
                        cad.set(Calendar.MINUTE, Integer.parseInt(m));
                    }
                    // Seconds and milliseconds are zeroed so the result lands on the chosen
                    // minute; a day entry of 10:27:30 with "14" and "05" gives 14:05:00.
                    cad.set(Calendar.SECOND, 0);
                    cad.set(Calendar.MILLISECOND, 0);
                    // Despite its name, this variable holds the formatted date-time string, not a
                    // number of milliseconds.
                    String millis = DateTimeUtils.formatMillis(cad.getTimeInMillis(), "yyyyMMddHHmmss");
                    timeSelectedListener.onTimeSelected(millis);
                    dismiss();
                }
            }
        });

        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {

            @Override
            public void onItemSelected(int id, String item) {
                // getActivity returns null once the fragment is detached, and the event is then
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDayChanged(id);
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {

            }
        });


        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first hour of the first day restricts the minutes; the current
                        // minute is kept when it exists in the new list, and otherwise the first
                        // slot is used.
                        if (dayIndex == 0 && id == 0) {
                            if (wheelMinute != null) {
                                int minute = firstDayMinuteTexts.indexOf(wheelMinute.getSelectedText());

                                wheelMinute.refreshData(firstDayMinuteTexts);
                                wheelMinute.setDefault(minute >= 0 ? minute : 0);
                            }
                        } else {
                            int minute = minuteTexts.indexOf(wheelMinute.getSelectedText());

                            wheelMinute.refreshData(minuteTexts);
                            wheelMinute.setDefault(minute);
                        }

                        // These fields are updated after the minute list swap so that
                        // selectedMinute matches the list now shown.
                        selectedHour = item;
                        if (wheelMinute != null) {
                            selectedMinute = wheelMinute.getSelectedText();
                        }
                        updateSelectedTimeText();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {

            }
        });


        wheelMinute.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The minute wheel needs no list swap, so it only records the item and
                        // refreshes the label.
                        selectedMinute = item;
                        updateSelectedTimeText();
                    }
                });

            }

            @Override
            public void onItemSelecting(int id, String item) {

            }
        });

    }

    /**
     * With a single window, returns true only strictly between startTwoHour:00 and endTwoHour:00
     * on the same date. With two windows, returns true at or before endOneHour:00 or at or after
     * startTwoHour:00; with endOneHour 2 and startTwoHour 5, 01:30 and 06:00 pass and 03:00 fails.
     * A null input returns false.
     */
    public final boolean isWithinAllowedHours(Calendar initCalendar) {
        if (initCalendar == null) return false;
        if (startOneHour == -1) {
            Calendar calStart = Calendar.getInstance();
            calStart.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calStart.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            // Only hour and minute are reset on these bounds, so their seconds and milliseconds
            // come from the current clock.
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.HOUR_OF_DAY, startTwoHour);

            Calendar calEnd = Calendar.getInstance();
            calEnd.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.HOUR_OF_DAY, endTwoHour);



            return initCalendar.getTimeInMillis() > calStart.getTimeInMillis() && initCalendar.getTimeInMillis() < calEnd.getTimeInMillis();


        } else {
            Calendar calStart = Calendar.getInstance();
            calStart.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calStart.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.HOUR_OF_DAY, endOneHour);

            Calendar calEnd = Calendar.getInstance();
            calEnd.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.DAY_OF_MONTH, initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.HOUR_OF_DAY, startTwoHour);


            return initCalendar.getTimeInMillis() <= calStart.getTimeInMillis() || initCalendar.getTimeInMillis() >= calEnd.getTimeInMillis();
        }

    }


    /**
     * With a single window, only the lower bound is checked: a time at or after startTwoHour:00 on
     * its date passes, so 23:30 passes and 04:00 fails. With two windows, the test matches the
     * two-window branch of isWithinAllowedHours. A null input returns false.
     */
    public final boolean isWithinAllowedDay(Calendar initCalendar) {
        if (initCalendar == null) return false;

        if (startOneHour == -1) {
            Calendar calEnd = Calendar.getInstance();
            calEnd.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.DAY_OF_YEAR, initCalendar.get(Calendar.DAY_OF_YEAR));
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.HOUR_OF_DAY, startTwoHour);

            return initCalendar.getTimeInMillis() >= calEnd.getTimeInMillis();


        } else {
            Calendar calStart = Calendar.getInstance();
            calStart.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calStart.set(Calendar.DAY_OF_YEAR, initCalendar.get(Calendar.DAY_OF_YEAR));
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.HOUR_OF_DAY, endOneHour);

            Calendar calEnd = Calendar.getInstance();
            calEnd.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DAY_OF_MONTH));
            calEnd.set(Calendar.DAY_OF_YEAR, initCalendar.get(Calendar.DAY_OF_YEAR));
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.HOUR_OF_DAY, startTwoHour);

            return initCalendar.getTimeInMillis() <= calStart.getTimeInMillis() || initCalendar.getTimeInMillis() >= calEnd.getTimeInMillis();
        }

    }

    /**
     * Reads the wheels rather than the fields; the local variables here shadow selectedDay,
     * selectedHour and selectedMinute, so those fields are left untouched. The update is posted to
     * the UI thread and skipped once the fragment is detached.
     */
    public final void updateSelectedTimeText() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String selectedDay = wheelDay.getSelectedText();
                    String selectedHour = wheelHour.getSelectedText();
                    String selectedMinute = wheelMinute.getSelectedText();
                    // Everything from the first "(" onward is cut from the day label before
                    // formatting.
                    if (!TextUtils.isEmpty(selectedDay) && selectedDay.contains("(")) {
                        selectedDay = selectedDay.substring(0, selectedDay.indexOf("("));
                    }
                    // With a context, the time is drawn in the accent color and followed by " 出发"
                    // ("depart"); without one, a plain formatted resource string is used.
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute), ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tvSelectTime.setText(builder.getText());
                    } else {
                        tvSelectTime.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
                    }
                }
            });
        }
    }

    /**
     * Role 7 uses the intercity request day count, defaulting to 30, and other roles use the
     * inner-city carpool day count, defaulting to 2. Each entry is earliestCalendar plus i days
     * and keeps its time of day. setupWheels reads entry 0, so dayCount must be at least 1.
     */
    public final List<String> buildDayTexts() {
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        // The common config is kept in a field for reuse by later code.
        commonConfig = configsEntity;
        if (roleType == 7) {
            dayCount = (configsEntity != null) ? configsEntity.getIntercity_request_days() : 30;
        } else {
            dayCount = (configsEntity != null) ? configsEntity.getInnercity_carpool_day_count() : 2;
        }
        dayTexts = new ArrayList<>();
        dayCalendars = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTime(earliestCalendar.getTime());
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);
            dayCalendars.add(dayCalendar);
            String label = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(dayCalendar.getTimeInMillis()));
            dayTexts.add(label);
        }
        return dayTexts;
    }

    /**
     * Rebuilds all six hour and minute lists from earliestCalendar, dayCount, crossDay and the
     * window hours, so it must run after computeTimeRange and buildDayTexts.
     */
    public final void buildTimeLists() {
        firstDayHourTexts = new ArrayList<>();
        firstDayMinuteTexts = new ArrayList<>();
        middleHourTexts = new ArrayList<>();
        minuteTexts = new ArrayList<>();
        lastDayHourTexts = new ArrayList<>();
        lastDayMinuteTexts = new ArrayList<>();

        earliestHour = earliestCalendar.get(Calendar.HOUR_OF_DAY);
        earliestMinuteSlot = earliestCalendar.get(Calendar.MINUTE) / minuteStep;
        // selectedHour is not zero-padded, giving "9", while the lists hold "09".
        selectedHour = String.valueOf(earliestHour);
        selectedMinute = String.format("%02d", earliestMinuteSlot * minuteStep);

        earliestEndHour = earliestCalendar.get(Calendar.HOUR_OF_DAY);
        earliestEndMinuteSlot = earliestCalendar.get(Calendar.MINUTE) / minuteStep;

        // Both end values come from earliestCalendar, so with one day the hour list holds only
        // earliestHour (empty if it is at or past endTwoHour), and the minute loop covers the
        // single slot from earliestMinuteSlot to itself.
        if (dayCount == 1) {
            for (int hour = earliestHour; hour < ((earliestEndHour >= endTwoHour) ? endTwoHour : earliestEndHour + 1); hour++) {
                firstDayHourTexts.add(String.format("%02d", hour));
            }
            if (earliestHour == earliestEndHour) {
                for (int minIndex = earliestMinuteSlot; minIndex <= earliestEndMinuteSlot; minIndex++) {
                    firstDayMinuteTexts.add(String.format("%02d", minuteStep * minIndex));
                }
            } else {
                for (int minIndex = earliestMinuteSlot; minIndex < 60 / minuteStep; minIndex++) {
                    firstDayMinuteTexts.add(String.format("%02d", minuteStep * minIndex));
                }
            }
        } else {
            // With several days, the first day runs from earliestHour to endTwoHour - 1; for
            // example, 10 and 23 give "10" to "22", and minute slot 5 gives "25" to "55", seven
            // entries.
            for (int hour = earliestHour; hour < endTwoHour; hour++) {
                firstDayHourTexts.add(String.format("%02d", hour));
            }
            for (int minIndex = earliestMinuteSlot; minIndex < 60 / minuteStep; minIndex++) {
                firstDayMinuteTexts.add(String.format("%02d", minuteStep * minIndex));
            }
        }

        // Both ternary arms start at startOneHour. When it is -1 the upper bound equals the start
        // and nothing is added; otherwise hours startOneHour to endOneHour - 1 are added, so 0 to
        // 2 with 5 to 23 gives "00", "01", "05" to "22".
        for (int hour = (startOneHour != -1) ? startOneHour : startOneHour; hour < ((startOneHour != -1) ? endOneHour : startOneHour); hour++) {
            middleHourTexts.add(String.format("%02d", hour));
        }
        for (int hour = startTwoHour; hour < endTwoHour; hour++) {
            middleHourTexts.add(String.format("%02d", hour));
        }

        // The full minute list holds 12 entries for a step of 5.
        for (int index = 0; index < 60 / minuteStep; index++) {
            minuteTexts.add(String.format("%02d", minuteStep * index));
        }

        // The last day repeats the early window, then adds startTwoHour up to earliestEndHour - 1;
        // a startTwoHour of 5 and an earliestEndHour of 10 give "05" to "09".
        for (int hour = (startOneHour != -1) ? startOneHour : startOneHour; hour < ((startOneHour != -1) ? endOneHour : startOneHour); hour++) {
            lastDayHourTexts.add(String.format("%02d", hour));
        }
        for (int hour = startTwoHour; hour < earliestEndHour; hour++) {
            lastDayHourTexts.add(String.format("%02d", hour));
        }

        // When crossDay is set, all 12 slots are used; otherwise the list runs from 0 to
        // earliestEndMinuteSlot inclusive, so slot 5 gives "00" to "25".
        if (crossDay) {
            for (int index = 0; index < 60 / minuteStep; index++) {
                lastDayMinuteTexts.add(String.format("%02d", minuteStep * index));
            }
        } else {
            for (int minIndex = 0; minIndex <= earliestEndMinuteSlot; minIndex++) {
                lastDayMinuteTexts.add(String.format("%02d", minuteStep * minIndex));
            }
        }
    }

    /**
     * Day 0 gets the first-day lists, and every other position, the last one included, gets the
     * middle hours and full minutes. The current hour and minute texts are kept where the new list
     * contains them, and index 0 is used otherwise.
     */
    public final void onDayChanged(int position) {
        dayIndex = position;
        selectedDay = dayCalendars.get(position);

        if (position == 0) {
            int hour = firstDayHourTexts.indexOf(wheelHour.getSelectedText());
            wheelHour.refreshData(firstDayHourTexts);
            wheelHour.setDefault(hour >= 0 ? hour : 0);
            int minute;
            // The hour selection is read back after the reset; only when it is the first entry
            // does the minute list stay restricted to firstDayMinuteTexts.
            if (firstDayHourTexts.indexOf(wheelHour.getSelectedText()) != 0) {
                minute = minuteTexts.indexOf(wheelMinute.getSelectedText());
                wheelMinute.refreshData(minuteTexts);
            } else {
                minute = firstDayMinuteTexts.indexOf(wheelMinute.getSelectedText());
                wheelMinute.refreshData(firstDayMinuteTexts);
            }
            wheelMinute.setDefault(minute >= 0 ? minute : 0);
        } else {
            int hour = middleHourTexts.indexOf(wheelHour.getSelectedText());
            wheelHour.refreshData(middleHourTexts);
            wheelHour.setDefault(hour >= 0 ? hour : 0);
            int minute = minuteTexts.indexOf(wheelMinute.getSelectedText());
            wheelMinute.refreshData(minuteTexts);
            wheelMinute.setDefault(minute >= 0 ? minute : 0);
        }

        // These fields are synced after both wheels have been refreshed, so they reflect the lists
        // now shown.
        selectedHour = wheelHour.getSelectedText();
        selectedMinute = wheelMinute.getSelectedText();
        updateSelectedTimeText();
    }

    /**
     * Checked for null on confirm, so it can be set any time before the user taps it.
     */
    public OnTimeSelectedListener timeSelectedListener;

    public void setTimeSelectedListener(OnTimeSelectedListener listener) {
        this.timeSelectedListener = listener;
    }

    public interface OnTimeSelectedListener {

        /**
         * Receives a "yyyyMMddHHmmss" formatted date-time string, not epoch milliseconds, despite
         * the parameter name.
         */
        void onTimeSelected(String timeMillis);
    }

    public interface OnConfigSelectedListener {
        void onConfigSelected(InterTimeConfigEntity configEntity);
    }
}
