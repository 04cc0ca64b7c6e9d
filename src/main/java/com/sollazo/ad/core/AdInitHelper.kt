/*
 * Counts per-SDK init results against a declared total and turns them into one aggregate outcome
 * for a single outer listener, the "bridge", while completing a Deferred that coroutines suspend
 * on until the round ends. A round runs in this order: resetPipelineCompletionState,
 * setSdkSourceTotal, setOutcomeBridgeOnce, then one onInitFinish per source. Three other paths can
 * settle the round first: settleOuterInitTimeout, abortSdkInitDueToException, and callSuccess or
 * callFail. outerInitSettled decides whether the bridge may still be used. takeOutcomeBridge
 * clears the bridge as it reads it, so each bridge gets at most one callback.
 */
package com.sollazo.ad.core

import com.sollazo.ad.config.AdConfig
import com.sollazo.ad.listener.ATFOAdInitListener
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CompletableDeferred
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 各 SDK 初始化完成 / 失败时的统一计数与回调。
 */
internal object AdInitHelper {
    private const val TAG = "ATFO_AdInitHelper"

    /**
     * The aggregate result fires only when the running count equals this value exactly; with a
     * total of 3, the third onInitFinish call reports.
     */
    @Volatile
    var sourceTotal = 0

    /**
     * Reset to 0 by setSdkSourceTotal, callSuccess and callFail.
     */
    private val sourceCount = AtomicInteger(0)

    /**
     * Set by any successful source or by markCoreSourceInitSuccess. It is read when the last
     * source finishes and when the timeout settles.
     */
    @Volatile
    var hasSuccessSource = false

    /** 流水线结果外桥，取出后置 null。 */
    private var pipelineOutcomeBridge: ATFOAdInitListener? = null

    /**
     * Guards every read and write of pipelineOutcomeBridge.
     */
    private val bridgeLock = Any()

    /** 外层 init 超时时 [settleOuterInitTimeout] 会置为 true，防止后迟到的 [onInitFinish] 再次回调外层。 */
    private val outerInitSettled = AtomicBoolean(false)

    /** 本轮 init 流水线结束（汇总完成、超时或异常中止）时 complete；新一轮前由 [resetPipelineCompletionState] 重建。 */
    private var pipelineFinished = CompletableDeferred<Unit>()

    /**
     * SDK 初始化流水线是否已启动；异常中止时复位为 false。
     */
    @Volatile
    var sdkInitPipelineStarted = false
        internal set

    /**
     * 挂起直到本轮流水线结束。
     */
    suspend fun awaitSdkInitPipelineFinish() {
        // Awaits the Deferred held at call time; if it is already completed, this returns at once.
        pipelineFinished.await()
    }

    /**
     * 新开一轮 pipeline 完成信号，并清除外层超时标记 [outerInitSettled]。
     */
    fun resetPipelineCompletionState() {
        outerInitSettled.set(false)
        // A fresh Deferred is needed because a completed one cannot be reused; waiters from the
        // previous round stay on the old instance.
        pipelineFinished = CompletableDeferred()
    }

    /**
     * 为本轮 init 设置外桥；若已存在则不覆盖。
     */
    fun setOutcomeBridgeOnce(bridge: ATFOAdInitListener) {
        // A second bridge in the same round is ignored until the current one has been taken.
        synchronized(bridgeLock) {
            if (pipelineOutcomeBridge == null) {
                pipelineOutcomeBridge = bridge
            }
        }
    }

    /**
     * Reading and clearing in one locked step makes whichever path takes the bridge first the only
     * one to notify it.
     */
    private fun takeOutcomeBridge(): ATFOAdInitListener? = synchronized(bridgeLock) {
        val o = pipelineOutcomeBridge
        pipelineOutcomeBridge = null
        o
    }

    /** 外层 await 超时：按是否已有成功源回调外层监听（仅一次），并完成流水线 Deferred 解除 [awaitSdkInitPipelineFinish]。 */
    fun settleOuterInitTimeout() {
        // The compare-and-set lets only the first timeout act, and it marks the bridge as
        // off-limits for onInitFinish, callSuccess and callFail.
        if (!outerInitSettled.compareAndSet(false, true)) {
            return
        }
        val outer = takeOutcomeBridge()
        if (hasSuccessSource) {
            outer?.onSuccess()
        } else {
            outer?.onFail()
        }
        if (!pipelineFinished.isCompleted) {
            pipelineFinished.complete(Unit)
        }
    }

