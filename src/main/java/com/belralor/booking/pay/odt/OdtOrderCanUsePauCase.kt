/*
 * Checks whether a payment order can use Pau: the PaymentOrderInfo goes to a lazily built
 * OdtOrderRepository, and queryCanUsePau's stream is returned unchanged.
 */
package com.belralor.booking.pay.odt

import app.pay.model.PaymentOrderInfo
import com.tortelix.order.service.logic.interactor.UserCase
import io.reactivex.Observable

class OdtOrderCanUsePauCase: UserCase<OdtOrderCanUsePauResp, OdtOrderCanUsePauResp,PaymentOrderInfo>() {

    /**
     * JvmName keeps this property's JVM getter from clashing with getRepository(); lazy builds one
     * repository per instance, on first use.
     */
    @get:JvmName("lazyRepository")
    private val repository: OdtOrderRepository by lazy { createRepository() }

    private fun createRepository(): OdtOrderRepository {
        return OdtOrderRepository()
    }

    override fun buildUseCaseObservable(params: PaymentOrderInfo): Observable<OdtOrderCanUsePauResp> {
        return getRepository().queryCanUsePau(params)
    }

    private fun getRepository(): OdtOrderRepository {
        return repository
    }
}
