package com.tortelix.order.service.logic.repository.pay

import com.tortelix.order.service.data.api.response.pay.CommonPayResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderGoodsResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderGoodsParam
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderParam
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderPassengerParam
import com.tortelix.order.service.logic.param.pay.DidaThirdPaymentInfoParam
import io.reactivex.Observable

/**
 * 获取付款信息
 */
interface ICommonPayRepository {
    /**
     * 获取第三方支付 支付信息
     */
    fun getPaymentInfo(param: DidaThirdPaymentInfoParam): Observable<CommonPayResp>

    /**
     * 提交第三方支付订单中心商品订单迁移
     */
    fun submitShopOrder(param: CommonSubmitShopOrderParam): Observable<CommonShopOrderSubmitResp>

    /**
     * 提交第三方乘客确认
     */
    fun submitShopOrderPassenger(param: CommonSubmitShopOrderPassengerParam): Observable<CommonShopOrderSubmitResp>

    /**
     * 提交第三方乘客商品确认
     */
    fun submitShopOrderGoods(param: CommonSubmitShopOrderGoodsParam): Observable<CommonShopOrderGoodsResp>
}
