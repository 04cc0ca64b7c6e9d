/*
 * Loads the nearby ride list through getNearByOrderV2List and maps it into an OrderListNearModel.
 * buildUseCaseObservable stores the params before calling the repository, and toModel later reads
 * paging and mapping settings back from them. So a build must come before any toModel call on the
 * same instance.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.OrderListModelMapper
import com.tortelix.order.service.logic.modle.OrderListNearModel
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams
import io.reactivex.Observable

/**
 * 获取附近乘客列表数据,返回数据已经转换成需要的模型
 *
 */
class DInnerNearRidesCase : UserCase<OrderListNearModel, InnerNearByRideListResp, DriverNearbyRideParams>() {

    /**
     * Shared state between the two overrides; toModel reads toModelParams, page and pageSize from
     * here, and each new build replaces it.
     */
    lateinit var params: DriverNearbyRideParams

    private val driverRideListRepository: DriverRideListRepository by lazy {
        createReposition()
    }

    override fun buildUseCaseObservable(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderV2List(params)
    }

    private fun createReposition(): DriverRideListRepository {
        return DriverRideListRepository()
    }

    /**
     * Combines response fields with the stored request's paging. For example, a build with page 2
     * and pageSize 20 makes toModel pass 2 and 20 to the mapper along with the response list,
     * packs and counts.
     */
    override fun toModel(response: InnerNearByRideListResp): OrderListNearModel {
        return OrderListModelMapper.toOderListModel(
            response.code,
            response.message,
            response.isSuccess,
            response.isShow_columba_ui,
            response.list,
            response.packs,
            params.toModelParams,
            params.page,
            params.pageSize,
            response.pack_ride_count,
            response.use_card_process_result,
            response.isShow_mp,
            response.total_count,
            response.eco_route_type,
        )
    }
}
