/*
 * Answers a push-status request by passing its parameters unchanged to the repository's
 * getNearbyPush and returning that Observable.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.GetPushStatusResp
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetPushStatusParam

import io.reactivex.Observable

/**
 * A new UserRepository is built as the default when the caller supplies none.
 */
class GetPushStatusCase(
    private val userRepository: UserRepository = UserRepository()
) : UserCase<GetPushStatusResp, GetPushStatusResp, GetPushStatusParam>() {
    override fun buildUseCaseObservable(params: GetPushStatusParam): Observable<GetPushStatusResp> {
        // Nothing is mapped or caught here, so the repository's emissions and errors pass through
        // untouched.
        return userRepository.getNearbyPush(params)
    }
}
