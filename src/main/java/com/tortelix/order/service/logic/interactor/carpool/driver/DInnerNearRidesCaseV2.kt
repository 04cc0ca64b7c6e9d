/*
 * Fetches the nearby ride list through DriverRideListRepositoryV2 and maps it with
 * NearbyListMapperV2. buildUseCaseObservable saves the params, and toModel needs them to supply
 * mapping settings, paging and a search flag. If toModel runs before any build, the lateinit field
 * throws.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.repository.driver.DriverRideListRepositoryV2
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.NearbyListMapperV2
import com.tortelix.order.service.logic.modle.OrderListNearModelV2
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParamsV2
import io.reactivex.Observable

/**
 * 获取附近乘客列表数据,返回数据已经转换成需要的模型
 *
 */
class DInnerNearRidesCaseV2 : UserCase<OrderListNearModelV2, InnerNearByRideListResp, DriverNearbyRideParamsV2>() {

    /**
     * Set on every build and read by toModel, so it always reflects the latest request.
     */
    lateinit var params: DriverNearbyRideParamsV2

    private val driverRideListRepository: DriverRideListRepositoryV2 by lazy {
        DriverRideListRepositoryV2()
    }

    override fun buildUseCaseObservable(params: DriverNearbyRideParamsV2): Observable<InnerNearByRideListResp> {
        this.params = params
        return driverRideListRepository.getNearByOrderV2List(params)
    }

    /**
     * Passes the whole response instead of single fields. search_type becomes a boolean: 0 or
     * below gives false, and 1 or above gives true. The last argument is always false here.
     */
    override fun toModel(response: InnerNearByRideListResp): OrderListNearModelV2 {
        return NearbyListMapperV2.innerToModelB(
            response,
            params.toModelParams,
            params.page,
            params.pageSize,
            params.search_type > 0,
            false
        )
    }
}
