/*
 * Turns a session snapshot into a multi-line debug text, with small static helpers that render
 * each part: stage records, channel state, timestamps and optional strings. formatSessionInfo
 * first picks the driver or passenger layout from the snapshot. For each stage it then looks up a
 * PassengerDetail in passengerDetails by a fixed key and passes it to formatStageInfo, which uses
 * formatTime for its times. Missing stage records, empty strings and non-positive times each print
 * a placeholder, so a partly filled snapshot still produces text.
 */
package com.belralor.booking.setting.develop;

import com.evterix.didamap.sctx.tencent.OrderSnapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DebugInfoFormatter {

    public static String formatSessionInfo(OrderSnapshot session) {
        if (session == null) {
            return "暂无当前进程记录，请先进入订单详情页，再返回刷新。";
        }
        // The driver layout is chosen only when orderId is exactly "driver"; any other value,
        // including null, gives the passenger layout, which changes the stage keys and labels used
        // below.
        boolean isDriverSession = "driver".equals(session.orderId);
        StringBuilder builder = new StringBuilder();
        builder.append("当前/最近身份：").append(isDriverSession ? "车主" : "乘客").append("\n");
        builder.append(isDriverSession ? "最近焦点子单：" : "最近乘客子单：")
                .append(valueOrNotProvided(session.carPlate)).append("\n");
        builder.append("接口 tencentType：")
                .append(session.isShared ? String.valueOf(session.passengerCount) : "未提供（缺失或null）").append("\n");
        builder.append("接口 focusRideId：")
                .append(valueOrNotProvided(session.carModel)).append("\n");
        builder.append("实际链路：");
        // rideType has three cases: null means source selection has not finished, 1 means the SDK
        // path, and any other value means the legacy path.
        Integer rideType = session.rideType;
        builder.append(rideType == null
                ? "选源未完成"
                : rideType
                == 1 ? "腾讯SDK" : "自研旧链路");
        // The source_selected stage is shown only while the source is undecided.
        if (session.rideType == null) {
            builder.append("\n选源结果：")
                    .append(formatStageInfo(session.passengerDetails.get("source_selected")));
        }
        // A legacy path skips all SDK stages, while a null or 1 rideType prints them, so an
        // undecided source still lists its SDK progress.
        if (session.rideType != null && session.rideType != 1) {
            builder.append("\n本次选源为旧链路，腾讯上传/拉取结果不适用。");
        } else {
            builder.append("\nSDK初始化：")
                    .append(formatStageInfo(session.passengerDetails.get("sdk_init")));
            builder.append("\nSDK通道：")
                    .append(formatStateText(session.driverName));
            builder.append(isDriverSession ? "\n路线上传：" : "\n路线拉取：")
                    .append(formatStageInfo(session.passengerDetails.get(
                            isDriverSession ? "driver_route" : "passenger_pull")));
            builder.append(isDriverSession ? "\n最近选中路线ID：" : "\n最近拉取路线ID：")
                    .append(valueOrNotProvided(session.driverPhone));
            if (!isDriverSession) {
                builder.append("\n数据帧校验：")
                        .append(formatStageInfo(session.passengerDetails.get("frame_validate")));
            }
            builder.append(isDriverSession ? "\n定位上传：" : "\n司机位置数据：")
                    .append(formatStageInfo(session.passengerDetails.get(
                            isDriverSession ? "driver_position" : "passenger_position")));
            if (!isDriverSession) {
                builder.append("\n地图应用：")
                        .append(formatStageInfo(session.passengerDetails.get("render_apply")));
                builder.append("\nSDK ETA应用：")
                        .append(formatStageInfo(session.passengerDetails.get("eta_apply")));
            }
        }
        // isRoundTrip adds the test/mock configuration line; nothing is added when it is false.
        if (session.isRoundTrip) {
            builder.append("\n测试/模拟配置：开启");
        }
        builder.append("\n详情更新时间：").append(formatTime(session.createdAt));
        builder.append("\n仅当前进程最新结果；暂停/结束后显示最近记录，非实时运行保证。");
        return builder.toString();
    }

    /**
     * Maps a raw channel state to a display label, and any unknown value falls to the not-started
     * label. A null rawState throws NullPointerException, as any switch on a null String does.
     */
    public static String formatStateText(String rawState) {
        switch (rawState) {
            case "active":
                return "运行中";
            case "paused":
                return "已暂停（离开详情页可能暂停订阅）";
            case "stopped":
                return "已停止/释放";
            case "initializing":
                return "初始化中";
            default:
                return "尚未启动";
        }
    }

    /**
     * Builds one stage line from a label chosen by passengerId, an optional code, a reason in
     * full-width parentheses, a variant suffix from avatarUrl and the stage time. For example,
     * passengerId "fail" with status 3 and positive startTime and endTime gives the fail label, "
     * code=3", the start time, then the last-success time. passengerId must be non-null for the
     * switch.
     */
    public static String formatStageInfo(OrderSnapshot.PassengerDetail detail) {
        if (detail == null) {
            return "暂无当前阶段记录";
        }
        String label;
        switch (detail.passengerId) {
            case "success":
                label = "成功";
                break;
            case "fail":
                label = "失败";
                break;
            case "fallback":
                label = "位置兜底";
                break;
            case "rejected":
                label = "数据不可用";
                break;
            case "unavailable":
                label = "暂无有效数据";
                break;
            // Results not listed above are shown verbatim, so new outcomes still appear.
            default:
                label = detail.passengerId;
                break;
        }
        StringBuilder builder = new StringBuilder(label);
        if (detail.status != null) {
            builder.append(" code=").append(detail.status);
        }
        if (detail.name != null && !detail.name.isEmpty()) {
            builder.append("（").append(detail.name).append("）");
        }
        if ("driver_lite".equals(detail.avatarUrl)) {
            builder.append(" / Lite司机位置");
        } else if ("driver_position_only".equals(detail.avatarUrl)) {
            builder.append(" / 仅司机位置");
        } else if ("passenger_self_navigation".equals(detail.avatarUrl)) {
            builder.append(" / 自身位置算路入口");
        }
        builder.append(" ").append(formatTime(detail.startTime));
        // The last-success time is added only for results other than success, and only when
        // endTime is positive.
        if (!"success".equals(detail.passengerId) && detail.endTime > 0) {
            builder.append("，最近成功 ").append(formatTime(detail.endTime));
        }
        return builder.toString();
    }

    /**
     * Non-positive timestamps, including 0, print a placeholder; otherwise epoch milliseconds are
     * formatted as month-day and time, with no year.
     */
    public static String formatTime(long timestamp) {
        if (timestamp <= 0) {
            return "暂无";
        }
        // A new SimpleDateFormat is built on each call, so no instance of that class, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(timestamp));
    }

    /**
     * Null and empty strings both map to the not-provided placeholder.
     */
    public static String valueOrNotProvided(String value) {
        return value == null || value.isEmpty() ? "未提供" : value;
    }
}
