/*
 * Use case that returns a share-id response by passing its params to a repository and returning
 * that repository's Observable unchanged.
 */
package com.belralor.booking.driver.logic.cases

import com.tortelix.order.service.data.api.response.other.GetShareIdResp
import com.tortelix.order.service.data.repository.other.GetShareIdRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.other.GetShareIdParams
import io.reactivex.Observable

class GetShareIdCase : UserCase<GetShareIdResp,GetShareIdResp,GetShareIdParams>(){

    private fun createRepository(): GetShareIdRepository {
        return GetShareIdRepository()
    }

    /**
     * The lazy delegate builds the repository on the first buildUseCaseObservable call and reuses
     * the same one for every later call.
     */
    private val getShareIdRepository : GetShareIdRepository by lazy { createRepository() }

    override fun buildUseCaseObservable(params: GetShareIdParams): Observable<GetShareIdResp> {
        return getShareIdRepository.getShareId(params)
    }
}
