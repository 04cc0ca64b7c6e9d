/*
 * Holds an order's business id, mapping id, business line, status and two integer states. Every
 * String setter stores "" instead of null and every String getter returns "" for null, so callers
 * can compare these strings without null checks.
 */
package com.belralor.booking.home.entity;

public class StatiscalOrderEntity {
    private String business_id = ""; // 业务订单id
    private String mapping_id = ""; // 关联单id
    private String business_type = ""; // 业务线
    private String status = ""; //状态
    private int is_cancel_compensation;//赔付状态
    private int rideStatusType;//行程状态类型

    public String getBusiness_id() {
        // The getter still checks for null, which covers a null placed in the field without going
        // through the setter.
        return business_id == null ? "" : business_id;
    }

    public void setBusiness_id(String business_id) {
        // A null argument is stored as "", so clearing a field with null leaves it empty, never
        // null.
        this.business_id = business_id == null ? "" : business_id;
    }

    public String getMapping_id() {
        return mapping_id == null ? "" : mapping_id;
    }

    public void setMapping_id(String mapping_id) {
        this.mapping_id = mapping_id == null ? "" : mapping_id;
    }

    public String getBusiness_type() {
        return business_type == null ? "" : business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type == null ? "" : business_type;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }


    /**
     * The int fields have no initializer, so they read 0 until set.
     */
    public int getIs_cancel_compensation() {
        return is_cancel_compensation;
    }

    public void setIs_cancel_compensation(int is_cancel_compensation) {
        this.is_cancel_compensation = is_cancel_compensation;
    }

    public int getRideStatusType() {
        return rideStatusType;
    }

    public void setRideStatusType(int rideStatusType) {
        this.rideStatusType = rideStatusType;
    }
}
