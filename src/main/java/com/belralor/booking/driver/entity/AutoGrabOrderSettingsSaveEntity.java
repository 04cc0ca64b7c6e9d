/*
 * Holds the settings for automatic order grabbing that are to be saved, as plain Serializable
 * fields. The settings are a start-time scope, distances to the origin and to the destination, a
 * comment preference, a seat count, an on-the-way percentage, an order preference, a highway
 * preference and a same-way-friends flag. Each field has a getter and a setter that do no range
 * checks. Every int starts at 0 except planStartTimeScope, which starts at -1, and
 * commentPreference starts at null. Field names mix camelCase with snake_case, and any serializer
 * that works from field names writes them in that same mixed form.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AutoGrabOrderSettingsSaveEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 开始时间
     */
    public int planStartTimeScope = -1;
    /**
     * 出发地距离
     */
    public int startDistance;
    /**
     * 目的地距离
     */
    public int endDistance;
    /**
     * 备注偏好
     */
    public String commentPreference;
    /**
     * 座位数
     */
    public int seatNumber;
    /**
     * 顺路度
     */
    public int inPassingLevelPercent;

    /**
     * 订单偏好
     */
    public int orderPreference;

    /**
     * 走高速偏好
     */
    public int highway_preference;
    //顺路带朋友
    public int has_sameway_friends;


    public String getCommentPreference() {
        return commentPreference;
    }

    public int getEndDistance() {
        return endDistance;
    }

    /**
     * The same-way-friends flag is an int, not a boolean, so any value the caller sets is stored
     * unchanged.
     */
    public int getHas_sameway_friends() {
        return has_sameway_friends;
    }

    public int getHighway_preference() {
        return highway_preference;
    }

    public int getInPassingLevelPercent() {
        return inPassingLevelPercent;
    }

    public int getOrderPreference() {
        return orderPreference;
    }

    /**
     * Returns -1 until a scope is set. This keeps an unset scope distinct from a chosen scope of
     * 0, whereas startDistance or seatNumber read 0 both when unset and when set to 0.
     */
    public int getPlanStartTimeScope() {
        return planStartTimeScope;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public int getStartDistance() {
        return startDistance;
    }

    /**
     * May return null, because the field has no initial value and the setter accepts null.
     */
    public void setCommentPreference(String commentPreference) {
        this.commentPreference = commentPreference;
    }

    public void setEndDistance(int endDistance) {
        this.endDistance = endDistance;
    }

    public void setHas_sameway_friends(int has_sameway_friends) {
        this.has_sameway_friends = has_sameway_friends;
    }

    public void setHighway_preference(int highway_preference) {
        this.highway_preference = highway_preference;
    }

    public void setInPassingLevelPercent(int inPassingLevelPercent) {
        this.inPassingLevelPercent = inPassingLevelPercent;
    }

    public void setOrderPreference(int orderPreference) {
        this.orderPreference = orderPreference;
    }

    public void setPlanStartTimeScope(int planStartTimeScope) {
        this.planStartTimeScope = planStartTimeScope;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setStartDistance(int startDistance) {
        this.startDistance = startDistance;
    }
}
