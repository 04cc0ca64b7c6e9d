/*
 * Guards one SDK's init with a timeout. startTimeoutMonitor arms a delayed job on the main thread.
 * Either that job or the SDK, through notifyInitResult, delivers a single result to the callback
 * from setCallback, whichever comes first. After that first result the coordinator destroys
 * itself, so later results and monitors are ignored.
 */
package com.sollazo.ad.listener

import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.core.ATFOInitTracker
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InitCallbackCoordinator(
    private val adSource: AdSource,
    private val timeoutMillis: Long = PER_SDK_INIT_CALLBACK_TIMEOUT_MS
) {
    companion object {
        private const val TAG = "InitCallbackCoordinator"
        const val PER_SDK_INIT_CALLBACK_TIMEOUT_MS = 10000L
    }

    private var initCallback: ((Boolean, AdConfig) -> Unit)? = null
    private var timeoutJob: Job? = null
    private var isCallbackReceived = false
    private var isDestroyed = false

    fun setCallback(callback: (Boolean, AdConfig) -> Unit) {
        this.initCallback = callback
    }

    fun startTimeoutMonitor(config: AdConfig) {
        if (isDestroyed) return
        // Cancels any earlier timeout job so only one monitor runs at a time; a destroyed
        // coordinator has already returned above.
        resetState()
        // Reports a failed init if the SDK has not called back within timeoutMillis
        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            delay(timeoutMillis)
            if (!isCallbackReceived && !isDestroyed) {
                LogUtils.w(TAG, "$adSource SDK初始化超时（${timeoutMillis}ms）")
                ATFOInitTracker.onSdkInitTimeout(config.appName, config.appId)
                notifyInitResult(false, config)
            }
        }
    }

    fun notifyInitResult(success: Boolean, config: AdConfig) {
        // The first result wins; the destroy call below clears the callback, so it fires at most
        // once.
        if (isCallbackReceived || isDestroyed) return
        isCallbackReceived = true
        timeoutJob?.cancel()
        LogUtils.d(TAG, "$adSource SDK初始化结果: ${if (success) "成功" else "失败"}")
        initCallback?.invoke(success, config)
        destroy()
    }

    /**
     * True once a result was delivered or the coordinator was destroyed; the decorator checks it
     * to skip a repeated init.
     */
    fun isInitializationComplete(): Boolean = isCallbackReceived || isDestroyed

    fun destroy() {
        isDestroyed = true
        timeoutJob?.cancel()
        initCallback = null
    }

    private fun resetState() {
        isCallbackReceived = false
        timeoutJob?.cancel()
    }
}
