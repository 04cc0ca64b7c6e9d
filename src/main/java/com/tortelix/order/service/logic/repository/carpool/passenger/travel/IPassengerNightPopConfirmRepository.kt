package com.tortelix.order.service.logic.repository.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.NightPopConfirmResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.NightPopConfirmParams
import io.reactivex.Observable

/**
 * description: 乘客端封夜确认
 */
interface IPassengerNightPopConfirmRepository {

    /**
     * 封夜确认接口
     */
    fun confirmNightPop(params: NightPopConfirmParams): Observable<NightPopConfirmResp>
}
