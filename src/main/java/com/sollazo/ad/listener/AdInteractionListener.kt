/*
 * Callbacks a host receives for a rendered ad; the interaction-type click and onReward default to
 * doing nothing.
 */
package com.sollazo.ad.listener

/**
 * 广告交互监听器
 */
interface AdInteractionListener {
    fun onAdShowSuccess()
    fun onAdShowFailed(errorCode: Int, errorMessage: String)
    fun onAdRenderFail(errorCode: Int, errorMessage: String)
    fun onAdClicked()
    fun onAdClosed()
    fun onAdExposed()

    fun onAdClicked(interactionType: Int?) {}

    fun onReward() {}
}
