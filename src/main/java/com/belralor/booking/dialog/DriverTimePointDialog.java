/*
 * Bottom-sheet picker for a departure day, hour and minute, set on three wheels. Hours are limited
 * to one or two configured daily ranges and minutes to a step-sized grid. onCreate takes the
 * earliest allowed moment as the clock plus an offset, resolves the hour ranges from the passed
 * config or the dynamic config, and builds one set of lists for today and a full set for later
 * days. onViewCreated binds those lists to the wheels, applies any preset time and fills the
 * subtitle; the wheel listeners then swap lists as the day or hour changes and refresh the summary
 * text. The buttons build a yyyyMMddHHmmss string from the chosen day's Calendar and report it
 * through TimeSelectListener; setters that feed list building must run before onCreate, and those
 * for title and subtitle before onViewCreated.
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
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;
import app.track.PlanTimeTracker;

/**
 * All picker state lives in public fields that the lifecycle methods and wheel callbacks read and
 * overwrite. Only day count, page tag and source type travel in the arguments Bundle; everything
 * set through the setters lives in fields only.
 */
public class DriverTimePointDialog extends BaseBottomDialogFragment {

    public static final String ARG_PAGE_TAG = "PAGE_TAG";
    public static final String ARG_DAY_COUNT = "DAY_COUNT";
    /**
     * Source type is -1 when the two-argument factory is used, and is forwarded to PlanTimeTracker
     * on every slide report.
     */
    public static final String ARG_SOURCE_TYPE = "extra_source_type";

