/*
 * Bundles the data for one header item of a booking list: origin and destination texts, a
 * PackEntity, a CashCouponModel and three display flags. It implements BookingItemType and reports
 * item type 4, distinct from the 5 that NearListSortDataEntity returns. The constructor sets all
 * fields together, and setters can change them later.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.meituan.robust.ChangeQuickRedirect;

public class NearListHeaderDataEntity implements BookingItemType {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String fromPoiText;
    public String toPoiText;
    public PackEntity packEntity;
    public boolean shouldShowNewPackageOrderNotify;  //是否需要显示 一直没有 邮寄/帮送 的信息
    public CashCouponModel cashCouponModel;
    public boolean isCouponSelected;
    public boolean isShouldShowCashCoupon;

    /**
     * Argument order matters: the last three booleans come as package notify, coupon selected,
     * show coupon, and swapping any two still compiles.
     */
    public NearListHeaderDataEntity(String fromPoiText, String toPoiText, PackEntity packEntity, boolean shouldShowNewPackageOrderNotify, CashCouponModel cashCouponModel,boolean isCouponSelected, boolean isShouldShowCashCoupon) {
        this.fromPoiText = fromPoiText;
        this.toPoiText = toPoiText;
        this.packEntity = packEntity;
        this.shouldShowNewPackageOrderNotify = shouldShowNewPackageOrderNotify;
        this.cashCouponModel = cashCouponModel;
        this.isCouponSelected = isCouponSelected;
        this.isShouldShowCashCoupon = isShouldShowCashCoupon;
    }

    public CashCouponModel getCashCouponModel() {
        return cashCouponModel;
    }

    public String getFromPoiText() {
        // The two POI text getters return "" for null, while getPackEntity and getCashCouponModel
        // can return null.
        return fromPoiText == null ? "" : fromPoiText;
    }

    public PackEntity getPackEntity() {
        return packEntity;
    }

    public String getToPoiText() {
        return toPoiText == null ? "" : toPoiText;
    }

    public boolean isCouponSelected() {
        return isCouponSelected;
    }

    public boolean isShouldShowCashCoupon() {
        return isShouldShowCashCoupon;
    }

    public boolean isShouldShowNewPackageOrderNotify() {
        return shouldShowNewPackageOrderNotify;
    }

    public void setCashCouponModel(CashCouponModel cashCouponModel) {
        this.cashCouponModel = cashCouponModel;
    }

    public void setCouponSelected(boolean couponSelected) {
        isCouponSelected = couponSelected;
    }

    public void setFromPoiText(String fromPoiText) {
        this.fromPoiText = fromPoiText;
    }

    public void setPackEntity(PackEntity packEntity) {
        this.packEntity = packEntity;
    }

    public void setShouldShowCashCoupon(boolean shouldShowCashCoupon) {
        isShouldShowCashCoupon = shouldShowCashCoupon;
    }

    public void setShouldShowNewPackageOrderNotify(boolean shouldShowNewPackageOrderNotify) {
        this.shouldShowNewPackageOrderNotify = shouldShowNewPackageOrderNotify;
    }

    public void setToPoiText(String toPoiText) {
        this.toPoiText = toPoiText;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
