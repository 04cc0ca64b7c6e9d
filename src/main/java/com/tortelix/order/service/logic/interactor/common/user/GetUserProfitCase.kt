/*
 * Fetches user profit info by forwarding the param to UserRepository and returning its Observable
 * of GetUserProfitInfoResp unchanged.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserProfitInfoParam
import io.reactivex.Observable

/**
 * Takes the concrete UserRepository, not an interface; the default builds one per case and a
 * caller may supply another.
 */
class GetUserProfitCase(private val userRepository: UserRepository = UserRepository()):
        UserCase<GetUserProfitInfoResp, GetUserProfitInfoResp, GetUserProfitInfoParam>(){

    override fun buildUseCaseObservable(params: GetUserProfitInfoParam): Observable<GetUserProfitInfoResp> {
        return userRepository.getUserProfit(params)
    }
}
