/*
 * Fetches scene information for the night exclusive-ride mode from the booking details, passing
 * them to CarpoolSceneNightAloneRepository.requestScene and returning its Observable of
 * NightSceneNightAloneResp unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.NightSceneNightAloneResp
import com.tortelix.order.service.data.repository.passenger.placeorder.CarpoolSceneNightAloneRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam
import io.reactivex.Observable

/**
 * 按约车信息请求夜间独享模式的场景信息
 */
class CarpoolSceneNightAloneCase : UserCase<NightSceneNightAloneResp, NightSceneNightAloneResp, CarpoolRequestPriceParam>()
{
    private val mHandlerCancelReasonRepository : CarpoolSceneNightAloneRepository by lazy {
        CarpoolSceneNightAloneRepository()
    }

    /**
     * Takes the same CarpoolRequestPriceParam type as the price-range case, so one parameter
     * object built from the booking can serve both requests.
     */
    override fun buildUseCaseObservable(param: CarpoolRequestPriceParam): Observable<NightSceneNightAloneResp> {
        return mHandlerCancelReasonRepository.requestScene(param)
    }
}
