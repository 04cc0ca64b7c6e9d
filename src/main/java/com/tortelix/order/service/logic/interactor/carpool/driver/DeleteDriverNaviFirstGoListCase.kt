/*
 * Issues the delete request for the driver's navi first-go list through DriverListRepository and
 * returns its BaseEntity stream. The response type is also the model type. No params are kept
 * between calls.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DeleteDriverNaviFirstGoListParams
import io.reactivex.Observable

class DeleteDriverNaviFirstGoListCase :
    UserCase<BaseEntity, BaseEntity, DeleteDriverNaviFirstGoListParams>() {
    /**
     * Built lazily by createRepository, so constructing this case does not create the repository.
     */
    private val driverListRepository by lazy {
        createRepository()
    }

    private fun createRepository(): DriverListRepository = DriverListRepository()

    override fun buildUseCaseObservable(params: DeleteDriverNaviFirstGoListParams): Observable<BaseEntity> {
        return driverListRepository.deleteDriverNaviFirstGoList(params)
    }
}
