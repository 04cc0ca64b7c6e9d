/*
 * Fetches a bundled price for two rides by passing the fields of a DriverPackRidePriceParam to
 * DriverDetailApi.getDriverPackRidePrice and returning its Observable unchanged. The API instance
 * is built through OrderEngine on first use and reused afterwards.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverDetailApi
import com.tortelix.order.service.data.api.response.carpool.driver.DriverPackRidePriceResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverPackRidePriceParam
import io.reactivex.Observable

class DriverPackPriceRepository {

    private val driverRideListApi: DriverDetailApi by lazy { createApi() }

    private fun createApi(): DriverDetailApi {
        return OrderEngine.getInstance().createApi<DriverDetailApi>(DriverDetailApi::class.java)
    }

    /**
     * 实话实说 就是获取打包价的
     */
    fun getMixOrdersPrice(params: DriverPackRidePriceParam): Observable<DriverPackRidePriceResp> {
        // Arguments are positional: the user id, then both ride ids, then both bid types. Swapping
        // any pair would price the wrong ride combination.
        return driverRideListApi.getDriverPackRidePrice(
            params.user_cid,
            params.ride_one_id,
            params.ride_two_id,
            params.ride_one_bid_type,
            params.ride_two_bid_type
        )
    }
}
