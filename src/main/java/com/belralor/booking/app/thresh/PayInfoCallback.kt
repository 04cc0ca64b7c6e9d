/*
 * Forwards a non-empty pay info string to the result callback under the key payInfo; the loading
 * hooks do nothing.
 */
package com.belralor.booking.app.thresh

import android.text.TextUtils
import callback.ResultCallback
import com.belralor.booking.pay.CommonPayFragment.OrderGoodsCallBack

/**
 * 支付信息回调
 */
class PayInfoCallback(private val callback: ResultCallback?) : OrderGoodsCallBack {
    override fun hideLoading() {}
    override fun showLoading(msg: String?) {}

    override fun onOrderGoods(payInfo: String?) {
        // Null or empty pay info is dropped, so the callback gets no result at all.
        if (!TextUtils.isEmpty(payInfo)) {
            callback?.onResult(0, "", mutableMapOf("payInfo" to payInfo))
        }
    }
}
