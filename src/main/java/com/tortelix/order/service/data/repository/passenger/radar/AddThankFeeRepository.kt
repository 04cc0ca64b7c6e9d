/*
 * Forwards passenger thank-fee requests to the carpool passenger API, covering both adding a thank
 * fee to a ride and reading thank-fee info. The API proxy is built through OrderEngine on first
 * use. Each method unpacks its parameter object into the call's arguments and returns the API's
 * Observable as is.
 */
package com.tortelix.order.service.data.repository.passenger.radar

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.CarpoolPassengerApi
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetThankFeeInfoParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.IAddThankFeeRepository
import io.reactivex.Observable

class AddThankFeeRepository : IAddThankFeeRepository {


    /**
     * Created on first access through createApi and reused after that. Kotlin's default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val mCarpoolPassengerApi: CarpoolPassengerApi by lazy { createApi() }

    private fun createApi(): CarpoolPassengerApi {
        val api = OrderEngine.getInstance().createApi<CarpoolPassengerApi>(CarpoolPassengerApi::class.java)
        return api
    }

    override fun addThankFee(param: AddThankFeeParam): Observable<AddThankFeeResp> {
        return mCarpoolPassengerApi.addThankFee(
                param.userId,
                param.rideId,
                param.addThankFee,
                param.source,
                param.driverCid)
    }

    override fun getThankFeeInfo(param: GetThankFeeInfoParam)
            : Observable<GetThankFeeResp> = mCarpoolPassengerApi.getThankFeeInfo(param.userCid, param.rideId, param.thankFeeType)
}
