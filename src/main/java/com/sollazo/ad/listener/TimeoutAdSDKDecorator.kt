/*
 * Wraps an IAdSDK so that init is guarded by an InitCallbackCoordinator timeout, while every other
 * call passes straight through to the wrapped SDK.
 */
package com.sollazo.ad.listener

import android.content.Context
import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.source.AdSource

class TimeoutAdSDKDecorator(
    private val originalSDK: IAdSDK,
    private val callbackCoordinator: InitCallbackCoordinator
) : IAdSDK {

    companion object {
        private const val TAG = "TimeoutAdSDKDecorator"
    }

    override fun createAdRequest(
        context: Context,
        adSlot: ATFOAdSlot,
        codeId: String,
        container: Any?
    ): IAdRequest = originalSDK.createAdRequest(context, adSlot, codeId, container)

    override fun getAdSource(): AdSource = originalSDK.getAdSource()

    override fun init(context: Context, config: AdConfig) {
        // Skipping here keeps a finished or already initialized SDK from being initialized again,
        // since a destroyed coordinator would no longer watch it.
        if (originalSDK.isInitialized() || callbackCoordinator.isInitializationComplete()) return
        callbackCoordinator.startTimeoutMonitor(config)
        originalSDK.init(context, config)
    }

    override fun isInitialized(): Boolean = originalSDK.isInitialized()
}
