/*
 * Loads a driver's non-fuzzy nearby inter ride list through the older DriverRideListRepository and
 * turns the response into an OrderListNearModel. buildUseCaseObservable keeps the request params.
 * toModel then combines the stored model params, page and page size with the response's status,
 * lists, counts and flags, so a build call must come before mapping.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.OrderListModelMapper
import com.tortelix.order.service.logic.modle.OrderListNearModel
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams
import io.reactivex.Observable

class DInterNearRidesCase :
    UserCase<OrderListNearModel, InterNearByRideListResp, DriverNearbyInterRideParams>() {
    /**
     * Written by buildUseCaseObservable and read by toModel. If mapping happens before any build,
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var params: DriverNearbyInterRideParams
    /**
     * Built by createReposition the first time it is used, then shared by all later builds on this
     * instance.
     */
    private val driverRideListRepository by lazy {
        createReposition()
    }

    private fun createReposition(): DriverRideListRepository = DriverRideListRepository()

    override fun buildUseCaseObservable(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getInterNearByOrderList(params)
    }

    /**
     * Page and pageSize come from the stored request, not the response. Every other argument is
     * copied field by field from the response, so adding a model field means extending this
     * argument list.
     */
    override fun toModel(response: InterNearByRideListResp): OrderListNearModel {
        return OrderListModelMapper.toOderListModel(
            response.code,
            response.message,
            response.isSuccess,
            response.isShow_columba_ui,
            response.list,
            response.packs,
            params.toModelParams,
            this.params.page,
            this.params.pageSize,
            response.pack_ride_count,
            response.use_card_process_result,
            response.isShow_mp,
            response.total_count,
            response.eco_route_type
        )
    }
}
