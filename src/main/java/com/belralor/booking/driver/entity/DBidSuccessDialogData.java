/*
 * Pop-window data for a bid-success dialog. It carries the ride, the summed multi-day price and an
 * all-paid flag. It joins the base class's priority ordering and page-plus-type equality through
 * its fixed TYPE.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public class DBidSuccessDialogData extends DOrderPopWindowData{
    /**
     * Must match the key in the base class's default priority map, where it maps to 90.
     */
    private static final String TYPE = "type_bid_success_dialog";

    /**
     * 拼车接单成功弹窗实体
     */
    private RideEntity rideEntity;
    /**
     * 当前路线多日顺风车订单的总价 之和
     */
    private String multiTotalPrice;
    /**
     * 多日顺风车订单是否都已支付 true都已支付 false 都末支付或者部分支付
     */
    private boolean isAllRidePaid;

    /**
     * Takes its priority from the base class map, so this dialog gets 90 unless that map is
     * changed.
     */
    public DBidSuccessDialogData(@DOrderPage int page, RideEntity rideEntity,
                                       String multiTotalPrice, boolean isAllRidePaid) {
        this(page, getDefaultPopWindowPriority(TYPE), rideEntity, multiTotalPrice, isAllRidePaid);
    }

    public DBidSuccessDialogData(@DOrderPage int page, int priority, RideEntity rideEntity,
                                       String multiTotalPrice, boolean isAllRidePaid) {
        // Page and priority are final in the base class, so they are fixed here, while the ride,
        // price and flag stay settable.
        super(page, priority);
        this.rideEntity = rideEntity;
        this.multiTotalPrice = multiTotalPrice;
        this.isAllRidePaid = isAllRidePaid;
    }

    public String getMultiTotalPrice() {
        // Returns an empty string instead of null, so callers can display the value directly.
        return multiTotalPrice == null ? "" : multiTotalPrice;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public boolean isAllRidePaid() {
        return isAllRidePaid;
    }

    public void setAllRidePaid(boolean allRidePaid) {
        isAllRidePaid = allRidePaid;
    }

    public void setMultiTotalPrice(String multiTotalPrice) {
        this.multiTotalPrice = multiTotalPrice;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }
}
