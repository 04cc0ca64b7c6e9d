/*
 * Fetches third-party payment info through CommonPayRepository.getPaymentInfo, then toModel copies
 * the payment list and title from the CommonPayResp into a DidaThirdPaymentInfoModel.
 */
package com.tortelix.order.service.logic.interactor.pay

import com.tortelix.order.service.data.api.response.pay.CommonPayResp
import com.tortelix.order.service.data.repository.pay.CommonPayRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.modle.pay.DidaThirdPaymentInfoModel
import com.tortelix.order.service.logic.param.pay.DidaThirdPaymentInfoParam
import io.reactivex.Observable

class DidaThirdPaymentInfoCase : UserCase<DidaThirdPaymentInfoModel, CommonPayResp, DidaThirdPaymentInfoParam>() {

    private val commonPayRepository: CommonPayRepository by lazy { createRepository() }

    private fun createRepository(): CommonPayRepository {
        return CommonPayRepository()
    }

    override fun buildUseCaseObservable(params: DidaThirdPaymentInfoParam): Observable<CommonPayResp> {
        return commonPayRepository.getPaymentInfo(params)
    }

    /**
     * Tolerates null: a null response or null field leaves the model's own default in place.
     * Example: a response with title set but payment_info null yields a model whose title is
     * copied and whose allInfoList is untouched.
     */
    override fun toModel(response: CommonPayResp?): DidaThirdPaymentInfoModel {
        val model = DidaThirdPaymentInfoModel()
        val paymentInfo = response?.payment_info
        paymentInfo?.let {
            model.allInfoList = it
        }

        val title = response?.title
        title?.let {
            model.title = it
        }
        return model
    }
}
