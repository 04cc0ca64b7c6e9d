/*
 * Submits a shop order by passing CommonSubmitShopOrderParam whole to
 * CommonPayRepository.submitShopOrder; the response type is also the model type, so no conversion
 * is overridden here.
 */
package com.tortelix.order.service.logic.interactor.pay

import com.tortelix.order.service.data.api.response.pay.CommonShopOrderSubmitResp
import com.tortelix.order.service.data.repository.pay.CommonPayRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderParam
import io.reactivex.Observable

class CommonSubmitShopOrderCase: UserCase<CommonShopOrderSubmitResp, CommonShopOrderSubmitResp, CommonSubmitShopOrderParam>() {

  /**
   * Created lazily, once per case instance, on its first use.
   */
  private val commonPayRepository by lazy { CommonPayRepository() }

  override fun buildUseCaseObservable(params: CommonSubmitShopOrderParam): Observable<CommonShopOrderSubmitResp> {
    return commonPayRepository.submitShopOrder(params)
  }

}
