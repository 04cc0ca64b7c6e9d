/*
 * Holds loaded ads in a process-wide map keyed by numeric ids, so callers can refer to an ad by id
 * alone. Each Entry pairs the loaded ad with optional feed data, a feed controller and the slot it
 * came from. isValid and getAdSource only read an entry. showAd and showAdInGroup look up the
 * entry, request a preload for its slot, and then either show the ad or report the failure to the
 * listener on the main thread. destroyAd removes the entry before it releases the ad.
 */
package com.sollazo.ad.model

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.sollazo.ad.core.ATFOAdPreload
import com.sollazo.ad.listener.ATFONativeFeedAdController
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 广告句柄注册表，每个句柄对应一个 Entry
 */
object AdHandleRegistry {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs the function inline when already on the main thread; otherwise it is posted and runs
     * later, after the caller returns.
     */
    fun runOnMainThread(function: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function()
        } else {
            mainHandler.post { function() }
        }
    }

    val idCounter = AtomicLong(0)
    /**
     * Both are concurrent types because lookups and removals can come from any thread.
     */
    val handles = ConcurrentHashMap<Long, Entry>()

    data class Entry(
        val loadedAd: ATFOLoadedAd,
        val feedData: ATFONativeFeedAdData?,
        var feedController: ATFONativeFeedAdController?,
        val adSlot: ATFOAdSlot?
    )

    /**
     * Returns true only if an entry exists and its ad reports canShow; a missing id or any
     * exception gives false.
     */
    fun isValid(id: Long): Boolean {
        return try {
            handles[id]?.loadedAd?.canShow == true
        } catch (e: Exception) {
            LogUtils.e("ATFOAdHandleRegistry", "isValid exception: ${e.message}", e)
            false
        }
    }

    fun destroyAd(id: Long) {
        // The entry is removed first, so the id is gone even if releasing throws; a repeated call
        // for the same id returns here.
        val entry = handles.remove(id) ?: return
        try {
            // 没有信息流控制器时直接释放广告本身
            entry.feedController?.destroy() ?: run {
                val ad = entry.loadedAd
                ad.removeDescLabel()
                ad.nativeRenderer?.release()
                ad.nativeRenderer = null
                ad.adRequest.destroy()
            }
        } catch (e: Exception) {
            LogUtils.e("ATFOAdHandleRegistry", "destroy exception: ${e.message}", e)
        }
    }

    /**
     * 获取广告句柄对应的广告来源
     */
    fun getAdSource(id: Long): AdSource? {
        return try {
            handles[id]?.loadedAd?.adSource
        } catch (e: Exception) {
            LogUtils.e("ATFOAdHandleRegistry", "getAdSource exception: ${e.message}", e)
            null
        }
    }

    fun showAd(id: Long, activity: Activity, listener: AdInteractionListener?) {
        val entry = handles[id]
        // The preload runs even when the id is unknown, in which case it receives a null slot.
        ATFOAdPreload.preload(entry?.adSlot)
        if (entry == null) {
            runOnMainThread {
                // Unknown ids are reported with code -1.
                listener?.onAdShowFailed(-1, "广告不可用")
            }
            return
        }
        try {
            entry.loadedAd.show(activity, null, listener)
        } catch (e: Exception) {
            LogUtils.e("ATFOAdHandleRegistry", "showAd exception: ${e.message}", e)
            runOnMainThread {
                listener?.onAdShowFailed(-1, e.message ?: "广告展示异常")
            }
        }
    }

    /**
     * Same flow as showAd, but the ad is shown into the given container instead of an activity.
     */
    fun showAdInGroup(id: Long, group: ViewGroup?, listener: AdInteractionListener?) {
        val entry = handles[id]
        ATFOAdPreload.preload(entry?.adSlot)
        if (entry == null) {
            runOnMainThread {
                listener?.onAdShowFailed(-1, "广告不可用")
            }
            return
        }
        try {
            entry.loadedAd.show(null, group, listener)
        } catch (e: Exception) {
            LogUtils.e("ATFOAdHandleRegistry", "showAd exception: ${e.message}", e)
            runOnMainThread {
                listener?.onAdShowFailed(-1, e.message ?: "广告展示异常")
            }
        }
    }
}
