/*
 * Holds the data for one recommendation item, whose kind is given by itemType, with a coupon list,
 * driver status, home entity and inspection info filled in through setters. Only itemType is set
 * at construction; the other fields start as null or 0 until set.
 */
package com.belralor.booking.newdriverhome.item;

import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class RecommendItemInfo implements Serializable {
    /**
     * Static, so it is not part of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<EarnCouponEntity> couponEntityList;
    public int driverStatus;
    public int itemType;
    public NewDriverHomeEntity newDriverHomeEntity;
    public InspecInfoEntity inspecInfoEntity;

    /**
     * Only itemType is taken here; driverStatus reads 0 and the object fields read null until
     * their setters run, so callers must handle those defaults.
     */
    public RecommendItemInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this item.
     */
    public List<EarnCouponEntity> getCouponEntityList() {
        return this.couponEntityList;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show up here.
     */
    public void setCouponEntityList(List<EarnCouponEntity> couponEntityList) {
        this.couponEntityList = couponEntityList;
    }

    public int getDriverStatus() {
        return this.driverStatus;
    }

    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }

    public NewDriverHomeEntity getNewDriverHomeEntity() {
        return this.newDriverHomeEntity;
    }

    public void setNewDriverHomeEntity(NewDriverHomeEntity newDriverHomeEntity) {
        this.newDriverHomeEntity = newDriverHomeEntity;
    }

    /**
     * The vehicle inspection info shown with the driver status; null unless set.
     */
    public InspecInfoEntity getInspecInfoEntity() {
        return this.inspecInfoEntity;
    }

    public void setInspecInfoEntity(InspecInfoEntity inspecInfoEntity) {
        this.inspecInfoEntity = inspecInfoEntity;
    }
}
