/*
 * Response model pairing a RideEntity with an ad slot and details of a conflicting order: its
 * business type, the business id that needs cancelling, and the conflicting party's role. Each
 * accessor reads or writes its public field directly with no null defaults, so any part that was
 * never set stays null.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.entity.AdEntity;

/**
 * 模型名称：BidBookingRideForDriver
 */
public class BidBookingRideForDriver extends BaseEntity {

    /**
     * 具体信息
     */
    public RideEntity ride;

    /**
     * 广告位
     */
    public AdEntity ad_entity ;

    /**
     *  冲突订单的业务类型
     */
    public String business_type;

    /**
     *  需要取消的业务Id
     */
    public String last_business_id;

    /**
     * 冲突方角色
     * WishDriver  - 心愿车主
     * Carpooler - 发单用户与乘客类型
     */
    public String conflict_role;


    public AdEntity getAd_entity() {
        return ad_entity;
    }

    public void setAd_entity(AdEntity ad_entity) {
        this.ad_entity = ad_entity;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    /**
     * The role is kept as a raw string; the field's own comment lists WishDriver and Carpooler,
     * but nothing here restricts it to those values.
     */
    public String getConflict_role() {
        return conflict_role;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public String getLast_business_id() {
        return last_business_id;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }

    public RideEntity getRide() {
        return ride;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }
}
