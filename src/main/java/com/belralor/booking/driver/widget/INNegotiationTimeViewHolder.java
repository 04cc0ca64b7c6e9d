/*
 * Fills one row of a pickup-order list used for negotiating ride times. It draws the timeline
 * connectors, avatar, row number and passenger line, then shows a time: the matching suggested
 * time from planTimeList if there is one, otherwise the ride's booked start time. Distance,
 * duration and arrival values are read from the route's passenger sequence at the index given by
 * `type`, the row position. Each ride's consult-time flag in the group's bid list decides whether
 * the time area is clickable, and the click handler checks that same flag again before calling the
 * listener.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.Passenger;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.IMNegotiationTimeAdapter;
import com.belralor.booking.friend.entity.GroupChatInfoResp;
import com.belralor.booking.friend.entity.GroupIMEntity;
import com.belralor.booking.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class INNegotiationTimeViewHolder extends RecyclerView.ViewHolder {
    /**
     * These view fields are filled by the ButterKnife.bind call in the constructor, so they are
     * usable only after construction and until unbinding.
     */
    @BindView(R.id.top_line)
    View top_line;
    @BindView(R.id.bottom_line)
    View bottom_line;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_ride_passenger_info)
    TextView tv_ride_passenger_info;
    @BindView(R.id.tv_ride_info)
    TextView tv_ride_info;
    @BindView(R.id.ll_ride_time_plan)
    View ll_ride_time_plan;
    @BindView(R.id.tv_ride_time_date)
    TextView tv_ride_time_date;
    @BindView(R.id.tv_ride_time_time)
    TextView tv_ride_time_time;
    @BindView(R.id.iv_ride_time_arrow)
    View iv_ride_time_arrow;
    @BindView(R.id.tv_ride_info_plan)
    TextView tv_ride_info_plan;
    public INNegotiationTimeViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding must run before bindRide touches any of the view fields above.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Scans every bid ride whose id string equals the entity id, and any such ride with a consult
     * flag other than 1 blocks the call. If no bid ride matches, the listener still fires with the
     * entity and the time shown in the row.
     */
    public static void onPlanTimeClick(GroupChatInfoResp.GroupChatInfo mGroupChatInfo, RideEntity entity, IMNegotiationTimeAdapter.TimeChooseListener listener, String time, View view) {
        boolean intercept=false;
        for (GroupChatInfoResp.Ride ride : mGroupChatInfo.getBidRideList()) {
                if (String.valueOf(ride.getRideId()).equals(entity.getId())) {
                    if (ride.getConsultTime() != 1) {
                        intercept = true;
                    }
                }
        }
        if (intercept) {
            return;
        }
        //跳转到选时间
        if (listener != null){
            listener.onTimeChosen(entity,time);
        }
    }
    /**
     * Returns a span description as a map: "text" and "color" are always present, "fontFamily"
     * only when non-null, and "size" only when above zero. For example, a null font and size 0
     * give a map with just two entries.
     */
    public final Map<String,Object> buildTextSpan(String text,int color,String fontFamily,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("text",text);
        map.put("color",color);
        if (fontFamily!=null){
            map.put("fontFamily",fontFamily);
        }
        if (size>0){
            map.put("size",size);
        }
        return map;
    }

    /**
     * Returns a null date as an empty string. Otherwise it builds a 14-digit key in year, month,
     * day, hour, minute, second order, each part zero-padded and using the default Calendar time
     * zone.
     */
    public final String formatDateTimeKey(Date inputDate) {
        if (inputDate == null) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inputDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is zero-indexed
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
    }
    /**
     * Rounds seconds up to whole minutes, then splits the result into hours and minutes. For
     * example, 3700 s gives ceil(61.67) = 62 min, which is "1小时2分钟", and 3600 s gives "1小时".
     * Values of 60 s or less, including 0 and negatives, fall to "1分钟" because minutes is not
     * above 1.
     */
    public final String formatDuration(int durationInSeconds) {
        int minutes = (int) Math.ceil(durationInSeconds / 60.0);
        int hours = (int) (minutes / 60.0);

        String result = "";

        if (hours >= 1) {
            result += hours + "小时";
            if (minutes % 60 != 0) {
                result += (minutes % 60) + "分钟";
            }
        } else if (minutes > 1) {
            result += minutes + "分钟";
        } else {
            result += "1分钟";
        }

        return result;
    }
    /**
     * Needs a non-empty passenger sequence holding at least twice the ride's person count, and
     * `type` must be a valid index into it. The entry's distance is divided by 1000 and rounded to
     * one decimal, so 1234 becomes "1.2". When the checks fail it returns an empty string.
     */
    public final String getDistanceKm(int type, int totalPersonCountOfRide, PackRideDetailResp packRideDetailResp) {
        String disText = "";
        packRideDetailResp.getRoute_sequence().getPassengerSeq();

        if (!ListUtils.isEmpty(packRideDetailResp.getRoute_sequence().getPassengerSeq())
                && totalPersonCountOfRide * 2 <= packRideDetailResp.getRoute_sequence().getPassengerSeq().size()
                && packRideDetailResp.getRoute_sequence().getPassengerSeq().get(type) != null) {
            double distanceInKm = (packRideDetailResp.getRoute_sequence().getPassengerSeq().get(type).getDistance().intValue()
                    / 1000.0);
            disText = roundToScale(String.valueOf(distanceInKm), 1);
        }

        return disText;
    }
    /**
     * The stored arrive time is multiplied by 1000, so it is treated as seconds. It yields 0 when
     * the guards fail or the arrive time is null.
     */
    public final long getArriveTimeMillis(int type, int totalPackPersonNumOfRide, PackRideDetailResp netPackRideDetailResp) {
        long arriveTime = 0;

        if (!ListUtils.isEmpty(netPackRideDetailResp.getRoute_sequence().getPassengerSeq())
                && totalPackPersonNumOfRide * 2 <= netPackRideDetailResp.getRoute_sequence().getPassengerSeq().size()
                && netPackRideDetailResp.getRoute_sequence().getPassengerSeq().get(type) != null
                && netPackRideDetailResp.getRoute_sequence().getPassengerSeq().get(type).getArriveTime() != null) {
            arriveTime = netPackRideDetailResp.getRoute_sequence().getPassengerSeq().get(type).getArriveTime();
        }

        return arriveTime * 1000;
    }
    /**
     * Uses the same guards as the distance lookup and returns the raw duration for formatDuration,
     * or 0 when the guards fail.
     */
    public final int getPassengerDuration(int type, int totalPackPersonNumOfRide, PackRideDetailResp netPackRideDetailResp) {
        if (!ListUtils.isEmpty(netPackRideDetailResp.getRoute_sequence().getPassengerSeq())
                && totalPackPersonNumOfRide * 2 <= netPackRideDetailResp.getRoute_sequence().getPassengerSeq().size()
                && netPackRideDetailResp.getRoute_sequence().getPassengerSeq().get(type) != null) {
            Passenger passenger = netPackRideDetailResp.getRoute_sequence().getPassengerSeq().get(type);
            return passenger.getDuration();
        } else {
            return 0;
        }
    }
    /**
     * Turns an epoch-millis time into the short label from DateTimeUtils and cuts it into plain
     * and bold "Barlow-Bold" pieces, depending on the label's shape. A colon at index 2, as in a
     * time-only label like "08:30", is optionally prefixed with "今天". A label starting with "明天"
     * is split after that prefix. A label containing 月 is cut into number, 月, number, 日 and the
     * remainder. Zero or negative input, or any other shape, gives an empty list.
     */
    public final List<Map<String,Object>> buildDateSpans(long millisTime,int textColor,int specialTextSize,boolean hasToday) {
        List<Map<String,Object>> dateSpanList = new ArrayList<>();
        if (millisTime > 0) {
            String origin = DateTimeUtils.formatTimeLabelShort(formatDateTimeKey(new Date(millisTime)));
            if (origin.indexOf(":") == 2) {
                if (hasToday){
                    dateSpanList.add(buildTextSpan("今天",textColor,null,0));
                }
                dateSpanList.add(buildTextSpan(origin,textColor,"Barlow-Bold",specialTextSize));
            } else if (origin.startsWith("明天")) {
                dateSpanList.add(buildTextSpan("明天",textColor,null,0));
                dateSpanList.add(buildTextSpan(origin.substring(2),textColor,"Barlow-Bold",specialTextSize));
            } else if (origin.indexOf("月") > 0) {
                dateSpanList.add(buildTextSpan(origin.substring(0, origin.indexOf("月")),textColor,"Barlow-Bold",specialTextSize));
                dateSpanList.add(buildTextSpan("月",textColor,null,0));
                // The day pieces are added only when 日 follows 月; otherwise just the month pieces
                // are kept.
                if (origin.indexOf("日") > 0 && origin.indexOf("日") > origin.indexOf("月")) {
                    dateSpanList.add(buildTextSpan(origin.substring(origin.indexOf("月") + 1, origin.indexOf("日")),textColor,"Barlow-Bold",specialTextSize));
                    dateSpanList.add(buildTextSpan("日",textColor,null,0));
                    dateSpanList.add(buildTextSpan(origin.substring(origin.indexOf("日") + 1),textColor,"Barlow-Bold",specialTextSize));
                }
            }
        }
        return dateSpanList;
    }
    /**
     * The lead-in phrase depends on the row: 0, 1, or any later index. When route data is missing,
     * the distance text is empty and the duration 0 formats as "1分钟", so the text still reads as a
     * full sentence.
     */
    public final String buildRideDescription(int type, int totalPersonCountOfRide, PackRideDetailResp packRideDetailResp) {
        StringBuilder riderInfoSb = new StringBuilder();
        riderInfoSb.append("");

        String preLabel;
        if (type == 0) {
            preLabel = "接他需行驶";
        } else if (type == 1) {
            preLabel = "接他需再行驶";
        } else {
            preLabel = "接他再行驶";
        }
        riderInfoSb.append(preLabel).append(getDistanceKm(type, totalPersonCountOfRide, packRideDetailResp));
        riderInfoSb.append("公里，约").append(formatDuration(getPassengerDuration(type, totalPersonCountOfRide, packRideDetailResp)));

        return riderInfoSb.toString();
    }
    public void bindRide(Context activity, RideEntity rideItemInfoEntity, int type,
                         int totalPersonCountOfRide, GroupChatInfoResp.GroupChatInfo mGroupChatInfo,
                         PackRideDetailResp netPackRideDetailResp,
                         IMNegotiationTimeAdapter.TimeChooseListener onTimeChooseListener,
                         List<GroupIMEntity> planTimeList) {
        //1. 时间轴
        if (type == 0) {
            // The first row never has a line above it, and has a line below only when more
            // passengers follow.
            top_line.setVisibility(View.GONE);
            if (totalPersonCountOfRide <= 1) {
                bottom_line.setVisibility(View.GONE);
            } else {
                bottom_line.setVisibility(View.VISIBLE);
            }
        } else if (type == totalPersonCountOfRide - 1) {
            // The last row (type equal to count minus one) has no line below. A single-passenger
            // ride is already handled by the first branch.
            top_line.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.GONE);
        } else {
            top_line.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.VISIBLE);
        }
        //2. 头像
        if (rideItemInfoEntity.getPassenger_user_info() != null &&
                !TextUtils.isEmpty(rideItemInfoEntity.getPassenger_user_info().getLogourl())) {
            // Both branches call the loader, so the avatar view is assigned on every bind.
            GlideImageUtil.loadRoundedDriverAvatar(rideItemInfoEntity.getPassenger_user_info().getLogourl(), iv_avatar, false, 11);
        } else {
            GlideImageUtil.loadRoundedDriverAvatar(null, iv_avatar, false, 11);
        }
        //3. 序号
        tv_position.setText(String.format("%s", type + 1));
        //4. 乘客昵称&共乘人数
        StringBuilder mRideInfoSb = new StringBuilder();
        // The first row reads "先接" and every later row reads "再接".
        if (type == 0) {
            mRideInfoSb.append("先接 ");
        } else {
            mRideInfoSb.append("再接 ");
        }
        // The nickname is skipped when user info is null, but the separator and person count are
        // always appended.
        if (rideItemInfoEntity.getPassenger_user_info() != null) {
            mRideInfoSb.append(rideItemInfoEntity.getPassenger_user_info().getName());
        }
        mRideInfoSb.append("丨").append(rideItemInfoEntity.getPerson_num()).append("人");
        tv_ride_passenger_info.setText(mRideInfoSb.toString());
        //5. 时间规划
        // 获取对应行程的规划时间
        String id = rideItemInfoEntity.getId();

        String planTimeSuggestDesc = null;
        for (GroupIMEntity groupIMEntity : planTimeList) {
            // Objects.equals makes the comparison null-tolerant. The first matching entry wins.
            if (Objects.equals(groupIMEntity.getRideId(), id)) {
                planTimeSuggestDesc = groupIMEntity.getTime();
                break;
            }
        }

        // 已有规划时间则显示规划时间；否则显示行程预约时间
        // 行程预约时间（也就是planStartTime）
        String planStartTime = rideItemInfoEntity.getPlan_start_time();
        // A null or empty suggestion falls back to the booked start time.
        String showTime = planTimeSuggestDesc;
        if (StringUtils.isEmpty(showTime)) {
            showTime = planStartTime;
        }
        // Only each span's "text" is used below, so the color, font and size entries built here do
        // not reach the TextView.
        List<Map<String, Object>> mDateSpanList = buildDateSpans(DateTimeUtils.parseMillisFromTimeString(showTime),R.color.h_,16,true);
        SpannableStringBuilder planStartStream = new SpannableStringBuilder();
        for (Map<String, Object> map : mDateSpanList) {
            planStartStream.append(""+map.get("text"));
        }
        tv_ride_time_date.setText(planStartStream);
        // The lambda needs an effectively final copy because showTime may be reassigned above.
        String finalShowTime = showTime;
        ll_ride_time_plan.setOnClickListener(view -> {
            onPlanTimeClick(mGroupChatInfo, rideItemInfoEntity, onTimeChooseListener, finalShowTime, view);
        });
        //6. 接驾里程描述
        tv_ride_info.setText(buildRideDescription(type, totalPersonCountOfRide, netPackRideDetailResp));

        //遍历列表中所有ride，
        String rideId = rideItemInfoEntity.getId();
        // Flag 0 shows "暂不支持协商" and flag 2 shows "已协商", and both grey out the time and disable
        // clicks. Any other value shows the arrow and enables clicks. With no matching bid ride,
        // these views keep whatever state they already had.
        for (GroupChatInfoResp.Ride ride : mGroupChatInfo.getBidRideList()) {
            if (String.valueOf(ride.getRideId()).equals(rideId)) {
                if (ride.getConsultTime()==0){
                    tv_ride_time_date.setTextColor(activity.getResources().getColor(R.color.ds));
                    iv_ride_time_arrow.setVisibility(View.GONE);
                    tv_ride_info_plan.setVisibility(View.VISIBLE);
                    tv_ride_info_plan.setText("暂不支持协商");
                    ll_ride_time_plan.setClickable(false);
                }else if (ride.getConsultTime()==2){
                    tv_ride_time_date.setTextColor(activity.getResources().getColor(R.color.ds));
                    iv_ride_time_arrow.setVisibility(View.GONE);
                    tv_ride_info_plan.setVisibility(View.VISIBLE);
                    ll_ride_time_plan.setClickable(false);
                    tv_ride_info_plan.setText("已协商");
                }else{
                    tv_ride_time_date.setTextColor(activity.getResources().getColor(R.color.h_));
                    iv_ride_time_arrow.setVisibility(View.VISIBLE);
                    tv_ride_info_plan.setVisibility(View.GONE);
                    ll_ride_time_plan.setClickable(true);
                }
            }
        }
    }
    /**
     * Scales by 10^scale, rounds with Math.round, then scales back, so "1.25" with scale 1 becomes
     * 12.5, then 13, then "1.3". The result is a double's text, so whole values print as "2.0".
     * Unparsable text returns an empty string, while null input makes Double.parseDouble throw a
     * NullPointerException that is not caught here.
     */
    public String roundToScale(String numberText, int scale) {
        try {
            double number = Double.parseDouble(numberText);
            double multiplier = Math.pow(10, scale);
            long roundedNumber = Math.round(number * multiplier);

            return String.valueOf(roundedNumber / multiplier);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
