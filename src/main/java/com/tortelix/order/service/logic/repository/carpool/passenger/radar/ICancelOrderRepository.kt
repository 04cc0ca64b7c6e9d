package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetInviteDriverInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.QueryUserActiveResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetInviteDriverInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.QueryUserActiveParam
import io.reactivex.Observable

/**
 * description: 取消订单接口
 */
interface ICancelOrderRepository {

    /**
     * 乘客向司机侧发起订单取消申请。
     */
    fun cancleDriverOrder(param: CancelOrderParam): Observable<BaseEntity>

    /**
     * 取消内部订单
     */
    fun cancelInnerOrder(param: CancelOrderParam): Observable<BaseEntity>


    /**
     * 外部订单取消
     */
    fun cancelIntercityOrder(param: CancelOrderParam): Observable<BaseEntity>

    /**
     * 查询乘客当前是否有行程流程单
     */
    fun queryUserActive(param: QueryUserActiveParam): Observable<QueryUserActiveResp>

    /**
     * 获取邀请司机信息
     */
    fun getInviteDriverInfo(param: GetInviteDriverInfoParam): Observable<GetInviteDriverInfoResp>

}
