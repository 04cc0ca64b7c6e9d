/*
 * Loads one ad source named by a priority entry and turns the outcome into a BiddingDetail for the
 * bidding manager, in either waterfall or bidding mode. run resolves the source and waits for its
 * SDK through the registry, then builds a request through the source manager and calls loadAd with
 * a listener. Three parties race to complete one CompletableDeferred: the listener callbacks, a
 * timer coroutine that fires after timeoutMillis, and cancellation of the caller's scope. They
 * share loadInfoRef, errorRef and the completed flag. Each stage reports an event through track;
 * setup failures return a failed detail with price 0, and cancellation is rethrown after the
 * request is destroyed.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.model.AdType
import com.sollazo.ad.source.ATFOAdSourceManager
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.LogUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * 竞价加载任务：加载单个广告源的广告并返回竞价结果
 *
 * @param waterfall true=瀑布流模式（以priority.price为排序价格），false=竞价模式
 */
internal class BiddingLoadTask(
    private val waterfall: Boolean,
    private val priority: ATFOAdResponse.PriorityInfo,
    private val reportFlag: Boolean,
    private val slot: ATFOAdSlot,
    private val requestId: String,
    private val impression: Impression,
    private val manager: ATFOAdBiddingManager,
    private val timeoutMillis: Long
) {
    /**
     * Returns one BiddingDetail per call. On success, price comes from the load result. On every
     * failure path the price is 0 and bidFloor falls back to 0 when priority.bidFloor is null.
     */
    suspend fun run(scope: CoroutineScope): ATFOAdBiddingManager.BiddingDetail {
        val startTime = System.currentTimeMillis()
        // Appended to log lines, and to the end of early error messages, so waterfall and bidding
        // runs can be told apart.
        val logPrefix = if (waterfall) "WF " else "BD "

        // An unknown source name yields a failed detail tagged with AdSource.CREATIVE. Nothing is
        // tracked, because no source exists to report against.
        val adSource = AdSource.fromString(priority.name)
            ?: return ATFOAdBiddingManager.BiddingDetail(
                AdSource.CREATIVE, 0, false,
                "不支持的广告源: ${priority.name}$logPrefix", System.currentTimeMillis() - startTime,
                null, null, priority.bidFloor ?: 0, reportFlag
            )

        // 协程取消时是否已上报过超时，避免重复上报
        var timeoutReported = false
        // Outer guard for the setup steps before the request exists. Any non-cancellation
        // exception here becomes the generic "cannot create request" detail at the bottom, while
        // cancellation is rethrown unchanged.
        try {
            // 注入扩展参数
            var effectiveSlot = slot
            // Each `+` builds a new map, so the reference changes only when a key is actually
            // added.
            var enhancedExtras = slot.extras

            // 瀑布流标志
            if (waterfall) enhancedExtras = enhancedExtras + ("atfo_grm_waterfall" to true)

            // 服务端渲染类型：通过 extras 传递给适配器
            impression.renderType?.let { enhancedExtras = enhancedExtras + ("atfo_server_render_type" to it) }
            // The reference check copies the slot only when extras gained a key. Example: bidding
            // mode with a null renderType adds nothing, so the original slot is passed to
            // createAdRequest.
            if (enhancedExtras !== slot.extras) {
                effectiveSlot = slot.copy(extras = enhancedExtras)
            }

            val registry = ATFOAdSourceRegistry
            val sourceManager = ATFOAdSourceManager.getInstance()

            val initTask = sourceManager.getAdSDK(adSource)
            // With parallel init enabled, the task waits for the source's init only when no init
            // task exists yet or it has not finished. Otherwise it goes straight to fetching the
            // SDK instance.
            if (ATFOAdSourceRegistry.isParallelInitEnabled && (initTask == null || !initTask.isInitialized())) {
                registry.awaitAdSourceInit(adSource)
            }
            // A null instance means the source has no registered SDK, and the task fails without
            // tracking anything.
            val sdk = registry.awaitAdSDKInstance(adSource)
                ?: return ATFOAdBiddingManager.BiddingDetail(
                    adSource, 0, false,
                    "${priority.name} SDK未注册$logPrefix", System.currentTimeMillis() - startTime,
                    null, null, priority.bidFloor ?: 0, reportFlag
                )

            // 检查SDK是否已初始化
            if (!sdk.isInitialized()) {
                // A registered but uninitialized SDK is reported as ad_sdk_initing, and the task
                // gives up instead of waiting for it.
                track("ad_sdk_initing")

                return ATFOAdBiddingManager.BiddingDetail(
                    adSource, 0, false,
                    "${priority.name} SDK未初始化完成$logPrefix", System.currentTimeMillis() - startTime,
                    null, null, priority.bidFloor ?: 0, reportFlag
                )
            }

            // 创建广告请求
            val adRequest = sourceManager.createAdRequest(
                context = manager.context,
                adSlot = effectiveSlot,
                adSource = adSource,
                posId = priority.posId
            ) ?: return ATFOAdBiddingManager.BiddingDetail(
                adSource, 0, false, "${priority.name}无法创建广告请求$logPrefix", System.currentTimeMillis() - startTime,
                null, null, priority.bidFloor ?: 0, reportFlag
            )

            // 信息流宿主自渲染：检查适配器能力，不支持自渲染时返回错误
            if (slot.adType == AdType.FEED && impression.renderType == ATFOAdResponse.AdRenderType.SELF.type) {
                // Host self-rendered feed ads need a request that implements INativeFeedAdRequest.
                // Any other request type fails here before loadAd is ever called.
                if (adRequest !is INativeFeedAdRequest) {
                    return ATFOAdBiddingManager.BiddingDetail(
                        adSource, 0, false,
                        "${priority.name}(${priority.posId}) 不支持宿主自渲染(render_type=1)",
                        System.currentTimeMillis() - startTime,
                        null, null, priority.bidFloor ?: 0, reportFlag
                    )
                }
            }

            // 使用CompletableDeferred等待广告加载结果
            val loadInfoRef = AtomicReference<AdLoadInfo>()
            // Holds the last failure message from a callback or from await, used as errorMessage
            // when no ad loaded.
            val errorRef = AtomicReference<String>()
            // Completed with the AdLoadInfo on success, with null on a load or render failure, or
            // exceptionally with TimeoutException by the timer. await returns whichever completion
            // came first.
            val deferred = CompletableDeferred<AdLoadInfo?>()
            // Set when the caller's job finishes or when await fails with TimeoutException. The
            // success callback reads it to tell a late arrival from a timely one.
            val completed = AtomicBoolean(false)

            // 外部协程结束后置位，用于识别结束后才到达的成功回调
            scope.coroutineContext.job.invokeOnCompletion { completed.set(true) }

            // 使用独立的SupervisorJob，取消内部 scope 不会传播到父协程
            val taskScope = CoroutineScope(scope.coroutineContext + SupervisorJob())
            // The timer fails the deferred after timeoutMillis unless a callback already completed
            // it. loadAd also receives the same timeout as an Int.
            val timeoutJob = taskScope.launch {
                delay(timeoutMillis)
                if (!deferred.isCompleted) {
                    try {
                        deferred.completeExceptionally(TimeoutException("广告加载超时"))
                    } catch (_: IllegalStateException) {
                        if (manager.debugEnabled) {
                            LogUtils.d(
                                "ATFOAdBiddingManager",
                                "${logPrefix}${adSource.name} deferred 已被其他线程完成，忽略超时"
                            )
                        }
                    }
                }
            }

            try {
                if (manager.debugEnabled) {
                    LogUtils.d("ATFOAdBiddingManager", "${logPrefix}${adSource.name} 广告准备开始请求")
                }

                // 创建适配器请求的 IAdListener，桥接适配器生命周期到 deferred
                val adListener = object : IAdListener {
                    // The result is stored in loadInfoRef before the deferred is completed. A
                    // cancellation racing with this callback can therefore still recover the ad at
                    // the CancellationException handler.
                    override fun onAdLoadSuccess(loadInfo: AdLoadInfo) {
                        loadInfoRef.set(loadInfo)
                        if (LogUtils.isDebug()) {
                            val displayPrice = if (waterfall) priority.price else loadInfo.price
                            val priceLabel = if (waterfall) "排序价格" else "实际价格"
                            LogUtils.d(
                                "ATFOAdBiddingManager",
                                "✅ ${logPrefix}${adSource.name} 广告加载回调成功，${priceLabel}: ${displayPrice.maskPrice()}分，dspid:${priority.posId},${priority}"
                            )
                        }
                        // Read before completing the deferred. If the caller's job already ended
                        // or the timer already fired, this success is treated as late.
                        val timedOut = completed.get()
                        try {
                            if (!deferred.isCompleted) {
                                deferred.complete(loadInfo)
                            }
                        } catch (_: IllegalStateException) {
                            if (LogUtils.isDebug()) {
                                LogUtils.d(
                                    "ATFOAdBiddingManager",
                                    "${logPrefix}${adSource.name} deferred 已被其他线程完成，忽略重复完成"
                                )
                            }
                        }
                        // Stops the timer so it cannot fail a deferred that is already completed.
                        timeoutJob.cancel()

                        if (timedOut && LogUtils.isDebug()) {
                            LogUtils.w(
                                "ATFOAdBiddingManager",
                                "\u26A0\uFE0F ${logPrefix}${adSource.name} 广告加载超时后收到回调，上报ad_load_timeout"
                            )
                        }
                        // A late success is still tracked, but as ad_load_timeout. In waterfall
                        // mode the reported price is priority.price; otherwise it is the SDK
                        // price.
                        val eventType = if (timedOut) "ad_load_timeout" else "ad_load_success"
                        track(eventType, price = if (waterfall) priority.price else loadInfo.price)
                    }

                    // Load failure: the message is stored, the deferred resolves to null, and the
                    // SDK's own error code is reported.
                    override fun onAdLoadFail(errorCode: Int, message: String) {
                        if (LogUtils.isDebug()) {
                            LogUtils.w(
                                "ATFOAdBiddingManager",
                                "❌${logPrefix} ${adSource.name} 广告加载回调失败:code:${errorCode}, $message"
                            )
                        }
                        errorRef.set(message)
                        try {
                            if (!deferred.isCompleted) {
                                deferred.complete(null)
                            }
                        } catch (_: IllegalStateException) {
                            if (LogUtils.isDebug()) {
                                LogUtils.d(
                                    "ATFOAdBiddingManager",
                                    "${logPrefix}${adSource.name} deferred 已被其他线程完成，忽略重复完成"
                                )
                            }
                        }
                        track("ad_load_fail", code = errorCode)
                        timeoutJob.cancel()
                    }

                    // Render failure is handled the same way as a load failure but tracked as
                    // ad_render_fail, so it also ends the attempt with a null result.
                    override fun onAdRenderFail(errorCode: Int, message: String) {
                        if (LogUtils.isDebug()) {
                            LogUtils.w(
                                "ATFOAdBiddingManager",
                                "❌${logPrefix} ${adSource.name} onAdRenderFail: $message"
                            )
                        }
                        errorRef.set(message)
                        try {
                            if (!deferred.isCompleted) {
                                deferred.complete(null)
                            }
                        } catch (_: IllegalStateException) {
                            if (LogUtils.isDebug()) {
                                LogUtils.d(
                                    "ATFOAdBiddingManager",
                                    "${logPrefix}${adSource.name} deferred 已被其他线程完成，忽略重复完成"
                                )
                            }
                        }
                        track("ad_render_fail", code = errorCode)
                        timeoutJob.cancel()
                    }
                }
                // Tracked before loadAd, so every attempt that gets this far has an ad_load event
                // preceding its outcome event.
                track("ad_load")

                // 直接调用适配器请求的 loadAd()
                try {
                    adRequest.loadAd(
                        manager.context,
                        adListener,
                        timeoutMillis.toInt()
                    )
                } catch (e: Exception) {
                    if (manager.debugEnabled) {
                        LogUtils.e(
                            "ATFOAdBiddingManager",
                            "❌${logPrefix} ${adSource.name} loadAd调用失败: ${e.message}"
                        )
                    }
                    // A synchronous throw from loadAd is reported with code -1. It is then
                    // rethrown to the inner catch, which cleans up and returns a failed detail
                    // with the exception's message.
                    track("ad_load_fail", code = -1)
                    throw e
                }

                if (manager.debugEnabled) {
                    LogUtils.d("ATFOAdBiddingManager", "${logPrefix}${adSource.name} 广告请求执行结束")
                }

                // 等待结果或超时
                val adLoadInfo = try {
                    deferred.await()
                } catch (e: CancellationException) {
                    // 协程被取消：已收到成功回调则保留结果，否则按超时上报、销毁请求并继续抛出
                    val currentLoadInfo = loadInfoRef.get()
                    // Cancelled with no success stored: the attempt is reported as a timeout with
                    // code -2, and timeoutReported keeps the outer handler from reporting it
                    // again. The request is destroyed and the cancellation is rethrown.
                    if (currentLoadInfo == null) {
                        if (manager.debugEnabled) {
                            LogUtils.w(
                                "ATFOAdBiddingManager",
                                "${logPrefix}${adSource.name} 任务被取消，按超时处理并销毁广告请求"
                            )
                        }
                        track("ad_load_timeout", code = -2)
                        timeoutReported = true
                        try {
                            adRequest.destroy() // 销毁未完成的SDK加载请求
                        } catch (_: Exception) {
                        }
                        throw e
                    }
                    if (manager.debugEnabled) {
                        LogUtils.w(
                            "ATFOAdBiddingManager",
                            "${logPrefix}${adSource.name} 任务取消前已收到成功回调，保留结果参与竞价"
                        )
                    }
                    // A success that arrived before cancellation is kept and goes on to take part
                    // in the bidding.
                    currentLoadInfo
                } catch (e: Exception) {
                    if (manager.debugEnabled) {
                        LogUtils.d(
                            "ATFOAdBiddingManager",
                            "${logPrefix}${adSource.name} 广告请求超时，超时时间内没有返回广告"
                        )
                    }
                    errorRef.set(e.message ?: e.toString())
                    if (e is TimeoutException) completed.set(true)
                    track(if (e is TimeoutException) "ad_load_timeout" else "ad_load_fail", code = -2)
                    null
                } finally {
                    // Runs on every await outcome. It stops the timer and the parentless task
                    // scope, which the outer scope would not cancel on its own.
                    try {
                        timeoutJob.cancel()
                    } catch (_: Exception) {
                    }
                    try {
                        taskScope.cancel() // 清理子协程资源
                    } catch (_: Exception) {
                    }
                }

                // 从LoadInfo获取价格，GRM 无价格时使用排序价格
                val price = when {
                    // Example: an SDK price of 150 gives 150. A GRM load with price 0 and
                    // priority.price 80 gives 80. Any other source reporting 0 gives 0, and so
                    // does a failed load.
                    adLoadInfo != null && adLoadInfo.price > 0 -> adLoadInfo.price
                    adLoadInfo != null && adSource == AdSource.GRM -> priority.price
                    else -> 0
                }
                val success = adLoadInfo != null
                // Falls back to a fixed message when no callback or exception stored one.
                val errorMessage = if (success) null else (errorRef.get() ?: "加载失败")
                // In waterfall mode the loaded ad carries priority.price regardless of the SDK
                // price. Example: SDK price 200 with priority.price 120 gives detail price 200 but
                // ad price 120.
                val loadedAd = if (success) {
                    ATFOLoadedAd(
                        adId = "${adSource.name}_${System.currentTimeMillis()}",
                        dspId = priority.name,
                        dspTagId = priority.posId,
                        adType = slot.adType,
                        adSource = adSource,
                        adRequest = adRequest,
                        price = if (waterfall) priority.price else price,
                        floorPrice = priority.bidFloor ?: 0,
                        System.currentTimeMillis() - startTime,
                        true,
                        null,
                        requestId = requestId,
                        impression = impression
                    )
                } else null

                // Unlike the early failure returns, this one passes the adRequest even when the
                // load failed.
                return ATFOAdBiddingManager.BiddingDetail(
                    adSource = adSource,
                    price = price,
                    success = success,
                    errorMessage = errorMessage,
                    loadTime = System.currentTimeMillis() - startTime,
                    adRequest = adRequest,
                    adObject = loadedAd,
                    bidFloor = priority.bidFloor ?: 0,
                    preload = reportFlag
                )
            } catch (e: CancellationException) {
                // Reached when cancellation escapes the await handler or comes from loadAd. The
                // timeout is reported only if it was not already reported, then the request is
                // destroyed and the cancellation is rethrown.
                if (manager.debugEnabled) {
                    LogUtils.w(
                        "ATFOAdBiddingManager",
                        "${logPrefix}${adSource.name} 协程取消，销毁SDK请求并上报超时"
                    )
                }
                if (!timeoutReported) {
                    track("ad_load_timeout", code = -2)
                }
                try {
                    adRequest.destroy()
                } catch (_: Exception) {
                }
                throw e
            } catch (e: Exception) {
                // For any other failure after the request exists: stop the timer and the task
                // scope, resolve the deferred to null, destroy the request, and return a failure
                // carrying the exception's message.
                try {
                    timeoutJob.cancel()
                } catch (_: Exception) {
                }
                try {
                    taskScope.cancel()
                } catch (_: Exception) {
                }
                try {
                    if (!deferred.isCompleted) {
                        deferred.complete(null)
                    }
                } catch (_: Exception) {
                }
                try {
                    adRequest.destroy()
                } catch (_: Exception) {
                }
                return ATFOAdBiddingManager.BiddingDetail(
                    adSource, 0, false, e.message, System.currentTimeMillis() - startTime,
                    null, null, priority.bidFloor ?: 0, reportFlag
                )
            }
        } catch (e: CancellationException) {
            // Cancellation passes through unchanged so the caller's coroutine still sees it.
            throw e
        } catch (e: Exception) {
            // Setup exceptions thrown before a request existed all map to the same "cannot create
            // request" message, so the cause is lost.
            return ATFOAdBiddingManager.BiddingDetail(
                adSource, 0, false, "${priority.name}无法创建广告请求$logPrefix", System.currentTimeMillis() - startTime,
                null, null, priority.bidFloor ?: 0, reportFlag
            )
        }
    }

    /**
     * 上报事件
     */
    private fun track(event: String, code: Int? = null, price: Int = priority.price) {
        // Each event copies the tracker's shared reportEvent template and fills in this task's
        // request, impression and priority data. errorCode stays null unless given: -1 means
        // loadAd threw, -2 means timeout or cancellation, and any other value comes from the SDK.
        ATFOEventTracker.trackEvent(
            reportEvent = ATFOEventTracker.reportEvent.copy(
                requestId = requestId,
                event = event,
                errorCode = code,
                impression = impression,
                ad = AdInfo(
                    dspId = priority.name,
                    dspTagId = priority.posId,
                    adType = slot.adType.value,
                    floorPrice = priority.bidFloor,
                    price = price,
                )
            )
        )
    }
}
