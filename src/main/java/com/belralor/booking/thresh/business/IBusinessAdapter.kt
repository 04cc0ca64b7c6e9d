/*
 * Declares a single dispatch entry that receives the container, module, business and method names,
 * nullable params and an optional callback, and returns any value.
 */
package com.belralor.booking.thresh.business

import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback

interface IBusinessAdapter {
    fun invoke(
        didaThreshContainer: DidaThreshContainer,
        module: String?,
        business: String?,
        method: String,
        params: Map<String?, Any?>?,
        callback: ResultCallback?
    ): Any?
}
