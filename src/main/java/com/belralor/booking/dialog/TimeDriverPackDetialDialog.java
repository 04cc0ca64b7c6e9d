/*
 * Shows two rides that a driver will pick up in turn, each with the passenger's avatar, name, seat
 * count and departure time. The driver can tap either time to choose a new one, and on confirm
 * both chosen times go to a listener. The rides arrive through newInstance as arguments and are
 * read in onCreate. After onCreateView binds the views, onViewCreated fills them with updateViews
 * and then sets up the taps. resolveDisplayTime picks the displayed time and writes it back into
 * the ride's plan start time; checkDepartureTime works out the window the driver may choose from;
 * a picked time is stored as the ride's selected plan start time, which confirm reads first.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeDriverPackDetialDialog extends BaseBottomDialogFragment {

    /**
     * Read from the arguments in onCreate; either may be null when no arguments were passed.
     */
    public RideItemInfoEntity firstRideItem, secondRideItem;

    public static final String KEY_RIDE_ITEM_INFO_1 = "rideItemInfoEntity1";
    public static final String KEY_RIDE_ITEM_INFO_2 = "rideItemInfoEntity2";

    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.iv_head1)
    CircleImageView iv_head1;
    @BindView(R.id.iv_head2)
    CircleImageView iv_head2;
    @BindView(R.id.tv_time1)
    TextView tv_time1;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;

    /**
     * Without a listener, the confirm button neither reports times nor closes the dialog.
     */
    public ConfirmClickListener confirmListener;

    /**
     * Both rides are kept as Serializable extras in the arguments so onCreate can read them back.
     */
    public static TimeDriverPackDetialDialog newInstance(RideItemInfoEntity rideItemInfoEntity1, RideItemInfoEntity rideItemInfoEntity2) {
        TimeDriverPackDetialDialog fragment = new TimeDriverPackDetialDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RIDE_ITEM_INFO_1, rideItemInfoEntity1);
        args.putSerializable(KEY_RIDE_ITEM_INFO_2, rideItemInfoEntity2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_pack_detail;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateViews must run before the listeners are set. Both rely on the views bound in
        // onCreateView, which the framework calls before onViewCreated.
        updateViews();
        setClickListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            firstRideItem = (RideItemInfoEntity) getArguments().getSerializable(KEY_RIDE_ITEM_INFO_1);
            secondRideItem = (RideItemInfoEntity) getArguments().getSerializable(KEY_RIDE_ITEM_INFO_2);
        }
        //设置对话框不可被直接取消
        setHideable(false);
        //设置对话框立即显示
        setAnimationImmediately(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    public interface ConfirmClickListener {
        void onConfirm(String firstEntityTime, String secondEntityTime);
    }

    public void onAttachActivity(Activity mActivity) {
    }

    /**
     * Works out the range of start times the driver may choose for one ride and opens the picker
     * for it, or shows a toast when that range already lies in the past. A single point is
     * signalled by isTimePoint with an empty endTime.
     */
    public final void checkDepartureTime(final RideItemInfoEntity mRideEntity) {
        String fromTime = mRideEntity.getAvailable_start_time_from();
        String toTime = mRideEntity.getAvailable_start_time_to();
        String plant_start_time = mRideEntity.getPlan_start_time();
        int time_scale_mins = mRideEntity.getTime_scale_mins();
        String startTime, endTime;
        boolean isTimePoint = false;
        // An explicit window from available_start_time_from to available_start_time_to is used
        // when the ride is type 7 or time_periods_show is "1", and both ends are set. Equal ends
        // make it a single point.
        if ((mRideEntity.getType() == 7 || ("1".equals(mRideEntity.getTime_periods_show()))) && !TextUtils.isEmpty(fromTime) && !TextUtils.isEmpty(toTime)) {
            if (fromTime.equals(toTime)) {
                isTimePoint = true;
                startTime = fromTime;
                endTime = "";
            } else {
                startTime = fromTime;
                endTime = toTime;
            }
        } else {
            if (mRideEntity.getTime_type() == 0) {
                isTimePoint = true;
                // A fixed time: the available start for type 7 when present, otherwise the plan
                // start time.
                startTime = (mRideEntity.getType() == 7 && !TextUtils.isEmpty(fromTime)) ? fromTime : plant_start_time;
                endTime = "";
            } else if (mRideEntity.getTime_type() == 1) {
                isTimePoint = false;
                // time_type 1 gives a window from the current moment up to the plan start time.
                java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
                startTime = df.format(new Date(System.currentTimeMillis()));
                endTime = plant_start_time;
            } else {
                isTimePoint = false;
                // An unparsable plan start time ends the method with no message and no picker.
                Date time = DateTimeUtils.parseDate(plant_start_time, "yyyyMMddHHmmss");
                if (time == null) {
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("yyyyMMddHHmmss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(time);
                // The calendar moves back by time_scale_mins and then forward by twice that, so
                // the bounds are the plan time minus and plus the scale. For 10:00 and 15 they are
                // 09:45 and 10:15.
                DateTimeUtils.addToCalendar(calendar, Calendar.MINUTE, -time_scale_mins);
                Date first_point_time = new Date(calendar.getTimeInMillis());
                DateTimeUtils.addToCalendar(calendar, Calendar.MINUTE, time_scale_mins << 1);
                Date last_point_time = new Date(calendar.getTimeInMillis());
                Date now = new Date();
                // With those bounds, at 09:30 the window is 09:45 to 10:15, and at 10:00 it is
                // 10:00 to 10:15. At 10:20 it collapses to the point 10:00, which the check below
                // rejects as past. At exactly 09:45 neither before nor after holds, so the point
                // branch is taken as well.
                if (now.before(first_point_time)) {
                    startTime = sdf.format(first_point_time);
                    endTime = sdf.format(last_point_time);
                } else if (now.after(first_point_time) && now.before(last_point_time)) {
                    startTime = sdf.format(now);
                    endTime = sdf.format(last_point_time);
                } else {
                    startTime = sdf.format(time);
                    isTimePoint = true;
                    endTime = "";
                }
            }
        }
        try {
            // The past check uses the window end, or the single point when there is no end. A
            // parse failure is only logged, and nothing is shown.
            Date tempTime = TextUtils.isEmpty(endTime) ? new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(startTime) : new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(endTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tempTime);
            Calendar now = Calendar.getInstance();
            if (calendar.getTimeInMillis() < now.getTimeInMillis())
                ToastUtil.showToastText("已超过乘客出发时间，请返回选择其他订单");
            else
                showTimeSelectDialog(startTime, endTime, isTimePoint, mRideEntity);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the start time to display for a ride and stores it back as the ride's plan start time.
     * It then returns the driver's selected time instead, when one is set and differs. Because
     * plan_start_time is overwritten, any later call, and checkDepartureTime, starts from the
     * stored value.
     */
    public final String resolveDisplayTime(RideItemInfoEntity mRideEntity) {
        String fromTime = mRideEntity.getAvailable_start_time_from();
        String toTime = mRideEntity.getAvailable_start_time_to();
        String departureTimeStr = mRideEntity.getPlan_start_time();
        int time_scale_mins = mRideEntity.getTime_scale_mins();
        String startTime, endTime;
        // Unlike checkDepartureTime, only type 7 uses the explicit window here, and time_type 1
        // shows just the plan start time.
        if (mRideEntity.getType() == 7 && !TextUtils.isEmpty(fromTime) && !TextUtils.isEmpty(toTime)) {
            if (fromTime.equals(toTime)) {
                endTime = "";
            } else {
                endTime = toTime;
            }
            startTime = fromTime;
        } else {
            if (mRideEntity.getTime_type() == 0) {
                endTime = "";
                startTime = (mRideEntity.getType() == 7 && !TextUtils.isEmpty(fromTime)) ? fromTime : departureTimeStr;
            } else if (mRideEntity.getTime_type() == 1) {
                endTime = "";
                startTime = departureTimeStr;
            } else {
                Date planStartTime = DateTimeUtils.parseDate(departureTimeStr, "yyyyMMddHHmmss");
                // An unparsable plan start time is shown as given, with no window.
                if (planStartTime == null) {
                    endTime = "";
                    startTime = departureTimeStr;
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat();
                    dateFormat.applyPattern("yyyyMMddHHmmss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(planStartTime);
                    // This window end is plan plus time_scale_mins, e.g. 10:00 with 15 gives
                    // 10:15.
                    DateTimeUtils.addToCalendar(calendar, Calendar.MINUTE, time_scale_mins);
                    Date endDate = new Date(calendar.getTimeInMillis());
                    endTime = dateFormat.format(endDate);
                    startTime = departureTimeStr;
                }
            }
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMMddHHmmss");
            // When a window exists and now lies strictly inside it, the displayed start moves to
            // now. For a window of 10:00 to 10:15, at 10:05 it becomes 10:05, and at 10:20 it
            // stays 10:00. Parse failures leave startTime unchanged.
            if (!TextUtils.isEmpty(endTime)) {
                Date time_from = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(startTime);
                Date time_to = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(endTime);
                Date nowDate = new Date();
                if (nowDate.after(time_from) && nowDate.before(time_to)) {
                    startTime = sdf.format(nowDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mRideEntity.setPlan_start_time(startTime);

        // A selected time equal to startTime falls through to return startTime, which is the same
        // string.
        if (!TextUtils.isEmpty(mRideEntity.getSelect_plan_start_time()) && !mRideEntity.getSelect_plan_start_time().equals(startTime)) {
            return mRideEntity.getSelect_plan_start_time();
        }

        return startTime;
    }

    public void setConfirmListener(ConfirmClickListener confirmClickListener) {
        confirmListener = confirmClickListener;
    }

    /**
     * Both rides are needed to fill the rows. If either is missing, only the two time rows are
     * hidden, and the titles and avatars keep their layout contents.
     */
    public final void updateViews() {
        if (firstRideItem != null && secondRideItem != null) {
            UserItemInfoEntity passenger_user_info1 = firstRideItem.getPassenger_user_info();
            UserItemInfoEntity passenger_user_info2 = secondRideItem.getPassenger_user_info();

            GlideImageUtil.loadDriverAvatar(passenger_user_info1.getLogourl(), iv_head1, false);
            GlideImageUtil.loadDriverAvatar(passenger_user_info2.getLogourl(), iv_head2, false);

            String user_name1 = passenger_user_info1.getName();
            if (!StringUtils.isEmpty(user_name1)) {
                // The first-pickup label and seat count are added only when the count is non-zero.
                // An empty name leaves the title untouched.
                tv_title1.setText(
                        firstRideItem.getPerson_num() != 0 ?
                                ("先接「" + user_name1 + " 」| " + firstRideItem.getPerson_num() + "人") :
                                user_name1
                );
            }
            String user_name2 = passenger_user_info2.getName();
            if (!StringUtils.isEmpty(user_name2)) {
                tv_title2.setText(
                        secondRideItem.getPerson_num() != 0 ?
                                ("再接「" + user_name2 + " 」| " + secondRideItem.getPerson_num() + "人") :
                                user_name2
                );
            }

            // Each time goes through resolveDisplayTime, which also rewrites that ride's plan
            // start time, before compact formatting.
            String depatureTimeStr = resolveDisplayTime(firstRideItem);
            depatureTimeStr = DateTimeUtils.formatDayTimeCompact(depatureTimeStr);
            tv_time1.setText(depatureTimeStr);

            depatureTimeStr = resolveDisplayTime(secondRideItem);
            depatureTimeStr = DateTimeUtils.formatDayTimeCompact(depatureTimeStr);
            tv_time2.setText(depatureTimeStr);
        } else {
            tv_time1.setVisibility(View.GONE);
            tv_time2.setVisibility(View.GONE);
        }
    }

    /**
     * Each time row opens the picker for its own ride. The confirm button sends each ride's
     * selected time, or its plan start time as last set by resolveDisplayTime, and closes the
     * dialog after the listener returns.
     */
    public final void setClickListeners() {
        tv_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                checkDepartureTime(firstRideItem);
            }
        });
        tv_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                checkDepartureTime(secondRideItem);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (confirmListener != null) {
                    String firstEntityTime = TextUtils.isEmpty(firstRideItem.getSelect_plan_start_time()) ? firstRideItem.getPlan_start_time() : firstRideItem.getSelect_plan_start_time();
                    String secondEntityTime = TextUtils.isEmpty(secondRideItem.getSelect_plan_start_time()) ? secondRideItem.getPlan_start_time() : secondRideItem.getSelect_plan_start_time();
                    confirmListener.onConfirm(firstEntityTime, secondEntityTime);
                    dismiss();
                }
            }
        });
    }

    /**
     * Opens the time picker with the computed bounds, using startTime as both ends for a single
     * point. It preselects the ride's selected time, or else its plan start time. An empty
     * startTime opens nothing.
     */
    public final void showTimeSelectDialog(String startTime, String EndTime, boolean isTimePoint, final RideItemInfoEntity entity) {
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        TimeDriverSelectDialog timeSelectDialog = TimeDriverSelectDialog.newInstance(startTime, isTimePoint ? startTime : EndTime, null, false, 0, 0, null, null, "SOURCE_PACK_BID", TextUtils.isEmpty(entity.getSelect_plan_start_time()) ? entity.getPlan_start_time() : entity.getSelect_plan_start_time(), "", "");
        UserItemInfoEntity passenger_user_info = entity.getPassenger_user_info();
        if (passenger_user_info != null && !TextUtils.isEmpty(passenger_user_info.getName())) {
            // The title naming the passenger is set only when a name exists; otherwise the picker
            // keeps its own title.
            timeSelectDialog.setTitleText("修改到达「" + passenger_user_info.getName() + "」起点的时间");
        }
        timeSelectDialog.setListener(new TimeDriverSelectDialog.ConfirmListener() {
            @Override
            public void onConfirm(String time, int friends_together, int body_health, int etaDistance, int etaDuration, int isLate) {
                // The picked time is stored on the ride, which is what confirm later reads. The
                // row to update is found by comparing ride ids, checking the first ride first.
                entity.setSelect_plan_start_time(time);
                String depatureTimeStr = DateTimeUtils.formatDayTimeCompact(time);

                if(entity.getId() == firstRideItem.getId()){
                    tv_time1.setText(depatureTimeStr);
                }else if(entity.getId() == secondRideItem.getId()){
                    tv_time2.setText(depatureTimeStr);
                }
            }
        });
        // Shown through the child fragment manager, so the picker is attached to this dialog
        // rather than to the activity.
        timeSelectDialog.show(getChildFragmentManager(), "TimeDriverPackDetialDialog");
    }
}
