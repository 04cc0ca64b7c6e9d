/*
 * Shows a bottom dialog where a driver picks an arrival time within plus or minus range minutes of
 * a planned start time, using day, hour and minute wheels. newInstance packs the arguments into a
 * Bundle, and onCreate reads them back, parses the planned time as yyyyMMddHHmmss and derives the
 * bounds minCalendar and maxCalendar. onViewCreated sets up the views, may request a route between
 * the two points, then calls refreshPickers before bindListeners. Every wheel change rewrites the
 * shared selectedDay, selectedHour and selectedMinute, rebuilds the lists that depend on it and
 * posts a message whose handler refreshes the summary text. The confirm button rebuilds the chosen
 * instant the same way and hands it to OnPlanConfirmListener.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.map.listener.RouteResultCallback;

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
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.log2.Logger2;
import app.ui.SpannableTextBuilder;

/**
 * description ：简单的规划出发时间对话框
 */
public class SimpleConfirmPlanStartTimeDialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; each value must use the same
     * key on both sides or onCreate gets the Bundle default.
     */
    public static String KEY_PLAN_START_TIME = "PLAN_START_TIME";
    public static String KEY_RANGE = "RANGE";
    public static String KEY_TITLE = "TITLE";
    public static String KEY_STYLE = "STYLE";
    public static String KEY_REMARK = "REMARK";
    public static String KEY_DRIVER_REMARK = "DRIVER_REMARK";
    public static String KEY_SAMEWAY_FRIENDS = "has_sameway_friends";
    public static String KEY_PICK_INDEX = "pick_index";
    public static String KEY_FROM = "from";
    public static String KEY_TO = "to";
    public static String KEY_ORDER_TOTAL_TIME = "order_total_time";
    public static String KEY_STATION_ORDER_LATEST_TIME = "station_order_latest_time";
    public static String KEY_ETA_INFO = "etaInfo";

    private static final String TAG = "SimpleConfirmPlanStartTimeDialog";

    public void setListener(OnPlanConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Filled from the arguments in onCreate. planStartTime must be in yyyyMMddHHmmss form, and
     * range is the half-width of the window in minutes; onCreate throws when range is zero or
     * negative.
     */
    String planStartTime;
    String title;
    int range = 0;
    String remark;

    //样式：0 时确认按钮使用 public_btn 背景
    int style = 1;

    @BindView(R.id.tv_remarkTitle)
    TextView tv_remarkTitle;
    @BindView(R.id.iv_sameway_friends)
    ImageView iv_sameway_friends;
    @BindView(R.id.rg_sameway_friends)
    RadioGroup rg_sameway_friends;
    @BindView(R.id.rb_sameway_friends_one)
    RadioButton rb_sameway_friends_one;
    @BindView(R.id.rb_sameway_friends_two)
    RadioButton rb_sameway_friends_two;
    @BindView(R.id.day_selector)
    DidaWheelView daySelector;
    @BindView(R.id.hour_selector)
    DidaWheelView hourSelector;
    @BindView(R.id.minute_selector)
    DidaWheelView minuteSelector;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.layout_driver_remark)
    LinearLayout layout_driver_remark;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.cl_sameway_friends)
    ConstraintLayout cl_sameway_friends;
    @BindView(R.id.clStationInfo)
    ConstraintLayout clStationInfo;
    @BindView(R.id.tvStationDate)
    TextView tvStationDate;
    @BindView(R.id.tvStationTime)
    TextView tvStationTime;

    /**
     * buildMinuteList offers 60 / minuteStep candidates per hour, so 5 gives twelve ticks, 00 to
     * 55. isHourInRange probes with its own fixed 5-minute step, so changing this value alone
     * leaves the hour filtering as it is.
     */
    int minuteStep = 5;//分钟间隔 单位：分钟，选择的时间精度

    ArrayList<String> dayList;
    ArrayList<String> hourList;
    ArrayList<String> minuteList;

    /**
     * startCalendar holds the later of the planned time and now. It only seeds the initial wheel
     * positions and selected values, while minCalendar and maxCalendar bound every list and range
     * check.
     */
    Calendar startCalendar = Calendar.getInstance();//规划的出发时间日历
    Calendar minCalendar = Calendar.getInstance();//可选的最小的时间日历
    Calendar maxCalendar = Calendar.getInstance();//可选的最大的时间日历
    /**
     * Holds a DAY_OF_YEAR value, not a wheel index, and is compared against the day of minCalendar
     * or maxCalendar. The default 2 is replaced in onCreate once the planned time parses.
     */
    private int selectedDay = 2;
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private int spare = 0;

    private String selectedTime;
    /**
     * Preset option from the arguments: 0 shows no choice, 1 or 2 pre-checks the matching radio
     * button.
     */
    private int sameWayFriends;
    private int sameWayFriendsSelected = 0;//选择的顺路朋友选项：0 未选择，1、2 对应两个单选项
    private String orderTotalTime;
    private String stationOrderLatestTime;
    private String etaInfo = "";
    private String extraText = "";

    private int pendingCount = 0;
    private int pickIndex;
    private LatLng from;
    private LatLng to;
    /**
     * Used as metres (divided by 1000 for the kilometre text) and seconds (multiplied by 1000 to
     * compare with milliseconds). Both stay 0 until a route result arrives.
     */
    private int routeDistance;
    private int routeDuration; //导航预估用时
    /**
     * Set at the end of onCreate. It is the baseline for judging whether the selected time leaves
     * enough travel time, so it is not re-read as "now" later.
     */
    private long createTime;
    private long lastClickTime = 0;
    private boolean showDriverRemark = true;
    /**
     * Set by refreshPickers once the station block is visible; the divider is hidden while it is
     * true.
     */
    private boolean stationInfoShown = false; // 标志站点信息是否已显示

    OnPlanConfirmListener listener;

    /**
     * The wheel listeners post messages with what 1, and any message refreshes the summary text,
     * so the refresh runs after the listener has returned. onDestroyView removes pending ones so
     * no update lands after the view is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateSelectedTimeText();
        }
    };

    /**
     * Arguments arrive later through setArguments from newInstance, so the constructor only
     * configures the base bottom dialog.
     */
    public SimpleConfirmPlanStartTimeDialog() {
        setHideable(false);
    }

    /**
     * 创建实例
     */
    public static SimpleConfirmPlanStartTimeDialog newInstance(String planStartTime
            , int range
            , String title
            , int style
            , String remark
            , boolean showDriverRemark
            , int hasSameWayFriends
            , int pickIndex
            , LatLng from
            , LatLng to
            , String orderTotalTime
            , String station_order_latest_time
            , String etaInfo) {
        // Values go into the fragment arguments rather than fields so onCreate can read them again
        // when the system recreates the fragment.
        SimpleConfirmPlanStartTimeDialog dialog = new SimpleConfirmPlanStartTimeDialog();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAN_START_TIME, planStartTime);
        bundle.putInt(KEY_RANGE, range);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_STYLE, style);
        bundle.putString(KEY_REMARK, remark);
        bundle.putBoolean(KEY_DRIVER_REMARK, showDriverRemark);
        bundle.putInt(KEY_SAMEWAY_FRIENDS, hasSameWayFriends);
        bundle.putInt(KEY_PICK_INDEX, pickIndex);
        bundle.putSerializable(KEY_FROM, from);
        bundle.putSerializable(KEY_TO, to);
        bundle.putString(KEY_ORDER_TOTAL_TIME, orderTotalTime);
        bundle.putString(KEY_STATION_ORDER_LATEST_TIME, station_order_latest_time);
        bundle.putString(KEY_ETA_INFO, etaInfo);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * 创建实例（不带预计到达信息）
     */
    public static SimpleConfirmPlanStartTimeDialog newInstanceWithoutEta(String planStartTime
            , int range
            , String remark
            , boolean showDriverRemark
            , int hasSameWayFriends
            , int pickIndex
            , LatLng from
            , LatLng to
            , String orderTotalTime
            , String station_order_latest_time) {
        // Passes a null title and style 1; refreshPickers replaces the title anyway. The empty
        // etaInfo lets the subtitle fall through to the route-based tips.
        return newInstance(planStartTime, range, null, 1, remark, showDriverRemark
                , hasSameWayFriends, pickIndex, from, to, orderTotalTime, station_order_latest_time, "");
    }

    /**
     * 创建实例（带预计到达信息）
     */
    public static SimpleConfirmPlanStartTimeDialog newInstanceWithEta(String planStartTime
            , int range
            , String remark
            , boolean showDriverRemark
            , int hasSameWayFriends
            , int pickIndex
            , LatLng from
            , LatLng to
            , String orderTotalTime
            , String station_order_latest_time
            , String etaInfo) {
        // Same as newInstanceWithoutEta except for etaInfo. When it is not empty,
        // updateSelectedTimeText shows it in place of the route tips.
        return newInstance(planStartTime, range, null, 1, remark, showDriverRemark
                , hasSameWayFriends, pickIndex, from, to, orderTotalTime, station_order_latest_time, etaInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_plan_start_time;
    }

    /**
     * Reads the fields this.from and this.to and returns early when the fragment is detached or
     * either point is null. On success the first route's distance and duration are stored and the
     * text is refreshed. On failure both stay 0, which sends updateSelectedTimeText to the "points
     * are close" message.
     */
    private void requestRouteDistance(LatLng from, LatLng to) {
        if (getContext() == null || this.from == null || this.to == null) return;

        DiDaMapView mapView = RoutePlanner2.getInstance().getMapView();
        ReqWayPoint start = new ReqWayPoint(this.from.getBD().lat, this.from.getBDLatLng().lng, 0, 1);
        ReqWayPoint end = new ReqWayPoint(this.to.getBD().lat, this.to.getBD().lng, 0, 2);
        // The request time is passed in seconds, not milliseconds.
        Long requestTime = System.currentTimeMillis() / 1000;
        mapView.getDdMap().requestRouteBetween(false, start, end, "driverPool", requestTime, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {
                if (routeEntities != null && !routeEntities.isEmpty()) {
                    RouteEntity route = routeEntities.get(0);
                    routeDistance = (int) route.getDistance();
                    routeDuration = (int) route.getDuration(); // Get duration from the route
                    // The callback can arrive late. updateSelectedTimeText returns early when
                    // there is no context or the views are null.
                    updateSelectedTimeText();
                }
            }

            @Override
            public void failed(int i, String s) {

            }
        });
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Lists the hours of selectedDay that contain at least one 5-minute tick inside the window.
     * Only the days of minCalendar and maxCalendar are handled, and any other day yields an empty
     * list. Example: min 23:20 and max 00:20 on the next day give ["23"] on the min day and ["00"]
     * on the max day. When both bounds fall on the same day, the first branch covers it.
     */
    private ArrayList<String> buildHourList() {
        ArrayList<String> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        if (selectedDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            // Copying a bound keeps its year and date, so only the hour and minute vary in the
            // probes below.
            calendar.setTime(minCalendar.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 24; i++) {
                calendar.set(Calendar.HOUR_OF_DAY, i);
                if (isHourInRange(calendar)) {
                    list.add(NumberUtils.formatTwoDigits(i));
                }

            }
        } else if (selectedDay == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(maxCalendar.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 24; i++) {
                calendar.set(Calendar.HOUR_OF_DAY, i);
                if (isHourInRange(calendar)) {
                    list.add(NumberUtils.formatTwoDigits(i));
                }
            }
        }

        return list;
    }

    /**
     * Same hour filtering as buildHourList but for an explicit day, so buildDayList can test the
     * min day before selectedDay has been settled.
     */
    private ArrayList<String> buildHourListForDay(int nowDay) {
        ArrayList<String> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        if (nowDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(minCalendar.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 24; i++) {
                calendar.set(Calendar.HOUR_OF_DAY, i);
                if (isHourInRange(calendar)) {
                    list.add(NumberUtils.formatTwoDigits(i));
                }

            }
        } else if (nowDay == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(maxCalendar.getTime());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 24; i++) {
                calendar.set(Calendar.HOUR_OF_DAY, i);
                if (isHourInRange(calendar)) {
                    list.add(NumberUtils.formatTwoDigits(i));
                }
            }
        }

        return list;
    }

    /**
     * Formats startCalendar with the same helpers buildDayList uses and looks for an equal label.
     * It falls back to index 0 when the label is missing, for example when the min day was
     * dropped.
     */
    private int getDayIndex() {
        String plan_start_time = DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(startCalendar.getTimeInMillis()));
        for (int i = 0; i < dayList.size(); i++) {
            if (plan_start_time.equals(dayList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Parses the first two characters of each entry. When selectedHour is not listed it returns 0,
     * and refreshPickers then takes that first entry as the selection.
     */
    private int getHourIndex() {
        for (int i = 0; i < hourList.size(); i++) {
            if (selectedHour == Integer.parseInt(hourList.get(i).substring(0, 2))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * selectedMinute comes unrounded from startCalendar, so a start at 10:07 matches no entry,
     * since only multiples of minuteStep are listed. Index 0 is chosen and refreshPickers then
     * copies that entry back into selectedMinute.
     */
    private int getMinuteIndex() {
        for (int i = 0; i < minuteList.size(); i++) {
            if (selectedMinute == Integer.parseInt(minuteList.get(i).substring(0, 2))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Lists the minuteStep ticks of selectedHour on selectedDay that lie inside the window.
     * Example: with max 00:20 and hour 0 on the max day the list is 00 to 20, five entries. If
     * minCalendar was moved to now at 10:07:30 and the hour is 10, the list starts at 10, because
     * 10:05 falls before the bound.
     */
    private ArrayList<String> buildMinuteList() {
        ArrayList<String> minList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        Logger2.print(selectedDay);

        if (selectedDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(minCalendar.getTime());
            // Like buildHourList, any day other than the min or max day yields an empty list.
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 60 / minuteStep; i++) {
                calendar.set(Calendar.MINUTE, minuteStep * i);
                if (isMinuteInRange(calendar)) {
                    minList.add(NumberUtils.formatTwoDigits(minuteStep * i));
                }
            }
        } else if (selectedDay == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            calendar.setTime(maxCalendar.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 60 / minuteStep; i++) {
                calendar.set(Calendar.MINUTE, minuteStep * i);
                if (isMinuteInRange(calendar)) {
                    minList.add(NumberUtils.formatTwoDigits(minuteStep * i));
                }
            }
        }

        Logger2.tag(TAG).debug("getMinuteList() - minList = " + minList);

        return minList;
    }

    /**
     * Reads the arguments, rejects a non-positive range and derives the window. If parsing fails,
     * the calendars keep the instants from field initialisation and the selected fields keep their
     * defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            planStartTime = getArguments().getString(KEY_PLAN_START_TIME);
            range = getArguments().getInt(KEY_RANGE);
            title = getArguments().getString(KEY_TITLE);
            style = getArguments().getInt(KEY_STYLE, 1);
            remark = getArguments().getString(KEY_REMARK);
            showDriverRemark = getArguments().getBoolean(KEY_DRIVER_REMARK, true);
            sameWayFriends = getArguments().getInt(KEY_SAMEWAY_FRIENDS);
            pickIndex = getArguments().getInt(KEY_PICK_INDEX);
            from = (LatLng) getArguments().getSerializable(KEY_FROM);
            to = (LatLng) getArguments().getSerializable(KEY_TO);
            orderTotalTime = getArguments().getString(KEY_ORDER_TOTAL_TIME);
            stationOrderLatestTime = getArguments().getString(KEY_STATION_ORDER_LATEST_TIME);
            etaInfo = getArguments().getString(KEY_ETA_INFO);
        }

        if (range <= 0) {
            throw new IllegalArgumentException("非法时间范围, range = " + range);
        }

        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf.parse(planStartTime);
            calendar.setTime(date);

            //设置 规划的出发时间日历
            if (date.getTime() > System.currentTimeMillis()) {//规划时间比当前时间晚
                startCalendar.setTime(date);
            } else {//规划时间比当前时间早
                startCalendar.setTime(new Date(System.currentTimeMillis()));
            }
            //设置 可选的最小的时间日历
            minCalendar.setTime(date);
            // Example: planned 10:30 with range 30 gives min 10:00 and max 11:00. If it is 10:12
            // now, min becomes 10:12 with the current seconds and milliseconds, and
            // isMinuteInRange then rejects the 10:10 tick.
            minCalendar.add(Calendar.MINUTE, -range);
            minCalendar.set(Calendar.SECOND, 0);
            //如果最小可选时间如果比当前时间还早，则最小可选时间设为当前时间
            if (minCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                minCalendar = Calendar.getInstance();
            }
            //设置 可选的最大的时间日历
            maxCalendar.setTime(date);
            maxCalendar.add(Calendar.MINUTE, +range);
            maxCalendar.set(Calendar.SECOND, 0);

            // Initial selection straight from startCalendar, not rounded to minuteStep;
            // refreshPickers aligns it with the wheels.
            selectedDay = startCalendar.get(Calendar.DAY_OF_YEAR);
            selectedHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            selectedMinute = startCalendar.get(Calendar.MINUTE);
            Logger2.tag("time").debug(selectedDay);
        } catch (ParseException e) {
            Logger2.tag(TAG).error("出发时间格式错误！！！需要yyyyMMddHHmmss格式");
            e.printStackTrace();
        }

        // Captured after the window is built; updateSelectedTimeText uses it as the departure
        // reference.
        createTime = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the base class's inflation of getLayoutId, because every @BindView
        // field is null until then.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the messages posted by the wheel listeners are dropped.
        handler.removeMessages(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Style 0 swaps the confirm background and text colour; any other value keeps the layout's
        // look.
        if (style == 0) {
            btConfirm.setBackgroundResource(R.drawable.public_btn);
            btConfirm.setTextColor(getResources().getColor(R.color.color_292D39));
        }

        tv_remarkTitle.setVisibility(View.GONE);

        // A positive value other than 1 or 2 shows the group with neither option checked.
        if (sameWayFriends > 0) {
            iv_sameway_friends.setSelected(true);
            rg_sameway_friends.setVisibility(View.VISIBLE);
            if (sameWayFriends == 1) {
                rb_sameway_friends_one.setChecked(true);
                rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (sameWayFriends == 2) {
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

        // The initial option becomes the selection; later changes come only from the radio group
        // and the icon listener.
        sameWayFriendsSelected = sameWayFriends;

        layout_driver_remark.setVisibility(showDriverRemark ? View.VISIBLE : View.GONE);
        // stationInfoShown is still false here, so this first pass follows showDriverRemark alone;
        // refreshPickers sets the divider again once the station block is decided.
        divider.setVisibility(showDriverRemark && (!stationInfoShown) ? View.VISIBLE : View.GONE);

        // 请求路线距离
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1) {
            if (pickIndex != 1 && from != null && to != null) {
                requestRouteDistance(from, to);
            }
        }

        // 设置时间选择器
        refreshPickers();
        // Listeners are attached after the wheels have their data and default positions.
        bindListeners();

        if (getActivity() != null) {
            // 更新皮肤
            SkinManager.getInstance().applySkinOnResume(getActivity());
        }

    }

    /**
     * 刷新时间选择器数据
     */
    private void refreshPickers() {
        // 初始化天数、小时和分钟数据
        buildDayList();
        // buildDayList may move selectedDay to the max day, so it must run before the hour and
        // minute lists are built from selectedDay.
        hourList = buildHourList();
        minuteList = buildMinuteList();

        // 设置滚轮视图的数据
        daySelector.setData(dayList);
        hourSelector.setData(hourList);
        minuteSelector.setData(minuteList);

        // 设置默认选中的天数、小时和分钟数
        int dayIndex = getDayIndex();
        int hourIndex = getHourIndex();
        int minIndex = getMinuteIndex();

        // Positions come from the start time; the code below then copies back whatever the wheels
        // actually show.
        daySelector.setDefault(dayIndex);
        hourSelector.setDefault(hourIndex);
        minuteSelector.setDefault(minIndex);

        // 更新选中的分钟数
        if (minuteList == null || minuteList.isEmpty()) {
            selectedMinute = maxCalendar.get(Calendar.MINUTE);
        } else {
            selectedMinute = Integer.parseInt(minuteList.get(minIndex).substring(0, 2));

        }
        // 更新选中的小时数
        if (hourList != null && !hourList.isEmpty()) {
            selectedHour = Integer.parseInt(hourList.get(hourIndex).substring(0, 2));
        }

        // Runs before the title and station block are set, so the summary text reflects the synced
        // selection.
        updateSelectedTimeText();

        // 更新标题文本
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1) {
            // The title passed to newInstance is always replaced here, by a multi-pickup title
            // chosen by pickIndex when the config flag is on, or the default title otherwise.
            if (pickIndex == 2) {
                // 第二单乘客
                title = "请选择到达合拼乘客起点的时间";
            } else if (pickIndex == 3) {
                // 第三单乘客
                title = "请选择到达第三单乘客起点的时间";
            } else {
                // 第一单乘客或其他情况
                title = "请选择到达乘客起点的时间";
            }
        } else {
            // 未开启多单提示时
            title = "请选择到达乘客起点的时间";
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // 站点单最晚上车时间信息显示
        if (StringUtils.isEmpty(stationOrderLatestTime) || StringUtils.isEmpty(orderTotalTime)) {
            // 如果字段为空，则不显示
            clStationInfo.setVisibility(View.GONE);
        } else {
            // 使用 try-catch 捕获可能的转换异常
            try {
                // orderTotalTime may carry a fraction; it is truncated before being subtracted
                // from the latest boarding time, so "12.9" subtracts 12. Any parse or formatting
                // exception hides the block.
                double time = Double.parseDouble(orderTotalTime);

                String dateStr = DateTimeUtils.subtractSecondsFormatted(stationOrderLatestTime, (int) time);

                if (!StringUtils.isEmpty(dateStr)) {
                    clStationInfo.setVisibility(View.VISIBLE);
                    tvStationDate.setText(DateTimeUtils.formatDayLabelNamed(dateStr));
                    tvStationTime.setText(DateTimeUtils.extractHhMm(dateStr));
                    stationInfoShown = true; // 设置为 true，站点信息已显示
                } else {
                    // dateStr 为空，则不显示
                    clStationInfo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // 如果发生异常，则不显示
                clStationInfo.setVisibility(View.GONE);
            }
        }


        // 更新分割线的显示状态
        divider.setVisibility(showDriverRemark && !stationInfoShown ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds one day label when both bounds fall on the same day, otherwise two, using the same
     * label format as getDayIndex.
     */
    private void buildDayList() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");

        dayList = new ArrayList<>();
        if (minCalendar.get(Calendar.DAY_OF_YEAR) == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            //如果可选时间的起始和结束在同一天，则只显示一天
            int diffDay = DateTimeUtils.dayRelativeIndexOf(minCalendar);
            // Both bounds share a day here, so either one yields the same single label.
            switch (diffDay) {
                case 0:
                case 1:
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull(minCalendar.getTimeInMillis())));
                    break;
                default:
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( maxCalendar.getTimeInMillis())));
                    break;
            }
        } else {
            //如果可选时间的起始和结束不在同一天
            int diffDay = DateTimeUtils.dayRelativeIndexOf(minCalendar);
            switch (diffDay) {
                case 0:
                    // The min day is listed only while it still has at least one hour inside the
                    // window. Otherwise a selection on it moves to the start of the next day.
                    ArrayList<String> minList = buildHourListForDay(minCalendar.get(Calendar.DAY_OF_YEAR));
                    if (!ListUtils.isEmpty(minList)) {
                        dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( minCalendar.getTimeInMillis())));
                    } else if (selectedDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
                        selectedDay = maxCalendar.get(Calendar.DAY_OF_YEAR);
                        selectedHour = 0;
                        selectedMinute = 0;
                    }

                    // Copies the min bound field by field and adds one day, giving the label for
                    // the day after min. The milliseconds come from the moment of the call, which
                    // does not change the day label.
                    Calendar calendar=Calendar.getInstance();
                    calendar.set(Calendar.YEAR,minCalendar.get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH,minCalendar.get(Calendar.MONTH));
                    calendar.set(Calendar.DAY_OF_YEAR,minCalendar.get(Calendar.DAY_OF_YEAR));
                    calendar.set(Calendar.HOUR_OF_DAY,minCalendar.get(Calendar.HOUR_OF_DAY));
                    calendar.set(Calendar.MINUTE,minCalendar.get(Calendar.MINUTE));
                    calendar.set(Calendar.SECOND,minCalendar.get(Calendar.SECOND));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( calendar.getTimeInMillis())));
                    break;
                // Both bounds get their own label, min first, matching the index rule in the day
                // wheel listener.
                case 1:
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( minCalendar.getTimeInMillis())));
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( maxCalendar.getTimeInMillis())));
                    break;
                default:
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( minCalendar.getTimeInMillis())));
                    dayList.add(DateTimeUtils.formatTimeLabelWithSuffix(DateTimeUtils.formatMillisFull( maxCalendar.getTimeInMillis())));
                    break;
            }
        }
    }

    /**
     * Returns true within 1000 ms of the last accepted click. Only accepted clicks update
     * lastClickTime, so rapid repeated taps do not extend the lockout.
     */
    private boolean isClickThrottledNow() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Probes minutes 0, 5 and so on up to 55 of the given hour and changes the passed calendar's
     * minute as it goes. The hour counts if any probe is inside the window, both ends included.
     * Example: with min 10:12, hour 10 passes on the 10:15 probe.
     */
    private boolean isHourInRange(Calendar calendar) {
        for (int i = 0; i <= 55; i += 5) {
            calendar.set(Calendar.MINUTE, i);
            if (calendar.getTimeInMillis() >= minCalendar.getTimeInMillis() && calendar.getTimeInMillis() <= maxCalendar.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive on both ends, so with max 00:20 the 00:20 tick is offered.
     */
    private boolean isMinuteInRange(Calendar calendar) {
        return calendar.getTimeInMillis() >= minCalendar.getTimeInMillis() && calendar.getTimeInMillis() <= maxCalendar.getTimeInMillis();
    }

    /**
     * 更新选择时间的文本
     */
    private void updateSelectedTimeText() {
        Context context = getContext();
        if (context == null || tv_select_time == null || daySelector == null) {
            return;
        }

        String rawText = daySelector.getSelectedText();

        // 使用 SpannableTextBuilder 构建富文本
        SpannableTextBuilder builder = new SpannableTextBuilder(context);

        // 第一部分：天+时间（颜色 color_FE5101）
        String time = TimeInterV950Dialog.stripDaySuffix(rawText) + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute) + "前";

        builder.appendColored(time, ContextCompat.getColor(context, R.color.color_FE5101));

        // 第二部分：" 立即出发"
        builder.appendText(" 立即出发");
        tv_select_time.setText(builder.getText());

        // 计算所选时间
        Calendar selectedCalendar = Calendar.getInstance();
        // The same day rule as the confirm handler: min's date when selectedDay equals min's day
        // of year, max's date otherwise. The two must stay in step so the tip judges the time that
        // will be confirmed.
        if (selectedDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            selectedCalendar.setTime(minCalendar.getTime());
        } else {
            selectedCalendar.setTime(maxCalendar.getTime());
        }
        selectedCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        selectedCalendar.set(Calendar.MINUTE, selectedMinute);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
        long selectedTimeMillis = selectedCalendar.getTimeInMillis();

        // 处理 tvSubTitle 的显示
        if (!StringUtils.isEmpty(etaInfo)) {
            // 优先展示 etaInfo
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(etaInfo);
        } else if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1) {
            // pickIndex == 2/3 时的处理
            if (pickIndex == 2 || pickIndex == 3) {
                tvSubTitle.setVisibility(View.VISIBLE);
            // Route advice needs at least 100 m and 60 s; shorter or missing routes get the
            // "points are close" text and leave tipType unchanged.
            if (routeDistance >= 100 && routeDuration >= 60) {
                // Example: a 900 s route and a selection 20 minutes after createTime gives 20 ≥ 15
                // minutes, so tipType is 0 (choose a reasonable time). A selection only 10 minutes
                // after gives tipType 1 (contact the passenger).
                if (createTime + routeDuration * 1000L <= selectedTimeMillis) {
                    // 提醒选择合理的到达时间
                    tipType = 0;
                    tvSubTitle.setText("乘客起点间相距" + NumberUtils.formatOneDecimal(routeDistance * 1.0f / 1000) + "公里，预计用时" + TimeFormatUtils.formatMinutesCeil(routeDuration) + "，请选择合理的到达时间。");
                } else {
                    // 建议与该乘客联系沟通，避免迟到。
                    tipType = 1;
                    tvSubTitle.setText("乘客起点间相距" + NumberUtils.formatOneDecimal(routeDistance * 1.0f / 1000) + "公里，预计用时" + TimeFormatUtils.formatMinutesCeil(routeDuration) + "，可与该乘客联系沟通，避免迟到。");
                }
            } else {
                tvSubTitle.setText("乘客起点相近，请合理选择到达时间。");
            }
            }
        }
    }
    /**
     * -1 until the route branch of updateSelectedTimeText sets 0 or 1; the last value set is
     * passed to onConfirm.
     */
    private int tipType = -1;

    private void bindListeners() {
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // Throttling runs before the listener check, so even a click with no listener
                // starts the one-second lockout.
                if (isClickThrottledNow()) {
                    return;
                }

                // Without a listener the click neither dismisses the dialog nor reports a time.
                if (listener != null) {
                    Calendar selectedCalendar = Calendar.getInstance();
                    if (selectedDay == minCalendar.get(Calendar.DAY_OF_YEAR)) {
                        selectedCalendar.setTime(minCalendar.getTime());
                    } else {
                        selectedCalendar.setTime(maxCalendar.getTime());
                    }
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    selectedCalendar.set(Calendar.MINUTE, selectedMinute);
                    selectedCalendar.set(Calendar.SECOND, 0);
                    selectedCalendar.set(Calendar.MILLISECOND, 0);
                    long planStartTime = selectedCalendar.getTimeInMillis();

                    // Uses the same yyyyMMddHHmmss format that onCreate parses, so the result can
                    // be passed back in as a new planStartTime.
                    selectedTime = DateTimeUtils.formatMillis(planStartTime, "yyyyMMddHHmmss");

                    // The dialog is dismissed before the callback, so the listener runs after the
                    // dialog has started to close.
                    dismiss();
                    listener.onConfirm(selectedTime, sameWayFriendsSelected, pendingCount, routeDistance, routeDuration, tipType);
                }
            }
        });

        // A day change rebuilds both the hour and minute lists and resets each wheel to its first
        // entry, so the selection is the earliest valid time on that day.
        daySelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, @Nullable String text) {
                if (!TextUtils.isEmpty(text) && isAdded()) {
                    // The wheel index decides the day: with two entries index 0 is min's day,
                    // any other index, or a single entry, is max's day.
                    if (id == 0 && dayList.size() > 1) {
                        selectedDay = minCalendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        selectedDay = maxCalendar.get(Calendar.DAY_OF_YEAR);
                    }
                    hourList = buildHourList();
                    hourSelector.setData(hourList);
                    hourSelector.setDefault(0);
                    // selectedHour must be updated before buildMinuteList, which reads it to pick
                    // the minutes of the new first hour.
                    selectedHour = Integer.parseInt(hourList.get(0).substring(0, 2));
                    minuteList = buildMinuteList();
                    minuteSelector.setData(minuteList);
                    minuteSelector.setDefault(0);
                    selectedMinute = Integer.parseInt(minuteList.get(0).substring(0, 2));

                    // Posted rather than called directly so the text refresh runs after this
                    // listener returns.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onItemSelecting(int id, @Nullable String text) {

            }
        });
        // Example: moving to hour 10 with min 10:12 rebuilds the minutes as 15 onward and selects
        // 10:15.
        hourSelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, @Nullable String text) {
                if (!TextUtils.isEmpty(text) && isAdded()) {
                    selectedHour = Integer.parseInt(text.substring(0, 2));
                    minuteList = buildMinuteList();
                    minuteSelector.setData(minuteList);
                    minuteSelector.setDefault(0);
                    selectedMinute = Integer.parseInt(minuteList.get(0).substring(0, 2));

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onItemSelecting(int id, @Nullable String text) {

            }
        });
        // A minute change touches only selectedMinute; neither list is rebuilt.
        minuteSelector.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, @Nullable String text) {
                if (!TextUtils.isEmpty(text)) {
                    selectedMinute = Integer.parseInt(text.substring(0, 2));

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onItemSelecting(int id, @Nullable String text) {

            }
        });

        // Only the two known button ids change the selection; any other id leaves
        // sameWayFriendsSelected as it was.
        rg_sameway_friends.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_sameway_friends_one:
                    sameWayFriendsSelected = 1;
                    rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
                    rb_sameway_friends_two.setTypeface(Typeface.DEFAULT);
                    break;
                case R.id.rb_sameway_friends_two:
                    sameWayFriendsSelected = 2;
                    rb_sameway_friends_one.setTypeface(Typeface.DEFAULT);
                    rb_sameway_friends_two.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
            }
        });

        // Turning the icon on shows the group and checks the first option (value 1). Turning it
        // off hides the group and reports 0 but leaves the radio buttons' checked state as it was.
        iv_sameway_friends.setOnClickListener(v -> {
            CydeZaHelp.trackClick(v);
            boolean isSelected = iv_sameway_friends.isSelected();
            iv_sameway_friends.setSelected(!isSelected);
            if (iv_sameway_friends.isSelected()) {
                rg_sameway_friends.setVisibility(View.VISIBLE);
                rb_sameway_friends_one.setChecked(true);
                rb_sameway_friends_one.setTypeface(Typeface.DEFAULT_BOLD);
                sameWayFriendsSelected = 1;
            } else {
                rg_sameway_friends.setVisibility(View.GONE);
                sameWayFriendsSelected = 0;
            }
        });
    }

    /**
     * An abstract class rather than an interface, so implementers must supply onConfirm while
     * onCancel has an empty default. onConfirm receives the time in yyyyMMddHHmmss form, the
     * same-way option, pendingCount, the route metrics (0 when no route arrived) and tipType.
     */
    public static abstract class OnPlanConfirmListener {
        public abstract void onConfirm(String planStartTime
                , int sameWayFriendsSelected
                , int pendingCount
                , int routeDistance
                , int routeDuration
                , int tipType);

        public void onCancel() {
        }
    }

}
