package com.tortelix.order.service.logic.repository.carpool.passenger.placeorder

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam
import io.reactivex.Observable

/**
 * description: 拼车预估/报价相关接口
 */
interface ICarpoolAboutPriceRepository {

    /**
     *  拼车请求预估/报价的详细信息。
     */
    fun carpoolRequestPrice(param: CarpoolRequestPriceParam): Observable<PriceRangeResp>
}
