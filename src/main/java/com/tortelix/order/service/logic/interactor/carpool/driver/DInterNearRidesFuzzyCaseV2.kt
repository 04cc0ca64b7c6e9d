/*
 * Loads a driver's fuzzy nearby inter ride list through DriverRideListRepositoryV2 and maps it
 * with NearbyListMapperV2.interFuzzyToModel. The params saved during buildUseCaseObservable
 * provide the model params and page for toModel, so a build must happen before mapping.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepositoryV2
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.NearbyListMapperV2
import com.tortelix.order.service.logic.modle.OrderListNearModelV2
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParamsV2
import io.reactivex.Observable

class DInterNearRidesFuzzyCaseV2 : UserCase<OrderListNearModelV2, InterNearByRideListResp, DriverNearbyInterRideParamsV2>() {
    /**
     * Replaced on each build. Reading it before the first build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: DriverNearbyInterRideParamsV2
    private val driverRideListRepository by lazy {
        DriverRideListRepositoryV2()
    }

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParamsV2): Observable<InterNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getInterNearByOrderListFuzzy(params)
    }

    /**
     * Only page is forwarded from the request, while pageSize is not. The third argument is always
     * null.
     */
    override fun toModel(response: InterNearByRideListResp): OrderListNearModelV2 {
        return NearbyListMapperV2.interFuzzyToModel(
            response,
            params.toModelParams,
            null,
            this.params.page
        )
    }
}
