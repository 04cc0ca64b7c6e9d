package com.tortelix.order.service.data.repository.pay

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.pay.CommonPayApi
import com.tortelix.order.service.data.api.response.pay.CommonPayResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderGoodsResp
import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderGoodsParam
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderParam
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderPassengerParam
import com.tortelix.order.service.logic.param.pay.DidaThirdPaymentInfoParam
import com.tortelix.order.service.logic.repository.pay.ICommonPayRepository
import io.reactivex.Observable

/**
 * 支付信息与商城订单
 */
class CommonPayRepository : ICommonPayRepository {

    private val api: CommonPayApi by lazy { OrderEngine.getInstance().createApi(CommonPayApi::class.java) }

    override fun getPaymentInfo(param: DidaThirdPaymentInfoParam): Observable<CommonPayResp> =
        api.getPayInfo(param.user_cid, param.source, param.business_type)

    override fun submitShopOrder(param: CommonSubmitShopOrderParam): Observable<CommonShopOrderSubmitResp> =
        api.submitShopOrder(
            param.userCid, param.goodsCode, param.goodsSign, param.needPayMethod, param.orderChannel,
            param.rideId, param.couponSetId, param.payLaterType, param.transExtra
        )

    override fun submitShopOrderPassenger(param: CommonSubmitShopOrderPassengerParam): Observable<CommonShopOrderSubmitResp> =
        api.submitShopOrderPassenger(
            param.userCid, param.goodsCode, param.needPayMethod, param.rideId, param.needPay, param.orderChannel
        )

    override fun submitShopOrderGoods(param: CommonSubmitShopOrderGoodsParam): Observable<CommonShopOrderGoodsResp> =
        api.submitShopOrderGoods(param.userCid, param.orderCode)
}
