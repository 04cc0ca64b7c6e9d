package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.entity.ATFOEventEntity
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 事件攒批缓冲（内部类）
 *
 * 存放不紧急广告事件，落库由调用方提供的 [persist] 完成。
 * 满 [flushThreshold] 条立即落库，否则 [fallbackDelayMs] 兜底刷一次。
 *
 * @param persist 批量落库回调（挂起函数）。真/假语义：
 *   - true：通知 [onFlushed]；
 *   - false：数据**放回 buffer 头部**（若放回后仍未达阈值，重新安排兜底 Job）。
 * @param onFlushed 落库成功后的通知。
 * @param flushThreshold 攒批阈值，默认 3 条
 * @param fallbackDelayMs 兜底刷库延迟，默认 3s
 * @param delayFn 延迟函数：默认走 [kotlinx.coroutines.delay]
 */
internal class ATFOEventBuffer(
    private val scope: CoroutineScope,
    private val persist: suspend (List<ATFOEventEntity>) -> Boolean,
    private val onFlushed: () -> Unit,
    private val flushThreshold: Int = 3,
    private val fallbackDelayMs: Long = 3_000L,
    private val delayFn: suspend (Long) -> Unit = { delay(it) }
) {
    companion object {
        private const val TAG = "ATFOEventBuffer"
    }

    private val lock = Any()
    private val deque = ArrayDeque<ATFOEventEntity>()
    private var fallbackJob: Job? = null

    /**
     * 缓存一条事件；满阈值立即落库，否则安排 [fallbackDelayMs] 后的兜底刷库。
     */
    fun add(entity: ATFOEventEntity) {
        // The batch is copied and the deque cleared under the lock, but persisting runs outside
        // it, so a slow persist never blocks add. With the default threshold of 3, the third add
        // returns a 3-item batch and leaves the deque empty.
        val batch = synchronized(lock) {
            deque.addLast(entity)
            if (deque.size >= flushThreshold) {
                ArrayList(deque).also { deque.clear() }
            } else null
        }
        if (batch != null) flush(batch) else scheduleFallback()
    }

    /**
     * 立即刷出缓冲
     * 空 buffer 直接跳过
     */
    fun flush() {
        val batch = synchronized(lock) {
            if (deque.isEmpty()) return
            ArrayList(deque).also { deque.clear() }
        }
        flush(batch)
    }

    fun pendingCount(): Int = synchronized(lock) { deque.size }

    // ================== 私有实现 ==================

    /**
     * 若兜底 Job 已在工作则不重复调度。
     */
    private fun scheduleFallback() {
        // Only one fallback job runs at a time. Later adds share its timer instead of restarting
        // it, so the delay counts from the first pending event.
        synchronized(lock) {
            if (fallbackJob?.isActive == true) return
            fallbackJob = scope.launch {
                try {
                    delayFn(fallbackDelayMs)
                    flush()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling this job, as flush does, stops it
                    // instead of being logged as a failure.
                    throw e
                } catch (e: Exception) {
                    LogUtils.e(TAG, "兜底刷库异常: ${e.message}")
                }
            }
        }
    }

    private fun flush(batch: List<ATFOEventEntity>) {
        // A pending fallback is cancelled; events buffered after this batch was taken get a new one.
        synchronized(lock) {
            fallbackJob?.cancel()
            fallbackJob = null
            if (deque.isNotEmpty()) scheduleFallback()
        }
        scope.launch {
            val ok = try {
                persist(batch)
            } catch (e: Exception) {
                LogUtils.e(TAG, "buffer 刷库异常: ${e.message}")
                false
            }
            if (ok) {
                LogUtils.d(TAG, "buffer 刷库成功，数量: ${batch.size}")
                onFlushed()
            } else {
                // 刷库失败：把 batch 原样放回 buffer 头部，保持原顺序，避免事件丢失
                LogUtils.w(TAG, "buffer 刷库失败，${batch.size} 条事件放回 buffer")
                synchronized(lock) {
                    // Inserting in reverse at the front puts the failed batch back ahead of newer
                    // events in its original order. For example, batch [a, b, c] with [d] queued
                    // gives [a, b, c, d].
                    for (e in batch.asReversed()) deque.addFirst(e)
                    // 放回后若仍未达阈值，需要重新安排兜底（原 fallbackJob 已被清理）
                    if (deque.size < flushThreshold) scheduleFallback()
                }
            }
        }
    }
}
