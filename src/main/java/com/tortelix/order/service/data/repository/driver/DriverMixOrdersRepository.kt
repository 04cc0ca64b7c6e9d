/*
 * Fetches the mixed-order price of a ride through a DriverDetailApi that OrderEngine creates on
 * first use and this instance reuses afterwards. The resulting Observable is returned unchanged,
 * with no scheduling or error handling added.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverDetailApi
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverMixOrdersQueryRidePriceParam
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverMixOrdersRepository
import io.reactivex.Observable

class DriverMixOrdersRepository : IDriverMixOrdersRepository {

    private val driverRideListApi: DriverDetailApi by lazy {
        createApi()
    }

    private fun createApi(): DriverDetailApi {
        return OrderEngine.getInstance().createApi(DriverDetailApi::class.java)
    }

    /**
     * Forwards user_cid, ride_id and mix_rule_json unchanged and attaches no device location.
     */
    override fun getMixOrdersPrice(params: DriverMixOrdersQueryRidePriceParam): Observable<DriverMixOrdersQueryRidePriceResp> {
        return driverRideListApi.getDriverMixOrdersPrice(
            params.user_cid,
            params.ride_id,
            params.mix_rule_json
        )
    }
}
