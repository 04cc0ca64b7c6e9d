package com.tortelix.order.service.logic.repository.carpool.passenger.radar

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetThankFeeInfoParam
import io.reactivex.Observable

/**
 * Passenger thank fee calls: addThankFee submits a fee and getThankFeeInfo reads its info. Each
 * returns its own response type wrapped in Observable.
 */
interface IAddThankFeeRepository {
    /**
     * 添加感谢费
     */
    fun addThankFee(param: AddThankFeeParam): Observable<AddThankFeeResp>

    /**
     * 获取感谢费信息
     */
    fun getThankFeeInfo(param: GetThankFeeInfoParam): Observable<GetThankFeeResp>
}
