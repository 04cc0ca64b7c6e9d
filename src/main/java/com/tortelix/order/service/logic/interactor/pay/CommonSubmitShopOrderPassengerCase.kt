/*
 * Submits a shop order's passenger details through CommonPayRepository.submitShopOrderPassenger
 * and returns the same CommonShopOrderSubmitResp type as the plain order submission, used here as
 * both response and model type.
 */
package com.tortelix.order.service.logic.interactor.pay

import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp
import com.tortelix.order.service.data.repository.pay.CommonPayRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderPassengerParam
import io.reactivex.Observable

class CommonSubmitShopOrderPassengerCase: UserCase<CommonShopOrderSubmitResp, CommonShopOrderSubmitResp, CommonSubmitShopOrderPassengerParam>() {

  /**
   * Created lazily on first access and kept for the life of this instance.
   */
  private val commonPayRepository by lazy { CommonPayRepository() }

  override fun buildUseCaseObservable(params: CommonSubmitShopOrderPassengerParam): Observable<CommonShopOrderSubmitResp> {
    return commonPayRepository.submitShopOrderPassenger(params)
  }

}
