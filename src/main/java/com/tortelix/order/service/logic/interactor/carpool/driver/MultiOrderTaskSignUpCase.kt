/*
 * Wraps the multi-order task sign-up call as a use case. It sits in the carpool driver package,
 * but its repository and response types come from the other packages; its params type is from the
 * driver param package.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp
import com.tortelix.order.service.data.repository.other.MultiOrderTaskRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam
import io.reactivex.Observable

class MultiOrderTaskSignUpCase : UserCase<MultiOrderTaskSignUpResp, MultiOrderTaskSignUpResp, MultiOrderTaskSignUpParam>() {

    private val multiOrderTaskRepository : MultiOrderTaskRepository by lazy { createRepository() }

    private fun createRepository(): MultiOrderTaskRepository {
        return MultiOrderTaskRepository()
    }

    /**
     * Unlike the sibling cases, this reaches the repository without the this qualifier, which
     * behaves the same; the repository stream is returned unchanged.
     */
    override fun buildUseCaseObservable(params: MultiOrderTaskSignUpParam): Observable<MultiOrderTaskSignUpResp> {
        return multiOrderTaskRepository.multiOrderTaskSignUp(params)
    }
}
