/*
 * Builds the departure-time text shown for a ride. Four public wrappers read fields from
 * RideEntity or RideItemInfoEntity, return "" for a null entity, and pass the values to
 * buildRideTimeText. That method picks one of three paths: the planned time alone, an available
 * time range, or a format chosen by timeType. A departure time saved through WishStorage under the
 * user's cid and the ride id replaces the server times in the range and timeType paths.
 */
package app.util3;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.utils.RideTextFormatter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.WishStorage;

public class RideTimeFormatter {

    /**
     * 公共出行时间计算逻辑
     *
     * @param rideId                 趟id
     * @param isDriverViewingSelf    为 true 时只显示计划出发时间
     * @param isForceIntercityStyle  是否按城际方式显示出发时间区间的开始时间
     * @param fromTime               出发时间区间-开始
     * @param toTime                 出发时间区间-结束
     * @param timeType               时间类型
     * @param expectedDepartureTime  计划出发时间
     * @param timeScaleMins          时间尺度（分钟）
     * @param isPackapart            是否为详情页样式
     * @return 格式化后的时间文字
     */
    public static String buildRideTimeText(
            long rideId,
            boolean isDriverViewingSelf,
            boolean isForceIntercityStyle,
            String fromTime,
            String toTime,
            int timeType,
            String expectedDepartureTime,
            int timeScaleMins,
            boolean isPackapart) {
        StringBuilder builder = new StringBuilder();
        // The key joins cid and ride id, so cid 42 and ride 1001 give "42_1001"; it is read even
        // when the first branch then ignores it.
        String wishDepartureTime = WishStorage.getWish(UserManager.getCid() + "_" + rideId);

        // This flag wins over every other input: neither the range nor the saved time is
        // consulted.
        if (isDriverViewingSelf) {
            // 分支 1：只显示计划出发时间
            builder.append(DateTimeUtils.formatSmartDateTime(expectedDepartureTime));
        }
        // 分支 2：时间段不为空
        else if (!TextUtils.isEmpty(fromTime) && !TextUtils.isEmpty(toTime)) {

            // 存在本地保存的时间时优先使用
            if (!StringUtils.isEmpty(wishDepartureTime)) {
                // A saved time collapses the range to a single point, so case A below always
                // follows.
                fromTime = wishDepartureTime;
                toTime = fromTime;
            }

            // 【情况 A】: from == to -> 视为单个固定时间
            if (fromTime.equals(toTime)) {
                // 直接格式化这个固定时间点
                builder.append(DateTimeUtils.formatSmartDateTime(fromTime));
            }
            // 【情况 B】: from != to -> 真正的周期 (开始时间 - 结束时间)
            else {
                // 处理开始时间
                builder.append(DateTimeUtils.formatSmartDateTime(fromTime));
                // In case B, when start and end fall on the same day, only formatHhMmOf(end)
                // follows the separator. On different days, the end is formatted in full like the
                // start.
                builder.append(" - ");
                // 处理结束时间
                if (DateTimeUtils.isSameDay(fromTime, toTime)) {
                    builder.append(DateTimeUtils.formatHhMmOf(toTime));
                } else {
                    builder.append(DateTimeUtils.formatSmartDateTime(toTime));
                }
            }
        }
        // 分支 3：根据 timeType 处理
        else {
            // This branch is reached when fromTime or toTime is empty. Any timeType other than 0
            // and 1 lands here, and a saved time replaces the computed window.
            if (timeType != 0 && timeType != 1) {
                if (!StringUtils.isEmpty(wishDepartureTime)) {
                    builder.append(DateTimeUtils.formatSmartDateTime(wishDepartureTime));
                } else if (isPackapart) {
                    // isPackapart is true only from formatRideItemTimeDetail, so only that caller
                    // gets formatDepartureRange and every other caller gets formatDepartureWindow.
                    // Both combine the planned time with timeScaleMins.
                    builder.append(DateTimeUtils.formatDepartureRange(expectedDepartureTime, timeScaleMins));
                } else {
                    builder.append(DateTimeUtils.formatDepartureWindow(expectedDepartureTime, timeScaleMins));
                }
            }
            // timeType == 1：显示时间 + 前
            else if (timeType == 1) {
                // The saved time is preferred over the planned time, and "前" is appended after
                // whichever is used.
                builder.append(DateTimeUtils.formatTodayOrTomorrowTime(StringUtils.isEmpty(wishDepartureTime) ? expectedDepartureTime : wishDepartureTime));
                builder.append("前");
            }

            // timeType == 0
            else {
                // This branch means a range bound is empty, so a non-empty fromTime here implies
                // toTime is empty. fromTime is used only with the intercity flag; otherwise the
                // planned time is used, and a saved time overrides either.
                if (isForceIntercityStyle && !TextUtils.isEmpty(fromTime)) {
                    builder.append(DateTimeUtils.formatSmartDateTime(StringUtils.isEmpty(wishDepartureTime) ? fromTime : wishDepartureTime));
                } else {
                    builder.append(DateTimeUtils.formatSmartDateTime(StringUtils.isEmpty(wishDepartureTime) ? expectedDepartureTime : wishDepartureTime));
                }
            }
        }

        return builder.toString();
    }

