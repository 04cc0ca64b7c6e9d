/*
 * Models the card pack block of a booking response for the payment page: an offer shown before
 * purchase, a ride bill shown after purchase, a flag for whether to show the pack, and a titled
 * item shown next to it. Each nested bean is Serializable and, like the outer class, exposes its
 * data both as public fields and through getters and setters that only read or assign, so both
 * paths see the same state. No method checks values or links one bean to another.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 卡包相关信息
 */
public class PauWeeklyCardEntity extends BaseEntity {
    /**
     * Static hook field of the Robust patch library; no method in this class reads it, and each
     * nested bean declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CardPackBean cardPack;        //未购买卡包时展现的卡包信息
    public CardPackRidePriceBean cardPackRidePrice;    //已购买卡包时的乘客账单信息
    /**
     * Defaults to false when never set, which keeps the pack hidden; nothing here ties it to
     * whether cardPack or cardPackRidePrice is null.
     */
    public boolean showCardPack;
    public ShowStandBO showStandBO;      //支付页，与卡包同时展现的内容

    public CardPackBean getCardPack() {
        return cardPack;
    }

    public CardPackRidePriceBean getCardPackRidePrice() {
        return cardPackRidePrice;
    }

    public boolean getShowCardPack() {
        return showCardPack;
    }

    public ShowStandBO getShowStandBO() {
        return showStandBO;
    }

    public void setCardPack(CardPackBean cardPack) {
        this.cardPack = cardPack;
    }

    public void setCardPackRidePrice(CardPackRidePriceBean cardPackRidePrice) {
        this.cardPackRidePrice = cardPackRidePrice;
    }

    public void setShowCardPack(boolean showCardPack) {
        this.showCardPack = showCardPack;
    }

    public void setShowStandBO(ShowStandBO showStandBO) {
        this.showStandBO = showStandBO;
    }

    /**
     * 未购买卡包时展现的卡包信息
     */
    public static class CardPackBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long goods_id;
        public int goods_price;         //售卖价
        public int goods_discount;      //优惠价
        /**
         * No relation among sale, discount and original price is enforced, so goods_discount need
         * not equal goods_origin_price minus goods_price.
         */
        public int goods_origin_price;
        /**
         * Stored as given; no URL format is checked.
         */
        public String goods_detail_url;
        /**
         * Zero when absent; negative values are not rejected.
         */
        public int coupon_count;

        public int getCoupon_count() {
            return coupon_count;
        }

        public String getGoods_detail_url() {
            return goods_detail_url;
        }

        public int getGoods_discount() {
            return goods_discount;
        }

        public long getGoods_id() {
            return goods_id;
        }

        public int getGoods_origin_price() {
            return goods_origin_price;
        }

        public int getGoods_price() {
            return goods_price;
        }

        public void setCoupon_count(int coupon_count) {
            this.coupon_count = coupon_count;
        }

        public void setGoods_detail_url(String goods_detail_url) {
            this.goods_detail_url = goods_detail_url;
        }

        public void setGoods_discount(int goods_discount) {
            this.goods_discount = goods_discount;
        }

        public void setGoods_id(long goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_origin_price(int goods_origin_price) {
            this.goods_origin_price = goods_origin_price;
        }

        public void setGoods_price(int goods_price) {
            this.goods_price = goods_price;
        }
    }

    /**
     * 已购买卡包时的乘客账单信息
     */
    public static class CardPackRidePriceBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * autoPayPrice : 原行程费用
         * couponCutPrice : 优惠券减免费用
         * realPayPrice : 实际支付费用
         * afterBuyCardPackPrice : 购买卡包节省费用
         */

        public int autoPayPrice;
        public int couponCutPrice;
        public int realPayPrice;
        public int afterBuyCardPackPrice;

        /**
         * Accessors only return and assign; the four amounts are not cross-checked, so
         * realPayPrice need not equal autoPayPrice minus couponCutPrice.
         */
        public int getAfterBuyCardPackPrice() {
            return afterBuyCardPackPrice;
        }

        public int getAutoPayPrice() {
            return autoPayPrice;
        }

        public int getCouponCutPrice() {
            return couponCutPrice;
        }

        public int getRealPayPrice() {
            return realPayPrice;
        }

        public void setAfterBuyCardPackPrice(int afterBuyCardPackPrice) {
            this.afterBuyCardPackPrice = afterBuyCardPackPrice;
        }

        public void setAutoPayPrice(int autoPayPrice) {
            this.autoPayPrice = autoPayPrice;
        }

        public void setCouponCutPrice(int couponCutPrice) {
            this.couponCutPrice = couponCutPrice;
        }

        public void setRealPayPrice(int realPayPrice) {
            this.realPayPrice = realPayPrice;
        }
    }

    /**
     * 支付页，与卡包同时展现的内容
     */
    public static class ShowStandBO implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * May be null when unset; no default text is supplied.
         */
        public String titleMsg;
        /**
         * This class neither compares nor sorts by priority; it defaults to 0 when unset.
         */
        public int priority;

        public int getPriority() {
            return priority;
        }

        public String getTitleMsg() {
            return titleMsg;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setTitleMsg(String titleMsg) {
            this.titleMsg = titleMsg;
        }
    }
}
