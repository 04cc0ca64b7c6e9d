/*
 * Fetches the base comment list for a ride type from the comment API. The parameter's ride_type
 * and lon/lat are passed, with the same lon/lat pair filling both coordinate pairs the call takes.
 */
package com.tortelix.order.service.data.repository.passenger.radar

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.CommentApi
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.BaseCommentListParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICommendListRepository
import io.reactivex.Observable

class CommentListRepository : ICommendListRepository {
    /**
     * 请求接口
     */
    private val orderRepository: CommentApi by lazy { createApi() }

    /**
     * Builds the proxy through OrderEngine; this runs once, on the first read of orderRepository.
     */
    private fun createApi(): CommentApi {
        val api = OrderEngine.getInstance().createApi<CommentApi>(CommentApi::class.java)
        return api
    }

    override fun getCommentList(param: BaseCommentListParam)
            : Observable<BaseCommentListResp>
            = orderRepository.getBaseCommentList(param.ride_type, param.lon, param.lat, param.lon, param.lat)

}
