/*
 * Queries user benefits through UserRepository, using an expression-bodied override that just
 * returns the repository's Observable.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitResp
import com.tortelix.order.service.data.repository.common.UserRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.QueryUserBenefitParam
import io.reactivex.Observable

/**
 * A caller may inject a UserRepository; the default constructs a new one for each case instance,
 * and it is not shared with the other user cases.
 */
class QueryUserBenefitCase(private val userRepository: UserRepository = UserRepository()):
        UserCase<QueryUserBenefitResp, QueryUserBenefitResp, QueryUserBenefitParam>(){

    /**
     * Emits the benefit response as the API returns it.
     */
    override fun buildUseCaseObservable(params: QueryUserBenefitParam): Observable<QueryUserBenefitResp> =
            userRepository.queryUserBenefit(params)
}
