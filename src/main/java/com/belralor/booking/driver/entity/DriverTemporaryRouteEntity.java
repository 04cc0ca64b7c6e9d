/*
 * Serializable record of a route with a string id, two counters, start and end addresses and a
 * list of DriverTemporaryItemEntity. Every member is a plain field with a getter and setter, and
 * nothing in the class keeps the counters consistent with the list.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 临时线路
 */
public class DriverTemporaryRouteEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixing the version lets serialized copies keep loading as long as field changes stay
     * compatible; changing the value breaks reading older copies.
     */
    public static final long serialVersionUID = -5706038963781617683L;

    /**
     * 临时线路id
     */
    public String id;

    /**
     * 显示次数
     */
    public int showCount;

    /**
     * 触发次数
     */
    public int triggerCount;
    /**
     * 线路起点
     */
    public String startAddress;
    /**
     * 线路终点
     */
    public String endAddress;


    /**
     * Stored and returned by reference and null until set; the whole object serializes only if
     * every item in it is Serializable.
     */
    public List<DriverTemporaryItemEntity> itemEntities;

    public List<DriverTemporaryItemEntity> getItemEntities() {
        return itemEntities;
    }

    public void setItemEntities(List<DriverTemporaryItemEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }

    /**
     * Both counters start at 0 and change only through their setters or direct field writes; no
     * method here increments them.
     */
    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
