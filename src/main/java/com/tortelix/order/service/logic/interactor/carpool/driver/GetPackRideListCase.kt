/*
 * Loads a driver's pack-ride list from the repository and maps it with PackOrderListModelMapper.
 * The repository comes from the constructor and defaults to a new DriverListRepository.
 * buildUseCaseObservable stores its parameters so that toModel can pass them to the mapper, which
 * makes toModel depend on an earlier build.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.mapper.PackOrderListModelMapper
import com.tortelix.order.service.logic.modle.GetPackRideListModel
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams
import io.reactivex.Observable

class GetPackRideListCase(val driverListRepository: DriverListRepository = DriverListRepository(),
) : UserCase<GetPackRideListModel, GetPackRideListResp, GetPackRideListParams>() {


    /**
     * Null until the first build, and each build overwrites it.
     */
    private var params: GetPackRideListParams? = null

    override fun buildUseCaseObservable(params: GetPackRideListParams): Observable<GetPackRideListResp> {
        this.params = params
        return driverListRepository.getPackRideList(params)
    }

    override fun toModel(response: GetPackRideListResp?): GetPackRideListModel? =
            PackOrderListModelMapper.toPackOrderListModel(response, params)

}
