/*
 * Forwards multi-order task queries and sign-ups to OtherApi, unpacking each parameter object into
 * separate positional arguments. The API proxy is obtained from OrderEngine on first use and then
 * shared by both methods of this instance.
 */
package com.tortelix.order.service.data.repository.other

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OtherApi
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskResp
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam
import com.tortelix.order.service.logic.repository.other.IMultiOrderTaskRepository
import io.reactivex.Observable

class MultiOrderTaskRepository : IMultiOrderTaskRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create the proxy only
     * once per repository instance.
     */
    private val api by lazy { OrderEngine.getInstance().createApi(OtherApi::class.java) }

    override fun getMultiOrderTask(params: MultiOrderTaskParam): Observable<MultiOrderTaskResp>? {
        return api.getMultiOrderTask(
            params.userCid,
            params.userType,
            params.bizType,
            params.sceneCode,
            params.position)
    }

    /**
     * The argument order differs from getMultiOrderTask: activityCode and sceneCode come before
     * bizType here. Because the arguments are positional, this order must match the API method's
     * declaration.
     */
    override fun multiOrderTaskSignUp(param: MultiOrderTaskSignUpParam): Observable<MultiOrderTaskSignUpResp> {
        return api.multiOrderTaskSignUp(
            param.userCid,
            param.userType,
            param.activityCode,
            param.sceneCode,
            param.bizType,
            param.position)
    }
}
