/*
 * Shows a bottom dialog in which a driver picks a departure time on three wheels (day, hour,
 * minute) inside a window computed from the bundle arguments. onCreate turns the plan start time,
 * type, range and time scale into the bounds rangeStart and rangeEnd, and onViewCreated fills the
 * wheels from those bounds. Picking a day rebuilds the hour and minute lists, and picking an hour
 * rebuilds the minute list; after each pick a message to messageHandler refreshes the confirm
 * button text. Confirming builds a yyyyMMddHHmmss string from the chosen day, hour and minute,
 * dismisses the dialog and passes the string to resultListener. Most methods first ask PatchProxy
 * whether to return a substitute result instead of running their body.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.log2.Logger2;
import app.cydeza.CydeZaHelper;
import app.util2.DateUtils2;
import app.util2.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 司机确认出发时间弹窗
 */
public class DriverConfirmPlanStartTimeDialog extends BaseBottomDialogFragment {
    /**
     * Passed to each PatchProxy.proxy call in this class, including those in its anonymous
     * listeners and handler.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "DriverConfirmPlanStartTimeDialog";
    /**
     * Bundle keys; newInstance writes each of them and onCreate reads them back.
     */
    public static String KEY_TYPE = "TYPE";
    public static String KEY_PLAN_START_TIME = "PLAN_START_TIME";
    public static String KEY_RANGE = "RANGE";
    public static String KEY_TIME_SCALE_MINS = "TIME_SCALE_MINS";
    public static String KEY_AVAILABLE_START_TIME_FROM = "AVAILABLE_START_TIME_FROM";
    public static String KEY_AVAILABLE_START_TIME_TO = "AVAILABLE_START_TIME_TO";

    /**
     * Spacing of the minute wheel in minutes; buildMinuteList offers 60 / minuteStep marks, so it
     * must be positive (zero throws ArithmeticException) and should divide 60.
     */
    public int minuteStep = 5;

    @BindView(R.id.day_selector)
    public DidaWheelView daySelector;
    @BindView(R.id.hour_selector)
    public DidaWheelView hourSelector;
    @BindView(R.id.minute_selector)
    public DidaWheelView minuteSelector;

    @BindView(R.id.btConfirm)
    public TextView btConfirm;
    @BindView(R.id.tips)
    public TextView tips;

    /**
     * Last confirmed time as yyyyMMddHHmmss, set just before resultListener is called.
     */
    public String selectedResult;//确认出发时间

    public String planStartTime;
    /**
     * 1 or 3 builds the window around planStartTime; 2 builds it from availableFrom and
     * availableTo. Any other value leaves both bounds at the instant the fields were initialised.
     */
    public int rangeType;
    /**
     * Minutes added on each side of the window; onCreate rejects zero or less.
     */
    public int range;
    /**
     * Extra minutes widening the window for types 1 and 3; unused for type 2.
     */
    public int timeScaleMins;
    /**
     * yyyyMMddHHmmss bounds parsed only when rangeType is 2.
     */
    public String availableFrom;
    public String availableTo;

    public ArrayList<String> dayList;
    public ArrayList<String> hourList;
    public ArrayList<String> minuteList;

    public Calendar nowCalendar = Calendar.getInstance();
    /**
     * Inclusive bounds of the selectable window, fixed in onCreate and read by every list builder,
     * by isWithinRange and by the confirm click.
     */
    public Calendar rangeStart = Calendar.getInstance();
    public Calendar rangeEnd = Calendar.getInstance();
    /**
     * Day of year of the day shown on the day wheel; it must equal rangeStart's or rangeEnd's
     * DAY_OF_YEAR, or the hour and minute lists come out empty.
     */
    public int startDayOfYear = 2;
    /**
     * Current wheel picks, read when the minute list is built, when the button text is set and
     * when the confirm click assembles the result.
     */
    public int selectedHour = 0;
    public int selectedMinute = 0;