    /**
     * 格式化 RideEntity 的时间显示
     */
    public static String formatRideTime(RideEntity ride) {
        // A null ride yields an empty string without touching WishStorage.
        if (ride == null) return "";

        // driver_status >= 20 selects the planned-time-only branch. Intercity style comes from
        // isInterCityRide alone, and the non-detail window format is used.
        return buildRideTimeText(
                ride.getLongId(),
                ride.getDriver_status() >= 20,
                ride.isInterCityRide(),
                ride.getAvailable_start_time_from(),
                ride.getAvailable_start_time_to(),
                ride.getTime_type(),
                ride.getPlan_start_time(),
                ride.getTime_scale_mins(),
                false
        );
    }

    /**
     * 格式化 RideEntity 的时间显示，time_periods_show 为 "1" 时也按城际方式显示
     */
    public static String formatRideTimeWithPeriods(RideEntity ride) {
        if (ride == null) return "";

        // Differs from formatRideTime only in the third argument, which also becomes true when
        // time_periods_show is "1".
        return buildRideTimeText(
                ride.getLongId(),
                ride.getDriver_status() >= 20,
                ride.isInterCityRide() || "1".equals(ride.getTime_periods_show()),
                ride.getAvailable_start_time_from(),
                ride.getAvailable_start_time_to(),
                ride.getTime_type(),
                ride.getPlan_start_time(),
                ride.getTime_scale_mins(),
                false
        );
    }

    /**
     * 格式化 RideItemInfoEntity 的时间显示（详情页样式）
     */
    public static String formatRideItemTimeDetail(RideItemInfoEntity item) {
        if (item == null) return "";

        // RideTextFormatter.isNotNew chooses the planned-time-only branch, and intercity style
        // applies when type is 7 or time_periods_show is "1". The final true selects
        // formatDepartureRange for timeType values other than 0 and 1.
        return buildRideTimeText(
                item.getId(),
                RideTextFormatter.isNotNew(item),
                item.getType() == 7 || "1".equals(item.getTime_periods_show()),
                item.getAvailable_start_time_from(),
                item.getAvailable_start_time_to(),
                item.getTime_type(),
                item.getPlan_start_time(),
                item.getTime_scale_mins(),
                true
        );
    }

    /**
     * 格式化 RideItemInfoEntity 的时间显示
     */
    public static String formatRideItemTime(RideItemInfoEntity item) {
        if (item == null) return "";

        // Same mapping as formatRideItemTimeDetail except the last argument, so that timeType path
        // uses formatDepartureWindow instead.
        return buildRideTimeText(
                item.getId(),
                RideTextFormatter.isNotNew(item),
                item.getType() == 7 || "1".equals(item.getTime_periods_show()),
                item.getAvailable_start_time_from(),
                item.getAvailable_start_time_to(),
                item.getTime_type(),
                item.getPlan_start_time(),
                item.getTime_scale_mins(),
                false
        );
    }
}
