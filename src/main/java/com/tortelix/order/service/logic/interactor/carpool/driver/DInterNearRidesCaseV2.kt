/*
 * Loads a driver's nearby inter ride list through DriverRideListRepositoryV2 and maps it with
 * NearbyListMapperV2.interToModel into an OrderListNearModelV2. The params stored during
 * buildUseCaseObservable supply paging and a search flag to toModel, so that method depends on an
 * earlier build.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepositoryV2
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.NearbyListMapperV2
import com.tortelix.order.service.logic.modle.OrderListNearModelV2
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParamsV2
import io.reactivex.Observable

class DInterNearRidesCaseV2 :
    UserCase<OrderListNearModelV2, InterNearByRideListResp, DriverNearbyInterRideParamsV2>() {
    /**
     * Set on every build and read in toModel. It is uninitialized until the first
     * buildUseCaseObservable call.
     */
    lateinit var params: DriverNearbyInterRideParamsV2
    private val driverRideListRepository by lazy {
        DriverRideListRepositoryV2()
    }

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParamsV2): Observable<InterNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getInterNearByOrderList(params)
    }

    /**
     * The last argument turns search_type into a boolean. For example, 0 or a negative value gives
     * false, and 1 or 2 gives true.
     */
    override fun toModel(response: InterNearByRideListResp): OrderListNearModelV2 {
        return NearbyListMapperV2.interToModel(
            response,
            this.params.toModelParams,
            this.params.page,
            this.params.pageSize,
            this.params.search_type > 0
        )
    }
}
