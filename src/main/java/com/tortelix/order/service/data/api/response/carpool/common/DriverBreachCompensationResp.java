/*
 * Holds a driver breach compensation payload whose values may arrive under camelCase or snake_case
 * names. Each value has one field per spelling, and the resolve methods merge each pair,
 * preferring the camelCase field and falling back to the snake_case one. The amount and remaining
 * times are typed Object so that a number or a string is accepted: resolveAmount turns the amount
 * into text and resolveRemainTimes turns the count into an int. Setters and getters exist only for
 * the camelCase side, so snake_case data is visible only through the resolve methods.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

public class DriverBreachCompensationResp extends BaseEntity {
    private DriverBreachCompensationEntity driverBreachCompensation;

    public DriverBreachCompensationEntity getDriverBreachCompensation() {
        return driverBreachCompensation;
    }

    public void setDriverBreachCompensation(DriverBreachCompensationEntity driverBreachCompensation) {
        this.driverBreachCompensation = driverBreachCompensation;
    }

    /**
     * 兼容 camelCase（compensationAmount / driverId / rideId / remainTimes）
     * 与 snake_case（compensation_amount / driver_id / ride_id / remain_times）两种字段名，字段均可空。
     */
    public static class DriverBreachCompensationEntity implements Serializable {
        @Nullable
        private Object compensationAmount;
        @Nullable
        private Object compensation_amount;

        @Nullable
        private String driverId;
        @Nullable
        private String driver_id;

        @Nullable
        private String rideId;
        @Nullable
        private String ride_id;

        @Nullable
        private Object remainTimes;
        @Nullable
        private Object remain_times;

        @Nullable
        public String resolveDriverId() {
            // For example, driverId "" and driver_id "D1" give "D1", and both null give "".
            return firstNonEmpty(driverId, driver_id);
        }

        @Nullable
        public String resolveRideId() {
            return firstNonEmpty(rideId, ride_id);
        }

        @Nullable
        private static String firstNonEmpty(@Nullable String first, @Nullable String second) {
            if (!TextUtils.isEmpty(first)) {
                return first;
            }
            return second == null ? "" : second;
        }

        @NonNull
        public String resolveAmount() {
            // Unlike firstNonEmpty, only null triggers the fallback, so an empty string in
            // compensationAmount wins over compensation_amount. For example, a Double 12.5 gives
            // "12.5", and both null give "".
            Object amount = compensationAmount;
            if (amount == null) {
                amount = compensation_amount;
            }
            return amount == null ? "" : String.valueOf(amount);
        }

        /**
         * 次数：支持 Number / 数字字符串；缺失或无法解析时为 0。
         */
        public int resolveRemainTimes() {
            Object times = remainTimes;
            if (times == null) {
                times = remain_times;
            }
            if (times == null) {
                return 0;
            }
            // intValue truncates toward zero, so 2.9 gives 2.
            if (times instanceof Number) {
                return ((Number) times).intValue();
            }
            // Any other type is read through its string form: "3" gives 3, "2.7" gives 2 through
            // parseDouble and the cast, and "abc" reaches the catch and gives 0.
            String s = String.valueOf(times);
            if (TextUtils.isEmpty(s)) {
                return 0;
            }
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }

        @Nullable
        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(@Nullable String driverId) {
            this.driverId = driverId;
        }

        @Nullable
        public String getRideId() {
            return rideId;
        }

        public void setRideId(@Nullable String rideId) {
            this.rideId = rideId;
        }

        /**
         * Takes an Object so callers can store either a number or a numeric string, and
         * resolveRemainTimes handles both.
         */
        public void setRemainTimes(@Nullable Object remainTimes) {
            this.remainTimes = remainTimes;
        }

        public void setCompensationAmount(@Nullable Object compensationAmount) {
            this.compensationAmount = compensationAmount;
        }
    }
}
