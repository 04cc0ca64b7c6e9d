/*
 * Declares the Rx contract for fetching the passenger home-page to-do list: callers pass a
 * GetPassengerTodoListParam and subscribe to the returned response Observable.
 */
package com.tortelix.order.service.logic.repository.common.home

import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp
import com.tortelix.order.service.logic.param.carpool.common.GetPassengerTodoListParam
import io.reactivex.Observable

/**
 * des:获取乘客端主页Todo List接口
 */
interface IGetPassengerTodoListRepository {
    fun getPassengerTodoList(getPassengerTodoListParam: GetPassengerTodoListParam): Observable<GetPassengerTodoListResp>
}
