/*
 * Wraps SceneNightRepository.getSceneNight as a use case. GetDForceOpenRecordInfoCase takes the
 * same SceneNightParams type against a different method of the same repository class.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp
import com.tortelix.order.service.data.repository.driver.SceneNightRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams
import io.reactivex.Observable

class GetSceneNightCase : UserCase<SceneNightResp, SceneNightResp, SceneNightParams>() {

    private val sceneNightRepository: SceneNightRepository by lazy { createRepository() }

    private fun createRepository(): SceneNightRepository {
        return SceneNightRepository()
    }

    /**
     * No transformation happens here: the base class receives the repository Observable exactly as
     * built.
     */
    override fun buildUseCaseObservable(params: SceneNightParams): Observable<SceneNightResp> {
        return this.sceneNightRepository.getSceneNight(params)
    }
}
