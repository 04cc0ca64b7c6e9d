/*
 * Submits the goods of a shop order by forwarding CommonSubmitShopOrderGoodsParam unchanged to
 * CommonPayRepository.submitShopOrderGoods; CommonShopOrderGoodsResp serves as both response and
 * model type.
 */
package com.tortelix.order.service.logic.interactor.pay

import com.tortelix.order.service.data.api.response.pay.CommonShopOrderGoodsResp
import com.tortelix.order.service.data.repository.pay.CommonPayRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.pay.CommonSubmitShopOrderGoodsParam
import io.reactivex.Observable

class CommonSubmitShopOrderGoodsCase: UserCase<CommonShopOrderGoodsResp, CommonShopOrderGoodsResp, CommonSubmitShopOrderGoodsParam>() {

  /**
   * Each case instance gets its own repository, created lazily on the first call.
   */
  private val commonPayRepository by lazy { CommonPayRepository() }

  override fun buildUseCaseObservable(params: CommonSubmitShopOrderGoodsParam): Observable<CommonShopOrderGoodsResp> {
    return commonPayRepository.submitShopOrderGoods(params)
  }

}
