package com.belralor.booking.thresh.business

import androidx.fragment.app.FragmentActivity

interface IRouterAdapter {
    /**
     * requestCode may be null, and no callback is taken, unlike IOpenRouterAdapter.
     */
    fun openActivity(activity: FragmentActivity, url: String, requestCode: Int?, params: Map<String, Any?>?)
}
