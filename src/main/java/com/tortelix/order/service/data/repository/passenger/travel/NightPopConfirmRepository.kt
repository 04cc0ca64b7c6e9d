/*
 * Sends a passenger's night pop confirmation for a ride by passing the ride id and user cid from
 * the params straight to the API client and returning its Observable unchanged.
 */
package com.tortelix.order.service.data.repository.passenger.travel

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.PNightPopConfirmApi
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.NightPopConfirmResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.NightPopConfirmParams
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IPassengerNightPopConfirmRepository
import io.reactivex.Observable

class NightPopConfirmRepository : IPassengerNightPopConfirmRepository {

    /**
     * Built through OrderEngine on the first call to confirmNightPop and reused by this instance
     * afterwards.
     */
    private val pNightPopConfirmApi by lazy { createApi<PNightPopConfirmApi>() }

    private inline fun <reified T> createApi(): T {
        return OrderEngine.getInstance().createApi(T::class.java)
    }

    override fun confirmNightPop(params: NightPopConfirmParams): Observable<NightPopConfirmResp> {
        return pNightPopConfirmApi.confirmNightPop(params.rideId, params.userCid)
    }
}
