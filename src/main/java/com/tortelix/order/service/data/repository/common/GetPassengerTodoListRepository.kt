/*
 * Fetches a passenger's to-do list by passing only the user id from GetPassengerTodoListParam to
 * GetPassengerTodoListApi. The Observable is returned with no scheduler or error handling added.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.GetPassengerTodoListApi
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp
import com.tortelix.order.service.logic.param.carpool.common.GetPassengerTodoListParam
import com.tortelix.order.service.logic.repository.common.home.IGetPassengerTodoListRepository
import io.reactivex.Observable

class GetPassengerTodoListRepository : IGetPassengerTodoListRepository {

    /**
     * Created from the OrderEngine instance on first access and reused for every later call.
     */
    private val mApi: GetPassengerTodoListApi by lazy {
        OrderEngine.getInstance().createApi(GetPassengerTodoListApi::class.java)
    }

    override fun getPassengerTodoList(getPassengerTodoListParam: GetPassengerTodoListParam): Observable<GetPassengerTodoListResp> {
        return mApi.getPassengerTodoList(getPassengerTodoListParam.userCid)
    }
}
