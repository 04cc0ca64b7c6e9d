/*
 * Holds the result of creating a payment order: order, trade-order and ride ids, app key, pending
 * data, merchant, paid flag and several channel-specific strings. Private fields are reached
 * through getters and setters, while the public fields at the end are read and written directly.
 * Only getApp_key and getMerchant turn null into an empty string; the other getters return the
 * stored value unchanged.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.WeixinPayloadEntity;

/**
 * 通用支付控制器 Map -> Model
 * */
public class CommonPayOrderResult extends BaseEntity {

    /**
     * Pins the serialization version, so changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8213212065481343667L;
    private String order_id;
    private String trade_order_id;
    /**
     * Boxed Long, so getRide_id can return null, and unboxing that null into a long throws
     * NullPointerException.
     */
    private Long ride_id;
    private String app_key;
    /** 待支付数据  */
    private String data = "";
    private String merchant;
    private boolean paid;
    private String winxin_h5_unified_result;

    private String winxin_js_api_unified_result;

    /**
     * 支付类型
     * */
    private String winxin_pay_type;
    /**
     * The two deprecated fields have no getters or setters in this class.
     */
    @Deprecated
    private String payment_alipay_wap_url;
    @Deprecated
    private String ezhifu_order_info_string;

    /* 支付宝订单信息字符串 */
    public String payment_signed_order_info_string;

    /** 京东支付等渠道用的订单号 */
    public String order_cid;

    /**
     * Public like the two fields above it, with no accessor.
     */
    public WeixinPayloadEntity weixin_payload;

    public CommonPayOrderResult() {
    }

    public String getApp_key() {
        // An unset app key comes back as "", so callers can call String methods on the result
        // without a null check.
        return app_key == null ? "" : app_key;
    }

    public String getData() {
        return data;
    }

    public String getMerchant() {
        return merchant == null ? "" : merchant;
    }

    public String getOrder_id() {
        return order_id;
    }

    public Long getRide_id() {
        return ride_id;
    }

    public String getTrade_order_id() {
        return trade_order_id;
    }

    public String getWinxin_h5_unified_result() {
        return winxin_h5_unified_result;
    }

    public String getWinxin_js_api_unified_result() {
        return winxin_js_api_unified_result;
    }

    public String getWinxin_pay_type() {
        return winxin_pay_type;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setRide_id(Long ride_id) {
        this.ride_id = ride_id;
    }

    public void setTrade_order_id(String trade_order_id) {
        this.trade_order_id = trade_order_id;
    }

    public void setWinxin_h5_unified_result(String winxin_h5_unified_result) {
        this.winxin_h5_unified_result = winxin_h5_unified_result;
    }

    public void setWinxin_js_api_unified_result(String winxin_js_api_unified_result) {
        this.winxin_js_api_unified_result = winxin_js_api_unified_result;
    }

    public void setWinxin_pay_type(String winxin_pay_type) {
        this.winxin_pay_type = winxin_pay_type;
    }
}
