/*
 * Runs the fuzzy variant of the nearby ride query and maps its result into an OrderListNearModel.
 * buildUseCaseObservable stores the params and calls getNearByOrderListFuzzy. toModel then uses
 * only the stored toModelParams, so the stored params must exist before mapping.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.OrderListModelMapper
import com.tortelix.order.service.logic.modle.OrderListNearModel
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams
import io.reactivex.Observable

class DInnerNearRidesFuzzyCase : UserCase<OrderListNearModel, InnerNearByRideListResp, DriverNearbyRideParams>() {

    private val driverRideListRepository: DriverRideListRepository by lazy {
        createReposition()
    }
    /**
     * Written by each build call; toModel reads only toModelParams from it, and an unset field
     * throws when read.
     */
    lateinit var params: DriverNearbyRideParams
    override fun buildUseCaseObservable(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderListFuzzy(params)
    }

    private fun createReposition(): DriverRideListRepository {
        return DriverRideListRepository()
    }

    /**
     * Unlike DInnerNearRidesCase, this forwards only five values: three display flags, the list
     * and eco_route_type, plus toModelParams. It passes no page, pageSize, counts or packs, so
     * paging values in the params never reach the model.
     */
    override fun toModel(response: InnerNearByRideListResp): OrderListNearModel {
        return OrderListModelMapper.toOderListFuzzyModel(
            response.isShow_columba_ui,
            response.list,
            params.toModelParams,
            response.isShow_mp,
            response.eco_route_type,
        )
    }
}
