/*
 * Fetches a driver's fuzzy nearby-ride list through DriverRideListRepositoryV2 and maps the raw
 * response into an OrderListNearModelV2. buildUseCaseObservable stores the request params before
 * it returns the repository stream, and toModel reads them back for paging and sorting. toModel
 * therefore has to run after buildUseCaseObservable.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepositoryV2
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.NearbyListMapperV2
import com.tortelix.order.service.logic.modle.OrderListNearModelV2
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParamsV2
import io.reactivex.Observable

class DInnerNearRidesFuzzyCaseV2 :
    UserCase<OrderListNearModelV2, InnerNearByRideListResp, DriverNearbyRideParamsV2>() {
    /**
     * Assigned on every buildUseCaseObservable call, so a later call replaces it and toModel maps
     * with the newest request. Reading it before the first build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: DriverNearbyRideParamsV2
    /**
     * Created on first access and reused for every later request made by this instance.
     */
    private val driverRideListRepository by lazy {
        DriverRideListRepositoryV2()
    }

    override fun buildUseCaseObservable(params: DriverNearbyRideParamsV2): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderListFuzzy(params)
    }

    /**
     * The three literal arguments (false, null, false) are the same on every call. Only the model
     * params, page and sortType change with the request.
     */
    override fun toModel(response: InnerNearByRideListResp): OrderListNearModelV2 {
        return NearbyListMapperV2.innerFuzzyToModelB(
            response,
            this.params.toModelParams,
            false,
            this.params.page,
            this.params.sortType,
            null,
            false
        )
    }
}