    /**
     * 构造
     *
     * @param type          类型
     * @param planStartTime 计划出发时间
     * @param range         时间范围
     */
    public static DriverConfirmPlanStartTimeDialog newInstance(int type, String planStartTime, int range, int timeScaleMins, String availableFrom, String availableTo) {
        // When the proxy reports isSupported, its result is returned and nothing below runs; the
        // same guard opens most methods in this class.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Integer(type), planStartTime, new Integer(range), new Integer(timeScaleMins), availableFrom, availableTo}, null, changeQuickRedirect, true, 2984, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, DriverConfirmPlanStartTimeDialog.class);
        if (localPatchProxyResult.isSupported) {
            return (DriverConfirmPlanStartTimeDialog) localPatchProxyResult.result;
        }
        DriverConfirmPlanStartTimeDialog DriverConfirmPlanStartTimeDialog = new DriverConfirmPlanStartTimeDialog();
        // Arguments travel in the fragment's Bundle, which the framework keeps when it recreates
        // the fragment, so onCreate reads them from there rather than from fields.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAN_START_TIME, planStartTime);
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_RANGE, range);
        bundle.putInt(KEY_TIME_SCALE_MINS, timeScaleMins);
        bundle.putString(KEY_AVAILABLE_START_TIME_FROM, availableFrom);
        bundle.putString(KEY_AVAILABLE_START_TIME_TO, availableTo);
        DriverConfirmPlanStartTimeDialog.setArguments(bundle);
        return DriverConfirmPlanStartTimeDialog;
    }

    public DriverConfirmPlanStartTimeDialog() {
        setHideable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_confirm_plan_start_time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2987, new Class[]{Bundle.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planStartTime = getArguments().getString(KEY_PLAN_START_TIME);
            rangeType = getArguments().getInt(KEY_TYPE);
            range = getArguments().getInt(KEY_RANGE);
            timeScaleMins = getArguments().getInt(KEY_TIME_SCALE_MINS);
            availableFrom = getArguments().getString(KEY_AVAILABLE_START_TIME_FROM);
            availableTo = getArguments().getString(KEY_AVAILABLE_START_TIME_TO);
        }
        // Missing arguments leave range at 0, so a dialog built without newInstance fails here.
        if (range <= 0) {
            throw new IllegalArgumentException("非法时间范围, range = " + range);
        }
        // Parses with a fixed locale so digits and fields do not depend on the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Calendar planTime = Calendar.getInstance();
        try {
            Date startTime = sdf.parse(planStartTime);

            planTime.setTime(startTime);
            // Example for types 1 and 3: plan 10:00, range 30, timeScaleMins 15, now 08:00. 09:45
            // is after 08:00, so the window is 09:15 to 10:45.
            if (1 == rangeType ||
                    3 == rangeType) {
                // The plan time minus the time scale must still lie in the future; otherwise the
                // window starts now.
                if (startTime.getTime() - timeScaleMins * 60 * 1000 > System.currentTimeMillis()) {
                    rangeStart.setTime(startTime);
                    // Both offsets are subtracted, so the window opens range + timeScaleMins
                    // minutes before the plan time.
                    rangeStart.add(Calendar.MINUTE, -range);
                    rangeStart.add(Calendar.MINUTE, -timeScaleMins);
                    // Clamps the start to the current moment, so no past time can be offered.
                    if (rangeStart.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        rangeStart = Calendar.getInstance();
                    }
                    rangeEnd.setTime(startTime);
                    rangeEnd.add(Calendar.MINUTE, range);
                    rangeEnd.add(Calendar.MINUTE, timeScaleMins);
                } else {
                    // The plan is close or already past: the start is now and the end is plan +
                    // timeScaleMins + range. If that end is earlier than now, both bounds collapse
                    // to the present.
                    rangeStart.setTime(new Date(System.currentTimeMillis()));
                    rangeEnd.setTime(startTime);
                    rangeEnd.add(Calendar.MINUTE, timeScaleMins);
                    rangeEnd.add(Calendar.MINUTE, range);
                    if (rangeEnd.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        rangeEnd = Calendar.getInstance();
                    }
                }
            } else if (2 == rangeType) {
                // Type 2 uses an explicit window: from minus range up to to plus range, clamped to
                // now on the same terms as above.
                Date from = sdf.parse(availableFrom);
                Date to = sdf.parse(availableTo);
                // Example: from 14:00, to 15:00, range 10, now 12:00 gives 13:50 to 15:10. With
                // now at 14:30, the window becomes 14:30 to 15:10.
                if (from.getTime() > System.currentTimeMillis()) {
                    rangeStart.setTime(from);
                    rangeStart.add(Calendar.MINUTE, -range);
                    if (rangeStart.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        rangeStart = Calendar.getInstance();
                    }
                    rangeEnd.setTime(to);
                    rangeEnd.add(Calendar.MINUTE, range);
                } else {
                    // from has passed, so the start is now. The end is to + range, and it falls
                    // back to now if that is also in the past.
                    rangeStart.setTime(new Date(System.currentTimeMillis()));
                    rangeEnd.setTime(to);
                    rangeEnd.add(Calendar.MINUTE, range);
                    if (rangeEnd.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        rangeEnd = Calendar.getInstance();
                    }
                }
            }
            // The day wheel starts on rangeStart's day, so startDayOfYear and the wheel index 0
            // agree. The hour and minute set here seed the wheel lookups in initSelectors.
            startDayOfYear = rangeStart.get(Calendar.DAY_OF_YEAR);
            selectedHour = rangeStart.get(Calendar.HOUR_OF_DAY);
            selectedMinute = rangeStart.get(Calendar.MINUTE);
            Logger2.tag("time").i(startDayOfYear);

        } catch (ParseException e) {
            // On a parse error, the bounds keep whatever values they held before the failing
            // parse, and startDayOfYear stays at its field default.
            Logger2.tag(TAG).e("出发时间格式错误！！！需要yyyyMMddHHmmss格式");
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2985, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (localPatchProxyResult.isSupported) {
            return (View) localPatchProxyResult.result;
        }
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated view. This must run before onViewCreated,
        // whose wheel set-up uses them.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2997, new Class[]{}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        super.onDestroyView();
        // Drops pending refresh messages, so updateConfirmText does not run for a view that is
        // gone.
        messageHandler.removeMessages(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2986, new Class[]{View.class, Bundle.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Wheels are filled before any listener is attached.
        initSelectors();
        bindListeners();
    }

    /**
     * 初始化日期、小时、分钟选择器数据
     */
    private void initSelectors() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2988, new Class[]{}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        tips.setText("选择接近的出发时间，更容易被接受。");

        // Order matters: the minute list is built for selectedHour, so the hour has to be chosen
        // first.
        buildDayList();
        hourList = buildHourList();
        if (hourList != null && !hourList.isEmpty()) {
            // Replaces the hour taken from rangeStart with the first hour that has a valid mark.
            // For a 09:15–10:45 window this is 09.
            selectedHour = Integer.parseInt(hourList.get(0).substring(0, 2));
        }
        minuteList = buildMinuteList();
        daySelector.setData(dayList);
        hourSelector.setData(hourList);
        minuteSelector.setData(minuteList);

        // findMinuteIndex looks for the minute from onCreate. A start such as 08:07 is not a
        // 5-minute mark, so the lookup falls back to index 0.
        int hourIndex = findHourIndex();
        int minuteIndex = findMinuteIndex();
        // Index 0 is rangeStart's day, matching the startDayOfYear set in onCreate.
        daySelector.setDefault(0);
        hourSelector.setDefault(hourIndex);
        minuteSelector.setDefault(minuteIndex);

        //同步分钟数据
        if (minuteList != null && !minuteList.isEmpty()) {
            // Reads the picks back from the lists, so the fields match what the wheels show.
            selectedMinute = Integer.parseInt(minuteList.get(minuteIndex).substring(0, 2));
        } else {
            // With no valid minute in the hour, the minute falls back to rangeEnd's minute.
            selectedMinute = rangeEnd.get(Calendar.MINUTE);
        }

        //同步小时数据
        if (hourList != null && !hourList.isEmpty()) {
            selectedHour = Integer.parseInt(hourList.get(hourIndex).substring(0, 2));
        }

        // Runs directly rather than through the handler, so the button is labelled as soon as the
        // dialog shows.
        updateConfirmText();
    }

    //生成天数
    private void buildDayList() {
        // Holds one label when both bounds fall on the same day of year, otherwise two: index 0
        // for rangeStart's day and index 1 for rangeEnd's. The labels depend on what
        // DateUtils2.getDayOffset returns for rangeStart.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2992, new Class[]{}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        // Uses the default locale, unlike the parser in onCreate.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        dayList = new ArrayList<>();
        // Same day: 0 gives 今天, 1 gives 明天, any other value gives rangeEnd's date as MM月dd日.
        if (rangeStart.get(Calendar.DAY_OF_YEAR) == rangeEnd.get(Calendar.DAY_OF_YEAR)) {
            switch (DateUtils2.getDayOffset(rangeStart)) {
                case 0:
                    dayList.add("今天");
                    break;
                case 1:
                    dayList.add("明天");
                    break;
                default:
                    dayList.add(sdf.format(rangeEnd.getTime()));
                    break;
            }
        } else {
            // Two days: with 0 the second entry is the literal 明天; with 1 it is rangeEnd's date;
            // any other value gives both dates.
            switch (DateUtils2.getDayOffset(rangeStart)) {
                case 0:
                    dayList.add("今天");
                    dayList.add("明天");
                    break;
                case 1:
                    dayList.add("明天");
                    dayList.add(sdf.format(rangeEnd.getTime()));
                    break;
                default:
                    dayList.add(sdf.format(rangeStart.getTime()));
                    dayList.add(sdf.format(rangeEnd.getTime()));
                    break;
            }
        }
    }

    //生成小时
    private ArrayList<String> buildHourList() {
        // Lists the two-digit hours of the selected day that hold at least one 5-minute mark
        // inside the window. Example: 09:15–10:45 gives 09 and 10.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2993, new Class[]{}, ArrayList.class);
        if (localPatchProxyResult.isSupported) {
            return (ArrayList<String>) localPatchProxyResult.result;
        }
        ArrayList<String> hours = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        // The rangeStart branch is tested first, so a window within a single day always takes it.
        if (startDayOfYear == rangeStart.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(rangeStart.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Each hour is set on the same calendar; hasAvailableMinute then changes its minute
            // field before testing.
            for (int hour = 0; hour < 24; hour++) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                if (hasAvailableMinute(calendar)) {
                    hours.add(NumberUtils.padIntToTwoDigits(hour));
                }
            }

        } else if (startDayOfYear == rangeEnd.get(Calendar.DAY_OF_YEAR)) {
            // Second day of the window, built from rangeEnd's date.
            calendar.setTime(rangeEnd.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int hour = 0; hour < 24; hour++) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                if (hasAvailableMinute(calendar)) {
                    hours.add(NumberUtils.padIntToTwoDigits(hour));
                }
            }
        }

        // Empty when startDayOfYear matches neither bound or no hour qualifies.
        return hours;
    }

    //生成分钟
    private ArrayList<String> buildMinuteList() {
        // Lists the minute marks of selectedHour on the selected day that lie inside the window.
        // Example: with hour 09 and window 09:15–10:45, it gives 15, 20 … 55.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2994, new Class[]{}, ArrayList.class);
        if (localPatchProxyResult.isSupported) {
            return (ArrayList<String>) localPatchProxyResult.result;
        }
        ArrayList<String> minutes = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Logger2.log(startDayOfYear);
        // Seconds and milliseconds are zeroed so each mark is compared as an exact minute.
        if (startDayOfYear == rangeStart.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(rangeStart.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // With minuteStep 5, this tries 12 marks, 00 through 55.
            for (int i = 0; i < 60 / minuteStep; i++) {
                calendar.set(Calendar.MINUTE, minuteStep * i);

                if (isWithinRange(calendar)) {

                    minutes.add(NumberUtils.padIntToTwoDigits(minuteStep * i));
                }
            }


        } else if (startDayOfYear == rangeEnd.get(Calendar.DAY_OF_YEAR)) {
            // Second day of the window: the same loop on rangeEnd's date.
            calendar.setTime(rangeEnd.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i < 60 / minuteStep; i++) {
                calendar.set(Calendar.MINUTE, minuteStep * i);

                if (isWithinRange(calendar)) {
                    minutes.add(NumberUtils.padIntToTwoDigits(minuteStep * i));
                }
            }
        }
        Logger2.tag(TAG).i("getMinuteList() - minList = " + minutes);

        return minutes;
    }

    /**
     * Returns the position of selectedHour in hourList by comparing the first two characters of
     * each entry, or 0 when it is absent or the list is empty.
     */
    private int findHourIndex() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2989, new Class[]{}, Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Integer) localPatchProxyResult.result;
        }
        for (int i = 0; i < hourList.size(); i++) {
            if (selectedHour == Integer.parseInt(hourList.get(i).substring(0, 2))) {
                return i;
            }
        }
        // An out-of-list hour falls back to the first entry rather than failing.
        return 0;
    }

    /**
     * Finds the position of selectedMinute in minuteList in the same way as findHourIndex, with 0
     * as the fallback.
     */
    private int findMinuteIndex() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2990, new Class[]{}, Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Integer) localPatchProxyResult.result;
        }
        for (int i = 0; i < minuteList.size(); i++) {
            if (selectedMinute == Integer.parseInt(minuteList.get(i).substring(0, 2))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * btConfirm is null before ButterKnife binds the views, so a call then does nothing.
     */
    private void updateConfirmText() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2998, new Class[]{}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        if (btConfirm != null) {
            String day = daySelector.getSelectedText();
            // Example: day 今天, hour 9, minute 5 gives 今天09:05 出发.
            btConfirm.setText(day + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute) + " 出发");
        }
    }


    /**
     * Wheel callbacks rebuild the lists that depend on them, update the selected fields, then post
     * a message to refresh the button text.
     */
    private void bindListeners() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2991, new Class[]{}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each exit path closes the click bracket with onClickEventEnd.
                MethodInfo.onClickEventEnter(v, DriverConfirmPlanStartTimeDialog.class);
                PatchProxyResult localProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3000, new Class[]{View.class}, Void.TYPE);
                if (localProxyResult.isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);

                // With no listener set, a click does nothing and the dialog stays open.
                if (resultListener != null) {
                    Calendar finalCalendar = Calendar.getInstance();
                    // Picks the date by matching startDayOfYear against rangeStart; any other
                    // value uses rangeEnd's date.
                    if (startDayOfYear == rangeStart.get(Calendar.DAY_OF_YEAR)) {
                        finalCalendar.setTime(rangeStart.getTime());
                    } else {
                        finalCalendar.setTime(rangeEnd.getTime());
                    }
                    finalCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    finalCalendar.set(Calendar.MINUTE, selectedMinute);
                    finalCalendar.set(Calendar.SECOND, 0);
                    finalCalendar.set(Calendar.MILLISECOND, 0);
                    long timeMillis = finalCalendar.getTimeInMillis();
                    selectedResult = DateUtils2.formatMillisWithPattern2(timeMillis, "yyyyMMddHHmmss");
                    // Dismisses before calling back; the result string is already stored in
                    // selectedResult.
                    dismiss();
                    resultListener.onTimeSelected(selectedResult); //获取选择的计划开始时间 (yyyyMMddHHmmss)
                }
                MethodInfo.onClickEventEnd();
            }
        });

        // Index 0 means rangeStart's day and any other index means rangeEnd's. This matches the
        // order of entries in buildDayList.
        daySelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                PatchProxyResult localProxyResult = PatchProxy.proxy(new Object[]{selectedIndex, item}, this, changeQuickRedirect, false, 3001, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                if (localProxyResult.isSupported) {
                    return;
                }
                //同步小时数据
                if (!TextUtils.isEmpty(item) && isAdded()) {
                    // isAdded keeps a late callback from rebuilding lists once the fragment has
                    // left its host.
                    if (selectedIndex == 0) {
                        startDayOfYear = rangeStart.get(Calendar.DAY_OF_YEAR);
                    } else {
                        startDayOfYear = rangeEnd.get(Calendar.DAY_OF_YEAR);
                    }
                    // Hours are rebuilt before minutes because buildMinuteList reads selectedHour.
                    // Both wheels reset to index 0. When a list is empty, the old hour or minute
                    // is kept.
                    hourList = buildHourList();
                    hourSelector.setData(hourList);
                    hourSelector.setDefault(0);
                    if (hourList != null && !hourList.isEmpty()) {
                        selectedHour = Integer.parseInt(hourList.get(0).substring(0, 2));
                    }
                    //同步分钟数据
                    minuteList = buildMinuteList();
                    minuteSelector.setData(minuteList);
                    minuteSelector.setDefault(0);
                    if (minuteList != null && !minuteList.isEmpty()) {
                        selectedMinute = Integer.parseInt(minuteList.get(0).substring(0, 2));
                    }
                    // The message goes through the handler's queue rather than calling
                    // updateConfirmText directly; onDestroyView removes messages with what = 1.
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    AsynchronousInstrumentation.sendMessage(messageHandler,message);
                }
            }

            @Override
            public void onItemSelecting(int selectedIndex, String item) {

            }
        });

        // A new hour only changes the minute list; the day stays as it is.
        hourSelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                PatchProxyResult localProxyResult = PatchProxy.proxy(new Object[]{selectedIndex, item}, this, changeQuickRedirect, false, 3002, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                if (localProxyResult.isSupported) {
                    return;
                }
                //同步小时数据
                if (!TextUtils.isEmpty(item) && isAdded()) {
                    // Entries are read back by their first two characters, for example 09 becomes
                    // 9.
                    selectedHour = Integer.parseInt(item.substring(0, 2));
                    //同步分钟数据
                    minuteList = buildMinuteList();
                    minuteSelector.setData(minuteList);
                    minuteSelector.setDefault(0);
                    if (minuteList != null && !minuteList.isEmpty()) {
                        selectedMinute = Integer.parseInt(minuteList.get(0).substring(0, 2));
                    }
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    AsynchronousInstrumentation.sendMessage(messageHandler,message);
                }
            }

            @Override
            public void onItemSelecting(int selectedIndex, String item) {

            }
        });

        // Only the minute changes here. Unlike the other wheels, this path does not check isAdded.
        minuteSelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                PatchProxyResult localProxyResult = PatchProxy.proxy(new Object[]{selectedIndex, item}, this, changeQuickRedirect, false, 3003, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                if (localProxyResult.isSupported) {
                    return;
                }
                //同步分钟数据
                if (!TextUtils.isEmpty(item)) {
                    // Parsed from the wheel text, so it matches the entry shown.
                    selectedMinute = Integer.parseInt(item.substring(0, 2));
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    AsynchronousInstrumentation.sendMessage(messageHandler, message);
                }
            }

            @Override
            public void onItemSelecting(int selectedIndex, String item) {

            }
        });
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            PatchProxyResult localProxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{android.os.Message.class}, Void.TYPE);
            if (localProxyResult.isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);
            // Every message, whatever its what, refreshes the button label.
            updateConfirmText();
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Receives the confirmed time. Without it, the confirm button has no effect.
     */
    public DriverConfirmPlanStartTimeDialog.TimeSelectListener resultListener;

    public void setResultListener(DriverConfirmPlanStartTimeDialog.TimeSelectListener listener) {
        this.resultListener = listener;
    }

    /**
     * Both ends are inclusive, so a mark equal to rangeStart or rangeEnd counts as selectable.
     */
    private boolean isWithinRange(Calendar calendar) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{calendar}, this, changeQuickRedirect, false, 2996, new Class[]{Calendar.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Boolean) localPatchProxyResult.result;
        }
        return calendar.getTimeInMillis() >= rangeStart.getTimeInMillis() && calendar.getTimeInMillis() <= rangeEnd.getTimeInMillis();
    }

    /**
     * Changes the minute field of the given calendar while testing, so callers must set the minute
     * again before reading it as a time.
     */
    private boolean hasAvailableMinute(Calendar calendar) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{calendar}, this, changeQuickRedirect, false, 2995, new Class[]{Calendar.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Boolean) localPatchProxyResult.result;
        }

        // Tests the fixed marks 00–55 in steps of 5, not minuteStep, so hours and minutes agree
        // only while minuteStep is 5.
        for (int minute = 0; minute <= 55; minute += 5) {
            calendar.set(Calendar.MINUTE, minute);
            if (calendar.getTimeInMillis() >= rangeStart.getTimeInMillis()
                    && calendar.getTimeInMillis() <= rangeEnd.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for the dialog's outcome: onTimeSelected gets a yyyyMMddHHmmss string.
     */
    public static abstract class TimeSelectListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onTimeSelected(String selectedResult);

        /**
         * Empty by default, so subclasses need to override only onTimeSelected.
         */
        public void onCancel() {
        }
    }

}
