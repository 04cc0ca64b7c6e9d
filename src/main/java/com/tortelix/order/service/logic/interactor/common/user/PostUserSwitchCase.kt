/*
 * Sends a user switch update by forwarding the param to UserRepository.postUserSwitch and
 * returning its Observable of BaseEntity unchanged.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.PostUserSwitchParam
import io.reactivex.Observable

/**
 * Uses its own UserRepository unless one is passed in; GetUserSwitchCase reads through the same
 * repository type.
 */
class PostUserSwitchCase(private val userRepository: UserRepository = UserRepository()) : UserCase<BaseEntity, BaseEntity, PostUserSwitchParam>(){

    override fun buildUseCaseObservable(params: PostUserSwitchParam): Observable<BaseEntity> {
        return userRepository.postUserSwitch(params)
    }
}
