/*
 * Starts fire-and-forget ad preloads for slots whose preload switch is on. init must be called
 * first to store the context and debug flag. preload drops null slots, empty slot IDs and disabled
 * slots, then executeImmediate builds a loader and preloads with a listener that only logs.
 */
package com.sollazo.ad.core

import android.content.Context
import com.sollazo.ad.config.ATFOPreloadSwitch
import com.sollazo.ad.listener.ATFOAdError
import com.sollazo.ad.model.ATFOAd
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.utils.LogUtils

object ATFOAdPreload {
    private const val TAG = "ATFOAdPreload"
    private lateinit var appContext: Context
    private var isDebug = false

    fun init(ctx: Context, debug: Boolean = false) {
        // Stores the application context, so the singleton does not hold the caller's
        // shorter-lived context.
        appContext = ctx.applicationContext
        isDebug = debug
    }

    private fun executeImmediate(adSlot: ATFOAdSlot) {
        // Throws IllegalStateException if init was never called.
        check(::appContext.isInitialized) { "ATFOAdPreload 未初始化，请先调用init()" }
        // A new loader is made on every call, and nothing is returned to the caller.
        val adLoader = ATFOAdLoader(appContext, isDebug)
        adLoader.preloadAd(adSlot, object : ATFOAdLoader.AdPreloadListener {
            override fun onAdLoadFailed(error: ATFOAdError) {
                LogUtils.d(TAG, "预加载失败")
            }

            override fun onAdLoadSuccess(adObject: ATFOAd) {
                LogUtils.d(TAG, "预加载成功")
            }

            override fun onAdPreloadFinish() {
                LogUtils.d(TAG, "预加载结束")
            }
        })
    }

    fun preload(adSlot: ATFOAdSlot? = null) {
        val slot = adSlot
        if (slot == null) {
            LogUtils.d(TAG, "adSlot 为空，直接返回")
            return
        }
        val slotId = slot.slotId
        if (slotId.isEmpty()) {
            LogUtils.d(TAG, "广告位ID为空，直接返回")
            return
        }
        if (ATFOPreloadSwitch.isPreloadEnabled(slotId)) {
            executeImmediate(slot)
        } else {
            LogUtils.d(TAG, "该广告位未开启预拉取，直接返回 | slotId=$slotId")
        }
    }
}
