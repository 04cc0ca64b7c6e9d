/*
 * Mutable record of one order's payment data, held in public fields with matching getters and
 * setters. Six String getters, for payStatus, couponId, payInfoCode, rideId, channelName and
 * paymentId, return an empty string in place of null. Every other getter returns its field as is.
 * Money is kept in two forms, amount as a float and feeCents as whole cents, and no code here
 * keeps the two in step.
 */
package app.payment.state;

import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.pay.PayFragment;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 支付订单信息
 */

public class PayOrderInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String orderNo; //订单号

    public float amount;//支付金额

    public int tripType;

    public String cancelReason;// 取消原因

    /**
     * Defaults to "0", so getPayStatus returns "" only after setPayStatus(null).
     */
    public String payStatus ="0"; //支付状态
    /**
     * The same annotation marks the getter and the setter parameter.
     */
    @PayFragment.HighwayFeeType
    public int highwayFeeType;
    public String payInfoCode;//支付信息提示码

    /**
     * Read through isPasswordFree and written through setPasswordFree; false by default.
     */
    public boolean passwordFree;//是否免密

    public String couponId;//卡券id
    public String rideId;
    public String channelName; //支付通道

    public String remark; //备注

    /**
     * The setter stores the reference it is given, so later changes to that object are seen here.
     */
    public NewGetObteRixInfo payInfo;//支付信息

    public String paymentId; //支付id
    public boolean waived; //已减免
    public String payerName;

    public double mileage;//里程数
    public boolean verified;//是否实名制


    /**
     * The explicit 0 matches the int default.
     */
    public int extraCount = 0;

    /**
     * Leaves every field at its default except the two with initializers: payStatus "0" and
     * extraCount 0.
     */
    public PayOrderInfo() {
    }


    /**
     * Returns null until set; this getter has no empty-string guard.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getPayStatus() {
        if (payStatus == null) {
            return "";
        }
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }


    public String getCouponId() {
        if (couponId == null) {
            return "";
        }
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPayInfoCode() {
        if (payInfoCode == null) {
            return "";
        }
        return payInfoCode;
    }

    public void setPayInfoCode(String payInfoCode) {
        this.payInfoCode = payInfoCode;
    }


    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getRideId() {
        if (rideId == null) {
            return "";
        }
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    /**
     * feeCents is declared below its accessors, which Java allows; a value of 1250 means 12.50 of
     * the main unit.
     */
    public int getFeeCents() {
        return feeCents;
    }

    public void setFeeCents(int feeCents) {
        this.feeCents = feeCents;
    }

    /**
     * Whole cents in an int, so the largest value is 2147483647 cents.
     */
    public int feeCents;//金额（分）

    //支付通道
    public String getChannelName() {
        if (channelName == null) {
            return "";
        }
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * discountType is declared further down; it is a plain int with no allowed-value check.
     */
    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setHighwayFeeType(@PayFragment.HighwayFeeType int highwayFeeType) {
        this.highwayFeeType = highwayFeeType;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public int discountType;


    @PayFragment.HighwayFeeType
    public int getHighwayFeeType() {
        return highwayFeeType;
    }

    /**
     * 里程数
     */
    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * 免密
     */
    public boolean isPasswordFree() {
        return passwordFree;
    }

    /**
     * 免密
     */
    public void setPasswordFree(boolean passwordFree) {
        this.passwordFree = passwordFree;
    }


    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public NewGetObteRixInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(NewGetObteRixInfo payInfo) {
        this.payInfo = payInfo;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    /**
     * Declared after its accessors; a plain int with no range check, so zero or negative counts
     * are stored as given.
     */
    public int seatCount; //车座数

    public String getPaymentId() {
        if (paymentId == null) {
            return "";
        }
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public boolean isWaived() {
        return waived;
    }

    public void setWaived(boolean waived) {
        this.waived = waived;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    /**
     * Unlike the guarded getters, getCityCode returns null until a city code is set.
     */
    public String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
