/*
 * Mutable holder of display fields: a nullable status, an untyped otherEntity, fold status, coupon
 * type, two page identifiers and a carpool flag, each with a getter and setter that add no logic.
 * It does not extend BaseEntity and defines no equals or hashCode, so two instances compare by
 * identity.
 */
package com.belralor.booking.entity;

public class AdCustom {
    /**
     * Boxed, so it may be null; getStatus can return null, and unboxing that into an int throws a
     * NullPointerException.
     */
    private Integer status;
    /**
     * Holds any object type; a reader must know the actual type and cast it.
     */
    private Object otherEntity;
    private int foldStatus;
    private String order_exposure_page_name;
    private boolean isCarPool;

    public boolean isCarPool() {
        return isCarPool;
    }

    public void setCarPool(boolean carPool) {
        isCarPool = carPool;
    }

    public String getOrder_exposure_page_name() {
        return order_exposure_page_name;
    }

    public void setOrder_exposure_page_name(String order_exposure_page_name) {
        this.order_exposure_page_name = order_exposure_page_name;
    }

    private int page_name;

    public int getPage_name() {
        return page_name;
    }

    public void setPage_name(int page_name) {
        this.page_name = page_name;
    }

    //券种类
    private int couponType;

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getFoldStatus() {
        return foldStatus;
    }

    public void setFoldStatus(int foldStatus) {
        this.foldStatus = foldStatus;
    }

    public Object getOtherEntity() {
        return otherEntity;
    }

    public void setOtherEntity(Object otherEntity) {
        this.otherEntity = otherEntity;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
