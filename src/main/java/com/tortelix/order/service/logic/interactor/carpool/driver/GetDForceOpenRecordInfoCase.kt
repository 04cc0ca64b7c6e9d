/*
 * Adapts SceneNightRepository.getDForceOpenRecordInfo to the UserCase contract, taking
 * SceneNightParams and emitting DForceOpenRecordResp exactly as the repository returns it.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DForceOpenRecordResp
import com.tortelix.order.service.data.repository.driver.SceneNightRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams
import io.reactivex.Observable

class GetDForceOpenRecordInfoCase : UserCase<DForceOpenRecordResp, DForceOpenRecordResp, SceneNightParams>() {

    private val sceneNightRepository: SceneNightRepository by lazy { createRepository() }

    private fun createRepository(): SceneNightRepository {
        return SceneNightRepository()
    }

    /**
     * GetSceneNightCase uses the same SceneNightParams type, so one params type serves both
     * queries and only the repository method called differs.
     */
    override fun buildUseCaseObservable(params: SceneNightParams): Observable<DForceOpenRecordResp> {
        return this.sceneNightRepository.getDForceOpenRecordInfo(params)
    }
}
