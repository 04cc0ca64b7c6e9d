package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.BaseCommentListParam
import io.reactivex.Observable

/**
 * description: 乘客端获取评论列表
 */
interface ICommendListRepository {

    /**
     * 获取评论列表
     * @return 列表信息
     */
    fun getCommentList(param: BaseCommentListParam): Observable<BaseCommentListResp>
}
