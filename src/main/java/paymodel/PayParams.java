package paymodel;

import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;

/**
 * What one payment sends: the pay request builders (obterix) read it into the pay parameters,
 * BasePay and its channels fill in the channel. Money and credits are yuan; the credits are kept as
 * the strings sent to the server. Some fields go by two names in the callers (amount and money,
 * balanceAmount and balanceCredit, payChannel/payType and paymentChannelId, paySubType and
 * payMode/zhimaPaymentType, prepayGoodsSelected/hasGoods and goodsSelected, carpoolRideId and
 * mergeRideId, selectedBonus and bonusCent).
 */
public class PayParams {
    private String rideId = "";
    private String transactionId = "";
    private String mergeRideId = "";
    private String orderId = "";
    private String payOrderInfo = "";
    private double money;
    private float rideMoney;
    private String balanceCredit = "";
    private int balanceIdentifying;
    private String couponCredit = "";
    private String couponId = "";
    private String couponSetId = "";
    private int bonusCent;
    private boolean newGoodsFlag;
    private String goodsCode = "";
    private boolean goodsSelected;
    private String goodsId = "";
    private int goodsPrice;
    private String goodsType = "";
    private int orderType;
    private int price;
    private String paymentChannelId = "";
    private String zhimaPaymentType = "";
    private int mixPayType;
    private int highwayFee;
    private String highwayFeeLineId = "";
    private String candidateRideLineIds = "";
    private boolean noPassword;
    private NewGetObteRixInfo rideInfo;

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMergeRideId() {
        return mergeRideId;
    }

    public void setCarpoolRideId(String carpoolRideId) {
        this.mergeRideId = carpoolRideId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPayOrderInfo(String payOrderInfo) {
        this.payOrderInfo = payOrderInfo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getAmount() {
        return money;
    }

    public void setAmount(double amount) {
        this.money = amount;
    }

    public float getRideMoney() {
        return rideMoney;
    }

    public void setRideMoney(float rideMoney) {
        this.rideMoney = rideMoney;
    }

    public String getBalanceCredit() {
        return balanceCredit;
    }

    public void setBalanceCredit(String balanceCredit) {
        this.balanceCredit = balanceCredit;
    }

    public String getBalanceAmount() {
        return balanceCredit;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceCredit = balanceAmount;
    }

    public int getBalanceIdentifying() {
        return balanceIdentifying;
    }

    public void setBalanceIdentifying(int balanceIdentifying) {
        this.balanceIdentifying = balanceIdentifying;
    }

    public String getCouponCredit() {
        return couponCredit;
    }

    public void setCouponCredit(String couponCredit) {
        this.couponCredit = couponCredit;
    }

    /**
     * The coupon credit in cents, 0 when it is empty or not a number: "3.5" gives 350.
     */
    public int getCouponCreditCents() {
        try {
            return Math.round(Float.parseFloat(couponCredit) * 100);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponSetId() {
        return couponSetId;
    }

    public void setCouponSetId(String couponSetId) {
        this.couponSetId = couponSetId;
    }

    public int getBonusCent() {
        return bonusCent;
    }

    public void setSelectedBonus(int selectedBonus) {
        this.bonusCent = selectedBonus;
    }

    public boolean getNewGoodsFlag() {
        return newGoodsFlag;
    }

    public void setNewGoodsFlag(boolean newGoodsFlag) {
        this.newGoodsFlag = newGoodsFlag;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public boolean isGoodsSelected() {
        return goodsSelected;
    }

    public void setPrepayGoodsSelected(boolean prepayGoodsSelected) {
        this.goodsSelected = prepayGoodsSelected;
    }

    public void setHasGoods(boolean hasGoods) {
        this.goodsSelected = hasGoods;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPaymentChannelId() {
        return paymentChannelId;
    }

    public void setPaymentChannelId(String paymentChannelId) {
        this.paymentChannelId = paymentChannelId;
    }

    public String getPayChannelId() {
        return paymentChannelId;
    }

    public void setPayChannel(String payChannel) {
        this.paymentChannelId = payChannel;
    }

    public void setPayType(String payType) {
        this.paymentChannelId = payType;
    }

    public String getZhimaPaymentType() {
        return zhimaPaymentType;
    }

    public void setZhimaPaymentType(String zhimaPaymentType) {
        this.zhimaPaymentType = zhimaPaymentType;
    }

    public String getPayMode() {
        return zhimaPaymentType;
    }

    public void setPaySubType(String paySubType) {
        this.zhimaPaymentType = paySubType;
    }

    public int getMixPayType() {
        return mixPayType;
    }

    public int getHighwayFee() {
        return highwayFee;
    }

    public String getHighwayFeeLineId() {
        return highwayFeeLineId;
    }

    public String getCandidateRideLineIds() {
        return candidateRideLineIds;
    }

    public boolean isNoPassword() {
        return noPassword;
    }

    public void setRideInfo(NewGetObteRixInfo rideInfo) {
        this.rideInfo = rideInfo;
    }
}
