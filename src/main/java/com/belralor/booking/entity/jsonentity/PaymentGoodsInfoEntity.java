/*
 * Holds one goods card offered with a payment: ids, title, description, prices, coupon details,
 * image and colour strings, a type label, a new-goods flag and a sort value. Several fields have
 * two accessor pairs, one camelCase and one with underscores, that read and write the same field,
 * so a value set through either pair is seen by both. NewGetObteRixInfo reads config_sequence to
 * choose between cards and type to find a card by its label. Nothing here computes values.
 */
package com.belralor.booking.entity.jsonentity;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so the type of coupon_set_info must also be
 * Serializable for an instance with that field set to serialize without NotSerializableException.
 */
public class PaymentGoodsInfoEntity implements Serializable {

    private String goods_id;// 商品ID
    private String goods_title;//组合商品标题
    private String goods_desc;//商品描述
    private int goods_price;//商品金额
    private String goods_code;//商品组合code
    private int goods_origin_price;//商品原始金额
    private int goods_discount;
    /**
     * This field and coupon_available_count are Strings, while the prices and coupon_count are
     * ints. Arithmetic on these two needs parsing first, and the caller handles null or
     * non-numeric text.
     */
    private String coupon_credit_amount; //优惠券抵扣金额
    private String coupon_set_ids;//优惠卷set的id
    private String coupon_available_count;//优惠券个数
    private String goods_detail_url;//商品专属详情页
    private CouponSetInfo coupon_set_info;
    private int coupon_count; //优惠券的张数

    /**
     * 橙意卡排序，越大越靠前，默认是0
     */
    private int config_sequence;
    private String title_img;
    private String back_ground_img;
    private String left_img;
    private String right_img;

    public String getLeft_img() {
        return left_img;
    }

    public void setLeft_img(String left_img) {
        this.left_img = left_img;
    }

    public String getRight_img() {
        return right_img;
    }

    public void setRight_img(String right_img) {
        this.right_img = right_img;
    }

    /**
     * getGoodsOriginPrice and getGoods_origin_price share one field, as do their setters, so
     * either pair may be used.
     */
    public int getGoodsOriginPrice() {
        return goods_origin_price;
    }

    public void setGoodsOriginPrice(int goods_origin_price) {
        this.goods_origin_price = goods_origin_price;
    }

    /**
     * Same field as getGoods_desc and setGoods_desc below.
     */
    public String getGoodsDesc() {
        return goods_desc;
    }

    public void setGoodsDesc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    /**
     * Shares goods_discount with getGoods_discount and setGoods_discount. Like the other int
     * amounts, it reads 0 until set.
     */
    public int getGoodsDiscount() {
        return goods_discount;
    }

    public void setGoodsDiscount(int goods_discount) {
        this.goods_discount = goods_discount;
    }

    public int getGoods_discount() {
        return goods_discount;
    }

    public void setGoods_discount(int goods_discount) {
        this.goods_discount = goods_discount;
    }

    /**
     * Reads the same field as getCoupon_count. For example, setCouponCount(2) makes
     * getCoupon_count return 2.
     */
    public int getCouponCount() {
        return coupon_count;
    }

    public void setCouponCount(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public CouponSetInfo getCouponSetInfo() {
        return coupon_set_info;
    }

    public void setCouponSetInfo(CouponSetInfo coupon_set_info) {
        this.coupon_set_info = coupon_set_info;
    }

    public String getGoodsDetailUrl() {
        return goods_detail_url;
    }

    public void setGoodsDetailUrl(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }

    public String getCoupon_available_count() {
        return coupon_available_count;
    }

    public void setCoupon_available_count(String coupon_available_count) {
        this.coupon_available_count = coupon_available_count;
    }

    public String getCoupon_set_ids() {
        return coupon_set_ids;
    }

    public void setCoupon_set_ids(String coupon_set_ids) {
        this.coupon_set_ids = coupon_set_ids;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCoupon_credit_amount() {
        return coupon_credit_amount;
    }

    public void setCoupon_credit_amount(String coupon_credit_amount) {
        this.coupon_credit_amount = coupon_credit_amount;
    }

    /**
     * getCardType in NewGetObteRixInfo compares this value between the first two cards. Equal
     * values, including both left at 0, pick the second card.
     */
    public int getConfig_sequence() {
        return config_sequence;
    }

    public void setConfig_sequence(int config_sequence) {
        this.config_sequence = config_sequence;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getBack_ground_img() {
        return back_ground_img;
    }

    public void setBack_ground_img(String back_ground_img) {
        this.back_ground_img = back_ground_img;
    }

    /**
     * Shares goods_id with getGoods_id and setGoods_id further down.
     */
    public String getGoodsId() {
        return goods_id;
    }


    public void setGoodsId(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsTitle() {
        return goods_title;
    }

    public void setGoodsTitle(String goods_title) {
        this.goods_title = goods_title;
    }

    /**
     * Same field as getGoods_price. For example, setGoodsPrice(1200) makes getGoods_price return
     * 1200.
     */
    public int getGoodsPrice() {
        return goods_price;
    }

    public void setGoodsPrice(int goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Defaults to an empty string rather than null, so the equals checks in NewGetObteRixInfo work
     * on an entry whose type was never set.
     */
    private String type = "";

    public String getType() {
        return type;
    }

    /**
     * A plain boolean, so it reads false until set and is never null.
     */
    private boolean new_goods_flag = false;

    public boolean isNew_goods_flag() {
        return new_goods_flag;
    }

    public void setNew_goods_flag(boolean new_goods_flag) {
        this.new_goods_flag = new_goods_flag;
    }

    /**
     * Passing null here makes the type lookups in NewGetObteRixInfo throw NullPointerException
     * when they reach this entry.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Paired with origin_price_color, whose field is declared after its accessors. Both stay null
     * until set.
     */
    private String price_color;

    public String getPrice_color() {
        return price_color;
    }

    public void setPrice_color(String price_color) {
        this.price_color = price_color;
    }

    public String getOrigin_price_color() {
        return origin_price_color;
    }

    public void setOrigin_price_color(String origin_price_color) {
        this.origin_price_color = origin_price_color;
    }

    private String origin_price_color;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(int goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * goods_code has only this one accessor pair, unlike the other goods fields that have two.
     */
    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public int getGoods_origin_price() {
        return goods_origin_price;
    }

    public void setGoods_origin_price(int goods_origin_price) {
        this.goods_origin_price = goods_origin_price;
    }

    /**
     * Same field as getGoodsDetailUrl and setGoodsDetailUrl.
     */
    public String getGoods_detail_url() {
        return goods_detail_url;
    }

    public void setGoods_detail_url(String goods_detail_url) {
        this.goods_detail_url = goods_detail_url;
    }
}
