/*
 * Shows a bottom-sheet picker with day, hour and minute wheels for a time the passenger must
 * arrive by, and hands the chosen time to an OnTimeSelectedListener. onCreate reads the arguments
 * and the dynamic config, works out the earliest allowed time, and builds the day, hour and minute
 * lists. onViewCreated then loads those lists into the wheels, wires the wheel listeners and
 * renders the summary text. The wheel callbacks keep dayIndex, hourIndex and minuteIndex in step
 * and swap the hour and minute lists between today and later days. Confirm, cancel and dismiss
 * each send two click reports, and setTimeConfig only counts if it is called before onCreate.
 */
package com.belralor.booking.passenger.dialog;

import android.content.Context;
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
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.DidaWheelView;

import app.util.TextHelper;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.ResourceUtil;
import app.config.dynamic2.SpanTextBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PassengerDeadlineDialog extends BaseBottomDialogFragment {
    /**
     * ButterKnife binds these views in onCreateView, so they are null before then; the wheel setup
     * and summary code run only after binding.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvSelectTime)
    TextView tvSelectTime;

    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;
    @BindView(R.id.top_img_bg)
    CustomRoundImageView topImgBg;

    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    /**
     * Preselected time in yyyyMMddHHmmss form. setupWheels uses it only when it is later than
     * baseCalendar; otherwise the wheels start at index 0.
     */
    private String defaultTime = "";

    /**
     * Number of days offered on the day wheel. setupWheels may drop the first day, which leaves
     * dayCount - 1 entries.
     */
    private int dayCount = 2; // 默认
    // 间隔时间，出发时间后置一个间隔（默认15分钟，配置中心返回）
    private int minuteStep = 5, timeDelayMillis = 15 * 60 * 1000, delayMins = 0 , timeScaleMins = 15;

    /**
     * False only for orderType 7, and selects which config keys onCreate reads.
     */
    private boolean isInnerCity = true;
    /**
     * Two daily hour windows, each running from its start hour up to but not including its end
     * hour. A startHourOne of -1 means only the second window exists. onCreate overwrites all four
     * values from timeConfig or from the dynamic config.
     */
    private int startHourOne = -1, endHourOne = -1, startHourTwo = 5, endHourTwo = 23;

    private int type; // 1: default, 2: radar
    /**
     * Values 0, 3 and 4 choose the summary suffix and the header image; 0 hides the image.
     */
    private int remindType;
    /**
     * Only passed through to reportClick.
     */
    private int source;
    private int orderType; // 7：跨城
    private String orderId;
    /**
     * Day wheel labels, the same list object as dayLabels. dayItems, dayValues and dayCalendars
     * share one index, so every removal in setupWheels takes index 0 from all three.
     */
    private List<String> dayItems;
    /**
     * Compact date strings, one per offered day, used to find the day of defaultTime.
     */
    private List<String> dayValues;
    /**
     * Two-digit strings. The today lists start at the earliest allowed time, while the other lists
     * cover both windows in full and every minuteStep minute; a step of 5 gives the 12 values 00
     * to 55.
     */
    private List<String> hoursToday, hoursOther, minutesRemaining, minutesFull;
    /**
     * Hour of baseCalendar. It is reset to startHourTwo when the earliest time falls outside the
     * windows.
     */
    private int currentHour;
    /**
     * Index of the first minute slot offered in today's first hour. It is reset to 0 outside the
     * windows.
     */
    private int minuteIndexStart;
    /**
     * Result of isWithinRange, which also decides whether today's hours follow timeSegment.
     */
    private boolean inRange = false;

    /**
     * Earliest selectable moment: the current time plus timeDelayMillis, fixed once in onCreate.
     */
    private Calendar baseCalendar;
    private Calendar resultCalendar;
    /**
     * One Calendar per offered day. Confirm writes the chosen hour and minute into the entry at
     * dayIndex.
     */
    private List<Calendar> dayCalendars;
    private int timeSegment = 0; // 时间段  0. 不在时间段 1. 当前时间大于第二时间段开始时间  2. 当前时间小于第一时间段结束时间 3. 当前时间在第一时间段结束时间和第二时间段开始时间之间

    private boolean isLocked = false;

    /**
     * Wheel positions. setupWheels seeds them and the wheel listeners keep them current.
     */
    private int dayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    /**
     * Last texts read from the wheels by updateSelectedTimeText. Confirm parses the hour and
     * minute from these.
     */
    private String selectedDay;
    private String selectedHour;
    private String selectedMinute;

    private OnTimeSelectedListener listener;

    /**
     * Code for trackRadarClick: 1 confirm, 2 cancel button, 3 dismiss. It is set just before each
     * report.
     */
    private int clickType;
    private int isMove = 2; // 2没移动   1移动
    /**
     * Read only in onCreate.
     */
    private InterTimeConfigEntity timeConfig; // 时间段配置，为空时使用动态配置

    /**
     * Packs the arguments under the keys onCreate reads back. An empty defaultTime means no
     * preselection.
     */
    public static PassengerDeadlineDialog newInstance(String defaultTime,
                                                      int type,
                                                      int orderType,
                                                      String orderId,
                                                      int remindType,
                                                      int source) {
        PassengerDeadlineDialog dialog = new PassengerDeadlineDialog();
        Bundle args = new Bundle();
        args.putString("DEFAULT_TIME", defaultTime);
        args.putInt("TYPE", type);
        args.putInt("order_type", orderType);
        args.putString("order_id", orderId);
        args.putInt("remind_type", remindType);
        args.putInt("source", source);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default; orderType 0, for example, counts as
        // inner city.
        if (getArguments() != null) {
            defaultTime = getArguments().getString("DEFAULT_TIME");
            type = getArguments().getInt("TYPE");
            orderType = getArguments().getInt("order_type");
            orderId = getArguments().getString("order_id");
            remindType = getArguments().getInt("remind_type");
            source = getArguments().getInt("source");
        }
        baseCalendar = Calendar.getInstance();
        isInnerCity = orderType != 7;
        CommonConfigsEntity config = ConfigDynamic.getInstance().getCommonConfig();
        if (isInnerCity) {
            if (config != null) {
                timeScaleMins = config.getRide_time_scale_mins();
                dayCount = config.getInnercity_carpool_day_count();
                delayMins = config.getInnercity_carpool_time_delay();
                // The delay adds one minuteStep and takes off 5 seconds. With delayMins 15 and a
                // step of 5 this gives 20 minutes minus 5 s, which is 1,195,000 ms.
                timeDelayMillis = (delayMins + minuteStep) * 60 * 1000 - 5000;
            } else {
                dayCount = 2;
                delayMins = 15 ;
                timeDelayMillis = 15 * 60 * 1000;
            }
        } else {
            if (config != null) {
                timeScaleMins = config.getRide_time_scale_mins();
                dayCount = config.getIntercity_request_days();
                delayMins = ConfigDynamic.getInstance().getConfigm().getInterDefaultIntervalTimeStart();
                timeDelayMillis = (delayMins + minuteStep) * 60 * 1000 - 5000;
            } else {
                // Inter-city fallback when there is no common config: 30 days and a plain
                // 30-minute delay, without the extra step.
                dayCount = 30;
                delayMins = 30;
                timeDelayMillis = 30 * 60 * 1000;
            }
        }
        // At 14:20, with the 1,195,000 ms delay, the earliest moment is 14:39:55.
        baseCalendar.setTime(new Date(System.currentTimeMillis() + timeDelayMillis));
        if (isInnerCity) {
            // A timeConfig counts only when all four hours are non-null; otherwise all four come
            // from the dynamic config.
            if (timeConfig != null
                    && timeConfig.getInnerStartOneHour() != null
                    && timeConfig.getInnerEndOneHour() != null
                    && timeConfig.getInnerStartTwoHour() != null
                    && timeConfig.getInnerEndTwoHour() != null) {
                startHourOne = timeConfig.getInnerStartOneHour();
                endHourOne = timeConfig.getInnerEndOneHour();
                startHourTwo = timeConfig.getInnerStartTwoHour();
                endHourTwo = timeConfig.getInnerEndTwoHour();
            } else {
                startHourOne = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
                endHourOne = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
                startHourTwo = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
                endHourTwo = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
            }
        } else {
            if (timeConfig != null
                    && timeConfig.getInterStartOneHour() != null
                    && timeConfig.getInterEndOneHour() != null
                    && timeConfig.getInterStartTwoHour() != null
                    && timeConfig.getInterEndTwoHour() != null) {
                startHourOne = timeConfig.getInterStartOneHour();
                endHourOne = timeConfig.getInterEndOneHour();
                startHourTwo = timeConfig.getInterStartTwoHour();
                endHourTwo = timeConfig.getInterEndTwoHour();
            } else {
                startHourOne = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
                endHourOne = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
                startHourTwo = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
                endHourTwo = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
            }
        }
        // Built after baseCalendar is set, because the day offset depends on the day baseCalendar
        // falls on.
        dayItems = buildDayItems();

        hoursToday = new ArrayList<>();
        hoursOther = new ArrayList<>();
        minutesRemaining = new ArrayList<>();
        minutesFull = new ArrayList<>();

        // This is a slot index, not a minute: 14:37 with a step of 5 gives slot 7, so today's
        // first hour starts at :35.
        currentHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        minuteIndexStart = baseCalendar.get(Calendar.MINUTE) / minuteStep;
        // isWithinRange also sets timeSegment, which the switch below reads.
        inRange = isWithinRange();

        // Outside the windows, today's list starts at the first hour of the second window and
        // offers every minute.
        if (!inRange) {
            currentHour = startHourTwo;
            minuteIndexStart = 0;
        }

        // Segment 1 runs from the current hour to the end of the second window. Segment 2 finishes
        // the first window and then adds the whole second window. Segment 3 offers only the second
        // window.
        if (startHourOne != -1 && inRange) {
            switch (timeSegment) { // 时间段  0. 不在时间段 1. 当前时间大于第二时间段开始时间  2. 当前时间小于第一时间段结束时间 3. 当前时间在第一时间段结束时间和第二时间段开始时间之间
                case 1:
                    for (int i = currentHour; i < endHourTwo; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    break;
                case 2:
                    for (int i = currentHour; i < endHourOne; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    for (int i = startHourTwo; i < endHourTwo; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    break;
                case 3:
                    for (int i = startHourTwo; i < endHourTwo; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    break;
                // Reached when inRange holds but no segment matched, such as an earliest time
                // before startHourOne.
                default:
                    // Today starts at startHourOne, so its first hour offers every minute.
                    minuteIndexStart = 0;
                    for (int i = startHourOne; i < endHourOne; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    for (int i = startHourTwo; i < endHourTwo; i++) {
                        hoursToday.add(String.format("%02d", i));
                    }
                    break;
            }
        } else {
            // Used when there is no first window or the time is out of range. With only a second
            // window of 5 to 23 and an earliest time of 03:10, the list is 05 to 22.
            for (int i = currentHour; i < endHourTwo; i++) {
                hoursToday.add(String.format("%02d", i));
            }
        }

        // Slots run from minuteIndexStart to 60 / minuteStep - 1. Slots 7 to 11 give 35, 40, 45,
        // 50 and 55.
        for (int i = minuteIndexStart; i < 60 / minuteStep; i++) {
            minutesRemaining.add(String.format("%02d", i * minuteStep));
        }

        // Later days offer both windows in full, first window first.
        if (startHourOne != -1) {
            for (int i = startHourOne; i < endHourOne; i++) {
                hoursOther.add(String.format("%02d", i));
            }
        }
        for (int i = startHourTwo; i < endHourTwo; i++) {
            hoursOther.add(String.format("%02d", i));
        }

        for (int i = 0; i < 60 / minuteStep; i++) {
            minutesFull.add(String.format("%02d", i * minuteStep));
        }

        setHideable(false); // 禁止滑动关闭
        setAnimationImmediately(true); // 快速出现
        //取消监听
        setOnCancelListener(
                () -> {
                    // A dismissal without a button goes to trackRadarClick as 3 but to reportClick
                    // as 1, because the two reports use different codes.
                    clickType = 3;
                    trackRadarClick();
                    reportClick(1);
                }

        );
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, so updateTitle and everything in onViewCreated can reach them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        updateTitle();
        return view;
    }


    /**
     * Type 1 shows the default title and confirm text; any other type shows the radar wording.
     */
    private void updateTitle() {
        if (type == 1) {
            tvTitle.setText(getResources().getString(R.string.dialog_passenger_deadline_title));
            btConfirm.setText(getResources().getString(R.string.dialog_passenger_deadline_confirm_time));
        } else {
            tvTitle.setText(getResources().getString(R.string.dialog_passenger_deadline_title_radar));
            btConfirm.setText(getResources().getString(R.string.dialog_passenger_deadline_add_remark));
        }
    }


    @OnClick({R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btCancel:
                clickType = 2;
                trackRadarClick();
                reportClick(2);
                dismiss();
                break;
            case R.id.btConfirm:
                // An empty hour or minute text falls back to 0.
                int hour = 0;
                if (!TextHelper.isEmpty(selectedHour)) {
                    hour = Integer.valueOf(selectedHour);
                }
                int minute = 0;
                if (!TextHelper.isEmpty(selectedMinute)) {
                    minute = Integer.valueOf(selectedMinute);
                }

                // The stored day Calendar is changed in place. Its seconds keep the value from
                // when buildDayItems created it, and the formatted string includes them.
                resultCalendar = dayCalendars.get(dayIndex);
                resultCalendar.set(Calendar.HOUR_OF_DAY, hour);
                resultCalendar.set(Calendar.MINUTE, minute);
                String formattedTime = DateUtils2.formatMillisWithPattern2(resultCalendar.getTimeInMillis(), "yyyyMMddHHmmss");

                if (listener != null) {
                    // The listener gets the display text, the day label followed by something like
                    // 14:35, plus the same moment in yyyyMMddHHmmss.
                    listener.onTimeSelected(selectedDay + selectedHour + ":" + selectedMinute, formattedTime);
                }
                // Both reports run after the listener, and then the dialog closes.
                clickType = 1;
                trackRadarClick();
                reportClick(3);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupWheels must run before updateSelectedTimeText, which reads the wheels' selected
        // texts.
        setupWheels();
        setWheelListeners();
        updateSelectedTimeText();
        updateTopImage();
    }

    /**
     * Receives the readable day and time together with the same moment as yyyyMMddHHmmss.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String str, String formattedTime);
    }

    /**
     * Builds one label, one compact date and one Calendar per offered day, starting today or
     * tomorrow. Each Calendar keeps the current time of day until confirm overwrites its hour and
     * minute.
     */
    private List<String> buildDayItems() {
        dayLabels = new ArrayList<>();
        dayValues = new ArrayList<>();
        dayCalendars = new ArrayList<>();

        for (int i = 0; i < dayCount; i++) {
            Calendar rollingCalendar = Calendar.getInstance();
            // 处理垮天逻辑
            // Near midnight the delay pushes the earliest time into tomorrow, so every entry
            // shifts by one day. For example, at 23:45 with a 15-minute delay the earliest time is
            // 00:00 of the next day. The shift applies whenever baseCalendar lies on a later day.
            if(baseCalendar != null && baseCalendar.get(Calendar.DAY_OF_YEAR) != rollingCalendar.get(Calendar.DAY_OF_YEAR)) {
                rollingCalendar.add(Calendar.DAY_OF_MONTH, i + 1);
            } else {
                rollingCalendar.add(Calendar.DAY_OF_MONTH, i);
            }
            Date date = rollingCalendar.getTime();
            String compactDate = DateUtils2.formatCompactDate(date);
            dayValues.add(compactDate);

            String chineseDate = DateUtils2.formatChineseDateTimeFromMillis(rollingCalendar.getTimeInMillis());
            // The weekday label is derived from the formatted date string, not from the Calendar
            // itself.
            String weekdayCn = DateUtils2.formatDayWeekday(chineseDate);
            dayCalendars.add(rollingCalendar);
            dayLabels.add(weekdayCn);
        }
        // Returns dayLabels itself, so dayItems and dayLabels name the same list.
        return dayLabels;
    }

    /**
     * Trims the day lists to match the hour lists, finds defaultTime on the wheels, then loads the
     * data and the starting positions.
     */
    private void setupWheels() {
        // No hour is left today, so the first offered day becomes tomorrow with full lists.
        if (hoursToday.isEmpty()) {
            // With a first window and endHourTwo 23, an earliest time of 23:10 falls in segment 1,
            // and the loop from 23 up to 22 adds nothing. After this block hoursToday is the same
            // list object as hoursOther.
            dayItems.remove(0);
            dayCalendars.remove(0);
            if (dayValues != null && dayValues.size() > 0) {
                dayValues.remove(0);
            }
            hoursToday = hoursOther;
            minutesRemaining = minutesFull;
        }
        if (!TextUtils.isEmpty(defaultTime)) {
            // With no first window, an out-of-range baseCalendar that lies between endHourTwo:00
            // and 23:59:59 today leaves nothing for today, so the first day is dropped. This
            // happens before the day of defaultTime is looked up, so the indices match; the same
            // check repeats below when there is no defaultTime.
            if (!inRange) {
                // 当前可选时间已超过今天的最晚小时，移除今天
                Calendar firstCalendar = Calendar.getInstance();
                firstCalendar.set(Calendar.HOUR_OF_DAY, endHourTwo);
                firstCalendar.set(Calendar.MINUTE, 0);
                firstCalendar.set(Calendar.SECOND, 0);

                Calendar secondCalendar = Calendar.getInstance();
                secondCalendar.set(Calendar.HOUR_OF_DAY, 23);
                secondCalendar.set(Calendar.MINUTE, 59);
                secondCalendar.set(Calendar.SECOND, 59);
                if (baseCalendar.getTimeInMillis() > firstCalendar.getTimeInMillis()
                        && baseCalendar.getTimeInMillis() < secondCalendar.getTimeInMillis()
                        && (startHourOne == -1)) {
                    dayItems.remove(0);
                    dayCalendars.remove(0);
                    if (dayValues != null && dayValues.size() > 0) {
                        dayValues.remove(0);
                    }
                }
            }
            // A defaultTime that is not after baseCalendar is ignored, and all wheels start at
            // index 0.
            Date parsedDate = DateUtils2.parseDate(defaultTime, "yyyyMMddHHmmss");
            if (parsedDate.after(baseCalendar.getTime())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                String targetStr = DateUtils2.formatCompactDate(calendar.getTime());
                if (dayValues != null && dayValues.size() > 0) {
                    // A day that is not offered gives -1, which is then clamped to the first day.
                    dayIndex = dayValues.indexOf(targetStr);
                }
                dayIndex = dayIndex < 0 ? 0 : dayIndex;
                if (dayIndex == 0) {
                    hourIndex = hoursToday.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                } else {
                    hourIndex = hoursOther.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                }
                // Only the first hour of the first day uses the shortened minute list, which
                // matches the wheel data chosen below.
                if (dayIndex == 0 && hourIndex == 0) {
                    minuteIndex = minutesRemaining.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                } else {
                    minuteIndex = minutesFull.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                }
            }
        }
        if (!inRange && TextUtils.isEmpty(defaultTime)) {
            // 当前可选时间已超过今天的最晚小时，移除今天
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.set(Calendar.HOUR_OF_DAY, endHourTwo);
            firstCalendar.set(Calendar.MINUTE, 0);
            firstCalendar.set(Calendar.SECOND, 0);

            Calendar secondCalendar = Calendar.getInstance();
            secondCalendar.set(Calendar.HOUR_OF_DAY, 23);
            secondCalendar.set(Calendar.MINUTE, 59);
            secondCalendar.set(Calendar.SECOND, 59);
            if (baseCalendar.getTimeInMillis() > firstCalendar.getTimeInMillis()
                    && baseCalendar.getTimeInMillis() < secondCalendar.getTimeInMillis()
                    && (startHourOne == -1)) {
                dayItems.remove(0);
                dayCalendars.remove(0);
                if (dayValues != null && dayValues.size() > 0) {
                    dayValues.remove(0);
                }
            }
        }
        // The data chosen here follows the same index rules as above, so each index points into
        // the list actually shown.
        wheelDay.setData(dayItems);
        wheelHour.setData(dayIndex == 0 ? hoursToday : hoursOther);
        if (dayIndex == 0 && hourIndex == 0) {
            wheelMin.setData(minutesRemaining);
        } else {
            wheelMin.setData(minutesFull);
        }
        wheelDay.setDefault(dayIndex);
        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
    }

    /**
     * Same list object as dayItems once buildDayItems has run.
     */
    private List<String> dayLabels;

    /**
     * Every selection sets isMove to 1. The day and minute callbacks post to the UI thread and
     * return early when there is no activity; the hour callback updates directly.
     */
    private void setWheelListeners() {
        // 对滑轮的监听
        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int index, String item) {
                if (getActivity() == null) return;
                isMove = 1;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = index;
                        // Switching to the first day keeps the hour and minute if they exist in
                        // the shorter lists; otherwise it falls back to index 0.
                        if (index == 0) {
                            if (hoursToday.indexOf(wheelHour.getSelectedText()) != -1) {
                                hourIndex = hoursToday.indexOf(wheelHour.getSelectedText());
                            } else {
                                hourIndex = 0;
                            }
                            wheelHour.refreshData(hoursToday);
                            if (hourIndex == 0) {
                                if (minutesRemaining.indexOf(wheelMin.getSelectedText()) != -1) {
                                    minuteIndex = minutesRemaining.indexOf(wheelMin.getSelectedText());
                                } else {
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(minutesRemaining);
                            } else {
                                if (minutesFull.indexOf(wheelMin.getSelectedText()) != -1) {
                                    minuteIndex = minutesFull.indexOf(wheelMin.getSelectedText());
                                } else {
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(minutesFull);
                            }
                        } else {
                            // For later days, the current hour and minute texts are looked up in
                            // the full lists.
                            if (!TextHelper.isEmpty(wheelHour.getSelectedText())) {
                                hourIndex = hoursOther.indexOf(wheelHour.getSelectedText());
                            }
                            if (!TextHelper.isEmpty(wheelMin.getSelectedText())) {
                                minuteIndex = minutesFull.indexOf(wheelMin.getSelectedText());
                            }
                            wheelHour.refreshData(hoursOther);
                            wheelMin.refreshData(minutesFull);
                        }
                        // setDefault follows refreshData so each wheel's position matches its new
                        // list.
                        wheelHour.setDefault(hourIndex);
                        wheelMin.setDefault(minuteIndex);
                        updateSelectedTimeText();
                    }
                });
            }

            @Override
            public void onItemSelecting(int i, String s) {

            }
        });

        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                isMove = 1;
                hourIndex = index;
                // The first hour of the first day starts at the first remaining slot, so the
                // minute resets to index 0. Elsewhere the minute text carries over into the full
                // list.
                if (dayIndex == 0 && index == 0) {
                    minuteIndex = 0;
                    wheelMin.refreshData(minutesRemaining);
                } else {
                    if (!TextHelper.isEmpty(wheelMin.getSelectedText())) {
                        minuteIndex = minutesFull.indexOf(wheelMin.getSelectedText());
                    }
                    wheelMin.refreshData(minutesFull);
                }
                wheelMin.setDefault(minuteIndex);
                updateSelectedTimeText();
            }

            @Override
            public void onItemSelecting(int i, String s) {
            }
        });

        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int index, String item) {
                if (getActivity() == null) return;
                isMove = 1;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the index and the summary change; the lists stay as they are.
                        minuteIndex = index;
                        updateSelectedTimeText();
                    }
                });
            }

            @Override
            public void onItemSelecting(int i, String s) {

            }
        });
    }

    /**
     * Copies the wheel texts into the selected fields, then posts a rebuild of the summary line to
     * tvSelectTime.
     */
    private void updateSelectedTimeText() {
        // Fragment 尚未 add 时不更新
        if (!isAdded()) {
            return;
        }
        if (wheelDay != null) {
            // A day label such as AB(CD) becomes AB for both the summary and the confirm text.
            String selectedText = wheelDay.getSelectedText();
            // 检查 selectedText 是否非空且包含 "("
            if (!TextUtils.isEmpty(selectedText) && selectedText.contains("(")) {
                // 如果包含 "(", 则截取从开始到 "(" 之前的部分作为 selectedDay
                selectedDay = selectedText.substring(0, selectedText.indexOf("("));
            } else {
                // 否则，直接将 selectedText 赋值给 selectedDay
                selectedDay = selectedText;
            }
        }
        if (wheelHour != null) {
            selectedHour = wheelHour.getSelectedText();
        }
        if (wheelMin != null) {
            selectedMinute = wheelMin.getSelectedText();
        }
        // The posted Runnable reads the selected fields when it runs, so the latest selection is
        // the one shown.
        tvSelectTime.post(new Runnable() {
            @Override
            public void run() {
                // Fragment 挂到 Activity 前 getContext() 可能为 null，必须防护
                if (getContext() != null) {
                    SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
                    spanTextBuilder.appendText("需在");
                    spanTextBuilder.appendColoredText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_dead_time_selected, selectedDay, selectedHour, selectedMinute),
                            ContextCompat.getColor(getContext(), R.color.color_FF7700));
                    // remindType 0, 3 and 4 add a station, airport or train-station suffix; other
                    // values add none.
                    if (remindType == 0) {
                        spanTextBuilder.appendText(" 到达站点");
                    } else if (remindType == 3) {
                        spanTextBuilder.appendText(" 到达机场");
                    } else if (remindType == 4) {
                        spanTextBuilder.appendText(" 到达火车站");
                    }
                    tvSelectTime.setText(spanTextBuilder.getText());
                } else {
                    // Without a context, the plain string resource is used and no colour or suffix
                    // is added.
                    tvSelectTime.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_dead_time, selectedDay, selectedHour, selectedMinute));
                }
            }
        });
    }

    /**
     * remindType 0 hides the header image and 3 and 4 set their own drawable. Any other value
     * shows the view without setting an image.
     */
    private void updateTopImage() {
        if (remindType == 0) {
            topImgBg.setVisibility(View.GONE);
        } else {
            topImgBg.setVisibility(View.VISIBLE);
            if (3 == remindType) {
                topImgBg.setImageResource(R.drawable.changzhan_bg_6);
            } else if (4 == remindType) {
                topImgBg.setImageResource(R.drawable.changzhan_bg_7);
            }
        }
    }

    /**
     * Sends the AdReporter event only for type 2 dialogs that have a context, whereas reportClick
     * is sent for every type.
     */
    private void trackRadarClick() {
        Context context = getContext();
        if (null == context) return;
        if (2 == type) {
            // click_type: 1点击确定 2点击取消 3取消弹窗
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("click_type", clickType);
            paramMap.put("is_move", isMove); // 2没移动   1移动
            paramMap.put("order_id", orderId);
            AdReporter.onEvent(context, "qckd_passenger_radar_sfc_location_airport_or_train_station_pop_click", paramMap);
        }
    }


    /**
     * Without a listener, confirm still reports and dismisses but delivers nothing.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only when called before onCreate, the only place timeConfig is read.
     */
    public void setTimeConfig(InterTimeConfigEntity timeConfig) {
        this.timeConfig = timeConfig;
    }

    /**
     * Compares today's date, with currentHour in the hour field and minuteIndexStart in the minute
     * field, against whole-hour marks today. Seconds and milliseconds keep the current clock
     * values on every calendar.
     */
    private boolean isWithinRange() {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
        firstCalendar.set(Calendar.MINUTE, minuteIndexStart);
        // With only the second window, the time must lie strictly between startHourTwo:00 and
        // endHourTwo:00. With windows of 5 to 23, an earliest hour of 23 gives false.
        if (startHourOne == -1) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.HOUR_OF_DAY, startHourTwo);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.HOUR_OF_DAY, endHourTwo);
            return firstCalendar.getTimeInMillis() > startCalendar.getTimeInMillis() && firstCalendar.getTimeInMillis() < endCalendar.getTimeInMillis();
        } else {
            // secondStartCalendar holds endHourOne:00, and secondEndCalendar holds
            // startHourOne:00.
            Calendar secondStartCalendar = Calendar.getInstance();
            secondStartCalendar.set(Calendar.MINUTE, 0);
            secondStartCalendar.set(Calendar.HOUR_OF_DAY, endHourOne);
            Calendar secondEndCalendar = Calendar.getInstance();
            secondEndCalendar.set(Calendar.MINUTE, 0);
            secondEndCalendar.set(Calendar.HOUR_OF_DAY, startHourOne);
            Calendar thirdStartCalendar = Calendar.getInstance();
            thirdStartCalendar.set(Calendar.MINUTE, 0);
            thirdStartCalendar.set(Calendar.HOUR_OF_DAY, startHourTwo);
            timeSegment = 0; // 时间段  0. 不在时间段 1. 当前时间大于第二时间段开始时间  2. 当前时间小于第一时间段结束时间 3. 当前时间在第一时间段结束时间和第二时间段开始时间之间
            // With windows 6 to 9 and 17 to 23, 18:xx gives segment 1, 07:xx gives 2, 12:xx gives
            // 3, and 05:xx stays 0.
            if (firstCalendar.getTimeInMillis() > thirdStartCalendar.getTimeInMillis()) {
                //在第二时间段
                timeSegment = 1;
            } else if (firstCalendar.getTimeInMillis() >= secondEndCalendar.getTimeInMillis() && firstCalendar.getTimeInMillis() < secondStartCalendar.getTimeInMillis()) {
                //在第一时间段
                timeSegment = 2;
            } else if (firstCalendar.getTimeInMillis() > secondEndCalendar.getTimeInMillis() && firstCalendar.getTimeInMillis() < thirdStartCalendar.getTimeInMillis()) {
                timeSegment = 3;
            }
            // True up to endHourOne:00 or from startHourTwo:00 on. In the example above, 12:xx
            // gives false even though timeSegment is 3, while 05:xx gives true with segment 0.
            return firstCalendar.getTimeInMillis() <= secondStartCalendar.getTimeInMillis() || firstCalendar.getTimeInMillis() >= thirdStartCalendar.getTimeInMillis();
        }

    }

    /**
     * Sent for every dialog type. The codes here are 1 dismiss, 2 cancel and 3 confirm, and a null
     * or empty orderId goes out as an empty ride_id.
     */
    private void reportClick(int clickType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("click_type", clickType);
        map.put("source", source);
        map.put("ride_id", !TextUtils.isEmpty(orderId) ? orderId : "");
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_radar_sfc_location_airport_or_train_station_pop_click", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_deadline;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }
}
