/*
 * Checks a passenger phone number by passing userCid and then passengerPhone to
 * ICarpoolPhoneCheck.carpoolRequestPrice. It returns the resulting Observable without subscribing.
 */
package com.tortelix.order.service.data.repository.passenger.placeorder

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.ICarpoolPhoneCheck
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam
import io.reactivex.Observable

/**
 * description : 预下单页电话检查仓库
 */
class CarpoolPhoneCheckRepository {

    /**
     * Requested from OrderEngine on the first phoneCheck call, independently of
     * CarpoolAddPhoneRepository's own field.
     */
    private val mApi: ICarpoolPhoneCheck by lazy {
        OrderEngine.getInstance().createApi(ICarpoolPhoneCheck::class.java)
    }

    fun phoneCheck(params: CarpoolPhoneCheckParam): Observable<BaseEntity> {
        return mApi.carpoolRequestPrice(
                params.userCid,
                params.passengerPhone)
    }
}
