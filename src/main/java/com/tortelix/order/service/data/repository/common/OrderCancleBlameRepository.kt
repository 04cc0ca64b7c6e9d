/*
 * Fetches the blame result for a cancelled ride. It turns OrderCancleBlameParam into a string map
 * and passes that map to OrderCancleBlameApi, returning the Observable unchanged.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OrderCancleBlameApi
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam
import com.tortelix.order.service.logic.repository.carpool.common.IOrderCancleBlameRepository
import io.reactivex.Observable

class OrderCancleBlameRepository : IOrderCancleBlameRepository {

    private val orderCancleApi: OrderCancleBlameApi by lazy {
        createApi()
    }

    private fun createApi(): OrderCancleBlameApi {
        return OrderEngine.getInstance().createApi(OrderCancleBlameApi::class.java)
    }

    /**
     * The map keys are user_cid, ride_id and role. Role is an Int converted to text, so role 2 is
     * sent as "2". A new mutable map is built on each call, so calls never share state.
     */
    private fun createParams(orderCancleParam: OrderCancleBlameParam): MutableMap<String, String> {
        return mutableMapOf<String, String>(Pair("user_cid", orderCancleParam.userCid)
                , Pair("ride_id", orderCancleParam.rideId)
                , Pair("role", orderCancleParam.role.toString()))

    }

    override fun getCancleBlame(orderCancleParam: OrderCancleBlameParam): Observable<OrderCancleBlameResp> {
        return orderCancleApi.getCancleBlame(createParams(orderCancleParam))
    }

}
