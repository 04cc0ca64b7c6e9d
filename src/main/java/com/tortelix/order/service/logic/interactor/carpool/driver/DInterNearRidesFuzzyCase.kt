/*
 * Loads a driver's fuzzy nearby inter ride list through the older DriverRideListRepository and
 * maps it with OrderListModelMapper.toOderListFuzzyModel. buildUseCaseObservable stores the
 * request params. toModel uses only their model params, alongside a small subset of the response,
 * so it must follow a build call.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.OrderListModelMapper
import com.tortelix.order.service.logic.modle.OrderListNearModel
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams
import io.reactivex.Observable

class DInterNearRidesFuzzyCase : UserCase<OrderListNearModel, InterNearByRideListResp, DriverNearbyInterRideParams>() {
    /**
     * Assigned in buildUseCaseObservable. Accessing it in toModel before any build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: DriverNearbyInterRideParams
    /**
     * Created by createReposition on first access and kept for later calls.
     */
    private val driverRideListRepository by lazy {
        createReposition()
    }

    private fun createReposition(): DriverRideListRepository = DriverRideListRepository()

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getInterNearByOrderListFuzzy(params)
    }

    /**
     * Unlike DInterNearRidesCase, this passes only the list, the two display flags and
     * eco_route_type. The response's status, counts and packs, and the request's page and
     * pageSize, never reach the model.
     */
    override fun toModel(response: InterNearByRideListResp): OrderListNearModel {
        return OrderListModelMapper.toOderListFuzzyModel(
            response.isShow_columba_ui,
            response.list,
            params.toModelParams,
            response.isShow_mp,
            response.eco_route_type
        )
    }
}
