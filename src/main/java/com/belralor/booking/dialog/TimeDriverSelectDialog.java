/*
 * Shows a bottom-sheet picker where a driver chooses the time to reach a passenger's pickup point,
 * bounded by planStartTime and planEndTime, using day, hour and minute wheels in minuteInterval
 * steps. onCreate reads the arguments, moves a start time that has already passed to now plus one
 * interval, and builds separate hour and minute lists for the first day, full days and the last
 * day. Once views are bound, updateUi fills the wheels, and selectDay and selectHour swap those
 * lists as the user scrolls, carrying the previous choice across. refreshSubtitle recomputes the
 * chosen instant and shows route guidance, and confirm sends the time with the companion choice
 * and route figures to ConfirmListener.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.evterix.didamap.map.view.DiDaMapView;
import app.skin.SkinManager;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;
import app.map.listener.RouteResultCallback;
import app.ui.SpannableTextBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every argument is passed through the Bundle built in newInstance and copied into public fields
 * in onCreate, so those fields are valid only after onCreate has run.
 */
public class TimeDriverSelectDialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both must use the same key for each value.
     */
    public static final String REMARK_KEY = "REMARK";
    public static final String DRIVER_REMARK_KEY = "driver_remark";
    public static String HAS_SAMEWAY_FRIENDS_KEY = "has_sameway_friends";
    public static String PICK_INDEX_KEY = "pick_index";
    public static String FROM_KEY = "from";
    public static String TO_KEY = "to";
    public static final String SOURCE_KEY = "SOURCE";
    /**
     * When the source equals this value, the dialog opens on the passed selectTime, shows a
     * coloured chosen-time line and changes the subtitle and confirm texts; any other source takes
     * the default arrival-time path.
     */
    public static final String SOURCE_PACK_BID_TYPE = "SOURCE_PACK_BID";
    public static final String SOURCE_ONE_BID_TYPE = "SOURCE_ONE_BID";
    public static String ORDER_TOTAL_TIME_KEY = "order_total_time";//站点单总行驶时长
    public static String STATION_ORDER_LATEST_TIME_KEY = "station_order_latest_time";//站点单最晚到达时间
    public static String ETA_INFO_KEY = "etaInfo";//合乘ETA信息
    /**
     * Both times are in yyyyMMddHHmmss form, the pattern onCreate parses; planStartTime may be
     * rewritten in onCreate when it lies in the past.
     */
    public String planStartTime;
    public String planEndTime;
    /**
     * Read only when source is the pack-bid value, both as the initial wheel position and as the
     * chosen-time label.
     */
    public String selectTime;
    /**
     * Value received through the arguments and used to restore the radio buttons;
     * samewayFriendsSelection below holds the current choice that onConfirm reports.
     */
    public int samewayFriendsType;//是否与乘客一起来 0 未选择 1 是 2 否
    public int samewayFriendsSelection = 0;//是否与乘客一起来  0 未选择 1 是 2 否
    public int pickIndex;//第几单顺序
    /**
     * Forwarded unchanged to onConfirm; nothing in this class assigns it after initialisation.
     */
    public int pickCount = 0;
    /**
     * Moment the dialog was created; refreshSubtitle adds the route duration to it to decide
     * etaState.
     */
    public long openTime;
    public LatLng fromPoint;
    public LatLng toPoint;
    /**
     * Both are filled from the first route returned by requestRoute and stay 0 when no route
     * arrives, which refreshSubtitle treats as nearby pickup points.
     */
    public int travelDistance;//两点之间距离 单位m
    public int travelDuration;//两点之间行驶时间 单位s
    public String source;
    public String orderTotalTime;
    public String stationOrderLatestTime;
    /**
     * When non-empty, this text replaces whatever subtitle refreshSubtitle would otherwise
     * compute.
     */
    public String etaInfo = "";
    /**
     * Only the date part of selectedCalendar is used when the chosen instant is built; it starts
     * as the same object as startCalendar unless a pack-bid selectTime was given, and selectDay
     * and refreshSubtitle later replace the reference rather than modifying it.
     */
    public Calendar startCalendar;//plan_start_time
    public Calendar endCalendar;//plan_END_time
    public Calendar selectedCalendar;

    /**
     * These views are bound by ButterKnife in onCreateView and are null before that, so no code
     * that touches them may run from onCreate.
     */
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvTitle)
    TextView tv_title;
    @BindView(R.id.tvStationDate)
    TextView tvStationDate;
    @BindView(R.id.tvStationTime)
    TextView tvStationTime;
    @BindView(R.id.minute_selector)
    DidaWheelView wheelMin;
    @BindView(R.id.hour_selector)
    DidaWheelView wheelHour;
    @BindView(R.id.day_selector)
    DidaWheelView wheelDay;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.tv_remarkTitle)
    TextView tv_remarkTitle;
    @BindView(R.id.layout_driver_remark)
    LinearLayout layout_driver_remark;
    @BindView(R.id.cl_sameway_friends)
    ConstraintLayout cl_sameway_friends;
    @BindView(R.id.iv_sameway_friends)
    ImageView iv_sameway_friends;
    @BindView(R.id.rg_sameway_friends)
    RadioGroup rg_sameway_friends;
    @BindView(R.id.rb_sameway_friends_one)
    RadioButton rb_sameway_friends_one;
    @BindView(R.id.rb_sameway_friends_two)
    RadioButton rb_sameway_friends_two;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.clStationInfo)
    ConstraintLayout clStationInfo;

    /**
     * 小时选择
     */
    public ArrayList<String> hourList;
    /**
     * 分钟选择
     */
    public ArrayList<String> minuteList;
    /**
     * 所有小时选择
     */
    public ArrayList<String> allHourList;
    /**
     * 所有分钟选择
     */
    public ArrayList<String> allMinuteList;
    /**
     * 末尾小时选择
     */
    public ArrayList<String> endHourList;
    /**
     * 末尾分钟选择
     */
    public ArrayList<String> endMinuteList;
    /**
     * 日期选择
     */
    public ArrayList<String> dayLabels;
    /**
     * 乘客选择的时候对应的日期
     */
    public List<Calendar> dayCalendars;

    /**
     * startMinuteIndex is a slot index, not a minute: a start at 10:37 with a 5-minute interval
     * gives 37 / 5 = 7, the slot for 10:35, so the start is rounded down to the grid.
     */
    public int startHour;
    public int startMinuteIndex;
    public int endHour;
    public int endMinuteIndex;
    /**
     * Number of day wheel entries; the code treats 1 as a window that starts and ends on the same
     * day and index dayCount - 1 as the last day.
     */
    public int dayCount;
    /**
     * Index in dayLabels whose label matches the initially selected date; it stays 0 when no label
     * matches.
     */
    public int todayIndex = 0;

    /**
     * Texts as shown in the wheels, with the hour unpadded such as "9" and the minute padded such
     * as "05"; they are used to find the same time again after a list swap.
     */
    public String selectedHour;
    public String selectedMinute;

    /**
     * Working indices used by updateUi to place the hour and minute wheels on the initial
     * selection.
     */
    public int hourIndex = 0;
    public int minuteIndex = 0;
    /**
     * The value must be set through setMinuteInterval before onCreate runs, because every minute
     * list and slot index is built there.
     */
    public int minuteInterval = 5;
    public boolean showDriverRemark = true;
    /**
     * Set to true by updateUi once the station info block is shown, which hides the divider.
     */
    public boolean hideDivider = false;

    public String titleText;
    /**
     * selectedDayPos is the day the hour logic in selectHour checks, while lastDayPos is the day
     * the wheels were last filled for; selectDay compares the new position with lastDayPos to
     * choose how to map the old indices.
     */
    public int selectedDayPos;
    public int lastDayPos;//上一次选择的日期元素的position

    public ConfirmListener listener;

    /**
     * time is yyyyMMddHHmmss, the companion selection is 0, 1 or 2, distance is in metres,
     * duration is in seconds, and etaState is -1, 0 or 1 as computed in refreshSubtitle.
     */
    public interface ConfirmListener {
        void onConfirm(String time, int samewayFriendsSelection, int pickCount, int distance, int travelDuration, int etaState);
    }

    /**
     * Stays -1 until refreshSubtitle has route figures for a second or third pickup and sets it to
     * 0 or 1.
     */
    public int etaState = -1;

    /**
     * Convenience overload that delegates with an empty etaInfo, so the subtitle falls back to the
     * route or remark text.
     */
    public static TimeDriverSelectDialog newInstance(String planStartTime,
                                                     String planEndTime,
                                                     String remark,
                                                     boolean isShowDriverRemark,
                                                     int driver_has_sameway_friends,
                                                     int pickIndex,
                                                     LatLng fromPoint,
                                                     LatLng toPoint,
                                                     String source,
                                                     String selectTime,
                                                     String orderTotalTime,
                                                     String station_order_latest_time) {
        return newInstance(planStartTime,
                planEndTime,
                remark,
                isShowDriverRemark,
                driver_has_sameway_friends,
                pickIndex,
                fromPoint,
                toPoint,
                source,
                selectTime,
                orderTotalTime,
                station_order_latest_time, "");
    }

    /**
     * Stores every parameter in the fragment arguments rather than in fields, so the values
     * survive fragment recreation and are restored in onCreate.
     */
    public static TimeDriverSelectDialog newInstance(String planStartTime,
                                                     String planEndTime,
                                                     String remark,
                                                     boolean isShowDriverRemark,
                                                     int driver_has_sameway_friends,
                                                     int pickIndex,
                                                     LatLng fromPoint,
                                                     LatLng toPoint,
                                                     String source,
                                                     String selectTime,
                                                     String orderTotalTime,
                                                     String station_order_latest_time,
                                                     String etaInfo) {
        TimeDriverSelectDialog dialog = new TimeDriverSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("planStartTime", planStartTime);
        bundle.putString("planEndTime", planEndTime);
        bundle.putString("selectTime", selectTime);
        bundle.putString(REMARK_KEY, remark);
        bundle.putBoolean(DRIVER_REMARK_KEY, isShowDriverRemark);
        bundle.putInt(HAS_SAMEWAY_FRIENDS_KEY, driver_has_sameway_friends);
        bundle.putInt(PICK_INDEX_KEY, pickIndex);
        bundle.putSerializable(FROM_KEY, fromPoint);
        bundle.putSerializable(TO_KEY, toPoint);
        bundle.putSerializable(SOURCE_KEY, source);
        bundle.putString(ORDER_TOTAL_TIME_KEY, orderTotalTime);
        bundle.putString(STATION_ORDER_LATEST_TIME_KEY, station_order_latest_time);
        bundle.putString(ETA_INFO_KEY, etaInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_plan_start_time;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideable(false);
        if (getArguments() != null) {
            planStartTime = getArguments().getString("planStartTime");
            planEndTime = getArguments().getString("planEndTime");
            selectTime = getArguments().getString("selectTime");
            showDriverRemark = getArguments().getBoolean(DRIVER_REMARK_KEY, true);
            samewayFriendsType = getArguments().getInt(HAS_SAMEWAY_FRIENDS_KEY);
            pickIndex = getArguments().getInt(PICK_INDEX_KEY);
            fromPoint = (LatLng) getArguments().getSerializable(FROM_KEY);
            toPoint = (LatLng) getArguments().getSerializable(TO_KEY);
            source = getArguments().getString(SOURCE_KEY, "");
            orderTotalTime = getArguments().getString(ORDER_TOTAL_TIME_KEY);
            stationOrderLatestTime = getArguments().getString(STATION_ORDER_LATEST_TIME_KEY);
            etaInfo = getArguments().getString(ETA_INFO_KEY);
        }
        // Captured once per creation, so etaState compares the chosen time against when the dialog
        // was opened rather than against the confirm moment.
        openTime = System.currentTimeMillis();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        allHourList = new ArrayList<>();
        allMinuteList = new ArrayList<>();
        endHourList = new ArrayList<>();
        endMinuteList = new ArrayList<>();

        // Ensure start time is in the future
        try {
            // A fixed locale keeps the digit-only pattern parsing the same on every device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date startTime = sdf.parse(planStartTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime);
            Calendar now = Calendar.getInstance();
            // Example: a start of 09:00 read at 09:12 becomes 09:17, now plus the 5-minute
            // interval, so the first selectable slot is not in the past.
            if (cal.getTimeInMillis() < now.getTimeInMillis()) {
                now.add(Calendar.MINUTE, minuteInterval);
                planStartTime = new SimpleDateFormat("yyyyMMddHHmmss").format(now.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        startCalendar = Calendar.getInstance();
        Date startTime = DateTimeUtils.parseDateTime(planStartTime);
        startCalendar.setTime(startTime);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMinuteIndex = startCalendar.get(Calendar.MINUTE) / minuteInterval;

        endCalendar = Calendar.getInstance();
        Date endTime = DateTimeUtils.parseDateTime(planEndTime);
        endCalendar.setTime(endTime);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        // The end minute also rounds down: 12:23 gives index 4, so the last selectable slot is
        // 12:20.
        endMinuteIndex = endCalendar.get(Calendar.MINUTE) / minuteInterval;

        // Initial selection: the given select time for pack bids, else the start time
        if (SOURCE_PACK_BID_TYPE.equals(source) && !TextUtils.isEmpty(selectTime)) {
            selectedCalendar = Calendar.getInstance();
            Date date = DateTimeUtils.parseDateTime(selectTime);
            selectedCalendar.setTime(date);
            selectedHour = String.valueOf(selectedCalendar.get(Calendar.HOUR_OF_DAY));
            selectedMinute = String.format("%02d", selectedCalendar.get(Calendar.MINUTE));
        } else {
            // This shares the startCalendar object, so the initial selection is the rounded-down
            // start time.
            selectedCalendar = startCalendar;
            selectedHour = String.valueOf(startHour);
            selectedMinute = String.format("%02d", startMinuteIndex * minuteInterval);
        }

        // Calculate number of days between start and end dates
        dayCount = DateTimeUtils.daysBetween(startTime, endTime);

        // When single day: hour/minute lists are restricted to the start–end time window.
        // When multi-day: the lists run from the start time to the end of the day.
        if (dayCount == 1) {
            // Example: a window of 10:37 to 12:20 on one day gives hours 10, 11 and 12, and
            // minutes 35 to 55 for the first hour.
            for (int i = startHour; i <= endHour; i++) {
                hourList.add(String.valueOf(i));
            }
            // When start and end share an hour, only the slots between them are offered: 10:35 to
            // 10:50 gives 35, 40, 45 and 50.
            if (startHour == endHour) {
                for (int i = startMinuteIndex; i <= endMinuteIndex; i++) {
                    minuteList.add(String.format("%02d", i * minuteInterval));
                }
            } else {
                // Twelve slots of 5 minutes make one hour, so this list runs from the start slot
                // to :55.
                for (int i = startMinuteIndex; i < 12; i++) {
                    minuteList.add(String.format("%02d", i * minuteInterval));
                }
            }
        } else {
            // On a multi-day window the first day runs from the start hour to 23, and later days
            // use the lists built below.
            for (int i = startHour; i < 24; i++) {
                hourList.add(String.valueOf(i));
            }
            for (int i = startMinuteIndex; i < 12; i++) {
                minuteList.add(String.format("%02d", i * minuteInterval));
            }
        }

        // In the full lists each index equals the hour or slot number, which selectDay and
        // selectHour rely on when they reuse a wheel index as a position.
        for (int i = 0; i < 24; i++) {
            allHourList.add(String.valueOf(i));
        }
        for (int i = 0; i < 12; i++) {
            allMinuteList.add(String.format("%02d", i * minuteInterval));
        }

        // The last-day lists also start at 0, so an index equals the hour or slot there too;
        // endHourList holds endHour + 1 entries.
        for (int i = 0; i <= endHour; i++) {
            endHourList.add(String.valueOf(i));
        }
        for (int i = 0; i <= endMinuteIndex; i++) {
            endMinuteList.add(String.format("%02d", i * minuteInterval));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Wheel callbacks post their work to the activity's UI thread and do nothing once the fragment
     * is detached.
     */
    public final void setupListeners() {
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                if (null == getActivity()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null minute makes selectHour keep the minute by the minute wheel's
                        // current text rather than by the stored field.
                        selectHour(id, text, null);
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                // The minute text is stored before the activity check, so it is recorded even when
                // the subtitle cannot be refreshed.
                selectedMinute = text;
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshSubtitle();
                    }
                });
            }
            @Override
            public void onItemSelecting(int id, String text) {
            }
        });
        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectDay(id);
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String text) {
            }
        });

        // Maps the two radio buttons to selections 1 and 2 and bolds only the checked one.
        rg_sameway_friends.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sameway_friends_one:
                        samewayFriendsSelection = 1;
                        rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
                        rb_sameway_friends_two.setTypeface(Typeface.DEFAULT);
                        break;
                    case R.id.rb_sameway_friends_two:
                        samewayFriendsSelection = 2;
                        rb_sameway_friends_one.setTypeface(Typeface.DEFAULT);
                        rb_sameway_friends_two.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                }
            }
        });
        // Toggling the icon open defaults the choice to option 1; closing it hides the group and
        // resets the selection to 0, leaving the radio checked state unchanged.
        iv_sameway_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.onViewClick(v);
                boolean cuSelected = iv_sameway_friends.isSelected();
                iv_sameway_friends.setSelected(!cuSelected);
                if (iv_sameway_friends.isSelected()) {
                    rg_sameway_friends.setVisibility(View.VISIBLE);
                    rb_sameway_friends_one.setChecked(true);
                    rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
                    samewayFriendsSelection = 1;
                } else {
                    rg_sameway_friends.setVisibility(View.GONE);
                    samewayFriendsSelection = 0;
                }
            }
        });
    }


    /**
     * Time of the last accepted confirm click; rejected clicks do not update it.
     */
    public long lastClickTime = 0;

    /**
     * Rejects a click within 1000 ms of the last accepted one: clicks at 0 ms and 600 ms give
     * false then true, and a third click at 1100 ms is accepted.
     */
    public final boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime < 1000) return true;
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked() {
        // A rejected rapid click returns before dismiss, so the dialog stays open.
        if (isRapidClick()) return;
        // The listener is only called when both wheels show text, and a missing listener still
        // dismisses the dialog below.
        if (listener != null && !TextUtils.isEmpty(wheelHour.getSelectedText()) && !TextUtils.isEmpty(wheelMin.getSelectedText())) {
            int hour = Integer.parseInt(wheelHour.getSelectedText());
            int min = Integer.valueOf(wheelMin.getSelectedText());
            Calendar calendar = Calendar.getInstance();
            // The date comes from selectedCalendar and the time from the wheels, with seconds
            // zeroed; leftover milliseconds are dropped by the output pattern, so hour "9" and
            // minute "05" end in 090500.
            calendar.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);
            String time = DateTimeUtils.formatMillis(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            listener.onConfirm(time, samewayFriendsSelection, pickCount, travelDistance, travelDuration, etaState);
        }

        // Reached on every non-rapid click, whether or not the listener was called.
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Listeners are attached before updateUi so that the radio change listener is already
        // active when the companion state is restored below.
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        updateUi();

        tv_remarkTitle.setVisibility(View.GONE);
        // Types 1 and 2 restore the matching button; setChecked also fires the radio listener
        // registered in setupListeners.
        if (samewayFriendsType > 0) {
            iv_sameway_friends.setSelected(true);
            rg_sameway_friends.setVisibility(View.VISIBLE);
            if (samewayFriendsType == 1) {
                rb_sameway_friends_one.setChecked(true);
                rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (samewayFriendsType == 2) {
                rb_sameway_friends_two.setChecked(true);
                rb_sameway_friends_two.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else {
            iv_sameway_friends.setSelected(false);
            rg_sameway_friends.setVisibility(View.GONE);
            rb_sameway_friends_one.setChecked(false);
            rb_sameway_friends_one.setTypeface(Typeface.DEFAULT);
            rb_sameway_friends_two.setChecked(false);
            rb_sameway_friends_two.setTypeface(Typeface.DEFAULT);
        }
        // Assigned directly after the radio setup, so the reported selection equals the incoming
        // type even when it is neither 1 nor 2.
        samewayFriendsSelection = samewayFriendsType;
        layout_driver_remark.setVisibility(showDriverRemark ? View.VISIBLE : View.GONE);
        // Recomputed here because updateUi may have set hideDivider while showing the station
        // info.
        divider.setVisibility(showDriverRemark && !hideDivider ? View.VISIBLE : View.GONE);


        // A route is only requested when the config flag is 1, this is not the first pickup, and
        // both points exist; refreshSubtitle uses the same flag.
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1 && pickIndex != 1
                && fromPoint != null && toPoint != null) {
            requestRoute(fromPoint, toPoint);
        }
        // Shows the initial subtitle before any route result arrives, so a second or third pickup
        // first shows the nearby-points text until distance and duration are filled.
        refreshSubtitle();
        if (getActivity() != null) {
            SkinManager.getInstance().applySkinOnResume(getActivity());
        }
    }

    /**
     * Reads the fromPoint and toPoint fields and returns early without a context, so no route
     * request starts once the fragment is detached.
     */
    public final void requestRoute(LatLng start, LatLng end) {
        if (getContext() == null || fromPoint == null || toPoint == null)
            return;
        DiDaMapView mapView = RoutePlanner2.getInstance().getMapView();

        // Coordinates are taken through getBD on each LatLng before they are wrapped as route
        // waypoints.
        ReqWayPoint from = new ReqWayPoint(fromPoint.getBD().lat, fromPoint.getBD().lng, 0, 2);
        ReqWayPoint to = new ReqWayPoint(toPoint.getBD().lat, toPoint.getBD().lng, 0, 2);
        //当前时间
        Long timestamp = System.currentTimeMillis() / 1000;
        mapView.getDdMap().requestRouteBetween(false, from, to, "driverPool", timestamp, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routes) {
                // An empty or null result leaves distance and duration at 0.
                if (routes == null || routes.isEmpty()) return;
                RouteEntity entity = routes.get(0);
                // The casts truncate fractional metres and seconds; the subtitle is refreshed on
                // the UI thread because the callback may run elsewhere.
                travelDistance = (int) entity.getDistance();
                travelDuration = (int) entity.getDuration();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshSubtitle();
                        }
                    });
                }

            }

            @Override
            public void failed(int msgCode, String responseStr) {

            }
        });
    }

    /**
     * Builds the day labels and calendars from the start day and finds the index of the selected day.
     */
    public final void initDayList() {
        // Rebuilds both lists on each call; each entry is startCalendar moved forward by i days,
        // keeping the start's time of day.
        dayLabels = new ArrayList<>();
        dayCalendars = new ArrayList<>();

        // Days are matched by comparing formatted labels, so todayIndex points at the day whose
        // label equals the selected date's label.
        String currentSelectTime = DateTimeUtils.formatTimeLabelWithSuffix(
                DateTimeUtils.formatMillisFull(selectedCalendar.getTimeInMillis()));
        for (int i = 0; i < dayCount; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startCalendar.getTime());
            calendar.add(Calendar.DATE, i);

            dayCalendars.add(calendar);

            String label = DateTimeUtils.formatTimeLabelWithSuffix(
                    DateTimeUtils.formatMillisFull(calendar.getTimeInMillis()));
            if (currentSelectTime.equals(label)) {
                todayIndex = i;
            }
            dayLabels.add(label);
        }
    }

    /**
     * Scans the fixed twelve slots of allMinuteList and returns 0 when the text is missing, which
     * makes a missing minute and ":00" indistinguishable.
     */
    public final int findMinuteIndex(String minute) {
        for (int i = 0; i < 12; i++) {
            if (minute.equals(allMinuteList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns 0 for a null or empty list or when no entry matches, so callers land on the first
     * entry whenever the text is absent.
     */
    public final int findIndexInList(String selectedDate, List<String> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (selectedDate.equals(dataList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /*
     * Sets up the titles, the station info and the wheels for the order source.
     */
    public final void updateUi() {
        // The pack-bid path shows the chosen time coloured and picks subtitle and button text by
        // whether the window has zero length.
        if (SOURCE_PACK_BID_TYPE.equals(source)) {
            tv_select_time.setVisibility(View.VISIBLE);
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            int btColor = ContextCompat.getColor(getContext(), R.color.color_FE5101);
            builder.appendColored(getContext().getString(R.string.time_picker_select_bid_time,
                    DateTimeUtils.formatDayTimeCompact(selectTime)), btColor);
            builder.appendText(" 到达乘客起点");
            tv_select_time.setText(builder.getText());
            tvSubTitle.setVisibility(View.VISIBLE);

            // Equal start and end strings mean the window holds a single time; onCreate may
            // already have replaced a past start.
            if (planEndTime.equals(planStartTime))
            {
                tvSubTitle.setText("乘客不接受调整时间，可在消息对话中进行沟通修改。");
                btConfirm.setText("确认时间");

            } else {
                tvSubTitle.setText("以下时间范围为乘客可接受的出发时间。");
                btConfirm.setText("确认修改");
            }
        } else {
            btConfirm.setText("确认捎上乘客");
            tv_select_time.setVisibility(View.GONE);
            tvSubTitle.setVisibility(showDriverRemark ? View.VISIBLE : View.GONE);
            tvSubTitle.setText("若有以下情况，请备注后出行。");
            // With the config flag set, the title names the second or third pickup; any other
            // pickIndex gets the plain title.
            if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1) {
                if (pickIndex == 2) {
                    titleText = "请选择到达合拼乘客起点的时间";
                } else if (pickIndex == 3) {
                    titleText = "请选择到达第三单乘客起点的时间";
                } else {
                    titleText = "请选择到达乘客起点的时间";
                }
            } else {
                titleText = "请选择到达乘客起点的时间";
            }
        }

        // The title is only overwritten when non-empty; in the pack-bid path titleText comes only
        // from setTitleText.
        if (!StringUtils.isEmpty(titleText)) {
            tv_title.setText(titleText);
        }

        // The station block needs both values: the time shown is the latest arrival minus the
        // total driving seconds.
        if (StringUtils.isEmpty(stationOrderLatestTime) || StringUtils.isEmpty(orderTotalTime)) {
            clStationInfo.setVisibility(View.GONE);
        } else {
            try {
                // A fractional total such as "1800.5" is cut to 1800 seconds, and any parse or
                // formatting error hides the block.
                double total_time = Double.parseDouble(orderTotalTime);
                String station_order_time = DateTimeUtils.subtractSecondsFormatted(stationOrderLatestTime, (int) total_time);
                if (!StringUtils.isEmpty(station_order_time)) {
                    clStationInfo.setVisibility(View.VISIBLE);
                    tvStationDate.setText(DateTimeUtils.formatDayLabelNamed(station_order_time));
                    tvStationTime.setText(DateTimeUtils.extractHhMm(station_order_time));
                    hideDivider = true;
                } else {
                    clStationInfo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                clStationInfo.setVisibility(View.GONE);
            }
        }
        divider.setVisibility(showDriverRemark && !hideDivider ? View.VISIBLE : View.GONE);
        //数据赋值
        initDayList();
        wheelDay.setData(dayLabels);
        // The first day uses the restricted hourList; a hour index of 0 means either the first
        // hour or no match, and both get the restricted minuteList.
        if (todayIndex == 0) {
            wheelDay.setDefault(0);
            //加载数据 hoiurWheel
            wheelHour.setData(hourList);
            hourIndex = findIndexInList(selectedHour, wheelHour.getDataList());
            if (hourIndex == 0) {//等于0显示当天的分钟
                wheelMin.setData(minuteList);
            } else {
                // Any later hour goes through selectHour so the minute wheel gets the list that
                // fits that hour.
                selectHour(hourIndex, selectedHour, selectedMinute);
            }
        } else {
            //加载数据 minuteWheel
            selectDay(todayIndex);
            // selectDay runs fully here because lastDayPos is still 0 and todayIndex is not, and
            // it fills both wheels for that day before the hour index is looked up.
            hourIndex = findIndexInList(selectedHour, wheelHour.getDataList());
        }
        // The minute index is looked up in whichever list the minute wheel now holds, so it
        // matches the list chosen above.
        minuteIndex = findIndexInList(selectedMinute, wheelMin.getDataList());

        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
    }

    /**
     * 加载分钟数据
     *
     * @param position 日期
     */
    public final void selectDay(int position) {
        // lastDayPos starts at 0, so selecting the first day before any other day has been shown
        // changes nothing.
        if (lastDayPos == position) {
            return;
        }

        selectedDayPos = position;
        // The day calendar carries the start's time of day; only its date is used when the chosen
        // instant is built.
        selectedCalendar = dayCalendars.get(position);
        int nextDayPosition = position;

        // These indices belong to the lists shown for the previous day and must be read before
        // refreshData replaces them; a negative value is treated as no selection, with the stored
        // text used instead.
        int hourTempIndex = wheelHour.getSelected();
        int minTempIndex = wheelMin.getSelected();

        if (position == 0) {
            //加载数据
            wheelHour.refreshData(hourList);

            // Returning to the first day converts a full-list hour index to an hourList position:
            // hour 14 with startHour 10 gives position 4, and anything at or before the start
            // clamps to 0.
            int hourPosition = hourTempIndex - startHour;
            wheelHour.setDefault((hourPosition > 0) ? hourPosition : 0);
            selectedHour = hourList.get((hourPosition > 0) ? hourPosition : 0);
            if (hourPosition > 0) {
                wheelMin.refreshData(allMinuteList);
                wheelMin.setDefault(minTempIndex);
            } else {
                wheelMin.refreshData(minuteList);
                // In the first hour the minute index is shifted too: slot 9 (:45) with
                // startMinuteIndex 7 becomes position 2, which is "45" in minuteList.
                wheelMin.setDefault((minTempIndex - startMinuteIndex) > 0 ? minTempIndex - startMinuteIndex : 0);
            }
        }
        //1.2
        else if (lastDayPos == 0 && position != dayCount - 1) {
            // Moving from the first day to a middle day reverses the offset: hourList position 4
            // with startHour 10 becomes index 14, hour 14, in allHourList.
            wheelHour.refreshData(allHourList);
            int hourPosition;
            if (hourTempIndex < 0 && !TextUtils.isEmpty(selectedHour)) {
                hourPosition = findIndexInList(selectedHour, allHourList);
            } else {
                hourPosition = startHour + hourTempIndex;
            }
            wheelHour.setDefault(hourPosition);
            selectedHour = allHourList.get(hourPosition);
            if (hourTempIndex == 0) {
                wheelMin.refreshData(allMinuteList);
                // When the first hour was selected, the restricted minute position is shifted
                // back: position 2 plus 7 gives slot 9, ":45".
                wheelMin.setDefault(minTempIndex + startMinuteIndex);
            } else {
                wheelMin.refreshData(allMinuteList);
                wheelMin.setDefault((minTempIndex < 0 && !TextUtils.isEmpty(selectedMinute)) ? findIndexInList(selectedMinute, allMinuteList) : minTempIndex);
            }
        }
        //2.N
        else if (nextDayPosition == dayCount - 1) {
            // The last day always uses endHourList; when coming from the first day the hour and
            // minute are found by text, and a time past the end, such as hour 15 with endHour 12,
            // falls back to index 0.
            wheelHour.refreshData(endHourList);
            if (lastDayPos == 0) {
                //N.3
                int hourPosition;
                if (!TextUtils.isEmpty(selectedHour)) {
                    hourPosition = findIndexInList(selectedHour, endHourList);
                } else {
                    hourPosition = endHour;
                }
                wheelHour.setDefault(hourPosition);

                wheelMin.refreshData(endMinuteList);
                int minutePosition;
                if (!TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(selectedMinute, endMinuteList);
                } else {
                    minutePosition = endMinuteIndex;
                }
                wheelMin.setDefault(minutePosition);
                //N.2
            } else {
                // Coming from a middle day, where indices equal hours and slots: only when both
                // hour and minute exceed the end is the time looked up by text.
                if (hourTempIndex > endHour && minTempIndex > endMinuteIndex) {
                    int hourPosition;
                    if (!TextUtils.isEmpty(selectedHour)) {
                        hourPosition = findIndexInList(selectedHour, endHourList);
                    } else {
                        hourPosition = endHour;
                    }
                    wheelHour.setDefault(hourPosition);

                    wheelMin.refreshData(endMinuteList);
                    int minutePosition;
                    if (!TextUtils.isEmpty(selectedMinute)) {
                        minutePosition = findIndexInList(selectedMinute, endMinuteList);
                    } else {
                        minutePosition = endMinuteIndex;
                    }
                    wheelMin.setDefault(minutePosition);
                    //N.1
                } else {
                    // Otherwise the hour is clamped to endHour, so hour 14 becomes 12 with endHour
                    // 12, and the end hour gets endMinuteList with the slot clamped to
                    // endMinuteIndex.
                    wheelHour.setDefault((hourTempIndex <= endHour) ? hourTempIndex : endHour);
                    if (hourTempIndex >= endHour) {
                        wheelMin.refreshData(endMinuteList);
                        int minutePosition;
                        if (minTempIndex < 0 && !TextUtils.isEmpty(selectedMinute)) {
                            minutePosition = findIndexInList(selectedMinute, endMinuteList);
                        } else {
                            minutePosition = minTempIndex > endMinuteIndex ? endMinuteIndex : minTempIndex;//遍历最后一天的分钟数据
                        }
                        wheelMin.setDefault(minutePosition);
                    } else {
                        wheelMin.refreshData(allMinuteList);
                        int minutePosition;
                        if (minTempIndex < 0 && !TextUtils.isEmpty(selectedMinute)) {
                            minutePosition = findIndexInList(selectedMinute, endMinuteList);
                        } else {
                            minutePosition = minTempIndex;
                        }
                        wheelMin.setDefault(minutePosition);
                    }
                }
            }
        }
        //2-N, N-N
        else {
            // Moving to a middle day from the last day or from another middle day reuses the hour
            // index directly, since both lists map index to hour.
            wheelHour.refreshData(allHourList);

            int hourPosition = 0;
            if (hourTempIndex < 0 && !TextUtils.isEmpty(selectedHour)) {
                hourPosition = findIndexInList(selectedHour, allHourList);
            } else if (hourTempIndex >= 0) {
                hourPosition = hourTempIndex;
            }
            wheelHour.setDefault(hourPosition);
            selectedHour = allHourList.get(hourPosition);

            if (hourTempIndex == 0) {
                wheelMin.refreshData(allMinuteList);

                int minutePosition;
                if (minTempIndex < 0 && !TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(selectedMinute, allMinuteList);
                } else {
                    minutePosition = minTempIndex;
                }
                wheelMin.setDefault(minutePosition);
            } else {
                wheelMin.refreshData(allMinuteList);

                int minutePosition;
                if (minTempIndex < 0 && !TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(selectedMinute, allMinuteList);
                } else {
                    minutePosition = minTempIndex;
                }
                wheelMin.setDefault(minutePosition);
            }
        }
        // Reads back the texts the wheels now show, so later list swaps relocate by the adjusted
        // time; lastDayPos is updated only after every branch has used the old value.
        selectedHour = wheelHour.getSelectedText();
        selectedMinute = wheelMin.getSelectedText();
        lastDayPos = position;
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSubtitle();
            }
        });
    }

    /**
     * Chooses the minute list for the hour at index id on the selected day and keeps the minute
     * position when possible; a non-empty selectedMinute argument only picks the branch, while the
     * lookup uses the stored field.
     */
    public final void selectHour(int id, String text, String selectedMinute) {
        // The first hour of the first day shows only the slots from the start onward, shifting the
        // index by startMinuteIndex as in selectDay.
        if (selectedDayPos == 0 && id == 0) {
            //1、第一天的第一个小时：只显示起始分钟之后的分钟
            if (wheelMin != null) {
                int currentMinute = wheelMin.getSelected();
                wheelMin.refreshData(minuteList);
                wheelMin.setDefault((currentMinute - startMinuteIndex) > 0 ? currentMinute - startMinuteIndex : 0);
            }
        } else if (selectedDayPos == dayCount - 1 && id != endHour) {
            if (dayCount == 1 && text.equals("" + endHour)) {
                //2、只有一天且选中的是endHour：显示截止分钟
                wheelMin.refreshData(endMinuteList);
                int minutePosition;
                if (!TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(this.selectedMinute, endMinuteList);
                } else {
                    minutePosition = endMinuteIndex;
                }
                wheelMin.setDefault(minutePosition);
            } else {
                //3、最后一天的其他小时：显示全部分钟
                int minutePosition;
                // The position is taken from the old list before refreshData replaces it, so the
                // same minute text stays selected in the full list.
                if (!TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(this.selectedMinute, allMinuteList);
                } else {
                    minutePosition = findMinuteIndex(wheelMin.getSelectedText());
                }
                wheelMin.refreshData(allMinuteList);
                wheelMin.setDefault(minutePosition);
            }
        } else if (selectedDayPos == dayCount - 1 && id == endHour) {
            //4、是最后一天的endHour add refresh end min
            wheelMin.refreshData(endMinuteList);
            // The end hour of the last day offers only slots up to endMinuteIndex, and an
            // out-of-range stored minute falls back to position 0.
            int minutePosition;
            if (!TextUtils.isEmpty(selectedMinute)) {
                minutePosition = findIndexInList(this.selectedMinute, endMinuteList);
            } else {
                minutePosition = endMinuteIndex;
            }
            wheelMin.setDefault(minutePosition);
        } else {
            //5、其他情况：显示全部分钟
            if (wheelMin != null) {
                // All other hours offer the full hour of slots and keep the minute by its text.
                int minutePosition;
                if (!TextUtils.isEmpty(selectedMinute)) {
                    minutePosition = findIndexInList(this.selectedMinute, allMinuteList);
                } else {
                    minutePosition = findMinuteIndex(wheelMin.getSelectedText());
                }
                wheelMin.refreshData(allMinuteList);
                wheelMin.setDefault(minutePosition);
            }
        }

        // The hour text is stored as given, and the minute is read back after the list swap so it
        // matches what the wheel shows.
        this.selectedHour = text;
        if (wheelMin != null) {
            this.selectedMinute = wheelMin.getSelectedText();
        }

        refreshSubtitle();
    }

    /**
     * Returns without action until both wheels show text and a day is selected, so early callbacks
     * during setup are harmless.
     */
    public final void refreshSubtitle() {
        if (wheelHour == null || wheelMin == null || StringUtils.isEmpty(wheelHour.getSelectedText())
                || StringUtils.isEmpty(wheelMin.getSelectedText())
                || selectedCalendar == null) {
            return;
        }
        int hour = Integer.parseInt(wheelHour.getSelectedText());
        int minute = Integer.valueOf(wheelMin.getSelectedText());
        // The chosen instant combines the selected day's date with the wheel time and zero
        // seconds, the same construction onViewClicked uses.
        Calendar selectTime = Calendar.getInstance();
        selectTime.set(selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
        selectTime.set(Calendar.HOUR_OF_DAY, hour);
        selectTime.set(Calendar.MINUTE, minute);
        selectTime.set(Calendar.SECOND, 0);
        long selectTimeMillis = selectTime.getTimeInMillis();
        if (SOURCE_PACK_BID_TYPE.equals(source)) {
            String selectTimeStr = DateTimeUtils.formatMillis(selectTimeMillis, "yyyyMMddHHmmss");
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            int btColor = ContextCompat.getColor(getContext(), R.color.color_FE5101);
            builder.appendColored(getContext().getString(R.string.time_picker_select_bid_time,
                    DateTimeUtils.formatDayTimeCompact(selectTimeStr)), btColor);
            builder.appendText(" 到达乘客起点");
            tv_select_time.setText(builder.getText());
            // For pack bids selectedCalendar becomes the full chosen instant, so the next change
            // starts from it.
            selectedCalendar = selectTime;
        }
        // A non-empty etaInfo takes priority and leaves etaState unchanged.
        if (!StringUtils.isEmpty(etaInfo)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(etaInfo);
        } else if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1 && (pickIndex == 2 || pickIndex == 3)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            // Under 100 m or under 60 s, including the zero values left when no route arrived,
            // only a hint is shown and etaState is not changed.
            if (travelDistance < 100 || travelDuration < 60) {
                tvSubTitle.setText("乘客起点相近，请合理选择到达时间。");
            } else if (openTime + travelDuration * 1000L <= selectTimeMillis) {
                etaState = 0;
                String txt = "乘客起点间相距" + NumberUtils.formatOneDecimal(travelDistance * 1f / 1000) + "公里，预计用时" + TimeFormatUtils.formatMinutesCeil(travelDuration) + "，请选择合理的到达时间。";
                tvSubTitle.setText(txt);
            } else {
                etaState = 1;
                String txt = "乘客起点间相距" + NumberUtils.formatOneDecimal(travelDistance * 1f / 1000) + "公里，预计用时" + TimeFormatUtils.formatMinutesCeil(travelDuration) + "，可与该乘客联系沟通，避免迟到。";
                tvSubTitle.setText(txt);
            }
        }
    }

    /**
     * Must be called before onCreate, because the slot indices and every minute list are built
     * there from this value.
     */
    public void setMinuteInterval(int diff) {
        this.minuteInterval = diff;
    }

    /**
     * A null or empty title is stored as an empty string, which updateUi skips so the layout's
     * title stays.
     */
    public void setTitleText(String titleText) {
        this.titleText = StringUtils.isEmpty(titleText) ? "" : titleText;
    }

}
