/*
 * Immutable value object describing one order: vehicle, driver, trip totals, creation time and
 * per-passenger details keyed by passenger id. All fields are final and are set once in the
 * constructor.
 */
package com.evterix.didamap.sctx.tencent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OrderSnapshot {
    /**
     * Per-passenger record stored as a value in passengerDetails; status is a boxed Integer, so it
     * can be null, unlike the primitive times.
     */
    public static final class PassengerDetail {
        public final String passengerId;
        public final Integer status;        // 乘客状态
        public final String name;           // 乘客名称
        public final String phone;          // 乘客手机号
        public final String avatarUrl;      // 头像URL
        public final long startTime;        // 行程开始时间
        public final long endTime;          // 行程结束时间

        public PassengerDetail(String passengerId, Integer status, String name, String phone,
                       String avatarUrl, long startTime, long endTime) {
            this.passengerId = passengerId;
            this.status = status;
            this.name = name;
            this.phone = phone;
            this.avatarUrl = avatarUrl;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public final String orderId;
    public final String carPlate;
    public final String carModel;
    public final int passengerCount;      // 乘客数量
    public final boolean isShared;        // 是否为拼车单
    public final Integer rideType;        // 业务子类型
    public final int distanceMeters;      // 距离
    public final int durationSeconds;     // 时长
    public final boolean isRoundTrip;     // 是否往返
    public final String driverName;       // 司机名称
    public final long createdAt;          // 创建时间
    public final String driverPhone;      // 司机手机号
    public final Map<String, PassengerDetail> passengerDetails;  // 乘客详情（passengerId -> detail）

    public OrderSnapshot(String orderId, String carPlate, String carModel,
                  int passengerCount, boolean isShared, Integer rideType,
                  int distanceMeters, int durationSeconds, boolean isRoundTrip,
                  String driverName, long createdAt, String driverPhone,
                  Map<String, PassengerDetail> passengerDetails) {
        this.orderId = orderId;
        this.carPlate = carPlate;
        this.carModel = carModel;
        this.passengerCount = passengerCount;
        this.isShared = isShared;
        this.rideType = rideType;
        this.distanceMeters = distanceMeters;
        this.durationSeconds = durationSeconds;
        this.isRoundTrip = isRoundTrip;
        this.driverName = driverName;
        this.createdAt = createdAt;
        this.driverPhone = driverPhone;
        // Copies the map into a LinkedHashMap before wrapping it read-only, so later changes to
        // the caller's map do not reach this object and iteration keeps the source map's order. A
        // null map throws NullPointerException from the LinkedHashMap constructor, and the
        // PassengerDetail values are shared rather than copied.
        this.passengerDetails = Collections.unmodifiableMap(new LinkedHashMap<>(passengerDetails));
    }
}
