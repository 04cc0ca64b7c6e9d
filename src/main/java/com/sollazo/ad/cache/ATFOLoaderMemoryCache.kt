/*
 * Caches bidding results per slot id and decides whether each cached entry may still be served.
 * classifyEntry applies isExpired first, then an identity check against live ads, then the
 * success, showability, priority and source conditions. Clearing methods remove entries while
 * holding the slotPools lock and destroy their requests on the calling thread;
 * destroyLoaderObjects instead posts destruction to the main thread.
 */
package com.sollazo.ad.cache

import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.sollazo.ad.bidding.ATFOAdBiddingManager
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

import java.util.concurrent.ConcurrentHashMap

/**
 * 广告加载器内存缓存：统一缓存按槽位分组。
 */
object ATFOLoaderMemoryCache {
    private const val TAG = "ATFOLoaderMemoryCache"

    /**
     * Slot id to its cached entries. Reads and removals go through synchronized(slotPools),
     * so a snapshot and its removal happen together.
     */
    val slotPools = ConcurrentHashMap<String, MutableList<CachedLoaderEntry>>()

    /**
     * Tied to the main looper, so posted destruction always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 内存缓存广告配置 */
    @Keep
    data class AdsMemoryConfig(
        /** 多少个 */
        val adsLength: Int,
        /** 广告缓存时效 */
        val adsValidityTime: Long
    )

    /**
     * 缓存中的广告数据。
     */
    data class CachedLoaderEntry(
        val biddingDetail: ATFOAdBiddingManager.BiddingDetail,
        val price: Int,
        val createTimeMillis: Long,
        val validityTimeMs: Long
    )

    internal data class PollResult(
        val highest: ATFOAdBiddingManager.BiddingDetail?,
        val removedLoaders: List<ATFOAdBiddingManager.BiddingDetail>,
        val discardedRequests: List<IAdRequest>
    )

    internal enum class PollDecision {
        POLL,
        DROP_ALIVE,
        DROP_DEAD
    }

    internal fun isExpired(entry: CachedLoaderEntry, nowMillis: Long): Boolean {
        // Zero or negative validity means the entry never expires.
        if (entry.validityTimeMs <= 0L) return false
        // Strict comparison: created at 1000 with validity 500, the entry is valid at 1500 and
        // expired at 1501.
        return nowMillis - entry.createTimeMillis > entry.validityTimeMs
    }

    internal fun classifyEntry(
        entry: CachedLoaderEntry,
        alive: List<ATFOLoadedAd>,
        nowMillis: Long,
        priority: (ATFOAdBiddingManager.BiddingDetail) -> Int
    ): PollDecision {
        if (isExpired(entry, nowMillis)) return PollDecision.DROP_DEAD
        val loaded = entry.biddingDetail.adObject
        // Compared by identity; an ad already alive gets DROP_ALIVE so the caller can tell it from
        // a dead one.
        if (loaded != null && alive.any { it === loaded }) return PollDecision.DROP_ALIVE
        // Any failing condition, such as a failed bid, unshowable ad, priority of zero or less, or
        // CREATIVE source, yields DROP_DEAD.
        return if (entry.biddingDetail.success &&
            loaded != null &&
            loaded.canShow &&
            priority(entry.biddingDetail) > 0 &&
            entry.biddingDetail.adSource != AdSource.CREATIVE
        ) {
            PollDecision.POLL
        } else {
            PollDecision.DROP_DEAD
        }
    }

    /**
     * 清空全部缓存并销毁 SDK 对象。
     */
    fun clearAll(): Int {
        // Snapshot and clear share one lock, so code locking slotPools never sees a half-cleared
        // map.
        val removed = synchronized(slotPools) {
            val list = slotPools.values.flatten()
            slotPools.clear()
            list
        }
        LogUtils.d(TAG, "clearAll: cleared=${removed.size}")
        destroyEntriesNow(removed)
        return removed.size
    }

    /**
     * 清空指定槽位全部缓存并销毁 SDK 对象，同时移除槽位 key。
     */
    fun clearBySlotId(slotId: String): Int {
        // Blank ids return 0 without logging or touching the map.
        if(slotId.isBlank())return 0
        val removed: List<CachedLoaderEntry> = synchronized(slotPools) {
            slotPools.remove(slotId).orEmpty()
        }
        LogUtils.d(TAG, "clearBySlotId: slotId=$slotId, cleared=${removed.size}")
        destroyEntriesNow(removed)
        return removed.size
    }

    /** 在当前线程直接销毁 SDK 对象，销毁异常被忽略。 */
    private fun destroyEntriesNow(entries: List<CachedLoaderEntry>) {
        for (entry in entries) {
            try {
                // Entries without a request are skipped and destroy errors are swallowed, so one
                // failure does not stop the rest.
                val request = entry.biddingDetail.adRequest ?: continue
                request.destroy()
            } catch (e: Exception) {
            }
        }
    }

    fun destroyLoaderObjects(entries: List<CachedLoaderEntry>) {
        val requests = entries.mapNotNull { it.biddingDetail.adRequest }
        destroyRequestsOnMainThread(requests)
    }

    fun destroyRequestsOnMainThread(requests: List<IAdRequest>) {
        if (requests.isEmpty()) return
        mainHandler.post {
            destroyRequests(requests)
        }
    }

    private fun destroyRequests(requests: List<IAdRequest>) {
        for (request in requests) {
            try {
                request.destroy()
            } catch (e: Exception) {
                // Failures are logged here, unlike destroyEntriesNow, and the loop moves on.
                LogUtils.w(TAG, "evict destroy failed: ${e.message}")
            }
        }
    }
}
