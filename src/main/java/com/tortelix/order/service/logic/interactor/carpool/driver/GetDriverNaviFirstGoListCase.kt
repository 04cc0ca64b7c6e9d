/*
 * Wraps DriverListRepository.getDriverNaviFirstGoList as a use case. The params go to the
 * repository unchanged and its Observable is returned as is, so emissions and errors come straight
 * from the repository.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverNaviFirstGoListParams
import io.reactivex.Observable

class GetDriverNaviFirstGoListCase : UserCase<GetDriverNaviFirstGoListResp, GetDriverNaviFirstGoListResp, GetDriverNaviFirstGoListParams>() {

    /**
     * Each case instance creates and keeps its own repository; this one is not shared with the
     * other cases that use DriverListRepository.
     */
    private val driverListRepository: DriverListRepository by lazy { createRepository() }

    private fun createRepository(): DriverListRepository {
        return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: GetDriverNaviFirstGoListParams): Observable<GetDriverNaviFirstGoListResp> {
        return this.driverListRepository.getDriverNaviFirstGoList(params)
    }
}
