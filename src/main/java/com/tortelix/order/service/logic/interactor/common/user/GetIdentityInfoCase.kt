/*
 * Fetches identity info by forwarding the param to the user repository and returning its
 * Observable of IdentityInfo unchanged.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetIdentityInfoParam
import com.tortelix.order.service.logic.repository.carpool.common.IUserRepository
import io.reactivex.Observable

class GetIdentityInfoCase: UserCase<IdentityInfo, IdentityInfo, GetIdentityInfoParam>() {
    /**
     * Typed as the IUserRepository interface but always filled with a UserRepository from
     * createRepository on first access.
     */
    private val userRepository: IUserRepository by lazy{createRepository()}

    override fun buildUseCaseObservable(params: GetIdentityInfoParam): Observable<IdentityInfo> {
        return userRepository.getIdentityInfo(params)
    }

    /**
     * The only place the concrete repository is chosen; callers cannot inject another one.
     */
    private fun createRepository(): IUserRepository{
        return UserRepository()
    }
}
