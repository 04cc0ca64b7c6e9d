/*
 * Pays Pau for a PaymentDetail by forwarding it to a lazily built OdtOrderRepository and returning
 * payPau's stream as is.
 */
package com.belralor.booking.pay.odt

import app.pay.model.PaymentDetail
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class OdtOrderPauCase: UserCase<OdtOrderPauResp, OdtOrderPauResp,PaymentDetail>() {

    /**
     * Renamed so its JVM getter doesn't clash with getRepository(); lazy creates one repository
     * per instance on first access.
     */
    @get:JvmName("lazyRepository")
    private val repository: OdtOrderRepository by lazy { createRepository() }

    private fun createRepository(): OdtOrderRepository {
        return OdtOrderRepository()
    }

    override fun buildUseCaseObservable(params: PaymentDetail): Observable<OdtOrderPauResp> {
        return getRepository().payPau(params)
    }

    private fun getRepository(): OdtOrderRepository {
        return repository
    }
}
