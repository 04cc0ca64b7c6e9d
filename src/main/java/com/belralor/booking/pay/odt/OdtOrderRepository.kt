/*
 * Implements OdtOrderService by unpacking each payment model into the separate arguments of a
 * matching OdtOrderApi call and returning that call's Observable directly, with all three methods
 * sharing one API object per repository.
 */
package com.belralor.booking.pay.odt

import app.pay.model.OdtOrderApi
import app.pay.model.OdtOrderService
import app.pay.model.PaymentDetail
import app.pay.model.PaymentOrderInfo
import app.pay.model.PaymentSummary
import com.tortelix.order.service.OrderEngine
import io.reactivex.Observable

class OdtOrderRepository: OdtOrderService {

    /**
     * Built by OrderEngine on first call, not at construction; JvmName avoids a JVM clash with
     * getPassengerOdtApi().
     */
    @get:JvmName("lazyPassengerOdtApi")
    private val passengerOdtApi by lazy { initPassengerOdtApi() }
    private fun initPassengerOdtApi(): OdtOrderApi {
        return OrderEngine.getInstance().createApi(OdtOrderApi::class.java)
    }

    override fun queryPrice(params: PaymentSummary): Observable<OdtOrderPriceResp> {
        // Arguments are positional, so their order must match fetchStationPrice's parameter list.
        return getPassengerOdtApi().fetchStationPrice(params.totalFee, params.discount, params.channelCode, params.payStatus)
    }

    override fun queryCanUsePau(params: PaymentOrderInfo): Observable<OdtOrderCanUsePauResp> {
        return getPassengerOdtApi().fetchCanUsePau(params.orderId, params.channelName, params.status, params.fee,
            params.count,params.flag)
    }

    override fun payPau(params: PaymentDetail): Observable<OdtOrderPauResp> {
        return getPassengerOdtApi().payPau(params.userId, params.sceneType, params.userName, params.cardNo, params.bankName,
            params.remark, params.retryCount, params.maxRetry, params.timeout, params.priority)
    }

    private fun getPassengerOdtApi(): OdtOrderApi {
        return passengerOdtApi
    }
}
