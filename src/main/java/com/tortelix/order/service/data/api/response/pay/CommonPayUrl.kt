/*
 * Relative endpoint paths kept as compile-time constants: one common payment-info query, plus shop
 * order submit, pay and status calls.
 */
package com.tortelix.order.service.data.api.response.pay

object CommonPayUrl {
    /**
     * Unlike the other three, this path is not under activity-platform/shop/order.
     */
    const val URL_GET_PAY_INFO = "payment/trade/query/common/paymentInfo"

    //新的点卡周卡 商城下单接口
    const val URL_NEW_WEEKLY_CARD_SHOP_ORDER_SUBMIT = "activity-platform/shop/order/submit"

    //新的点卡周卡 商城下单后 支付接口
    const val URL_NEW_WEEKLY_CARD_SHOP_ORDER_PAY = "activity-platform/shop/order/pay"

    //新的点卡周卡 商城下单后 支付查询接口
    const val URL_NEW_WEEKLY_CARD_SHOP_ORDER_STATUS = "activity-platform/shop/order/status"
}
