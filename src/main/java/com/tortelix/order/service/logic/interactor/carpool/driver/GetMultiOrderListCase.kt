/*
 * Loads a driver's multi-ride order list and maps it to a model. buildUseCaseObservable records
 * the parameters and calls the intercity or in-city repository method depending on isInterCity.
 * toModel passes the response and those recorded parameters to MultiOrderListModelMapper, so it
 * relies on an earlier build.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetMultiOrderListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.MultiOrderListModelMapper
import com.tortelix.order.service.logic.modle.GetMultiOrderListModel
import com.tortelix.order.service.logic.param.carpool.driver.GetMultiOrderListParams
import io.reactivex.Observable

class GetMultiOrderListCase : UserCase<GetMultiOrderListModel, GetMultiOrderListResp, GetMultiOrderListParams>() {

    /**
     * Written by each build and read by toModel. It is null until the first build, and each later
     * build replaces it.
     */
    var params: GetMultiOrderListParams? = null
    private val driverListRepository: DriverListRepository by lazy {
        createRepository()
    }

    private fun createRepository() = DriverListRepository() 
    
    override fun buildUseCaseObservable(params: GetMultiOrderListParams): Observable<GetMultiOrderListResp> {
        this.params = params
        return if (params.isInterCity) driverListRepository.getInterMultiRideList(params) else driverListRepository.getInnerMultiRideList(params)
    }

    override fun toModel(response: GetMultiOrderListResp?): GetMultiOrderListModel? {
        return MultiOrderListModelMapper.toMultiOrderListModel(response, params)
    }


}
