/*
 * Checks a driver's face status. The params go to a FaceCheckRepository unchanged, and the
 * returned observable is given back without mapping. The repository is built on the first build
 * call and kept for this instance's later calls.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp
import com.tortelix.order.service.data.repository.driver.FaceCheckRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.CheckFaceStatusParams
import io.reactivex.Observable

class CheckFaceStatusCase:
    UserCase<CheckFaceStatusResp, CheckFaceStatusResp, CheckFaceStatusParams>() {

    /**
     * Filled through createRepository the first time buildUseCaseObservable reads it, never at
     * construction.
     */
    private val faceCheckRepository:FaceCheckRepository by lazy {
        createRepository()
    }
    private fun createRepository(): FaceCheckRepository {
        return FaceCheckRepository()
    }


    override fun buildUseCaseObservable(params: CheckFaceStatusParams): Observable<CheckFaceStatusResp> {
        return faceCheckRepository.checkFaceStatus(params)
    }
}
