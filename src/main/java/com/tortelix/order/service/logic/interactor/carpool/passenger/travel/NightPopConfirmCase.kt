/*
 * Confirms the night pop by sending the params to the night-pop repository and returning that
 * repository's observable unchanged. The repository is created lazily, on the first build call,
 * and then reused by this instance.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.NightPopConfirmResp
import com.tortelix.order.service.data.repository.passenger.travel.NightPopConfirmRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.travel.NightPopConfirmParams
import io.reactivex.Observable

class NightPopConfirmCase : UserCase<NightPopConfirmResp, NightPopConfirmResp, NightPopConfirmParams>() {

    private fun createRepository(): NightPopConfirmRepository {
        return NightPopConfirmRepository()
    }

    /**
     * The lazy delegate defers construction until the first build call; later calls reuse the same
     * repository.
     */
    private val nightPopConfirmResp: NightPopConfirmRepository by lazy {
        createRepository()
    }

    /**
     * No mapping or error handling is added here, so errors reach subscribers as the repository
     * emits them.
     */
    override fun buildUseCaseObservable(params: NightPopConfirmParams): Observable<NightPopConfirmResp> {
        return nightPopConfirmResp.confirmNightPop(params)
    }
}
