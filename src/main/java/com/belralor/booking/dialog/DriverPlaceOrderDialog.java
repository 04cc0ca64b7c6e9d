/*
 * A bottom-sheet dialog in which a driver picks a departure time on three linked wheels (day,
 * hour, minute) and a seat count, optionally with one or two travelling companions, then receives
 * the result through OrderConfirmListener. onCreate reads the arguments and builds every time list
 * through initTimeData, so setInnerCity, setTimeConfig, setMinuteStep and setDelayMinutes only
 * shape those lists when called before onCreate runs. onViewCreated then sets seat defaults, wires
 * the wheel listeners, loads the lists and any presetTime into the wheels, and writes the summary
 * text. The current choice lives in the shared fields dayIndex, hourIndex and minuteIndex and in
 * the strings filled by updateTimeText. The confirm click turns these into a yyyyMMddHHmmss
 * string.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.SpannableTextBuilder;

public class DriverPlaceOrderDialog extends BaseBottomDialogFragment {
    /**
     * These fields are injected by ButterKnife in onCreateView and stay null until then, so seat
     * and wheel methods may only run from onViewCreated onward.
     */
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    @BindView(R.id.wheelDay)
    DidaWheelView wheelDay;
    @BindView(R.id.wheel_hour)
    DidaWheelView wheelHour;
    @BindView(R.id.wheel_min)
    DidaWheelView wheelMin;
    @BindView(R.id.iv_add_num)
    ImageView ivAddNum;
    @BindView(R.id.iv_sub_num)
    ImageView ivSubNum;
    @BindView(R.id.tv_seatNum)
    TextView tvSeatNum;
    @BindView(R.id.rb_sameway_friends_one)
    TextView rb_sameway_friends_one;
    @BindView(R.id.rb_sameway_friends_two)
    TextView rb_sameway_friends_two;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.cl_friend)
    ConstraintLayout cl_friend;
    @BindView(R.id.tv_tips)
    CustomBubbleView tv_tips;

    /**
     * This is only used to open the insurance web page; that click does nothing while it is null.
     */
    public Activity activity;
    /**
     * This is the minute wheel granularity: each hour offers 60 / minuteStep slots, so a step of 5
     * gives 12 entries, "00" to "55".
     */
    public int minuteStep = 5; //默认5分钟分割

    /**
     * This is the earliest bookable moment, now plus timeOffset, recomputed by initTimeData and
     * compared against presetTime and the evening cut-off.
     */
    public Calendar baseCalendar;
    public OrderConfirmListener listener;
    /**
     * buildDayLabels returns this same list object as dayItems, so removing the first entry from
     * dayItems also removes it here.
     */
    public ArrayList<String> dayLabels;
    /**
     * Lists ending in "today" feed the wheels while the first day is selected; the "otherDay"
     * lists hold the full day's choices.
     */
    public List<String> dayItems;
    public List<String> todayHours;
    public List<String> otherDayHours;
    public List<String> todayMinutes;
    public List<String> otherDayMinutes;
    /**
     * currentMinuteSlot is a slot index, not a minute. For example, minute 34 with a step of 5
     * gives slot 6, whose label is "30".
     */
    public int currentHour;
    public int currentMinuteSlot;
    public boolean isInnerCity = true;
    public int dayCount = 2; // 默认2天，外部可配置
    /**
     * These are positions in whichever lists are currently on the day, hour and minute wheels,
     * kept in step by the wheel listeners.
     */
    public int dayIndex = 0;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    /**
     * These hold the wheel texts captured by updateTimeText. selectedHour and selectedMinute are
     * parsed back into numbers on confirm.
     */
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    public String address;
    /**
     * This is a yyyyMMddHHmmss string. When it is set and lies after baseCalendar,
     * restorePresetTime preselects the matching day, hour and minute.
     */
    public String presetTime = "";

    /**
     * dayCalendars runs parallel to dayItems and dateValues, one Calendar per offered day. Confirm
     * takes the entry at dayIndex and overwrites its time of day in place.
     */
    public Calendar selectedCalendar;
    public List<Calendar> dayCalendars;
    public int delayMinutes = 0;
    /**
     * Hours bound half-open windows: a window from 5 to 23 lists "05" through "22". A startHour1
     * of -1 means only the second window exists.
     */
    public int startHour1 = -1, endHour1 = -1, startHour2 = 5, endHour2 = 23;
    /**
     * This overrides the dynamic config only when all four hour values for the chosen trip type
     * are non-null.
     */
    public InterTimeConfigEntity timeConfig;
    /**
     * These are compact date strings parallel to dayItems, used only to find the day index of
     * presetTime.
     */
    public List<String> dateValues;
    public int timeSlot = 0;//0 默认 1大于第二个时段开始时 2第一个时段内 3两个时段之间
    public boolean inRange = false;
    /**
     * The default is 35 minutes minus 5 seconds, 2,095,000 ms. setDelayMinutes replaces it; for
     * example, a delay of 15 with a step of 5 gives 20 minutes minus 5 s, 1,195,000 ms.
     */
    public int timeOffset = 35 * 60 * 1000 - 5000;//时间偏移量
    public boolean tipsDismissed = false;// 存在提示是否已消失
    public boolean tipsEnabled = true;// 提示功能开关
    public int tipShownCount = 0;// 提示已显示次数，最多显示一次
    /**
     * 座位数及座位上限，上限默认4，最多6
     */
    public int seatCount = 0,maxSeatCount = 4;
    /**
     * friendCount is 0, 1 or 2 and lowers the seat cap by the same amount. seatStep is recomputed
     * by setSeatNum: 2 when the cap is 6, otherwise 1.
     */
    public int friendCount = 0, seatStep = 1;//选择的朋友数量，最多2个朋友
    
    // Bundle argument keys
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_DAY_COUNT = "extra_dayCount";

    /**
     * Address and day count travel in the arguments Bundle, which a recreated fragment gets back.
     * Fields set through the setters go back to their defaults on a fresh instance.
     */
    public static DriverPlaceOrderDialog newInstance(String address, int dayCount) {
        DriverPlaceOrderDialog dialog = new DriverPlaceOrderDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_ADDRESS, address);
        args.putInt(EXTRA_DAY_COUNT, dayCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to an empty address and 2 days.
        if (getArguments() != null) {
            address = getArguments().getString(EXTRA_ADDRESS, "");
            dayCount = getArguments().getInt(EXTRA_DAY_COUNT, 2);
        }
        // The time lists are built here from whatever trip type, config, step and offset the
        // fields hold at this moment.
        initTimeData();
        setHideable(false); // 设置为不可隐藏模式
        setAnimationImmediately(true); // 设置动画立即执行
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates the layout, and binding must happen on that view before any
        // @BindView field is used.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btConfirm, R.id.iv_add_num, R.id.iv_sub_num, R.id.tv_insurance,R.id.iv_insurance,
            R.id.rb_sameway_friends_one,
            R.id.rb_sameway_friends_two, R.id.tv_tips})
    public void onViewClicked(View view) {
        int id = view.getId();
        if(id == R.id.btConfirm){
            if(null != listener){
                // Wheel texts are zero-padded, so "08" parses to 8. An empty text counts as 0.
                int hour = StringUtils.isEmpty(selectedHour) ? 0 : Integer.valueOf(selectedHour);
                int min = StringUtils.isEmpty(selectedMinute) ? 0 : Integer.valueOf(selectedMinute);
                // The Calendar from dayCalendars already carries the chosen date. Hour, minute and
                // second are set on it, so hour "08" and minute "35" end in "083500" in the
                // formatted string.
                selectedCalendar = dayCalendars.get(dayIndex);
                selectedCalendar.set(Calendar.HOUR_OF_DAY,hour);
                selectedCalendar.set(Calendar.MINUTE,min);
                selectedCalendar.set(Calendar.SECOND,0);

                String selectedTime = DateTimeUtils.formatMillis(selectedCalendar.getTimeInMillis(), "yyyyMMddHHmmss");
                //确认时间和座位以及朋友数量
                listener.onConfirm(selectedTime,seatCount,friendCount);
                // Without a listener the confirm button neither reports nor closes the dialog.
                dismiss();
            }

        }else if(id == R.id.iv_add_num){
            trackSetPlanTimeClick(1);
            //1.先判断有没有朋友 2.有朋友时需要判断seatcount <= max - 1 3.无朋友时需要判断seatcount < max
            if(friendCount > 0){
                addSeats(maxSeatCount - friendCount,true);
            }else{
                addSeats(maxSeatCount,false);
            }
        }else if(id == R.id.iv_sub_num){
            trackSetPlanTimeClick(2);
            // The minus button uses the same cap, so removeSeats can also pull an over-cap count
            // down.
            removeSeats(maxSeatCount - friendCount);
        }else if(id == R.id.rb_sameway_friends_one){
            // The two companion buttons behave like a radio pair that can also be cleared. Tapping
            // the selected one sets friendCount to 0. Tapping the other selects it, clears its
            // partner and records tracking tab 3.
            boolean selected = rb_sameway_friends_one.isSelected();
            rb_sameway_friends_one.setSelected(!selected);
            if(!selected){
                rb_sameway_friends_two.setSelected(false);
                trackSetPlanTimeClick(3);
            }
            friendCount = selected ? 0 : 1;
            updateFriendSeats();
        }else if(id == R.id.rb_sameway_friends_two){
            boolean selected = rb_sameway_friends_two.isSelected();
            rb_sameway_friends_two.setSelected(!selected);
            if(!selected){
                rb_sameway_friends_one.setSelected(false);
                trackSetPlanTimeClick(3);
            }
            friendCount = selected ? 0 : 2;
            updateFriendSeats();
        }else if(id == R.id.iv_insurance || id == R.id.tv_insurance){
            if(null != activity){
                // This opens a web page whose address comes from AppConfig, with no title.
                WebviewActivity.start(activity, AppConfig.getH5Url("web-10d73eh"), "", false, false, false);
            }
        }else if(id == R.id.tv_tips){
            // Tapping the tip hides it, and the counter plus tipsDismissed keep setSeatNum from
            // showing it again in this dialog.
            tipShownCount++;
            tv_tips.setVisibility(View.GONE);
            tipsDismissed = true;
        }
    }

    /**
     * This adds a seat only when seatCount is between 1 and maxCount - 1; otherwise it disables
     * the plus icon and shows a toast quoting seatCount. For example, with a cap of 4 and 3 seats,
     * the count becomes 4 and the plus icon turns disabled.
     */
    public final void addSeats(int maxCount, boolean showToast){
        if(seatCount < 1 || seatCount >= maxCount){
            ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
            if(showToast){
                ToastUtil.showToastText("有亲友同行，最多选择"+seatCount+"个座位");
            }else{
                ToastUtil.showToastText("最多"+seatCount+"人乘车");
            }
        }else{
            ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
            seatCount++;
            tvSeatNum.setText(""+seatCount);
            if(seatCount == maxCount)ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
            setSeatNum(seatCount);
        }
        // The minus icon is enabled only while more than one seat is chosen.
        ivSubNum.setImageResource(seatCount > 1 ? R.drawable.public_popup_minus_normal : R.drawable.public_popup_minus_disabled);
    }

    /**
     * This lowers the count by one when above 1, then clamps it to maxCount. For example, with a
     * cap of 4, 2 companions and 4 seats, the count drops to 3 and is then clamped to 2 with a
     * toast. At 1 seat it refuses with a toast instead.
     */
    public final void removeSeats(int maxCount){
        if(seatCount > 1){
            ivSubNum.setImageResource(R.drawable.public_popup_minus_normal);
            seatCount--;
            if(seatCount > maxCount){
                ToastUtil.showToastText("最多"+maxCount+"人乘车");
                seatCount = maxCount;
            }
            tvSeatNum.setText(""+seatCount);
            if(seatCount == 1)ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
        }else{
            ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
            ToastUtil.showToastText("至少提供1个座位");
        }
        // The plus icon is re-enabled only while the count is below the cap passed in.
        if(seatCount < maxCount){
            ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
        }else{
            ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
        }
        setSeatNum(seatCount);
        // The companion row becomes visible after any press of the minus button.
        if(cl_friend.getVisibility() != View.VISIBLE){
            cl_friend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs after a companion toggle and sets tipsDismissed, so the seat tip stays hidden from
     * then on. With companions, a count above 1 that reaches maxSeatCount - friendCount is clamped
     * to it. For example, a cap of 6 with 1 companion turns 6 seats into 5 and shows a toast.
     */
    public final void updateFriendSeats(){
        tipsDismissed = true;
        if(friendCount > 0){
            if(seatCount > 1){
                if(seatCount >= maxSeatCount - friendCount){
                    seatCount = maxSeatCount - friendCount;
                    ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
                    ToastUtil.showToastText("有亲友同行，最多选择"+seatCount+"个座位");
                }else{
                    ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
                }
            }else{
                ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
            }
        }else if(seatCount < maxSeatCount){
            ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
            if(seatCount > 1){
                ivSubNum.setImageResource(R.drawable.public_popup_minus_normal);
            }
        }else{
            ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
        }
        setSeatNum(seatCount);
    }

    /**
     * This chooses between the inner and inter hour settings that initTimeData reads, so it only
     * matters before onCreate.
     */
    public void setInnerCity(boolean innerCity) {
        isInnerCity = innerCity;
    }

    /**
     * 供外部设置的选择确认回调
     */
    public interface OrderConfirmListener {
        /**
         * orderTime is formatted as yyyyMMddHHmmss, seatNum is the offered seat count and
         * friendNum is 0, 1 or 2.
         */
        void onConfirm(String orderTime, int seatNum, int friendNum);
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_place_order;
    }

    public void setOnConfirmListener(OrderConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The step is read by initTimeData and by setDelayMinutes, so it should be set before both of
     * them.
     */
    public void setMinuteStep(int minuteStep) {
        this.minuteStep = minuteStep;
    }

    public void setTimeConfig(InterTimeConfigEntity timeConfig) {
        this.timeConfig = timeConfig;
    }

    /**
     * This writes to tvSeatNum, so it needs the bound views and runs from onViewCreated.
     */
    public final void initSeatCount(){
        if (UserManager.getSeatNum() > 5) {
            maxSeatCount = 6;
        }else{
            maxSeatCount = 4;
        }
        tvSeatNum.setText(""+maxSeatCount);
        seatCount = maxSeatCount;//default
    }

    /**
     * This builds all time data in order: the base time, the hour windows, the day labels, the
     * current hour and slot, the range check, today's hours and minutes, and finally the full-day
     * lists.
     */
    public final void initTimeData() {
        baseCalendar = Calendar.getInstance();
        // For example, with the default offset at 10:00:00, the base time is 10:34:55.
        baseCalendar.setTime(new Date(System.currentTimeMillis() + timeOffset));
        if (isInnerCity) {//市内
            // If any one of the four configured hours is null, all four come from ConfigDynamic
            // instead.
            if (timeConfig != null
                    && timeConfig.getInnerStartOneHour() != null
                    && timeConfig.getInnerEndOneHour() != null
                    && timeConfig.getInnerStartTwoHour() != null
                    && timeConfig.getInnerEndTwoHour() != null) {
                startHour1 = timeConfig.getInnerStartOneHour();
                endHour1 = timeConfig.getInnerEndOneHour();
                startHour2 = timeConfig.getInnerStartTwoHour();
                endHour2 = timeConfig.getInnerEndTwoHour();
            } else {
                startHour1 = ConfigDynamic.getInstance().getConfigm().getInnerStartOneHour();
                endHour1 = ConfigDynamic.getInstance().getConfigm().getInnerEndOneHour();
                startHour2 = ConfigDynamic.getInstance().getConfigm().getInnerStartTwoHour();
                endHour2 = ConfigDynamic.getInstance().getConfigm().getInnerEndTwoHour();
            }
        }else{//省间
            if (timeConfig != null
                    && timeConfig.getInterStartOneHour() != null
                    && timeConfig.getInterEndOneHour() != null
                    && timeConfig.getInterStartTwoHour() != null
                    && timeConfig.getInterEndTwoHour() != null) {
                startHour1 = timeConfig.getInterStartOneHour();
                endHour1 = timeConfig.getInterEndOneHour();
                startHour2 = timeConfig.getInterStartTwoHour();
                endHour2 = timeConfig.getInterEndTwoHour();
            } else {
                startHour1 = ConfigDynamic.getInstance().getConfigm().getInterStartOneHour();
                endHour1 = ConfigDynamic.getInstance().getConfigm().getInterEndOneHour();
                startHour2 = ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
                endHour2 = ConfigDynamic.getInstance().getConfigm().getInterEndTwoHour();
            }
        }
        // buildDayLabels compares against baseCalendar, so it must run after the base time is set.
        dayItems = buildDayLabels();
        todayHours = new ArrayList<>();
        otherDayHours = new ArrayList<>();
        todayMinutes = new ArrayList<>();
        otherDayMinutes = new ArrayList<>();
        currentHour = baseCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinuteSlot = baseCalendar.get(Calendar.MINUTE) / minuteStep;
        //重新设置下当前小时和分钟
        inRange = isWithinTimeRange();
        if(!inRange){//超出时间范围
            // Outside the windows, today starts at the opening of the second window, from its
            // first minute slot.
            currentHour = startHour2;//第二时间段开始
            currentMinuteSlot = 0;
        }
        //当前时间如果大于第一时段的结束时间，且小于第二时段的开始时间，则只显示第二时间段
        if(startHour1 == -1){//只有一个时段
            // For example, with a currentHour of 10 and an endHour2 of 23, this lists "10" to
            // "22".
            for (int hour = currentHour; hour < endHour2; hour++) {
                todayHours.add(String.format("%02d", hour));
            }
        }else if(!inRange){//超出时间范围
            for (int hour = startHour2; hour < endHour2; hour++) {
                todayHours.add(String.format("%02d", hour));
            }
        }else{
            switch (timeSlot) {
                case 1:/* 大于第二个时段开始时， 只显示第二个时段 */
                    for (int hour = currentHour; hour < endHour2; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    break;
                case 2:/* 第一个时段内，显示当前小时到当前时段的结束时间，第二个时段的开始时间到结束时间 */
                    for (int hour = currentHour; hour < endHour1; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    for (int hour = startHour2; hour < endHour2; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    break;
                case 3:/* 第一个时段与第二个时段之间,没有指定可选时间段 */
                    for (int hour = startHour2; hour < endHour2; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    break;
                default:/* 正常取值时间 */
                    // With timeSlot 0, both windows are listed in full.
                    for (int hour = startHour1; hour < endHour1; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    for (int hour = startHour2; hour < endHour2; hour++) {
                        todayHours.add(String.format("%02d", hour));
                    }
                    break;
            }
        }
        // This lists minutes from the current slot to the end of the hour. For example, slot 6
        // with a step of 5 gives "30" to "55", six entries.
        for (int minIdx = currentMinuteSlot; minIdx < (60 / minuteStep); minIdx++) {
            todayMinutes.add(String.format("%02d", minIdx * minuteStep));
        }
        // Days other than the first get the first window, when it exists, followed by the second
        // window.
        if(startHour1 != -1){
            for (int hour = startHour1; hour < endHour1; hour++) {
                otherDayHours.add(String.format("%02d", hour));
            }
        }
        for (int hour = startHour2; hour < endHour2; hour++) {
            otherDayHours.add(String.format("%02d", hour));
        }
        for (int minIdx = 0; minIdx < (60 / minuteStep); minIdx++) {
            otherDayMinutes.add(String.format("%02d", minIdx * minuteStep));
        }
    }

    /**
     * This builds one entry per dayCount in three parallel lists: display labels, compact dates
     * and Calendars. Each entry starts from the real current time plus i days, or plus i + 1 when
     * the shift described below applies.
     */
    public final List<String> buildDayLabels() {
        dayLabels = new ArrayList<>();
        dateValues = new ArrayList<>();
        dayCalendars = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            Calendar calendar = Calendar.getInstance();
            //比如说当前23：55 ，当天无法选择时间了，需要隔天
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Near midnight every day label is shifted one day forward, so the first entry becomes
            // tomorrow. This happens at 23:40 or later with a 15-minute delay, at any time in hour
            // 23 with a 60-minute delay, and at 22:50 or later with a 60-minute delay. These checks
            // use the real clock; the labels also shift when baseCalendar already lies on a later day.
            if(hour == 23 && minute >= 40 && delayMinutes == 15){
                calendar.add(Calendar.DAY_OF_MONTH, i+1);
            }else if(hour == 23 && delayMinutes == 60){
                calendar.add(Calendar.DAY_OF_MONTH, i+1);
            }else if(hour == 22 && minute >= 50 && delayMinutes == 60){
                calendar.add(Calendar.DAY_OF_MONTH, i+1);
            }else if(baseCalendar != null && baseCalendar.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)){
                calendar.add(Calendar.DAY_OF_MONTH, i+1);
            }else{
                calendar.add(Calendar.DAY_OF_MONTH, i);
            }
            // The compact date is what restorePresetTime matches presetTime's day against.
            dateValues.add(DateTimeUtils.formatDateCompact(calendar.getTime()));
            String indexLabel = DateTimeUtils.formatMillisFull(calendar.getTimeInMillis());
            indexLabel = DateTimeUtils.formatDayLabelWithWeekday(indexLabel);
            dayCalendars.add(calendar);
            dayLabels.add(indexLabel);
        }
        return dayLabels;
    }

    /**
     * This runs after initTimeData, first trimming the day lists and then pushing lists and
     * default indexes into the three wheels.
     */
    public final void restorePresetTime() {
        // No hour is left today, so the first offered day becomes tomorrow with full lists.
        if(todayHours.isEmpty()){
            // After this block, todayHours and todayMinutes refer to the same list objects as the
            // other-day lists.
            dayItems.remove(0);
            dayCalendars.remove(0);
            if(dateValues != null && dateValues.size() > 0){
                dateValues.remove(0);
            }
            todayHours = otherDayHours;
            todayMinutes = otherDayMinutes;
        }
        //如果存在预设时间，则选择预设时间(时间不一定在给定范围)
        if (!TextUtils.isEmpty(presetTime)) {
            // Outside the windows, when the base time falls between endHour2:00 and 23:59:59
            // today, a single-window setup drops the first day. For example, an endHour2 of 23
            // with a base time of 23:10 drops it.
            if(!inRange){
                Calendar startCal = Calendar.getInstance();
                startCal.set(Calendar.HOUR_OF_DAY,endHour2);
                startCal.set(Calendar.MINUTE,0);
                startCal.set(Calendar.SECOND,0);
                Calendar endCal = Calendar.getInstance();
                endCal.set(Calendar.HOUR_OF_DAY,23);
                endCal.set(Calendar.MINUTE,59);
                endCal.set(Calendar.SECOND,59);
                if(baseCalendar.getTimeInMillis() > startCal.getTimeInMillis() && baseCalendar.getTimeInMillis() < endCal.getTimeInMillis()){
                    //隔天
                    if(startHour1 == -1){
                        dayItems.remove(0);
                        dayCalendars.remove(0);
                        if(dateValues != null && dateValues.size() > 0){
                            dateValues.remove(0);
                        }
                    }
                }
            }
            Date preDate = DateTimeUtils.parseDate(presetTime, "yyyyMMddHHmmss");
            // The preset is applied only when it is strictly later than the base time; otherwise
            // all indexes stay at 0.
            if(preDate.after(baseCalendar.getTime())){
                Calendar preCalendar = Calendar.getInstance();
                preCalendar.setTime(preDate);
                String preDay = DateTimeUtils.formatDateCompact(preCalendar.getTime());
                if(dateValues != null && dateValues.size() > 0){
                    // indexOf gives -1 when the preset day is not offered, and that case falls
                    // back to the first day.
                    dayIndex = dateValues.indexOf(preDay);
                }
                if(dayIndex < 0){
                    dayIndex = 0;
                }
                if(dayIndex == 0){
                    hourIndex = todayHours.indexOf(String.format("%02d", preCalendar.get(Calendar.HOUR_OF_DAY)));
                }else{
                    hourIndex = otherDayHours.indexOf(String.format("%02d", preCalendar.get(Calendar.HOUR_OF_DAY)));
                }
                // Only the first hour of the first day uses the shortened minute list, which
                // matches the choice made for the minute wheel below.
                if(dayIndex == 0 && hourIndex == 0){
                    minuteIndex = todayMinutes.indexOf(String.format("%02d", preCalendar.get(Calendar.MINUTE)));
                }else{
                    minuteIndex = otherDayMinutes.indexOf(String.format("%02d", preCalendar.get(Calendar.MINUTE)));
                }
            }
        }
        // With no preset, the same evening rule drops the first day for a single-window setup.
        if(!inRange && TextUtils.isEmpty(presetTime)){
            //隔天
            Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.HOUR_OF_DAY,endHour2);
            startCal.set(Calendar.MINUTE,0);
            startCal.set(Calendar.SECOND,0);
            Calendar endCal = Calendar.getInstance();
            endCal.set(Calendar.HOUR_OF_DAY,23);
            endCal.set(Calendar.MINUTE,59);
            endCal.set(Calendar.SECOND,59);
            if(baseCalendar.getTimeInMillis() > startCal.getTimeInMillis() && baseCalendar.getTimeInMillis() < endCal.getTimeInMillis()){
                if(startHour1 == -1){
                    dayItems.remove(0);
                    dayCalendars.remove(0);
                    if(dateValues != null && dateValues.size() > 0){
                        dateValues.remove(0);
                    }
                }
            }
        }
        // 将数据列表交给滚轮
        wheelDay.setData(dayItems);
        // The hour and minute lists chosen here follow the same first-day and first-hour rule as
        // the wheel listeners.
        wheelHour.setData(dayIndex == 0 ? todayHours : otherDayHours);
        if(dayIndex == 0 && hourIndex == 0){
            wheelMin.setData(todayMinutes);
        }else{
            wheelMin.setData(otherDayMinutes);
        }
        // 设定默认选项
        wheelDay.setDefault(dayIndex);
        wheelHour.setDefault(hourIndex);
        wheelMin.setDefault(minuteIndex);
    }

    /**
     * Each listener posts its work to the UI thread through the hosting activity and ignores
     * callbacks once the fragment is detached. Changing the day or hour reloads the lists below it
     * and tries to keep the previously shown text selected.
     */
    public final void bindWheelListeners() {
        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {
                if(getActivity() == null)return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dayIndex = id;
                        if (id == 0) {//今天
                            //先检查小时的索引
                            if (todayHours.indexOf(wheelHour.getSelectedText()) != -1) {//能够找到
                                hourIndex = todayHours.indexOf(wheelHour.getSelectedText());
                            } else {//默认选择第一个
                                hourIndex = 0;
                            }
                            wheelHour.refreshData(todayHours);
                            if (hourIndex == 0) {// 当前这一个小时
                                //先检查分钟的索引
                                if (todayMinutes.indexOf(wheelMin.getSelectedText()) != -1) {//能够找到
                                    minuteIndex = todayMinutes.indexOf(wheelMin.getSelectedText());
                                } else {//默认选择第一个
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(todayMinutes);
                            } else {//其他小时
                                //先检查分钟的索引
                                if (otherDayMinutes.indexOf(wheelMin.getSelectedText()) != -1) {//能够找到
                                    minuteIndex = otherDayMinutes.indexOf(wheelMin.getSelectedText());
                                } else {//默认选择第一个
                                    minuteIndex = 0;
                                }
                                wheelMin.refreshData(otherDayMinutes);
                            }
                        } else {//非今天,需要刷新小时和分钟
                            // On other days the index is looked up in the full lists, and it is
                            // only updated when the wheel shows a non-empty text.
                            if (!StringUtils.isEmpty(wheelHour.getSelectedText())) {//防止空指针异常
                                hourIndex = otherDayHours.indexOf(wheelHour.getSelectedText());
                            }
                            if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {//防止空指针异常
                                minuteIndex = otherDayMinutes.indexOf(wheelMin.getSelectedText());
                            }
                            wheelHour.refreshData(otherDayHours);
                            wheelMin.refreshData(otherDayMinutes);
                        }
                        wheelHour.setDefault(hourIndex);
                        wheelMin.setDefault(minuteIndex);
                        refreshTimeText();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String value) {
            }
        });
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {
                if(getActivity() == null)return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hourIndex = id;
                        // The first hour of the first day has the shortened minute list, so the
                        // minute resets to its earliest slot.
                        if (dayIndex == 0 && id == 0) {
                            minuteIndex = 0;
                            wheelMin.refreshData(todayMinutes);
                        } else {
                            if (!StringUtils.isEmpty(wheelMin.getSelectedText())) {//防止空指针异常
                                minuteIndex = otherDayMinutes.indexOf(wheelMin.getSelectedText());
                            }
                            wheelMin.refreshData(otherDayMinutes);
                        }
                        wheelMin.setDefault(minuteIndex);
                        refreshTimeText();
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String value) {
            }
        });
        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {
                if(getActivity() == null)return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Picking a minute changes nothing else; only the index and the summary
                        // text are updated.
                        minuteIndex = id;
                        refreshTimeText();
                    }
                });

            }

            @Override
            public void onItemSelecting(int id, String value) {
            }
        });
    }

    /**
     * This builds a time for today from currentHour, with the minute field set to
     * currentMinuteSlot, and compares it with window edges at minute 0 of the configured hours.
     * One window: true only strictly inside it. Two windows: false only after endHour1:00 and up
     * to startHour2:00, while timeSlot is recorded for initTimeData.
     */
    public final boolean isWithinTimeRange() {
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.HOUR_OF_DAY, currentHour);
        nowCal.set(Calendar.MINUTE, currentMinuteSlot);
        if (startHour1 == -1) {
            Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.HOUR_OF_DAY, startHour2);
            Calendar endCal = Calendar.getInstance();
            endCal.set(Calendar.MINUTE, 0);
            endCal.set(Calendar.HOUR_OF_DAY, endHour2);
            return nowCal.getTimeInMillis() > startCal.getTimeInMillis()
                    && nowCal.getTimeInMillis() < endCal.getTimeInMillis();
        }
        Calendar endCal1 = Calendar.getInstance();
        endCal1.set(Calendar.MINUTE, 0);
        endCal1.set(Calendar.HOUR_OF_DAY, endHour1);
        Calendar startCal1 = Calendar.getInstance();
        startCal1.set(Calendar.MINUTE, 0);
        startCal1.set(Calendar.HOUR_OF_DAY, startHour1);
        Calendar startCal2 = Calendar.getInstance();
        startCal2.set(Calendar.MINUTE, 0);
        startCal2.set(Calendar.HOUR_OF_DAY, startHour2);
        // For example, windows 5–9 and 16–23 with a currentHour of 7 give timeSlot 2 and true. A
        // currentHour of 12 gives timeSlot 3 and false.
        timeSlot = 0;
        if(nowCal.getTimeInMillis() > startCal2.getTimeInMillis()){
            timeSlot = 1;
        }else if(nowCal.getTimeInMillis() >= startCal1.getTimeInMillis() &&
                nowCal.getTimeInMillis() < endCal1.getTimeInMillis()){
            timeSlot = 2;
        }else if(nowCal.getTimeInMillis() > startCal1.getTimeInMillis() &&
                nowCal.getTimeInMillis() < startCal2.getTimeInMillis()){
            timeSlot = 3;
        }
        return !(nowCal.getTimeInMillis() > endCal1.getTimeInMillis() && nowCal.getTimeInMillis() <= startCal2.getTimeInMillis());
    }

    public final void refreshTimeText() {
        updateTimeText(true);
    }

    // 记录当前选择
    public final void updateTimeText(boolean bol) {
        if( wheelDay != null ){//月
            String day = wheelDay.getSelectedText();
            if(TextUtils.isEmpty(day)){
                selectedDay = day;
            }else{
                if(day.contains("(")){
                    selectedDay = day.substring(0,day.indexOf("("));
                }else{
                    selectedDay = day;
                }
            }

        }
        if( wheelHour != null ){//时
            String hour = wheelHour.getSelectedText();
            selectedHour = hour;
        }
        if( wheelMin != null ){//分
            String min = wheelMin.getSelectedText();
            selectedMinute = min;
        }
        if (this.getContext() != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(this.getContext());
            String text = ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time_selected, selectedDay, selectedHour, selectedMinute);
            builder.appendSizedBoldColored(text, 12, ContextCompat.getColor(this.getContext(), R.color.color_FE5101));
            builder.appendText(address);
            tv_select_time.setText(builder.getText());
        } else {
            tv_select_time.setText(ResourceUtil.getInstance().getFormattedString(R.string.time_picker_select_time, selectedDay, selectedHour, selectedMinute));
        }
    }

    /**
     * This stores and shows the count, then decides the tip. It shows only before any dismissal,
     * with no companions, while tipsEnabled is set, before the tip was tapped, and with seatNum at
     * most maxSeatCount - seatStep. That means at most 4 seats when the cap is 6, and at most 3
     * when it is 4.
     */
    public final void setSeatNum(int seatNum){
        seatCount = seatNum;
        tvSeatNum.setText(""+seatNum);
        if(maxSeatCount == 6){
            seatStep = 2;
        }else{
            seatStep = 1;
        }
        int maxSeat = maxSeatCount - seatStep;//超出此值，隐藏提示
        if(!tipsDismissed){//没有消失
            if(friendCount == 0 && seatNum <= maxSeat && tipsEnabled && tipShownCount == 0){//无朋友
                tv_tips.setVisibility(View.VISIBLE);
            }else{
                tv_tips.setVisibility(View.GONE);
            }
        }else{//已消失
            tv_tips.setVisibility(View.GONE);
        }
    }

    /**
     * The offset is the delay plus one minute step, minus 5 seconds, using the minuteStep value
     * current at this call. For example, a delay of 60 with a step of 5 gives 3,895,000 ms.
     * buildDayLabels also checks for delays of exactly 15 and 60.
     */
    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
        timeOffset = (delayMinutes + minuteStep)* 60 * 1000 - 5000;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The click_tab codes are 1 for plus, 2 for minus and 3 for selecting a companion.
     */
    public final void  trackSetPlanTimeClick(int click_tab){
        Map<String, Object> params = new HashMap<>();
        params.put("click_tab", click_tab);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_driver_setPlanTime_new_click", params);
    }
    public final void  trackSetPlanTimeView(){
        Map<String, Object> params = new HashMap<>();
        params.put("seat_view", 1);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_driver_setPlanTime_new_view", params);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化数据
        initSeatCount();
        bindWheelListeners();
        restorePresetTime();
        updateTimeText(false);
    }
    @Override
    public void show(@Nullable FragmentManager manager, String tag) {
        // The view event is logged each time the dialog is shown, after the base class show.
        super.show(manager, tag);
        trackSetPlanTimeView();
    }
}
