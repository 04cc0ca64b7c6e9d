package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Only the required user_cid is sent; the request has no paging parameters.
 */
interface GetPassengerTodoListApi {
    @GET("carpool/passengerquery/passenger/ride/list/todo")
    fun getPassengerTodoList(@Query("user_cid") user_cid: String): Observable<GetPassengerTodoListResp>
}
