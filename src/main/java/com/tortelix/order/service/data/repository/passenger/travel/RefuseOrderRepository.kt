/*
 * Sends a passenger's refusal of an order by forwarding user cid, ride id and cancel reason from
 * RefuseOrderParam to the refuse order API client, in that order, and returns the client's
 * Observable unchanged.
 */
package com.tortelix.order.service.data.repository.passenger.travel

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.RefuseOrderApi
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.RefuseOrderParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IRefuseOrderRepository
import io.reactivex.Observable

/**
 * 乘客端拒单接口
 */
class RefuseOrderRepository : IRefuseOrderRepository {

    /**
     * Built through OrderEngine on first access, then reused by this instance.
     */
    private val refuseOrderApi by lazy { createApi<RefuseOrderApi>() }

    private inline fun <reified T> createApi(): T {
        return OrderEngine.getInstance().createApi(T::class.java)
    }

    override fun refuseOrder(refuseOrderParam: RefuseOrderParam): Observable<RefuseOrderResp> {
        return refuseOrderApi.refuseOrder(
            refuseOrderParam.userCid,
            refuseOrderParam.rideId,
            refuseOrderParam.cancelReason
        )
    }
}
