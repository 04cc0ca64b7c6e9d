/*
 * Sends the phone number set on the pre-order page for a ride to
 * ICarpoolPhoneCheck.carpoolAddPhone. It passes userCid, rideId and phone positionally and returns
 * the API's Observable unchanged.
 */
package com.tortelix.order.service.data.repository.passenger.placeorder

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.ICarpoolPhoneCheck
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam
import io.reactivex.Observable

/**
 * description : 预下单时设置手机号
 */
class CarpoolAddPhoneRepository {

    /**
     * Each repository instance requests its own proxy from OrderEngine on first use.
     */
    private val mApi: ICarpoolPhoneCheck by lazy {
        OrderEngine.getInstance().createApi(ICarpoolPhoneCheck::class.java)
    }

    fun addPhone(params: CarpoolAddPhoneParam): Observable<BaseEntity> {
        return mApi.carpoolAddPhone(
                params.userCid,
                params.rideId,
                params.phone)
    }
}
