package com.tortelix.order.service.logic.repository.carpool.passenger.travel

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import com.tortelix.order.service.logic.param.carpool.passenger.travel.SelfServiceParam
import io.reactivex.Observable

/**
 * description: 拼车乘客自助服务列表
 */
interface ISelfServiceListRepository {

    /**
     * 乘客自助列表
     */
    fun getSelfServiceList(selfServiceParam: SelfServiceParam): Observable<SelfServiceResq>

}
