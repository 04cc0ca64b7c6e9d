/*
 * Runs a bottom-sheet dialog where the user picks an earliest and a latest departure time on two
 * pairs of hour and minute wheels. onCreate fixes the bookable hour periods from the entity config
 * or the dynamic config and builds the hour and minute label lists; onViewCreated fills the
 * earliest wheels and wires the listeners and clicks. Confirming in earliest mode calls
 * initLastTimeWheels, which derives the latest wheels' lists from the earliest pick plus 15
 * minutes and slides the latest panel in. Confirming again formats both picks as HHmm for the
 * TimeSelectListener and dismisses. selectSource is the shared state that decides which panel
 * shows, the confirm label, the icons and what confirm does; the setters for city type, interval
 * and config must run before onCreate, where the lists are built.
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
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.track.DialogChoseSource;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.DidaWheelView;

import app.track.PlanTimeTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ui.CmsConfigCache;

/**
 * 自由竞价设置时间弹框
 */
public class AutoBidTimeSlotDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Bundle key for the source type; createInstance stores -1 under it, and onCreate reads it
     * into sourceType.
     */
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    /**
     * 开始时间
     */
    public Calendar startTime;
    /**
     * 结束时间选择器
     */
    @BindView(R.id.cl_end_time)
    ConstraintLayout cl_end_time;
    /**
     * 开始时间选择器
     */
    @BindView(R.id.cl_start_time)
    ConstraintLayout cl_start_time;
    /**
     * 时间标签列表
     */
    public List<String> hourList;
    /**
     * Hours offered on the latest-time hour wheel; after initLastTimeWheels it is a subList view
     * of hourList starting at the earliest usable hour, so it reflects any later change to
     * hourList.
     */
    public List<String> lastHourList;
    /**
     * Minute labels, two digits in steps of minuteInterval, built once in onCreate; with the
     * default interval of 5 it holds 00, 05 … 55, twelve entries.
     */
    public List<String> minuteList;
    /**
     * Minute labels for the latest-time wheel while its first hour is selected; a subList view of
     * minuteList starting at minuteCount, so earlier minutes of that hour are not offered.
     */
    public List<String> lastMinuteList;
    /**
     * 结束时间，开始时间标签
     */
    @BindView(R.id.iv_end_time)
    ImageView iv_end_time;
    /**
     * Only one of the two icons is visible at a time, chosen by updateTimeIcons from selectSource.
     */
    @BindView(R.id.iv_start_time)
    ImageView iv_start_time;
    /**
     * 提示按钮
     */
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    /**
     * Panel holding the earliest-time wheels; the slide animations move it horizontally by
     * slideDistance.
     */
    @BindView(R.id.ll_first_time)
    LinearLayout ll_first_time;
    /**
     * Panel holding the latest-time wheels, moved opposite to ll_first_time by the slide
     * animations.
     */
    @BindView(R.id.ll_last_time)
    LinearLayout ll_last_time;
    /**
     * Creation time of the fragment, read in onCreate to derive defaultHour and defaultMinute.
     */
    public Calendar now;
    /**
     * Hour of the current time, replaced by startHourTwo in onCreate when the current time falls
     * outside the bookable periods; isTimeInRange(null) reads it.
     */
    public int defaultHour;
    /**
     * Current minute divided by minuteInterval (for example 37 / 5 = 7), or 0 when the current
     * time is out of range; isTimeInRange(null) sets this value as the minute of the checked time.
     */
    public int defaultMinute;
    public int firstHourPosition;//开始时间滚轮对应的小时下标位置
    @BindView(R.id.sub_title)
    TextView sub_title;
    /**
     * Offset in minuteList where lastMinuteList starts; initLastTimeWheels subtracts it to turn a
     * minuteList index into a lastMinuteList index.
     */
    public int minuteCount;
    @BindView(R.id.time_first_wheel_hour)
    DidaWheelView time_first_wheel_hour;
    @BindView(R.id.time_first_wheel_minute)
    DidaWheelView time_first_wheel_minute;
    @BindView(R.id.time_last_wheel_hour)
    DidaWheelView time_last_wheel_hour;
    @BindView(R.id.time_last_wheel_minute)
    DidaWheelView time_last_wheel_minute;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_first_select_time)
    TextView tv_first_select_time;
    @BindView(R.id.tv_last_select_time)
    TextView tv_last_select_time;
    /**
     * Last read labels of the earliest wheels; they stay empty until updateFirstSelectTime runs,
     * and an empty value leaves the matching Calendar field at the current time when parsed.
     */
    public String firstHour = "";
    public String firstMinute = "";
    /**
     * Last read labels of the latest wheels; onClick treats a non-empty lastHour or lastMinute as
     * proof that the latest wheels were already built.
     */
    public String lastHour = "";
    public String lastMinute = "";
    /**
     * Read in onCreate to build minuteList and in initLastTimeWheels as 60 / minuteInterval, so a
     * step that does not divide 60, such as 7, yields 8 labels ending at 49.
     */
    public int minuteInterval = 5;//间隔分钟
    /**
     * Selected indexes of the earliest wheels, kept in step by the wheel listeners.
     */
    public int initHourIndex = 0;
    public int initMinuteIndex = 0;
    /**
     * Index of the selected latest minute; reset to 0 whenever the earliest time changes or the
     * latest hour wheel moves to its first entry.
     */
    public int lastMinuteIndex = 0;
    /**
     * A value of -1 means a single bookable period from startHourTwo to endHourTwo; otherwise
     * hours run from startHourOne to endHourOne and then from startHourTwo to endHourTwo, each end
     * hour excluded from hourList.
     */
    public int startHourOne = -1;//第一时间段小时，用于拼列表时间
    public int endHourOne = -1;
    /**
     * Defaults used only until onCreate overwrites all four hour bounds from interTimeConfig or
     * the dynamic config.
     */
    public int startHourTwo = 6;
    public int endHourTwo = 23;
    /**
     * Set once in onCreate from isTimeInRange(null); when false, the defaults move to
     * startHourTwo:00.
     */
    public boolean inCurrentRange = false; //判断当前时间在可以竞价时间段范围内
    public boolean innerCity = true;//判断是否市内
    /**
     * Which panel is active: EARLIEST_TIME until the earliest time is confirmed, then LAST_TIME.
     * It decides the confirm label, the icons and the confirm action, and it is passed to the
     * tracker.
     */
    public DialogChoseSource selectSource = DialogChoseSource.EARLIEST_TIME;
    /**
     * Per-order time settings; when set before onCreate with all four hour bounds present, they
     * override the dynamic config, and their messages take priority for the subtitle and the tips
     * toast.
     */
    public InterTimeConfigEntity interTimeConfig;

    /**
     * Read from the arguments in onCreate and passed with every slide report to PlanTimeTracker.
     */
    public int sourceType;//来源类型

    // 滑动距离
    public float slideDistance;

    /**
     * Uses -1 as the source type when the caller has none.
     */
    public static AutoBidTimeSlotDialog createInstance() {
        return createInstanceWithSourceType(-1);
    }

    /**
     * The source type travels in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static AutoBidTimeSlotDialog createInstanceWithSourceType(int sourceType) {
        AutoBidTimeSlotDialog fragment = new AutoBidTimeSlotDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SOURCE_TYPE, sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reverses slideToLastTime over 500 ms: the earliest panel returns from -slideDistance to 0
     * while the latest panel moves out to the right by slideDistance.
     */
    public final void slideToFirstTime() {

        ObjectAnimator flashAnimation1 = ObjectAnimator.ofFloat(ll_first_time, "translationX", -slideDistance, 0f);
        flashAnimation1.setDuration(500);
        flashAnimation1.start();

        ObjectAnimator flashAnimation2 = ObjectAnimator.ofFloat(ll_last_time, "translationX", 0f, slideDistance);
        flashAnimation2.setDuration(500);
        flashAnimation2.start();
    }

    /**
     * Fills the earliest wheels from hourList and minuteList and preselects the preset startTime;
     * when startTime is null nothing is set here. A time not in the lists, such as 08:07 with a
     * five-minute step, gives indexOf -1 for the minute, so that wheel falls back to index 0.
     */
    public final void initWheelData() {
        if (startTime != null) {
            // Copies only the instant, so the caller's Calendar is not changed.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(startTime.getTimeInMillis());
            //默认选择滚轮时间
            initHourIndex = hourList.indexOf(String.format("%02d", startCalendar.get(Calendar.HOUR_OF_DAY)));
            initMinuteIndex = minuteList.indexOf(String.format("%02d", startCalendar.get(Calendar.MINUTE)));
            time_first_wheel_hour.setData(hourList);
            time_first_wheel_minute.setData(minuteList);
            time_first_wheel_hour.setDefault(Math.max(initHourIndex, 0));
            time_first_wheel_minute.setDefault(Math.max(initMinuteIndex, 0));
        }
    }

    /**
     * Each listener hops onto the UI thread and does nothing if the fragment is detached. The
     * earliest wheels refresh firstHour and firstMinute through confirmFirstTime; the latest
     * wheels refresh lastHour and lastMinute through updateLastSelectTime.
     */
    public final void setupWheelListeners() {
        time_first_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String item) {

            }

            @Override
            public void onItemSelected(final int id, String item) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> handleSelected(id));
            }

            private void handleSelected(int id) {
                // Any change of the earliest time drops the remembered latest minute position.
                resetLastMinuteIndex();
                // Keeps the chosen minute label across an hour change: its index is looked up in
                // minuteList before the minute wheel is refreshed with the full list and
                // reselected.
                if (!StringUtils.isEmpty(time_first_wheel_minute.getSelectedText()))
                    initMinuteIndex = minuteList.indexOf(time_first_wheel_minute.getSelectedText());
                time_first_wheel_minute.refreshData(minuteList);
                time_first_wheel_minute.setDefault(initMinuteIndex);
                initHourIndex = id;
                confirmFirstTime();
            }
        });
        time_last_wheel_hour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String item) {

            }

            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> handleSelected(id));
            }

            /**
             重置滚轮默认位置
             */
            private void handleSelected(int id) {
                // Index 0 is the first hour of lastHourList, the hour of the earliest allowed
                // latest time, so only the minutes in lastMinuteList are offered. Any other hour
                // gets all of minuteList and keeps the previous minute label's position.
                if (id == 0) {
                    time_last_wheel_minute.refreshData(lastMinuteList);
                    time_last_wheel_minute.setDefault(0);
                    lastMinuteIndex = 0;
                } else {
                    if (!StringUtils.isEmpty(time_last_wheel_minute.getSelectedText())) {
                        lastMinuteIndex = minuteList.indexOf(time_last_wheel_minute.getSelectedText());
                    }
                    time_last_wheel_minute.refreshData(minuteList);
                    time_last_wheel_minute.setDefault(lastMinuteIndex);
                }
                updateLastSelectTime();
            }
        });
        time_first_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String item) {

            }

            @Override
            public void onItemSelected(final int id, String item) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> handleSelected(id));
            }

            private void handleSelected(int id) {
                resetLastMinuteIndex();
                initMinuteIndex = id;
                confirmFirstTime();
            }
        });

        time_last_wheel_minute.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String item) {

            }

            @Override
            public void onItemSelected(int id, String item) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> handleSelected(id));
            }

            private void handleSelected(int id) {
                lastMinuteIndex = id;
                updateLastSelectTime();
            }
        });
    }

    /**
     更新副标题提示
     */
    public final void updateSubTitle() {
        // Subtitle priority: the driver message from interTimeConfig, then the CMS message for
        // inner-city or inter-city rides, then this default text.
        String subTitle = "请选择合适的出发时间";
        if (innerCity) {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                subTitle = interTimeConfig.getDriver_message();
            } else if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message())) {
                subTitle = CmsConfigCache.INSTANCE.getConfigText().getinnercity_carpool_time_message();
            }
        } else {
            if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getDriver_message())) {
                subTitle = interTimeConfig.getDriver_message();
            } else if (!StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message())) {
                subTitle = CmsConfigCache.INSTANCE.getConfigText().getintercity_carpool_time_message();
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
     * 判断选择时间是否在有效时间段内
     */
    public final boolean isTimeInRange(Calendar initCalendar) {
        // With no calendar, checks today at defaultHour and defaultMinute; otherwise checks the
        // given calendar in place.
        Calendar now = initCalendar != null ? initCalendar : Calendar.getInstance();
        if (initCalendar == null) {
            now.set(Calendar.HOUR_OF_DAY, defaultHour);
            now.set(Calendar.MINUTE, defaultMinute);
        }

        //只有一个时间段的情况
        if (startHourOne == -1) {
            // Single period: true only strictly between startHourTwo:00 and endHourTwo:00 on the
            // date of the checked time. With 6 and 23, 05:30 gives false, 22:59 gives true and
            // 23:00 gives false; the boundary calendars keep the current seconds and milliseconds.
            Calendar startDateTwo = Calendar.getInstance();
            if (initCalendar != null) {
                startDateTwo.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                startDateTwo.set(Calendar.DATE, initCalendar.get(Calendar.DATE));
            }
            startDateTwo.set(Calendar.MINUTE, 0);
            startDateTwo.set(Calendar.HOUR_OF_DAY, startHourTwo);

            Calendar endDateTwo = Calendar.getInstance();
            if (initCalendar != null) {
                endDateTwo.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
                endDateTwo.set(Calendar.DATE, initCalendar.get(Calendar.DATE));
            }
            endDateTwo.set(Calendar.MINUTE, 0);
            endDateTwo.set(Calendar.HOUR_OF_DAY, endHourTwo);
            return now.getTimeInMillis() > startDateTwo.getTimeInMillis() && now.getTimeInMillis() < endDateTwo.getTimeInMillis();
        }

        // Two periods: true when the time is at or before endHourOne:00 or at or after
        // startHourTwo:00 of that date; startHourOne and endHourTwo are not compared here. With
        // endHourOne 2 and startHourTwo 6, 04:00 gives false, while 01:30 and 07:00 give true.
        Calendar startDateOne = Calendar.getInstance();
        if (initCalendar != null) {
            startDateOne.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
            startDateOne.set(Calendar.DATE, initCalendar.get(Calendar.DATE));
        }
        startDateOne.set(Calendar.MINUTE, 0);
        startDateOne.set(Calendar.HOUR_OF_DAY, endHourOne);

        Calendar endDateTwo = Calendar.getInstance();
        if (initCalendar != null) {
            endDateTwo.set(initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH), initCalendar.get(Calendar.DATE));
            endDateTwo.set(Calendar.DATE, initCalendar.get(Calendar.DATE));
        }
        endDateTwo.set(Calendar.MINUTE, 0);
        endDateTwo.set(Calendar.HOUR_OF_DAY, startHourTwo);
        return now.getTimeInMillis() <= startDateOne.getTimeInMillis() || now.getTimeInMillis() >= endDateTwo.getTimeInMillis();
    }

    /**
     * Over 500 ms moves the earliest panel left out of view by slideDistance and brings the latest
     * panel in from the right to 0.
     */
    public final void slideToLastTime() {
        ObjectAnimator flashAnimation1 = ObjectAnimator.ofFloat(ll_first_time, "translationX", 0f, -slideDistance);
        flashAnimation1.setDuration(500);
        flashAnimation1.start();

        ObjectAnimator flashAnimation2 = ObjectAnimator.ofFloat(ll_last_time, "translationX", slideDistance, 0f);
        flashAnimation2.setDuration(500);
        flashAnimation2.start();
    }

    /**
     * Builds the latest-time wheels from the earliest pick, selects a default latest time, slides
     * to that panel and switches selectSource to LAST_TIME. It reads time_first_wheel_hour and
     * hourList, so it needs onCreate's lists and filled earliest wheels.
     */
    public final void initLastTimeWheels() {
        // Today's date with the earliest hour and minute; seconds are cleared, but milliseconds
        // stay from the current time.
        Calendar startDate = Calendar.getInstance();
        if (!StringUtils.isEmpty(firstHour))
            startDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(firstHour));
        if (!StringUtils.isEmpty(firstMinute))
            startDate.set(Calendar.MINUTE, Integer.parseInt(firstMinute));
        startDate.set(Calendar.SECOND, 0);

        //判断第一选择器时间在同一天可以加15分钟，不在一天范围内，则默认选择当天剩余时间
        Calendar dd = Calendar.getInstance();//定义日期实例
        dd.setTime(new Date(startDate.getTimeInMillis()));//设置日期起始时间
        dd.add(Calendar.MINUTE, 15);
        // Adds a 15-minute gap unless that would cross midnight: 08:50 becomes 09:05, while 23:50
        // would roll into the next day, so it is held at 23:55 instead.
        if (dd.get(Calendar.DAY_OF_YEAR) != startDate.get(Calendar.DAY_OF_YEAR)) {
            startDate.set(Calendar.MINUTE, 55);
        } else {
            startDate.add(Calendar.MINUTE, 15);
        }

        //判断第一选择器时间+15分钟,如果已经超出了有效时间范围
        //则默认选择当天剩余合适时间
        if (!isTimeInRange(startDate)) {
            // Outside the bookable hours: the latest wheels offer the earliest hour onward with
            // only the final minute label, for example 55 when the step is 5 (subList 11 to 12 of
            // twelve labels), and the method ends early after switching panels.
            startDate.set(Calendar.HOUR_OF_DAY, endHourTwo - 1);
            startDate.set(Calendar.MINUTE, 55);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            firstHourPosition = hourList.indexOf(time_first_wheel_hour.getSelectedText());
            lastHourList = hourList.subList(firstHourPosition, hourList.size());
            minuteCount = minuteList.size();
            lastMinuteList = minuteList.subList(minuteCount - 1, 60 / minuteInterval);
            time_last_wheel_hour.setData(lastHourList);
            time_last_wheel_minute.setData(lastMinuteList);
            time_last_wheel_hour.setDefault(0);
            time_last_wheel_minute.setDefault(0);
            updateLastSelectTime();
            slideToLastTime();
            selectSource = DialogChoseSource.LAST_TIME;
            updateConfirmText();
            updateTimeIcons();
            //各种时间数组不需要重新赋值
            return;
        }

        // String.format always gives two digits, so this block always runs, and the padded form
        // matches the hourList labels.
        String startHour = String.format("%02d", startDate.get(Calendar.HOUR_OF_DAY));
        if (!StringUtils.isEmpty(startHour)) {
            //确定当天剩余合适小时区间
            firstHourPosition = hourList.indexOf(startHour);
            // The shifted hour is not in hourList, for example 23 when hourList ends at 22, so the
            // hour and minute lists start at the earliest wheels' own selection instead.
            if (firstHourPosition == -1) {
                firstHourPosition = hourList.indexOf(time_first_wheel_hour.getSelectedText());
                lastHourList = hourList.subList(firstHourPosition, hourList.size());
                minuteCount = minuteList.indexOf(time_first_wheel_minute.getSelectedText());
                lastMinuteList = minuteList.subList(minuteCount, 60 / minuteInterval);
            } else {
                lastHourList = hourList.subList(firstHourPosition, hourList.size());
                //确定分钟区间
                int startDateMinute = startDate.get(Calendar.MINUTE);
                // Index of the shifted minute in minuteList: 09:05 with a five-minute step gives
                // 1, so lastMinuteList is 05 through 55.
                minuteCount = startDateMinute / minuteInterval;//分钟数组起始位置
                lastMinuteList = minuteList.subList(minuteCount, 60 / minuteInterval);
            }
        }
        // Copy of the shifted time, used for the validity checks below.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date(startDate.getTimeInMillis()));

        // Latest allowed pick today: endHourTwo - 1 at minute 55, for example 22:55 when
        // endHourTwo is 23.
        Calendar endPickRange = Calendar.getInstance();//定义日期实例
        endPickRange.set(Calendar.HOUR_OF_DAY, endHourTwo - 1);
        endPickRange.set(Calendar.MINUTE, 55);
        endPickRange.set(Calendar.SECOND, 0);

        //判断该时间是否有效
        if (isTimeInRange(startCalendar) && (startCalendar.getTimeInMillis() < endPickRange.getTimeInMillis())) {
            //判断是否是当天
            if (startCalendar.get(Calendar.DATE) == startDate.get(Calendar.DATE) && startCalendar.get(Calendar.HOUR_OF_DAY) == startDate.get(Calendar.HOUR_OF_DAY)) {
                //选择中间时间
                int startDateMinute = startCalendar.get(Calendar.MINUTE);
                // The shifted minute's index in minuteList minus minuteCount is its index in
                // lastMinuteList; for 09:05 that is 1 - 1 = 0, the first entry.
                int currentMinute = startDateMinute / minuteInterval;
                time_last_wheel_hour.setData(lastHourList);
                time_last_wheel_minute.setData(lastMinuteList);
                time_last_wheel_hour.setDefault(0);
                time_last_wheel_minute.setDefault(currentMinute - minuteCount);
            } else if (startCalendar.get(Calendar.DATE) == startDate.get(Calendar.DATE) && startCalendar.get(Calendar.HOUR_OF_DAY) != startDate.get(Calendar.HOUR_OF_DAY)) {
                //选择中间时间,小时beanList要重新算，分钟确定位置
                String currentHour = String.format("%02d", startCalendar.get(Calendar.HOUR_OF_DAY));
                // Position of the shifted hour in lastHourList, falling back to the first entry
                // when it is absent.
                int currentHourPostion = lastHourList.indexOf(currentHour);
                int currentMinute = startCalendar.get(Calendar.MINUTE) / minuteInterval;
                time_last_wheel_hour.setData(lastHourList);
                time_last_wheel_minute.setData(minuteList);
                time_last_wheel_hour.setDefault(currentHourPostion == -1 ? 0 : currentHourPostion);
                time_last_wheel_minute.setDefault(currentMinute);
            } else if (startCalendar.get(Calendar.DATE) != startDate.get(Calendar.DATE)) {
                //选择中间时间,小时,分钟beanList要重新算
                String currentHour = "" + startCalendar.get(Calendar.HOUR_OF_DAY);
                int currentHourPostion = hourList.indexOf(currentHour);
                int currentMinute = startCalendar.get(Calendar.MINUTE) / minuteInterval;
                time_last_wheel_hour.setData(hourList);
                time_last_wheel_minute.setData(minuteList);
                time_last_wheel_hour.setDefault(currentHourPostion == -1 ? 0 : currentHourPostion);
                time_last_wheel_minute.setDefault(currentMinute);
            }
        } else {
            //默认选择开始小时和最后一个分钟
            int firstSelectHour = lastHourList.indexOf(time_first_wheel_hour.getSelectedText());
            // Not valid or not before the latest allowed pick: the hour wheel selects the earliest
            // wheel's hour within lastHourList, and the minute wheel selects its last entry.
            int currentMinute = lastMinuteList.indexOf(lastMinuteList.get(lastMinuteList.size() - 1));
            time_last_wheel_hour.setData(lastHourList);
            time_last_wheel_minute.setData(lastMinuteList);
            time_last_wheel_hour.setDefault(firstSelectHour);
            time_last_wheel_minute.setDefault(currentMinute);
        }
        // Like the early return above, ends by recording the latest selection, sliding the panels
        // and switching to LAST_TIME, so the next confirm returns the times.
        updateLastSelectTime();
        slideToLastTime();
        selectSource = DialogChoseSource.LAST_TIME;
        updateConfirmText();
        updateTimeIcons();
    }

    /**
     * Reads the earliest wheels and reports the change to the tracker.
     */
    public final void confirmFirstTime() {
        updateFirstSelectTime(true);
    }

    /**
     * @param isReformTrack 是否上报埋点
     */
    public final void updateFirstSelectTime(boolean isReformTrack) {
        // Stores the earliest wheel labels that onClick and initLastTimeWheels later parse; the
        // shown text gets the 最早 prefix.
        firstHour = time_first_wheel_hour.getSelectedText();
        firstMinute = time_first_wheel_minute.getSelectedText();
        tv_first_select_time.setText("最早" + ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, "", firstHour, firstMinute));
        tv_first_select_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        updateSubTitle();
        // 时间改变上报一下时间范围（只是滑动时间选择，时间范围未定。所以拆分成最早时间记录和最晚时间记录）
        if (isReformTrack) {
            PlanTimeTracker.INSTANCE.reportPlanTimeSlide(sourceType, selectSource);
        }
    }

    public final void updateLastSelectTime() {
        // Unlike updateFirstSelectTime, this always reports to the tracker; it also refreshes the
        // subtitle.
        lastHour = time_last_wheel_hour.getSelectedText();
        lastMinute = time_last_wheel_minute.getSelectedText();
        tv_last_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, "", lastHour, lastMinute));
        tv_last_select_time.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        updateSubTitle();
        // 时间改变上报一下时间范围（只是滑动时间选择，时间范围未定。所以拆分成最早时间记录和最晚时间记录）
        PlanTimeTracker.INSTANCE.reportPlanTimeSlide(sourceType, selectSource);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    //                                  Life Cycle
    //////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments hold the source type set by the factory methods; without arguments,
        // sourceType stays 0.
        if (getArguments() != null) {
            sourceType = getArguments().getInt(EXTRA_SOURCE_TYPE);
        }
        // All four hour bounds come from one source: interTimeConfig when it is set and none of
        // its four values for this city type is null, otherwise the dynamic config. innerCity and
        // interTimeConfig must therefore be set before onCreate.
        if (innerCity) {
            if (interTimeConfig != null && interTimeConfig.getInnerStartOneHour() != null && interTimeConfig.getInnerEndOneHour() != null &&
                    interTimeConfig.getInnerStartTwoHour() != null && interTimeConfig.getInnerEndTwoHour() != null) {
                startHourOne = interTimeConfig.getInnerStartOneHour();
                endHourOne = interTimeConfig.getInnerEndOneHour();
                startHourTwo = interTimeConfig.getInnerStartTwoHour();
                endHourTwo = interTimeConfig.getInnerEndTwoHour();
            } else {
                startHourOne = DynamicConfigManager.getInstance().getConfig().getInnerStartOneHour();
                endHourOne = DynamicConfigManager.getInstance().getConfig().getInnerEndOneHour();
                startHourTwo = DynamicConfigManager.getInstance().getConfig().getInnerStartTwoHour();
                endHourTwo = DynamicConfigManager.getInstance().getConfig().getInnerEndTwoHour();
            }
        } else {
            if (interTimeConfig != null && interTimeConfig.getInterStartOneHour() != null && interTimeConfig.getInterEndOneHour() != null &&
                    interTimeConfig.getInterStartTwoHour() != null && interTimeConfig.getInterEndTwoHour() != null) {
                startHourOne = interTimeConfig.getInterStartOneHour();
                endHourOne = interTimeConfig.getInterEndOneHour();
                startHourTwo = interTimeConfig.getInterStartTwoHour();
                endHourTwo = interTimeConfig.getInterEndTwoHour();
            } else {
                startHourOne = DynamicConfigManager.getInstance().getConfig().getInterStartOneHour();
                endHourOne = DynamicConfigManager.getInstance().getConfig().getInterEndOneHour();
                startHourTwo = DynamicConfigManager.getInstance().getConfig().getInterStartTwoHour();
                endHourTwo = DynamicConfigManager.getInstance().getConfig().getInterEndTwoHour();
            }
        }
        now = Calendar.getInstance();//获取当前时间
        hourList = new ArrayList<>();
        lastHourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        lastMinuteList = new ArrayList<>();
        defaultHour = now.get(Calendar.HOUR_OF_DAY);
        defaultMinute = now.get(Calendar.MINUTE) / minuteInterval;
        // 当前时间是否在范围内
        inCurrentRange = isTimeInRange(null);
        // Out of range: default to the start of the second period.
        if (!inCurrentRange) {
            defaultHour = startHourTwo;
            defaultMinute = 0;
        }
        // Hour labels have two digits, and each end hour is excluded. One period of 6 to 23 yields
        // 06 through 22; periods 0 to 2 and 6 to 23 yield 00, 01, then 06 through 22.
        for (int i = (startHourOne == -1 ? startHourTwo : startHourOne); i < (startHourOne == -1 ? endHourTwo : endHourOne); i++) {
            hourList.add(String.format("%02d", i));
        }
        // 有两个时段时再加上第二时段
        if (startHourOne != -1) {
            for (int j = startHourTwo; j < endHourTwo; j++) {
                hourList.add(String.format("%02d", j));
            }
        }
        // With the default step of 5 this yields 00, 05 … 55.
        for (int step = 0; step < 60 / minuteInterval; step++) {
            minuteList.add(String.format("%02d", step * minuteInterval));
        }
        setHideable(false);
        setAnimationImmediately(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_auto_bidding_v972;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated layout; every view field is null before this
        // runs.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the earliest wheels get their data before the listeners are set and
        // before updateFirstSelectTime reads their selected text; passing false keeps this first
        // read out of the tracker.
        initWheelData();
        setupWheelListeners();
        //设置副标题
        updateSubTitle();
        tv_confirm.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        cl_start_time.setOnClickListener(this);
        cl_end_time.setOnClickListener(this);
        updateFirstSelectTime(false);
        updateConfirmText();
        updateTimeIcons();
        // The screen width is the slide offset, so the panel moved aside is fully out of view;
        // slideDistance is 0 until this line runs.
        slideDistance = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The first confirm builds the latest wheels; a confirm in LAST_TIME mode returns
                // both times and closes the dialog.
                if (selectSource == DialogChoseSource.EARLIEST_TIME) {
                    initLastTimeWheels();
                } else {
                    // Both times are placed on today's date with seconds cleared and formatted as
                    // HHmm: firstHour 08 and firstMinute 30 give 0830, and an empty label keeps
                    // the current hour or minute.
                    Calendar aCalendar = Calendar.getInstance();
                    if (!StringUtils.isEmpty(firstHour)) {
                        aCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(firstHour));
                    }
                    if (!StringUtils.isEmpty(firstMinute)) {
                        aCalendar.set(Calendar.MINUTE, Integer.parseInt(firstMinute));
                    }
                    aCalendar.set(Calendar.SECOND, 0);
                    String startTime = DateTimeUtils.formatMillis(aCalendar.getTimeInMillis(), "HHmm");
                    Calendar other = Calendar.getInstance();
                    if (!StringUtils.isEmpty(lastHour)) {
                        other.set(Calendar.HOUR_OF_DAY, Integer.parseInt(lastHour));
                    }
                    if (!StringUtils.isEmpty(lastMinute)) {
                        other.set(Calendar.MINUTE, Integer.parseInt(lastMinute));
                    }
                    other.set(Calendar.SECOND, 0);
                    String endTime = DateTimeUtils.formatMillis(other.getTimeInMillis(), "HHmm");
                    // The dialog is dismissed even when no listener is set.
                    if (timeSelectListener != null) {
                        timeSelectListener.onTimeSelected(startTime, endTime);
                    }
                    dismiss();
                }
                break;
            case R.id.iv_tips:
                // Tip priority: the non-operating tip from interTimeConfig, then the CMS tip for
                // the city type, then the default text.
                if (innerCity) {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getInnercity_non_operating_tip())) {
                        ToastUtil.showToastText(interTimeConfig.getInnercity_non_operating_tip());
                    } else {
                        String tipString = CmsConfigCache.INSTANCE.getConfigText().getInnerTimeSelectionRailwaySubTips();
                        ToastUtil.showToastText(!TextUtils.isEmpty(tipString) ? tipString : "请选择合适的出发时间");
                    }
                } else {
                    if (interTimeConfig != null && !StringUtils.isEmpty(interTimeConfig.getIntercity_non_operating_tip())) {
                        ToastUtil.showToastText(interTimeConfig.getIntercity_non_operating_tip());
                    } else {
                        String tipString = CmsConfigCache.INSTANCE.getConfigText().getInterTimeSelectionRailwaySubTips();
                        ToastUtil.showToastText(!TextUtils.isEmpty(tipString) ? tipString : "请选择合适的出发时间");
                    }
                }
                break;
            case R.id.cl_start_time:
                // Slides back only when the latest panel is showing, so repeated taps do not
                // replay the animation.
                if (selectSource != DialogChoseSource.EARLIEST_TIME) {
                    slideToFirstTime();
                }
                selectSource = DialogChoseSource.EARLIEST_TIME;
                updateConfirmText();
                updateTimeIcons();
                break;
            case R.id.cl_end_time:
                // If the latest wheels were already built, this only switches panels; otherwise it
                // builds them from the earliest pick, as a confirm would.
                if (!StringUtils.isEmpty(lastHour) || !StringUtils.isEmpty(lastMinute)) {
                    if (selectSource != DialogChoseSource.LAST_TIME) {
                        slideToLastTime();
                    }
                    selectSource = DialogChoseSource.LAST_TIME;
                    updateConfirmText();
                    updateTimeIcons();
                } else {
                    initLastTimeWheels();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The label tells the user whether confirm fixes the earliest time or completes the selection.
     */
    public final void updateConfirmText() {
        if (selectSource == DialogChoseSource.EARLIEST_TIME) {
            tv_confirm.setText("确认最早出发时间");
        } else {
            tv_confirm.setText("确认出发时间");
        }
    }

    public final void updateTimeIcons() {
        if (selectSource == DialogChoseSource.EARLIEST_TIME) {
            iv_start_time.setVisibility(View.VISIBLE);
            iv_end_time.setVisibility(View.GONE);
        } else {
            iv_start_time.setVisibility(View.GONE);
            iv_end_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the final result; both values are four-digit HHmm strings.
     */
    public interface TimeSelectListener {
        /**
         * 时间选择
         *
         * @param startTime 开始 HHmm
         * @param endTime   结束 HHmm
         */
        void onTimeSelected(String startTime, String endTime);
    }

    /**
     * Optional; onClick checks it for null before calling it.
     */
    public TimeSelectListener timeSelectListener;

    public void setTimeSelectListener(TimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Must be set before onViewCreated for initWheelData to preselect it.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    /**
     * Called from the earliest wheel listeners, so a new earliest time does not keep a stale
     * latest minute position.
     */
    public final void resetLastMinuteIndex() {
        lastMinuteIndex = 0;
    }

    /**
     * Read in onCreate for the hour bounds and later for messages and tips, so it should be set
     * before the fragment is created.
     */
    public void setInnerCity(boolean innerCity) {
        this.innerCity = innerCity;
    }

    /**
     * Takes effect on the labels only if set before onCreate builds minuteList.
     */
    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
    }

    /**
     * Must be set before onCreate for its hour bounds to be used; its messages are read each time
     * the subtitle or tips are shown.
     */
    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        this.interTimeConfig = interTimeConfig;
    }
}