    /** init 异常时复位流水线、回调失败（无外桥时交付 pending 监听），并完成流水线 Deferred。 */
    fun abortSdkInitDueToException() {
        // Clearing the flag lets a later init start a new pipeline.
        sdkInitPipelineStarted = false
        val outer = synchronized(bridgeLock) {
            val o = pipelineOutcomeBridge
            pipelineOutcomeBridge = null
            o
        }
        // With no bridge, the failure goes to listeners that registered while waiting.
        if (outer != null) {
            outer.onFail()
        } else {
            deliverSdkInitToPendingExternals(false)
        }
        if (!pipelineFinished.isCompleted) {
            pipelineFinished.complete(Unit)
        }
    }

    /**
     * 经 [registerSdkInitPendingListener] 登记的无参监听，由 [deliverSdkInitToPendingExternals] 一次性交付并清空。
     */
    private val pendingSdkInitListeners = Collections.synchronizedList(mutableListOf<ATFOAdInitListener>())

    fun registerSdkInitPendingListener(listener: ATFOAdInitListener?) {
        // A null listener is silently ignored.
        if (listener != null) {
            pendingSdkInitListeners.add(listener)
        }
    }

    fun deliverSdkInitToPendingExternals(success: Boolean) {
        // The batch is copied and cleared under the list's own monitor, and the callbacks run
        // outside it; a listener added during delivery waits for the next batch.
        val batch = synchronized(pendingSdkInitListeners) {
            val copy = pendingSdkInitListeners.toList()
            pendingSdkInitListeners.clear()
            copy
        }
        for (cb in batch) {
            if (success) cb.onSuccess() else cb.onFail()
        }
    }

    fun setSdkSourceTotal(count: Int) {
        // Must run before the round's first onInitFinish, or earlier results would be counted
        // against the old total.
        sourceTotal = count
        sourceCount.set(0)
    }

    fun markCoreSourceInitSuccess() {
        hasSuccessSource = true
    }

    /**
     * 外层未超时时回调外桥成功；复位计数并完成流水线 Deferred。
     */
    fun callSuccess() {
        // After a timeout has settled, the bridge is left untouched here.
        if (!outerInitSettled.get()) {
            val outer = takeOutcomeBridge()
            if (outer != null) {
                outer.onSuccess()
            }
        }
        sourceCount.set(0)
        if (!pipelineFinished.isCompleted) {
            pipelineFinished.complete(Unit)
        }
    }

    /**
     * 外层未超时时回调外桥失败；复位计数并完成流水线 Deferred。
     * init 协程抛异常见 [abortSdkInitDueToException]。
     */
    fun callFail() {
        if (!outerInitSettled.get()) {
            val outer = takeOutcomeBridge()
            if (outer != null) {
                outer.onFail()
            }
        }
        sourceCount.set(0)
        if (!pipelineFinished.isCompleted) {
            pipelineFinished.complete(Unit)
        }
    }

    /**
     * @param success 当前 SDK 初始化是否成功；全部源结束后若至少一源成功则回调外桥成功，否则回调失败。
     */
    @Synchronized
    fun onInitFinish(success: Boolean, config: AdConfig) {
        // Because the method is @Synchronized, each result is counted, recorded and evaluated
        // without interleaving, so exactly one call sees the count reach the total.
        val nowCount = sourceCount.incrementAndGet()
        if (LogUtils.isDebug) LogUtils.d(
            TAG,
            "onInitFinish called: sdk总数：$sourceTotal,当前个数：$nowCount,success=$success，config:$config"
        )

        // An appName that fromString cannot map skips the registry, but the result is still
        // counted.
        AdSource.fromString(config.appName)?.let { source ->
            ATFOAdSourceRegistry.completeInitDeferred(source, success)
        }

        ATFOInitTracker.onSdkInitResult(success, config.appName, config.appId)

        if (success) {
            hasSuccessSource = true
        }

        // Example: total 3, results fail, success, fail; the third call reports success because
        // hasSuccessSource was set by the second.
        if (nowCount == sourceTotal) {
            if (!outerInitSettled.get()) {
                val outer = takeOutcomeBridge()
                if (hasSuccessSource) {
                    outer?.onSuccess()
                } else {
                    outer?.onFail()
                }
            } else if (success) {
                // 外已超时，最后一个源迟到成功同样走补发链路
                ATFOADSDKManager.getInstance().notifyLateThirdPartyInitSuccess()
            }

            if (!pipelineFinished.isCompleted) {
                pipelineFinished.complete(Unit)
            }
        } else if (outerInitSettled.get() && success) {
            // 外已超时，后续再到的成功回调走补发链路
            ATFOADSDKManager.getInstance().notifyLateThirdPartyInitSuccess()
        }
    }
}
