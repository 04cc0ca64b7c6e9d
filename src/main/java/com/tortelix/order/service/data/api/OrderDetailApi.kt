/*
 * Declares one Retrofit GET for passenger ride detail. It builds the whole query from the caller's
 * map and returns an RxJava Observable.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import retrofit2.http.GET
import retrofit2.http.QueryMap
import io.reactivex.Observable

interface OrderDetailApi {
    /**
     * 拼车乘客-行程查询模块-订单详情页接口
     */
    @GET("carpool/book/passenger/ride/detail")
    fun getRideDetail(@QueryMap param: Map<String, String>): Observable<GetOrderDetailResp>

}
