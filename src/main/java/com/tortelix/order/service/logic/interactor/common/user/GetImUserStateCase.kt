/*
 * Queries IM user state by unpacking the param into cids, role and type and passing them
 * separately to ImUserStateRepository, returning its Observable untouched.
 */
package com.tortelix.order.service.logic.interactor.common.user

import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp
import com.tortelix.order.service.data.repository.common.ImUserStateRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam
import io.reactivex.Observable

/**
 * The default makes a new repository per case; a caller may pass its own instead.
 */
class GetImUserStateCase(private val imUserStateRepository: ImUserStateRepository = ImUserStateRepository()):
        UserCase<IMUserStateResp, IMUserStateResp, GetImUserStateParam>() {

    override fun buildUseCaseObservable(params: GetImUserStateParam): Observable<IMUserStateResp> {
        return imUserStateRepository.queryImUserState(params.cids, params.role, params.type)
    }
}
