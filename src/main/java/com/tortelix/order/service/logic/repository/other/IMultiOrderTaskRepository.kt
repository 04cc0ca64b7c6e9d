/*
 * Declares the Rx contract for multi-order tasks: one call fetches the task data and a second
 * signs up for a task.
 */
package com.tortelix.order.service.logic.repository.other

import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam
import io.reactivex.Observable

interface IMultiOrderTaskRepository {
    /**
     * The Observable itself is nullable here, so callers must null-check it before subscribing.
     */
    fun getMultiOrderTask(params: MultiOrderTaskParam): Observable<MultiOrderTaskResp>?
    fun multiOrderTaskSignUp(param: MultiOrderTaskSignUpParam): Observable<MultiOrderTaskSignUpResp>
}
