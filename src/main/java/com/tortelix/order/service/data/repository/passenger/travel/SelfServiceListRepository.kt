/*
 * Fetches the passenger's self-service list for a ride by passing user cid and ride id from
 * SelfServiceParam to the self-service API client and returning its Observable as is.
 */
package com.tortelix.order.service.data.repository.passenger.travel

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.SelfServiceApi
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import com.tortelix.order.service.logic.param.carpool.passenger.travel.SelfServiceParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.ISelfServiceListRepository
import io.reactivex.Observable

/**
 *
 * 乘客端自助列表
 */
class SelfServiceListRepository : ISelfServiceListRepository {

    /**
     * Obtained from OrderEngine the first time getSelfServiceList runs and reused for later calls
     * on this instance.
     */
    private val selfServiceApi by lazy { createApi<SelfServiceApi>() }

    private inline fun <reified T> createApi(): T {
        return OrderEngine.getInstance().createApi(T::class.java)
    }

    override fun getSelfServiceList(selfServiceParam: SelfServiceParam): Observable<SelfServiceResq> {
        return selfServiceApi.getSelfServiceList(selfServiceParam.userCid, selfServiceParam.rideId)
    }
}