    /**
     * These views stay null until ButterKnife.bind runs in onCreateView, so any code touching them
     * must run from onViewCreated onward.
     */
    @BindView(R.id.btCancel) TextView btCancel;
    @BindView(R.id.btConfirm) TextView btConfirm;
    @BindView(R.id.wheelDay) DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour) DidaWheelView wheelHour;
    @BindView(R.id.wheel_min) DidaWheelView wheelMin;
    @BindView(R.id.tv_start_on_time) TextView tvOnTime;
    @BindView(R.id.tv_select_time) TextView tv_select_time;
    @BindView(R.id.ll_start_on_time) RelativeLayout llOnTime;
    /**
     * The checkbox is made non-clickable in onViewCreated; only a click on the llOnTime row
     * toggles it.
     */
    @BindView(R.id.ck_start_on_time) CheckBox ckOnTime;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.sub_title) TextView subTitle;
    @BindView(R.id.iv_notice) ImageView iv_notice;

    /**
     * Minute slot size. 60 / timeStepMinutes is the number of minute slots, e.g. 5 gives 12 slots
     * "00".."55". It must be set before setDelay, which reads it, and before onCreate, which
     * divides by it.
     */
    public int timeStepMinutes = 5;
    /**
     * Lead time added to the current clock in onCreate to get baseCalendar; setDelay recomputes it
     * from the step and the delay.
     */
    public int timeOffsetMillis = 2095000;
    /**
     * When true, onCreate keeps the current rideScaleMins instead of loading it from the common
     * configs.
     */
    public boolean scaleOverridden = false;
    public int sourceType;
    /**
     * Mirrors ckOnTime. updateDisplayText uses it to choose between the "anytime" or window text
     * and the tip text from updateTipText.
     */
    public boolean onTimeChecked = true;
    /**
     * Chooses the inner-city or intercity hour ranges in onCreate, and the matching notice tip and
     * subtitle text.
     */
    public boolean innerCity = true;
    /**
     * Half-width in minutes of the "前后" window shown for timeSelectType 3. The default 15 is
     * replaced from the common configs unless scaleOverridden is set.
     */
    public int rideScaleMins = 15;
    /**
     * Number of day options built by createDayOptions; onCreate overwrites it from the arguments
     * whenever arguments exist.
     */
    public int dayCount = 2;
    /**
     * Wheel positions. dayIndex 0 is the first day option, which uses the today lists hourData and
     * minuteData; any other day uses the full "Other" lists.
     */
    public int dayIndex = 0;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    /**
     * Texts last read from the wheels. selectedDay has everything from "(" onward cut off the day
     * label.
     */
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    /**
     * Set by the confirm button; onDismiss checks it to decide whether to send onCloseDialog.
     */
    public boolean confirmed;
    /**
     * Clock plus timeOffsetMillis, fixed once in onCreate. It is the earliest bookable moment,
     * gives today's start hour and minute, and is the lower limit for a preset time.
     */
    public Calendar baseCalendar;
    /**
     * Refers to an element of dayCalendars, so setting hour or minute on it also changes that list
     * entry.
     */
    public Calendar selectedCalendar;
    /**
     * dayCalendars, dayDates and dayWheelData are filled in parallel by createDayOptions and
     * always lose their first element together, so one dayIndex addresses all three.
     */
    public List<Calendar> dayCalendars;
    /**
     * Today's lists, which start at the earliest allowed hour and minute slot. minuteData is
     * offered only while today's first hour is selected.
     */
    public List<String> hourData;
    public List<String> minuteData;
    public List<String> dayDates;
    public List<String> dayWheelData;
    /**
     * Full hour and minute lists for later days, and for any hour of today other than the first.
     */
    public List<String> hourDataOther;
    public List<String> minuteDataOther;
    /**
     * 0 for an exact time, 1 for "anytime before", 3 for a window of plus or minus rideScaleMins;
     * it is handed to onTimeSelected.
     */
    public int timeSelectType;
    /**
     * Preset in the format parsed by initWheelDefaults (yyyyMMddHHmmss); an empty string means no
     * preset.
     */
    public String presetTime = "";
    /**
     * startHour is baseCalendar's hour, or rangeStart2 when outside the booking window. After
     * onCreate, startMinute holds a slot index rather than minutes, e.g. minute 37 at step 5
     * becomes 7.
     */
    public int startHour;
    public int startMinute;
    public TimeSelectListener listener;
    /**
     * Its four hour values for the active kind override the dynamic config only when all four are
     * non-null; it also supplies the notice tips and the driver message.
     */
    public InterTimeConfigEntity interTimeConfig;
    /**
     * Set by setTerminalMatch; when true, updateSubTitle uses the railway subtitle text ahead of
     * every other source.
     */
    public boolean railwayMode = false;
    /**
     * Read by the midnight rollover checks in createDayOptions and folded into timeOffsetMillis by
     * setDelay.
     */
    public int delayMinutes = 0; //前推分钟
    /**
     * A non-empty title replaces the default title resource in onViewCreated.
     */
    public String dialogTitle = "";
    //可选择时间范围一
    public int rangeStart1 = -1;
    /**
     * rangeStart1 of -1 means range one is absent and the code uses range two alone. End hours are
     * exclusive in every hour list, e.g. rangeEnd2 23 makes "22" the last hour offered.
     */
    public int rangeEnd1 = -1;
    //可选择时间范围二
    public int rangeStart2 = 5;
    /**
     * The defaults 5 and 23 hold only until onCreate overwrites all four bounds from the config or
     * the dynamic config.
     */
    public int rangeEnd2 = 23;

    /**
     * After onCreate this is the same list object as dayWheelData, so a removal through either one
     * shrinks both.
     */
    public ArrayList<String> dayLabels;
    public int timeRangeState = 0;//由 isWithinBookingWindow() 设置，决定今日小时列表的取值范围
    public boolean withinBookingWindow = false; //指定时间是否在可预约时段内
    /**
     * The value 8 makes updateSubTitle hide both the subtitle and the notice icon.
     */
    public int noticeMode = 0;
    /**
     * When false, confirming reports the time but leaves the dialog open, so the host must dismiss
     * it.
     */
    public boolean autoDismiss = false;

    /**
     * Passed to PlanTimeTracker with every slide report.
     */
    public DialogChoseSource dialogSource = DialogChoseSource.DEPARTURE_TIME;

    /**
     * Passes -1 as the source type.
     */
    public static DriverTimePointDialog newInstance(int pageTag, int dayCount) {
        return newInstance(pageTag, dayCount, -1);
    }

    /**
     * Only these three values go into the arguments; all other options must be set on the returned
     * instance before it is shown.
     */
    public static DriverTimePointDialog newInstance(int pageTag, int dayCount, int fromSource) {
        DriverTimePointDialog dialog = new DriverTimePointDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE_TAG, pageTag);
        bundle.putInt(ARG_DAY_COUNT, dayCount);
        bundle.putInt(ARG_SOURCE_TYPE, fromSource);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Expects the format parsed in initWheelDefaults; it must be set before the view is created to
     * take effect.
     */
    public void setPresetTime(String yyyyMMddHHmm, String dialogSource) {
        this.presetTime = yyyyMMddHHmm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    public void setInnerCity(boolean innerCity) {
        this.innerCity = innerCity;
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call before setDelay and before onCreate. setDelay multiplies by this value, and onCreate
     * divides by it, so zero would fail there.
     */
    public void setTimeStep(int minutes) {
        this.timeStepMinutes = minutes;
    }

    /**
     * Must be set before onCreate for its hour ranges to be used.
     */
    public void setConfig(InterTimeConfigEntity entity) {
        this.interTimeConfig = entity;
    }

    public void setNoticeMode(int flag) {
        this.noticeMode = flag;
    }

    public void setTerminalMatch(boolean terminalMatch) {
        this.railwayMode = terminalMatch;
    }

    /**
     * Example: step 5 and delay 15 give (5 + 15) * 60000 - 5000 = 1195000 ms, just under 20
     * minutes. It takes effect only if called before onCreate builds baseCalendar.
     */
    public void setDelay(int minutes) {
        delayMinutes = minutes;
        timeOffsetMillis = (timeStepMinutes + delayMinutes) * 60000 - 5000;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    /**
     * Builds one entry per day offset, starting from the live clock rather than baseCalendar, and
     * shifts every offset by one more day when the rollover checks match. It fills dayDates,
     * dayCalendars and dayLabels in parallel and returns dayLabels.
     */
    public final List<String> createDayOptions() {
        dayLabels = new ArrayList<>();
        dayDates = new ArrayList<>();
        dayCalendars = new ArrayList<>();
        for (int offset = 0; offset < dayCount; offset++) {
            // Each Calendar keeps the current time of day; the button handlers and
            // updateDisplayText later overwrite its hour and minute.
            Calendar dayCalendar = Calendar.getInstance();

            int hour = dayCalendar.get(Calendar.HOUR_OF_DAY);
            int min = dayCalendar.get(Calendar.MINUTE);
            // Near midnight the delay pushes the earliest time into tomorrow, so every day option
            // shifts one day forward. Example: at 23:45 with delayMinutes 15 the first option is
            // tomorrow. The first check compares baseCalendar with the clock at this call; the
            // others read the clock only.
            if (baseCalendar != null && baseCalendar.get(Calendar.DAY_OF_YEAR) != dayCalendar.get(Calendar.DAY_OF_YEAR)) {
                dayCalendar.add(Calendar.DATE, offset + 1);
            } else if (hour == 23 && min >= 40 && delayMinutes == 15) {
                dayCalendar.add(Calendar.DATE, offset + 1);
            } else if (hour == 23 && delayMinutes == 60) {
                dayCalendar.add(Calendar.DATE, offset + 1);
            } else if (hour == 22 && min >= 50 && delayMinutes == 60) {
                dayCalendar.add(Calendar.DATE, offset + 1);
            } else {
                dayCalendar.add(Calendar.DATE, offset);

            }

            // The compact date is what initWheelDefaults matches a preset against with indexOf.
            String date = DateTimeUtils.formatDateCompact(dayCalendar.getTime());
            dayDates.add(date);
            String label = DateTimeUtils.formatDayLabelWithWeekday(DateTimeUtils.formatMillisFull(dayCalendar.getTimeInMillis()));
            dayCalendars.add(dayCalendar);
            dayLabels.add(label);
        }
        return dayLabels;
    }

    /**
     * Order matters here. baseCalendar must exist before createDayOptions compares against it, and
     * startHour and startMinute must be set before isWithinBookingWindow reads them. The window
     * result and timeRangeState then decide how today's hour list is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dayCount = getArguments().getInt(ARG_DAY_COUNT);
            sourceType = getArguments().getInt(ARG_SOURCE_TYPE);
        }
        // Built from the offset at this moment, so a setDelay call after onCreate no longer moves
        // it.
        baseCalendar = Calendar.getInstance();
        baseCalendar.setTime(new Date(System.currentTimeMillis() + timeOffsetMillis));
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        if (configsEntity != null && !scaleOverridden) {
            rideScaleMins = configsEntity.getRide_time_scale_mins();
        }
        if (innerCity) {
            // If any of the four values is null, all four come from the dynamic config instead;
            // the two sources are never mixed.
            if (interTimeConfig != null && interTimeConfig.getInnerStartOneHour() != null && interTimeConfig.getInnerEndOneHour() != null && interTimeConfig.getInnerStartTwoHour() != null && interTimeConfig.getInnerEndTwoHour() != null) {
                rangeStart1 = interTimeConfig.getInnerStartOneHour();
                rangeEnd1 = interTimeConfig.getInnerEndOneHour();
                rangeStart2 = interTimeConfig.getInnerStartTwoHour();
                rangeEnd2 = interTimeConfig.getInnerEndTwoHour();
            } else {
                rangeStart1 = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
                rangeEnd1 = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
                rangeStart2 = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
                rangeEnd2 = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
            }
        } else {
            if (interTimeConfig != null && interTimeConfig.getInterStartOneHour() != null && interTimeConfig.getInterEndOneHour() != null && interTimeConfig.getInterStartTwoHour() != null && interTimeConfig.getInterEndTwoHour() != null) {
                rangeStart1 = interTimeConfig.getInterStartOneHour();
                rangeEnd1 = interTimeConfig.getInterEndOneHour();
                rangeStart2 = interTimeConfig.getInterStartTwoHour();
                rangeEnd2 = interTimeConfig.getInterEndTwoHour();
            } else {
                rangeStart1 = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
                rangeEnd1 = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
                rangeStart2 = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
                rangeEnd2 = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
            }
        }
        // The returned list is dayLabels itself, not a copy.
        dayWheelData = createDayOptions();
        hourData = new ArrayList<>();
        hourDataOther = new ArrayList<>();
        minuteData = new ArrayList<>();
        minuteDataOther = new ArrayList<>();
        startHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = baseCalendar.get(Calendar.MINUTE);
        // Converts minutes to a slot index, rounding down: 10:37 at step 5 becomes 7, whose slot
        // is "35".
        startMinute = (startMinute / timeStepMinutes);
        // 判断是否在可预约时段内
        withinBookingWindow = isWithinBookingWindow();
        // Outside the window, today begins at the first hour of range two and minute slot 0.
        if (!withinBookingWindow) {
            startHour = rangeStart2;
            startMinute = 0;
        }
        // Single range, or outside the window: hours run from startHour up to rangeEnd2 exclusive.
        // For example, range 5–23 outside the window gives "05".."22".
        if (rangeStart1 == -1 || !withinBookingWindow) {
            for (int hour = startHour; hour < rangeEnd2; hour++) {
                hourData.add(String.format("%02d", hour));
            }
        } else {
            // timeRangeState was set as a side effect of isWithinBookingWindow just above.
            switch (timeRangeState) {
                case 1:
                    // State 1, past the start of range two: the rest of range two from the current
                    // hour.
                    for (int hour = startHour; hour < rangeEnd2; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
                    break;
                case 2:
                    // State 2, inside range one: the rest of range one, then all of range two.
                    // With ranges 0–2 and 5–23 at 01:xx this gives "01", "05".."22".
                    for (int hour = startHour; hour < rangeEnd1; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
                    for (int hour = rangeStart2; hour < rangeEnd2; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
                    break;
                case 3:
                    // State 3, between the ranges: range two only.
                    for (int hour = rangeStart2; hour < rangeEnd2; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
                    break;
                default:
                    // State 0, before range one: both ranges in full, and minutes start at slot 0.
                    startMinute = 0;
                    for (int hour = rangeStart1; hour < rangeEnd1; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
                    for (int hour = rangeStart2; hour < rangeEnd2; hour++) {
                        hourData.add(String.format("%02d", hour));
                    }
            }
        }
        // Today's minutes start at the earliest slot, e.g. slot 7 at step 5 gives "35".."55".
        for (int minute = startMinute; minute < 60 / timeStepMinutes; minute++) {
            minuteData.add(String.format("%02d", minute * timeStepMinutes));
        }
        // The full hour list for other days includes range one only when it exists.
        if (rangeStart1 != -1) {
            for (int hour = rangeStart1; hour < rangeEnd1; hour++) {
                hourDataOther.add(String.format("%02d", hour));
            }
        }
        for (int hour = rangeStart2; hour < rangeEnd2; hour++) {
            hourDataOther.add(String.format("%02d", hour));
        }
        // All minute slots, used for later days and for any hour after today's first.
        for (int minute = 0; minute < 60 / timeStepMinutes; minute++) {
            minuteDataOther.add(String.format("%02d", minute * timeStepMinutes));
        }
        setHideable(false);
        setAnimationImmediately(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here makes the @BindView fields usable by the time onViewCreated runs.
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
        // Fires on every dismissal unless confirm was pressed. Cancel calls dismiss without
        // setting confirmed, so a cancelling host gets onCancel followed by onCloseDialog.
        if (listener != null && !confirmed) {
            listener.onCloseDialog();
        }
    }

    @OnClick({R.id.btCancel, R.id.btConfirm, R.id.iv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel builds the same time string as confirm; an empty hour or minute text counts
            // as 0.
            case R.id.btCancel:
                if (listener != null) {
                    //处理时间
                    int hourOfDay = 0, minuteOfHour = 0;
                    if (!StringUtils.isEmpty(selectedHour)) {
                        hourOfDay = Integer.valueOf(selectedHour);
                    }
                    if (!StringUtils.isEmpty(selectedMinute)) {
                        minuteOfHour = Integer.valueOf(selectedMinute);
                    }
                    // Writes the chosen hour and minute into the stored day Calendar and zeroes
                    // the seconds, so the formatted string ends in "00".
                    selectedCalendar = dayCalendars.get(dayIndex);
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedCalendar.set(Calendar.MINUTE, minuteOfHour);
                    selectedCalendar.set(Calendar.SECOND, 0);
                    String dateTime = DateTimeUtils.formatMillis(selectedCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                    listener.onCancel(dateTime);
                }
                dismiss();
                break;
            // The text passed along is the summary currently shown in tv_select_time, together
            // with the last timeSelectType.
            case R.id.btConfirm:
                if (listener != null) {
                    //处理时间
                    int hourOfDay = 0, minuteOfHour = 0;
                    if (!StringUtils.isEmpty(selectedHour)) {
                        hourOfDay = Integer.valueOf(selectedHour);
                    }
                    if (!StringUtils.isEmpty(selectedMinute)) {
                        minuteOfHour = Integer.valueOf(selectedMinute);
                    }
                    selectedCalendar = dayCalendars.get(dayIndex);
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedCalendar.set(Calendar.MINUTE, minuteOfHour);
                    selectedCalendar.set(Calendar.SECOND, 0);
                    String dateTime = DateTimeUtils.formatMillis(selectedCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                    listener.onTimeSelected(dateTime, tv_select_time.getText().toString(), timeSelectType);
                }
                // Marked confirmed even when no listener is set, which suppresses onCloseDialog on
                // a later dismissal.
                confirmed = true;
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }


                break;
            // Tip order: the config's non-operating tip, then the CMS railway sub-tip for the
            // current kind, then a fixed default text.
            case R.id.iv_notice:
                if (innerCity) {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getInnercity_non_operating_tip())) {
                        ToastUtil.showToastText(interTimeConfig.getInnercity_non_operating_tip());
                    } else {
                        String tip = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                        ToastUtil.showToastText(TextUtils.isEmpty(tip) ? "请选择合适的出发时间" : tip);
                    }
                } else {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())) {
                        ToastUtil.showToastText(interTimeConfig.getIntercity_non_operating_tip());
                    } else {
                        String tip = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                        ToastUtil.showToastText(TextUtils.isEmpty(tip) ? "请选择合适的出发时间" : tip);
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and subtitle read the setter values here, so those setters must be called before
        // the view is created.
        if (!TextUtils.isEmpty(dialogTitle)) {
            tv_title.setText(dialogTitle);
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.time_picker_title));
        }
        // The on-time row starts hidden; only updateDisplayText makes it visible again.
        ckOnTime.setClickable(false);
        ckOnTime.setChecked(onTimeChecked);
        llOnTime.setVisibility(View.GONE);
        // Listeners are registered before initWheelDefaults fills the wheels and sets their
        // default positions.
        setupWheelListeners();
        initWheelDefaults();
        updateSubTitle();
        // false keeps the initial fill from sending a slide report or calling onConfirm.
        updateSelectedTime(false);

        // The show event is logged only for user role 1.
        if(UserManager.getUserRole() == 1) {
            AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_p_show_setStartTime");
        }
    }



    /**
     * Each wheel callback is ignored once the fragment has no activity, and otherwise runs its
     * work on the UI thread.
     */
    public final void setupWheelListeners() {
        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int position, String currentText) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the first day, the hour text is kept if today's list has it,
                        // otherwise the first hour is chosen. The minute list is the partial one
                        // only when that first hour ends up selected.
                        dayIndex = position;
                        if (position == 0) {
                            if (hourData.indexOf(wheelHour.getSelectedText()) != -1) {
                                hourIndex = hourData.indexOf(wheelHour.getSelectedText());
                            } else {
                                hourIndex = 0;
                            }
                            wheelHour.refreshData(hourData);
                            if (hourIndex == 0) {
                                if (minuteData.indexOf(wheelMin.getSelectedText()) != -1) {
                                    minuteIndex = minuteData.indexOf(wheelMin.getSelectedText());
                                } else {
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(minuteData);
                            } else {
                                if (minuteDataOther.indexOf(wheelMin.getSelectedText()) != -1) {
                                    minuteIndex = minuteDataOther.indexOf(wheelMin.getSelectedText());
                                } else {
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(minuteDataOther);
                            }
                        } else {
                            // On a later day, the current hour and minute texts are looked up in
                            // the full lists so the same clock time stays selected.
                            if (!StringUtils.isEmpty(wheelHour.getSelectedText())) {
                                hourIndex = hourDataOther.indexOf(wheelHour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {
                                minuteIndex = minuteDataOther.indexOf(wheelMin.getSelectedText());
                            }
                            wheelHour.refreshData(hourDataOther);
                            wheelMin.refreshData(minuteDataOther);
                        }
                        // Positions are restored after the lists are swapped, and the summary is
                        // refreshed with tracking.
                        wheelHour.setDefault(hourIndex);
                        wheelMin.setDefault(minuteIndex);
                        applySelectedTime();
                    }
                });
            }

            @Override
            public void onItemSelecting(int position, String currentText) {
            }
        });
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int position, String currentText) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hourIndex = position;
                        // Today's first hour restarts minutes at the first allowed slot, because
                        // earlier slots are not offered; any other hour keeps the minute text in
                        // the full list.
                        if (dayIndex == 0 && position == 0) {
                            minuteIndex = 0;
                            wheelMin.refreshData(minuteData);
                        } else {
                            if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {
                                minuteIndex = minuteDataOther.indexOf(wheelMin.getSelectedText());
                            }
                            wheelMin.refreshData(minuteDataOther);
                        }
                        wheelMin.setDefault(minuteIndex);
                        applySelectedTime();
                    }
                });
            }

            @Override
            public void onItemSelecting(int position, String currentText) {

            }
        });
        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int position, String currentText) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the index changes; the minute list stays as the day and hour
                        // listeners left it.
                        minuteIndex = position;
                        applySelectedTime();
                    }
                });
            }

            @Override
            public void onItemSelecting(int position, String currentText) {

            }
        });
        // Clicking the row reads the wheels, flips the checkbox and onTimeChecked together, then
        // rebuilds the summary through updateDisplayText.
        llOnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                String tmpDay = wheelDay.getSelectedText();

                // The day label is cut at the first "(", e.g. "A(B)" becomes "A".
                if(!TextUtils.isEmpty(tmpDay) && tmpDay.contains("(")) {
                    int index = tmpDay.indexOf("(");
                    selectedDay = tmpDay.substring(0, index);

                } else {
                    selectedDay =tmpDay;
                }

                selectedHour = wheelHour.getSelectedText();
                selectedMinute = wheelMin.getSelectedText();

                if (ckOnTime.isChecked()) {
                    ckOnTime.setChecked(false);
                    onTimeChecked = false;
                } else {
                    ckOnTime.setChecked(true);
                    onTimeChecked = true;
                }
                updateDisplayText();
            }
        });
    }

    /**
     * Runs once from onViewCreated. It may drop today's entry, applies a preset time if it lies
     * after baseCalendar, then sets the wheel data and positions using the same list rules as the
     * listeners.
     */
    public final void initWheelDefaults() {
        // No hour is left today, so the first offered day becomes tomorrow with full lists.
        if (hourData.isEmpty()) {
            // Since dayWheelData and dayLabels are one list, the label list shrinks along with
            // dayCalendars and dayDates.
            dayWheelData.remove(0);
            dayCalendars.remove(0);
            if (dayDates != null && dayDates.size() > 0) {
                dayDates.remove(0);
            }
            hourData = hourDataOther;
            minuteData = minuteDataOther;
        }

        if(!TextUtils.isEmpty(presetTime)) {
            if (!withinBookingWindow) {
                //如果时间不在当前设置时段，当前是不可预约状态
                Calendar rangeStart2Cal = Calendar.getInstance();
                // rangeStart2Cal holds rangeEnd2:00 today and rangeEnd2Cal 23:59:59, bounding the
                // late evening after range two closes.
                rangeStart2Cal.set(Calendar.HOUR_OF_DAY, rangeEnd2);
                rangeStart2Cal.set(Calendar.MINUTE, 0);
                rangeStart2Cal.set(Calendar.SECOND, 0);

                Calendar rangeEnd2Cal = Calendar.getInstance();
                rangeEnd2Cal.set(Calendar.HOUR_OF_DAY, 23);
                rangeEnd2Cal.set(Calendar.MINUTE, 59);
                rangeEnd2Cal.set(Calendar.SECOND, 59);

                // Today's entry is dropped when baseCalendar falls in that late-evening stretch
                // and range one is absent. Example: rangeEnd2 23 and baseCalendar 23:10 removes
                // today.
                if(baseCalendar.getTimeInMillis() > rangeStart2Cal.getTimeInMillis() && baseCalendar.getTimeInMillis() < rangeEnd2Cal.getTimeInMillis() && rangeStart1 == -1) {
                    //今日不可预约，删除今日条目
                    dayWheelData.remove(0);
                    dayCalendars.remove(0);
                    if (dayDates != null && dayDates.size() > 0) {
                        dayDates.remove(0);
                    }
                }
            }

            // A preset that is not after baseCalendar leaves all three indices at their current
            // values.
            Date date = DateTimeUtils.parseDate(presetTime,"yyyyMMddHHmmss");
            if (date.after(baseCalendar.getTime())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String dateTime = DateTimeUtils.formatDateCompact(calendar.getTime());
                // The day is found by matching the preset's compact date; a date that is not
                // offered falls back to the first day.
                if (dayDates != null && dayDates.size() > 0) {
                    dayIndex = dayDates.indexOf(dateTime);
                }
                if (dayIndex < 0) {
                    dayIndex = 0;
                }

                // The hour and minute are looked up in the same list the wheel will show for that
                // day and hour.
                if (dayIndex == 0) {
                    hourIndex = hourData.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                } else {
                    hourIndex = hourDataOther.indexOf(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                }
                if (dayIndex == 0 && hourIndex == 0) {
                    minuteIndex = minuteData.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                } else {
                    minuteIndex = minuteDataOther.indexOf(String.format("%02d", calendar.get(Calendar.MINUTE)));
                }
            }
        }

        // This is the no-preset counterpart of the removal above. The two blocks exclude each
        // other on presetTime, so at most one of them runs.
        if (!withinBookingWindow && TextUtils.isEmpty(presetTime)) {
            //如果时间不在当前设置时段，当前是不可预约状态
            Calendar rangeStart2Cal = Calendar.getInstance();
            rangeStart2Cal.set(Calendar.HOUR_OF_DAY, rangeEnd2);
            rangeStart2Cal.set(Calendar.MINUTE, 0);
            rangeStart2Cal.set(Calendar.SECOND, 0);

            Calendar rangeEnd2Cal = Calendar.getInstance();
            rangeEnd2Cal.set(Calendar.HOUR_OF_DAY, 23);
            rangeEnd2Cal.set(Calendar.MINUTE, 59);
            rangeEnd2Cal.set(Calendar.SECOND, 59);

            //只要时间范围一不为 -1，就不按不可预约处理
            if(baseCalendar.getTimeInMillis() > rangeStart2Cal.getTimeInMillis() && baseCalendar.getTimeInMillis() < rangeEnd2Cal.getTimeInMillis() && rangeStart1 == -1) {
                //今日不可预约，删除今日条目
                dayWheelData.remove(0);
                dayCalendars.remove(0);
                if (dayDates != null && dayDates.size() > 0) {
                    dayDates.remove(0);
                }
            }
        }
        
        // Wheel data is chosen from dayIndex and hourIndex just as the listeners choose it, so the
        // default positions index the lists actually shown.
        wheelDay.setData(dayWheelData);
        if (dayIndex == 0) {
            wheelHour.setData(hourData);
        } else {
            wheelHour.setData(hourDataOther);
        }
        if (dayIndex == 0 && hourIndex == 0) {
            wheelMin.setData(minuteData);
        } else {
            wheelMin.setData(minuteDataOther);
        }
        wheelDay.setDefault(dayIndex);
        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
    }

    /**
     * The subtitle text is chosen in this order: railway CMS text, then the config's driver
     * message, then the CMS carpool message for the current kind, then a fixed default.
     */
    public final void updateSubTitle() {
        if(noticeMode == 8) {
            subTitle.setVisibility(View.GONE);
            iv_notice.setVisibility(View.GONE);
            return;
        }
        String tip;
        if (railwayMode) {
            tip = CmsConfigCache.INSTANCE.getConfigText().gettime_selection_railway_subTitle();
        } else if (innerCity) {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                tip =  interTimeConfig.getDriver_message();
            } else {

                if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message())) {
                    tip =CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message();
                } else {
                    tip  = "请选择合适的出发时间";
                }
            }
        } else {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                tip = interTimeConfig.getDriver_message();
            } else {
                if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message())) {
                    tip = CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message();
                } else {
                    tip = "请选择合适的出发时间";
                }
            }
        }
        // The inner and intercity branches always fall back to a non-empty literal, so only the
        // railway branch can hide the subtitle and notice icon.
        if (TextUtils.isEmpty(tip)) {
            subTitle.setVisibility(View.GONE);
            iv_notice.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(tip);
            iv_notice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares today's startHour and startMinute against hour boundaries at minute 0 today.
     * Seconds and milliseconds come from the live clock on every Calendar.
     */
    public final boolean isWithinBookingWindow() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, startHour);
        now.set(Calendar.MINUTE, startMinute);
        // Single range: true only strictly between rangeStart2:00 and rangeEnd2:00. For range
        // 5–23, 04:30 gives false and 10:00 gives true.
        if (rangeStart1 == -1) {
            Calendar startCalendar1 = Calendar.getInstance();
            startCalendar1.set(Calendar.MINUTE, 0);
            startCalendar1.set(Calendar.HOUR_OF_DAY, rangeStart2);
            Calendar endCalendar1 = Calendar.getInstance();
            endCalendar1.set(Calendar.MINUTE, 0);
            endCalendar1.set(Calendar.HOUR_OF_DAY, rangeEnd2);
            return now.getTimeInMillis() > startCalendar1.getTimeInMillis() && now.getTimeInMillis() < endCalendar1.getTimeInMillis();
        } else {
            // timeRangeState starts at 0 and stays 0 before range one starts. The checks are
            // ordered, so being past rangeStart2 (state 1) wins over the others.
            timeRangeState = 0;

            Calendar endCalendar1 = Calendar.getInstance();
            endCalendar1.set(Calendar.MINUTE, 0);
            endCalendar1.set(Calendar.HOUR_OF_DAY, rangeEnd1);

            Calendar startCalendar1 = Calendar.getInstance();
            startCalendar1.set(Calendar.MINUTE, 0);
            startCalendar1.set(Calendar.HOUR_OF_DAY, rangeStart1);

            Calendar startCalendar2 = Calendar.getInstance();
            startCalendar2.set(Calendar.MINUTE, 0);
            startCalendar2.set(Calendar.HOUR_OF_DAY, rangeStart2);
            if (now.getTimeInMillis() > startCalendar2.getTimeInMillis()) {
                timeRangeState = 1;
            } else if (now.getTimeInMillis() >= startCalendar1.getTimeInMillis() && now.getTimeInMillis() < endCalendar1.getTimeInMillis()) {
                timeRangeState = 2;
            } else if (now.getTimeInMillis() > startCalendar1.getTimeInMillis() && now.getTimeInMillis() < startCalendar2.getTimeInMillis()) {
                timeRangeState = 3;
            }
            // True at or before rangeEnd1:00 or after rangeStart2:00. With ranges 0–2 and 5–23,
            // 01:00 gives state 2 and true, while 03:30 gives state 3 and false.
            return now.getTimeInMillis() <= endCalendar1.getTimeInMillis() || now.getTimeInMillis() > startCalendar2.getTimeInMillis();
        }
    }

    /**
     * Used by every wheel callback, so each settled selection is reported.
     */
    public final void applySelectedTime() {
        updateSelectedTime(true);
    }

    /**
     * Reads the three wheel texts into the selected fields, then shows them with the highlighted
     * colour when a context exists, or as the plain resource string when it does not.
     */
    public final void updateSelectedTime(boolean cydeZa) {
        if (wheelDay != null) {
            String tmpDay = wheelDay.getSelectedText();
            if(!TextUtils.isEmpty(tmpDay) && tmpDay.contains("(")) {
                int index = tmpDay.indexOf("(");
                selectedDay = tmpDay.substring(0, index);

            } else {
                selectedDay = tmpDay;
            }
        }
        if (wheelHour != null) {
            selectedHour = wheelHour.getSelectedText();
        }
        if (wheelMin != null) {
            selectedMinute = wheelMin.getSelectedText();
        }
        if (getContext() != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute),
                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
            builder.appendText(" 出发");
            tv_select_time.setText(builder.getText());
        } else {
            tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
        }
        //埋点
        if(cydeZa){
            // With true, each settled wheel selection sends a slide report and calls onConfirm, so
            // onConfirm fires on wheel changes, not on the confirm button.
            PlanTimeTracker.INSTANCE.reportPlanTimeSlide(sourceType,dialogSource);
            if(listener!=null){
                listener.onConfirm();
            }
        }
    }

    /**
     * Called only from the on-time row click. It sets timeSelectType and the summary text from the
     * selection position and onTimeChecked.
     */
    public final void updateDisplayText() {
        if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
            // The first slot of today counts as an exact time only when its hour equals startHour
            // and its minute is "00".
            if (selectedHour.equals(String.format(String.format("%02d", startHour))) && selectedMinute.equals(String.format(String.format("%02d", 0)))) {
                timeSelectType = 0;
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
                if (onTimeChecked) {
                    timeSelectType = 1;
                    tvOnTime.setText("随时可走");
                    llOnTime.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_new_time, selectedHour, selectedMinute),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 前 随时可走");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_new_time, selectedHour, selectedMinute) + "前 随时可走");
                    }
                } else {
                    llOnTime.setVisibility(View.VISIBLE);
                    updateTipText();
                }
            }
        } else {
            // Writes the selected hour and minute into the chosen day's stored Calendar, so later
            // button handlers start from these values.
            Calendar selectedCalendar = dayCalendars.get(dayIndex);
            if (!StringUtils.isEmpty(selectedHour)) {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
            }
            if (!StringUtils.isEmpty(selectedMinute)) {
                selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
            }

            // Calendar is lenient by default, so minute -15 combined with the range's end hour
            // resolves to 15 minutes before it. For example, rangeEnd2 23 gives 22:45.
            Calendar afterCalendar = Calendar.getInstance();
            afterCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            afterCalendar.set(Calendar.MINUTE, -15);
            if (rangeStart1 != -1) {
                afterCalendar.set(Calendar.HOUR_OF_DAY, rangeEnd1);
            } else {
                afterCalendar.set(Calendar.HOUR_OF_DAY, rangeEnd2);
            }
            afterCalendar.set(Calendar.SECOND, 0);

            // The start cutoff is rangeStart2:15, e.g. 05:15 for range two starting at 5.
            Calendar beforeCalendar = Calendar.getInstance();
            beforeCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            beforeCalendar.set(Calendar.HOUR_OF_DAY, rangeStart2);
            beforeCalendar.set(Calendar.MINUTE, 15);
            beforeCalendar.set(Calendar.SECOND, 0);

            Date date = selectedCalendar.getTime();
            // On a later day, a selection of 00:00, 00:05 or 00:10 takes the previous day option's
            // label as selectedDay.
            if (dayIndex != 0 && selectedHour.equals("00") && (selectedMinute.equals("00") || selectedMinute.equals("05") || selectedMinute.equals("10"))) {
                selectedDay = dayWheelData.get(dayIndex - 1);
            }
            // A selection in the last 15 minutes of the range, within that hour, is treated as an
            // exact time. Example: 22:50 against 22:45.
            if (selectedCalendar.getTimeInMillis() >= afterCalendar.getTimeInMillis() && selectedHour.equals(String.format("%02d", afterCalendar.get(Calendar.HOUR_OF_DAY)))) {
                timeSelectType = 0;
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
            } else if (selectedCalendar.getTimeInMillis() < beforeCalendar.getTimeInMillis() && selectedHour.equals(String.format("%02d", beforeCalendar.get(Calendar.HOUR_OF_DAY)))) {
                timeSelectType = 0;
                llOnTime.setVisibility(View.INVISIBLE);
                tvOnTime.setText("");
                tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
            } else {
                // Otherwise, with on-time checked, the window runs from rideScaleMins before to
                // rideScaleMins after the selected time.
                if (onTimeChecked) {
                    timeSelectType = 3;
                    llOnTime.setVisibility(View.VISIBLE);
                    tvOnTime.setText("前后" + rideScaleMins + "分钟");
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        // The window text uses rideScaleMins on each side, matching the label.
                        builder.appendColored(selectedDay + DateTimeUtils.formatTimePlusMinutes(date, -rideScaleMins) + " - " + DateTimeUtils.formatTimeRangeEnd(date, rideScaleMins),
                                ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tv_select_time.setText(builder.getText());
                    } else {
                        tv_select_time.setText(selectedDay + DateTimeUtils.formatTimePlusMinutes(date, -rideScaleMins) + " - " + DateTimeUtils.formatTimeRangeEnd(date, rideScaleMins) + " 出发");
                    }
                } else {
                    llOnTime.setVisibility(View.VISIBLE);
                    updateTipText();
                }
            }
        }
    }

    /**
     * Always sets timeSelectType to 0. For today it shows a relative "minutes later" text near the
     * start, and for other cases the absolute time.
     */
    public final void updateTipText() {
        timeSelectType = 0;
        if (tvOnTime == null) {
            return;
        }
        if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
            tvOnTime.setText("随时可走");
        } else {
            tvOnTime.setText("前后" + rideScaleMins + "分钟");
        }
        // Reads the first entries of today's lists; initWheelDefaults replaces an empty hourData
        // with the full list beforehand.
        String firstHour = hourData.get(0);
        String firstMinute = minuteData.get(0);
        // The difference is taken from startHour with the first minute text to the selected hour
        // and minute.
        int minutesDif = DateTimeUtils.minutesDifference(startHour + "", firstMinute, selectedHour, selectedMinute);
        if (dayIndex == 0) {
            // The earliest slot always shows the fixed "15分钟后".
            if (firstHour.equals(selectedHour) && firstMinute.equals(selectedMinute)) {
                if (getContext() != null) {
                    SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                    builder.appendColored("15分钟后",
                            ContextCompat.getColor(getContext(), R.color.color_FE5101));
                    builder.appendText(" 出发");
                    tv_select_time.setText(builder.getText());
                } else {
                    tv_select_time.setText("15分钟后 出发");
                }
            } else {
                // A difference of 0 to 45 shows difference plus 15, e.g. 20 gives "35分钟后"; a
                // negative one shows 15, and anything above 45 shows the absolute time.
                if (minutesDif <= 45) {
                    if (minutesDif < 0) {
                        if (getContext() != null) {
                            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                            builder.appendColored("15分钟后",
                                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
                            builder.appendText(" 出发");
                            tv_select_time.setText(builder.getText());
                        } else {
                            tv_select_time.setText("15分钟后 出发");
                        }
                    } else {
                        if (getContext() != null) {
                            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                            builder.appendColored((minutesDif + 15) + "分钟后",
                                    ContextCompat.getColor(getContext(), R.color.color_FE5101));
                            builder.appendText(" 出发");
                            tv_select_time.setText(builder.getText());
                        } else {
                            tv_select_time.setText((minutesDif + 15) + "分钟后 出发");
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
        } else {
            // Later days always show the absolute day and time.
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

    /**
     * Host callbacks. They are called only when a listener has been set.
     */
    public interface TimeSelectListener {
        /**
         * selectedTime is yyyyMMddHHmmss with seconds 00, text is the visible summary, and type is
         * the timeSelectType at the moment of confirming.
         */
        void onTimeSelected(String selectedTime, String text, int type);

        /**
         * Receives the wheel time in the same format when Cancel is pressed.
         */
        void onCancel(String current);

        /**
         * Sent from onDismiss whenever the dialog closes without a confirm.
         */
        void onCloseDialog();

        /**
         * Sent after every user wheel selection that settles, through applySelectedTime.
         */
        void onConfirm();
    }

}
