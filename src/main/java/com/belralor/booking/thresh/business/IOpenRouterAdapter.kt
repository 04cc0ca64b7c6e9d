package com.belralor.booking.thresh.business

import com.belralor.booking.thresh.DidaThreshContainer
import callback.ResultCallback

/**
 * Opens a page for url. params and callback may be null.
 */
interface IOpenRouterAdapter {
    fun openActivity(didaThreshContainer: DidaThreshContainer, url: String, requestCode: Int,
                     flag: Int, params: HashMap<String, Any>?, jumpStyle: Int, callback: ResultCallback?)
}
