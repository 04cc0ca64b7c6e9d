/*
 * Holds one order's state as a mutable, serializable bean: ids, type, order and driver status
 * codes, city, totals, and the latest destination and origin changes, each stored as a source,
 * point and time triple. available and the status checks read the integer codes, clear and reset
 * restore the defaults, and copy and clone duplicate an order field by field.
 */
package com.tencent.map.lssupport.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TLSBOrder implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps previously serialized orders readable. Changing it makes
     * existing serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 6079407792937295925L;

    private int totalTime;
    private int totalDistance;
    /**
     * "-1" is the default and cleared id. available rejects it only when driverStatus is 2.
     */
    private String orderId = "-1";
    private String subOrderId = "";
    private int orderType;
    private int orderStatus;
    private int driverStatus;
    private String cityCode;
    //是否是返程单
    private boolean isRelay;
    // 修改后的终点
    private TLSLatlng destChangedLatLng;
    // 终点修改时间
    private long destChangedTime;
    // 终点修改的来源
    private TLSAccount destChangedSource;
    //起点修改
    private TLSLatlng originChangedLatLng;
    private long originChangedTime;
    private TLSAccount originChangedSource;


    /**
     * True when orderId is non-null and non-empty; when driverStatus is 2 it must also differ from
     * "-1". For example, a fresh order (orderId "-1", driverStatus 0) counts as available, while
     * the same order with driverStatus 2 does not.
     */
    public boolean available() {
        boolean flag = orderId != null && !orderId.equals("");

        if (driverStatus == 2) {
            flag = flag && !orderId.equals("-1");
        }
        return flag;
    }


    /**
     * cityCode becomes "" here, whereas a newly constructed order holds null. Cleared and new
     * orders therefore differ in that one field.
     */
    public void clear() {
        totalTime = 0;
        totalDistance = 0;
        orderId = "-1";
        subOrderId = "";
        orderType = 0;
        orderStatus = 0;
        driverStatus = 0;
        cityCode = "";
        isRelay = false;
        destChangedSource = null;
        destChangedTime = 0;
        destChangedLatLng = null;
        originChangedSource = null;
        originChangedTime = 0;
        originChangedLatLng = null;
    }


    /**
     * subOrderId is taken only when the source's is non-empty, so an empty source value keeps this
     * object's current one. The lat/lng and account objects are shared by reference, not
     * duplicated. A null order throws NullPointerException on the first field read.
     */
    public void copy(TLSBOrder order) {
        this.setOrderId(order.orderId);
        this.setOrderType(order.orderType);
        this.setOrderStatus(order.orderStatus);
        if (!TextUtils.isEmpty(order.subOrderId)) {
            this.setSubOrderId(order.subOrderId);
        }
        this.setDriverStatus(order.driverStatus);
        this.setRelay(order.isRelay);
        this.setCityCode(order.cityCode);
        this.setTotalTime(order.totalTime);
        this.setTotalDistance(order.totalDistance);
        // Each change is copied through its three-argument setter, so source, point and time
        // always move together.
        this.setDestChangedLatLng(order.destChangedSource, order.destChangedLatLng, order.destChangedTime);
        this.setOriginChangedLatLng(order.originChangedSource, order.originChangedLatLng, order.originChangedTime);
    }


    public String getCityCode() {
        return cityCode;
    }


    public TLSLatlng getDestChangedLatLng() {
        return destChangedLatLng;
    }


    public TLSAccount getDestChangedSource() {
        return destChangedSource;
    }


    public long getDestChangedTime() {
        return destChangedTime;
    }


    public int getDriverStatus() {
        return driverStatus;
    }

    /**
     * Returns the same value as getDriverStatus.
     */
    public int getDrvierStatus() {
        return driverStatus;
    }


    public String getOrderId() {
        return orderId;
    }


    public int getOrderStatus() {
        return orderStatus;
    }


    public int getOrderType() {
        return orderType;
    }

    public TLSLatlng getOriginChangedLatLng() {
        return originChangedLatLng;
    }


    public TLSAccount getOriginChangedSource() {
        return originChangedSource;
    }


    public long getOriginChangedTime() {
        return originChangedTime;
    }


    public String getSubOrderId() {
        return subOrderId;
    }


    public int getTotalDistance() {
        return totalDistance;
    }


    public int getTotalTime() {
        return totalTime;
    }


    /**
     * Codes 0 and 1 both count as the initial state, 2 is pick-up (379) and 3 is trip (389). Any
     * other code matches none of the three checks.
     */
    public boolean isInitStatus() {
        return orderStatus == 0
                || orderStatus == 1;
    }


    public boolean isPickUpStatus() {
        return orderStatus == 2;
    }


    public boolean isRelay() {
        return isRelay;
    }


    public boolean isTripStatus() {
        return orderStatus == 3;
    }


    /**
     * Delegates to clear, so both leave the order in the same state.
     */
    public void reset() {
        clear();
    }


    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    public void setDestChangedLatLng(TLSAccount destChangedSource, TLSLatlng destChangedLatLng, long destChangedTime) {
        this.destChangedSource = destChangedSource;
        this.destChangedLatLng = destChangedLatLng;
        this.destChangedTime = destChangedTime;
    }


    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }


    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }


    public void setOriginChangedLatLng(TLSAccount originChangedSource, TLSLatlng originChangedLatLng, long originChangedTime) {
        this.originChangedSource = originChangedSource;
        this.originChangedLatLng = originChangedLatLng;
        this.originChangedTime = originChangedTime;
    }


    public void setRelay(boolean isRelay) {
        this.isRelay = isRelay;
    }


    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }


    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }


    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }


    @Override
    public String toString() {
        return "TLSBOrder{" +
                "totalTime=" + totalTime +
                ", totalDistance=" + totalDistance +
                ", orderId='" + orderId + '\'' +
                ", subOrderId='" + subOrderId + '\'' +
                ", orderType=" + orderType +
                ", orderStatus=" + orderStatus +
                ", driverStatus=" + driverStatus +
                ", cityCode='" + cityCode + '\'' +
                ", isRelay=" + isRelay +
                ", destChangedLatLng=" + destChangedLatLng +
                ", destChangedTime=" + destChangedTime +
                ", destChangedSource=" + destChangedSource +
                ", originChangedLatLng=" + originChangedLatLng +
                ", originChangedTime=" + originChangedTime +
                ", originChangedSource=" + originChangedSource +
                '}';
    }


    @Override
    public TLSBOrder clone() {
        // The class implements Cloneable, so super.clone gives a shallow copy that shares the
        // lat/lng and account objects. The catch path builds a fresh order and fills it through
        // copy instead.
        TLSBOrder order;
        try {
            order = (TLSBOrder) super.clone();
        } catch (Exception ex) {
            order = new TLSBOrder();
            order.copy(this);
        }
        return order;
    }
}
