package com.tortelix.order.service.logic.interactor.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetInviteDriverInfoResp
import com.tortelix.order.service.data.repository.passenger.radar.CancelOrderRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetInviteDriverInfoParam
import io.reactivex.Observable

/**
 * 查询可邀请的同路司机
 */
class GetInviteDriverInfoCase : UserCase<GetInviteDriverInfoResp, GetInviteDriverInfoResp, GetInviteDriverInfoParam>() {

    private val orderRepository: CancelOrderRepository by lazy { CancelOrderRepository() }

    override fun buildUseCaseObservable(params: GetInviteDriverInfoParam): Observable<GetInviteDriverInfoResp> {
        return orderRepository.getInviteDriverInfo(params)
    }
}
