/*
 * Fetches price data for a PaymentSummary by passing it to a lazily built OdtOrderRepository and
 * returning queryPrice's stream unchanged.
 */
package com.belralor.booking.pay.odt

import app.pay.model.PaymentSummary
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class OdtOrderPriceCase: UserCase<OdtOrderPriceResp, OdtOrderPriceResp,PaymentSummary>() {

    /**
     * JvmName avoids a getter clash with getRepository(); the repository exists only after the
     * first buildUseCaseObservable call.
     */
    @get:JvmName("lazyRepository")
    private val repository: OdtOrderRepository by lazy { createRepository() }

    private fun createRepository(): OdtOrderRepository {
        return OdtOrderRepository()
    }

    override fun buildUseCaseObservable(params: PaymentSummary): Observable<OdtOrderPriceResp> {
        return getRepository().queryPrice(params)
    }

    private fun getRepository(): OdtOrderRepository {
        return repository
    }
}
