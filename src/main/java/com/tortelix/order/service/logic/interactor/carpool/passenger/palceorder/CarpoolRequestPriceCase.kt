/*
 * Requests the carpool price range: buildUseCaseObservable forwards a CarpoolRequestPriceParam to
 * the price repository and returns its Observable of PriceRangeResp as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.tortelix.order.service.data.repository.passenger.placeorder.CarpoolAboutPriceRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam
import com.tortelix.order.service.logic.repository.carpool.passenger.placeorder.ICarpoolAboutPriceRepository
import io.reactivex.Observable

/**
 * 拼车价格区间接口
 */
class CarpoolRequestPriceCase: UserCase<PriceRangeResp, PriceRangeResp, CarpoolRequestPriceParam>()
{
   /**
    * Declared as ICarpoolAboutPriceRepository, so this case uses only the interface's
    * carpoolRequestPrice; switching to another implementation means changing just this lazy block,
    * which runs once on first access.
    */
   private val mHandlerCancelReasonRepository : ICarpoolAboutPriceRepository by lazy {
       CarpoolAboutPriceRepository()
   }

    override fun buildUseCaseObservable(params: CarpoolRequestPriceParam): Observable<PriceRangeResp> {
        return mHandlerCancelReasonRepository.carpoolRequestPrice(params)
    }
}
