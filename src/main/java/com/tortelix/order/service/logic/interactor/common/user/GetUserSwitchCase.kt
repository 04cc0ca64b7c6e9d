/*
 * Gets the user switch response by forwarding the param to UserRepository and returning its
 * Observable untouched; PostUserSwitchCase calls postUserSwitch on the same repository type.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam
import io.reactivex.Observable

/**
 * The repository defaults to a new instance per case; passing one in lets several cases share it.
 */
class GetUserSwitchCase(private val userRepository: UserRepository = UserRepository()): UserCase<GetUserSwitchResp, GetUserSwitchResp, GetUserSwitchParam>() {

    override fun buildUseCaseObservable(params: GetUserSwitchParam): Observable<GetUserSwitchResp> {
        return userRepository.getUserSwitch(params)
    }
}
