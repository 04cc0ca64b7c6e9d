/*
 * Records tracking events, serializes and encrypts each one into an entity, and stores it in one
 * of two ways depending on ATFOUploadPolicy.isPipelineEnabled(). In the pipeline path, entities go
 * to an in-memory buffer that flushes into ATFOEventStore and wakes ATFOUploadPipeline. In the
 * other path, entities are inserted through the DAO, and a periodic coroutine drains them with
 * uploadEvents. The companion holds one instance created by init, along with a shared template
 * event (localEvent); tracking an event and applying a template both merge into it under
 * trackLock. Both upload paths refresh volatile device fields just before sending.
 */
package com.sollazo.ad.tracker.core

import android.content.Context

import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.deviceinfo.ATFODeviceInfoCollector
import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.tracker.CommonUtil
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.dao.ATFOEventDataBase
import com.sollazo.ad.tracker.entity.ATFOEventEntity
import com.sollazo.ad.tracker.net.ATFONetworkMonitor
import com.sollazo.ad.utils.LogUtils

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ATFOEventTracker private constructor(context: Context) {
    companion object {
        private const val TAG = "ATFOEventTracker"
        /**
         * 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms. onSdkInitialized subtracts this from the
         * current time, and only rows older than that cutoff are deleted.
         */
        private const val OLD_EVENT_RETENTION_MS = 8L * 24 * 60 * 60 * 1000 // 8 天

        /**
         * Volatile so that the instance written inside synchronized init is visible to the
         * unsynchronized reads in getInstance.
         */
        @Volatile
        private var instance: ATFOEventTracker? = null

        // 跟踪 init() 是否已调用
        @Volatile
        private var isInitialized = false

        /**
         * Only logs. It neither throws nor stops the caller, so each caller must still handle a
         * null instance itself.
         */
        private fun ensureInitialized() {
            if (!isInitialized) {
                LogUtils.e(TAG, "EventTracker not initialized. Call EventTracker.init(context) first.")
            }
        }

        /**
         * Only the first call creates the instance. Later calls are ignored, including their event
         * argument, so the template can afterwards change only through applyTemplate or
         * trackEventInternal. onSdkInitialized runs exactly once, while the lock is held.
         */
        fun init(context: Context, event:ATFOEvent) {
            synchronized(this) {
                if (instance == null) {
                    instance = ATFOEventTracker(context.applicationContext)
                    instance?.localEvent = event
                    isInitialized = true

                    // SDK 初始化成功后，触发网络监听、清理旧事件、通知上报管线
                    instance?.onSdkInitialized()
                }
            }
        }

        /**
         * Each non-null scalar field of template replaces the current value, and paramsApp is
         * merged key by key. Before init this does nothing, because updateReportEvent skips a null
         * instance.
         */
        internal fun applyTemplate(template: ATFOEvent) {
            updateReportEvent { current ->
                current.copy(
                    sdkVersion = template.sdkVersion ?: current.sdkVersion,
                    app = template.app ?: current.app,
                    launchType = template.launchType ?: current.launchType,
                    isFirstReq = template.isFirstReq ?: current.isFirstReq,
                    paramsApp = mergeParamsApp(current.paramsApp, template.paramsApp)
                )
            }
        }

        private fun getInstance(): ATFOEventTracker? = instance

        /**
         * Gives an empty ATFOEvent both before init and when no template has been set. The read
         * goes through getReportEvent under trackLock.
         */
        val reportEvent: ATFOEvent
            get() {
                ensureInitialized()
                return getInstance()?.getReportEvent() ?: ATFOEvent()
            }

        fun onAppBackground() {
            getInstance()?.handleAppBackground()
        }

        fun onAppForeground() {
            getInstance()?.handleAppForeground()
        }

        /**
         * The developer log is written before the init check, so even calls made before init are
         * logged. ATFOEventPriority maps the event name to a priority, and that priority picks the
         * path. Both paths only launch a coroutine, so this returns before anything is stored.
         * Exceptions are caught and logged.
         */
        fun trackEvent(reportEvent: ATFOEvent, level: Int? = 1) {
            // 开发者日志，埋点入库链路始终继续
            ATFOTrackingLogger.log(reportEvent)
            try {
                ensureInitialized()
                val inst = getInstance()
                if (inst == null) {
                    LogUtils.e(TAG, "EventTracker instance is null, initialization may have failed.")
                    return
                }
                val resolved = ATFOEventPriority.resolve(reportEvent.event)
                if (ATFOEventPriority.isImmediate(resolved)) {
                    LogUtils.d(TAG, priorityLabel(resolved) + "事件(${reportEvent.event})，使用立即上报")
                    inst.trackEventImmediatelyInternal(reportEvent, resolved)
                } else {
                    LogUtils.d(TAG, priorityLabel(resolved) + "事件(${reportEvent.event})，写入数据库等待上报")
                    inst.trackEventInternal(reportEvent, resolved)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "trackEvent 异常: ${e.message}")
            }
        }

        /**
         * transform runs under the instance's trackLock, the same lock trackEventInternal holds
         * while merging, so the read-modify-write cannot interleave with an event merge. A null
         * localEvent reaches transform as an empty ATFOEvent.
         */
        internal fun updateReportEvent(transform: (ATFOEvent) -> ATFOEvent) {
            getInstance()?.let { inst ->
                synchronized(inst.trackLock) {
                    val current = inst.localEvent ?: ATFOEvent()
                    inst.localEvent = transform(current)
                }
            }
        }

        /** 合并 paramsApp：模板中的非空值覆盖当前值 */
        internal fun mergeParamsApp(
            current: Map<String, String>?,
            template: Map<String, String>?,
        ): Map<String, String>? = when {
            // When current is null or empty, template is returned as is, empty values included.
            // For example, current {} with template {"a":""} gives {"a":""}.
            current.isNullOrEmpty() -> template
            template.isNullOrEmpty() -> current
            else -> HashMap<String, String>(current.size + template.size).apply {
                putAll(current)
                // Example: current {"a":"1","b":"2"} with template {"a":"","b":"3","c":"4"} gives
                // {"a":"1","b":"3","c":"4"}. The result is a new map, so neither input is changed.
                template.forEach { (key, value) ->
                    if (value.isNotEmpty()) {
                        put(key, value)
                    }
                }
            }
        }

        /**
         * Same mapping as the instance-level priorityLabel, kept here for the log lines in
         * trackEvent.
         */
        internal fun priorityLabel(priority: Int): String {
            return if (ATFOEventPriority.isImmediate(priority)) "实时" else "普通"
        }
    }

    /**
     * The shared template event. It is read and written under trackLock by getReportEvent,
     * updateReportEvent and trackEventInternal.
     */
    internal var localEvent: ATFOEvent? = null
    private val appContext = context.applicationContext
    /**
     * Used only by the non-pipeline path: direct inserts, queryPendingBatch and uploadEvents.
     */
    private val dao = ATFOEventDataBase.getInstance(appContext).eventDao()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched on this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val eventStore = ATFOEventStore(appContext)
    /**
     * The uploader sends the batch with refreshed device fields, exactly as uploadToServer does,
     * and reports only the response's isSuccess flag.
     */
    private val uploadPipeline = ATFOUploadPipeline(
        scope = scope,
        store = eventStore,
        uploader = { events ->
            ATFOApiClient.uploadEvents(withDeviceForUpload(events)).isSuccess
        }
    )
    /**
     * After the buffer persists a batch into the store, onFlushed wakes the pipeline so the newly
     * stored rows become candidates for upload.
     */
    private val eventBuffer = ATFOEventBuffer(
        scope = scope,
        persist = { entities -> eventStore.insertAll(entities) },
        onFlushed = { uploadPipeline.notifyEventsAvailable() }
    )

    // 网络监听器
    private var networkMonitor: ATFONetworkMonitor? = null

    // 定时上报通过协程实现
    private var isPeriodicUploadRunning = false
    /**
     * A separate scope, used only by the periodic loop of the non-pipeline path.
     */
    private val periodicUploadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 失败事件 LRUCache 内存存储（线程安全）
    // Key: 事件ID, Value: 最后失败时间
    private val failedEventLRUCache = object : LinkedHashMap<Long, Long>() {}
    /**
     * The map itself is not synchronized, so every read or write of failedEventLRUCache must hold
     * this lock.
     */
    private val failedEventLock = Any()

    // 正在上报事件 LRUCache 内存存储（线程安全）
    // 防止在数据库 update 完成前重复选择同一条事件
    // Key: 事件ID, Value: 开始上报时间
    private val processingEventLRUCache = object : LinkedHashMap<Long, Long>() {}
    /**
     * Guards processingEventLRUCache in the same way failedEventLock guards the failure map.
     */
    private val processingEventLock = Any()

    /**
     * Guards localEvent. trackEventInternal holds it across both the merge and serialization.
     */
    internal val trackLock = Any()
    /**
     * 30 × 4 × 1000 = 120,000 ms. queryPendingBatch passes now minus this value to the DAO as the
     * retry threshold.
     */
    private val failEventReportAgainTime = 30 * 4 * 1000L // 失败事件2分钟后重试

    // 批量上报大小（每次上传的事件数量）
    private val batchUploadSize = 5
    // 定时上报状态锁
    private val uploadLock = Any()
    // 定时上报标志
    private var isUploadScheduled = false

    /**
     * Returns the current template reference, or a fresh empty event when none is set.
     */
    private fun getReportEvent(): ATFOEvent = synchronized(trackLock) { localEvent ?: ATFOEvent() }

    /**
     * 应用进入后台：将缓冲区中的事件落库。
     */
    private fun handleAppBackground() {
        // Writes any events still held in the buffer into the store when the app leaves the
        // foreground. When the pipeline is disabled there is no buffer use, so this returns.
        if (!ATFOUploadPolicy.isPipelineEnabled()) return
        eventBuffer.flush()
    }

    /**
     * 应用返回前台：触发上报管线
     */
    private fun handleAppForeground() {
        if (!ATFOUploadPolicy.isPipelineEnabled()) return
        // Only nudges the pipeline; the non-pipeline path relies on its own periodic loop.
        uploadPipeline.notifyEventsAvailable()
    }

    // ========== SDK 初始化成功后触发 ==========

    /**
     * SDK 初始化成功后的一次性触发，协程异步执行：
     * 启动网络监听、清理 8 天前的旧事件、通知上报管线。
     */
    private fun onSdkInitialized() {
        // Runs on the IO scope. The network monitor is started before the policy check, so it
        // exists in both modes, but its callbacks act only when the pipeline is enabled.
        scope.launch {
            // 启动网络监听
            val hasNetwork = startNetworkMonitor()

            if (!ATFOUploadPolicy.isPipelineEnabled()) {
                return@launch
            }

            // 清理 8 天前的旧事件
            try {
                // For example, at now = 1,000,000,000,000 the cutoff is 999,308,800,000, and only
                // rows older than that are removed. A failure here is logged and does not stop the
                // steps that follow.
                val expireTime = System.currentTimeMillis() - OLD_EVENT_RETENTION_MS
                val deletedCount = eventStore.deleteOlderThan(expireTime)
                if (deletedCount > 0) {
                    LogUtils.d(TAG, "清理 $deletedCount 条 8 天前的旧事件")
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "清理旧事件异常: ${e.message}")
            }

            // When the device starts offline, the pipeline is suspended before being notified. The
            // monitor's onAvailable callback resumes it later.
            if (!hasNetwork) {
                uploadPipeline.suspend()
            }
            uploadPipeline.notifyEventsAvailable()
        }
    }

    // ========== 即时事件写入 ==========

    internal suspend fun persistImmediateFallback(
        reportEvent: ATFOEvent,
        priority: Int,
        priorityLabel: String,
        reason: String
    ) {
        // Although this handles immediate priority, the event is only stored, never sent directly:
        // it is buffered when the pipeline is enabled, otherwise inserted and the periodic loop
        // scheduled. Unlike trackEventInternal, it does not merge into localEvent or set cTime.
        // Any failure, including an insert failure, is reported as EVENT_SERIALIZE_FAIL.
        try {
            val reportEventJson = ATFOAdNetworkClient.getInstance().gsonOjb.toJson(reportEvent)
            val eventEntity = ATFOEventEntity.createEncrypted(reportEventJson, priority)
            if (ATFOUploadPolicy.isPipelineEnabled()) {
                eventBuffer.add(eventEntity)
            } else {
                dao.insert(eventEntity)
                schedulePeriodicUpload()
            }
            LogUtils.d(TAG, "$priorityLabel $reason")
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError("EVENT_SERIALIZE_FAIL", "trackEventImmediatelyInternal persist: " + (e.message ?: "unknown"))
            LogUtils.e(TAG, "${priorityLabel}事件降级写入数据库失败: ${e.message}")
        }
    }

    /**
     * Returns the same labels as the companion's priorityLabel.
     */
    internal fun priorityLabel(priority: Int): String {
        return if (ATFOEventPriority.isImmediate(priority)) "实时" else "普通"
    }

    // ========== 批量上报实现 ==========

    /**
     * 从数据库查询待上报事件（内存存储排除失败事件）
     */
    private suspend fun queryPendingBatch(): List<ATFOEventEntity> {
        // With the 120,000 ms wait, an event queried at now = 1,000,000 gets retryThreshold =
        // 880,000, which the DAO uses to filter rows.
        val currentTime = System.currentTimeMillis()
        val retryThreshold = currentTime - failEventReportAgainTime

        // 获取需要排除的事件ID列表（失败事件 + 正在处理的事件）
        val failedIds = synchronized(failedEventLock) {
            failedEventLRUCache.keys.toList()
        }
        val processingIds = synchronized(processingEventLock) {
            processingEventLRUCache.keys.toList()
        }
        // IDs in the failure map are excluded regardless of their timestamp. They leave that map
        // only after a later successful upload in uploadEvents.
        val excludeIds = failedIds + processingIds

        // The exclusion query is used only when there is at least one ID to exclude. Both queries
        // ask for at most batchUploadSize (5) rows.
        return if (excludeIds.isNotEmpty()) {
            dao.getEventsExcludingIds(batchUploadSize, retryThreshold, excludeIds)
        } else {
            dao.getEvents(batchUploadSize, retryThreshold)
        }
    }

    /**
     * 通用重试逻辑
     * @param maxRetries 最大重试次数
     * @param retryDelayMs 每次重试间隔（毫秒）
     * @param operation 要执行的操作
     * @param onSuccess 成功回调
     * @param onFailure 失败回调（attempt 为当前重试次数，error 为异常）
     * @return 成功返回结果，失败返回 null
     */
    internal suspend fun <T> retryWithBackoff(
        maxRetries: Int,
        retryDelayMs: Long,
        operation: suspend () -> T,
        onSuccess: (T) -> Unit,
        onFailure: (attempt: Int, error: Exception?) -> Unit
    ): T? {
        // Keeps the last exception so the final onFailure call can report it.
        var lastError: Exception? = null
        // The range 0..maxRetries is inclusive, so there are maxRetries + 1 attempts. With
        // maxRetries = 2, failures report attempts 1, 2 and 3, then onFailure fires once more with
        // 3 and the last error. The delay is the same before every retry.
        for (attempt in 0..maxRetries) {
            try {
                val result = operation()
                onSuccess(result)
                return result
            } catch (e: Exception) {
                lastError = e
                // 通知当前重试（attempt 从 0 开始，通知时转换为 1 开始的显示值）
                onFailure(attempt + 1, e)
                // There is no wait after the final attempt. Cancellation during a delay is
                // rethrown so the coroutine stops instead of retrying.
                if (attempt < maxRetries) {
                    try {
                        delay(retryDelayMs)
                    } catch (e: CancellationException) {
                        throw e
                    }
                }
            }
        }
        // 重试耗尽，通知最终失败
        onFailure(maxRetries + 1, lastError)
        return null
    }

    /**
     * 安排定时上报
     */
    private fun schedulePeriodicUpload() {
        // isUploadScheduled ensures repeated inserts start only one loop. Both flags are cleared
        // when the loop finds no rows, so the next insert starts a new loop.
        synchronized(uploadLock) {
            if (!isUploadScheduled) {
                startPeriodicUpload()
                isUploadScheduled = true
            }
        }
    }

    /**
     * 启动网络监听。
     * @return true 表示当前可用网络（WiFi/移动数据），false 表示离线
     */
    private fun startNetworkMonitor(): Boolean {
        // Returns whatever monitor.start() reports. The monitor is kept in networkMonitor so its
        // callbacks stay reachable.
        return try {
            val monitor = ATFONetworkMonitor(
                context = appContext,
                onAvailable = {
                    if (ATFOUploadPolicy.isPipelineEnabled()) {
                        uploadPipeline.resume()
                    }
                },
                onLost = {
                    if (ATFOUploadPolicy.isPipelineEnabled()) {
                        uploadPipeline.suspend()
                    }
                }
            )
            networkMonitor = monitor
            monitor.start()
        } catch (e: Exception) {
            LogUtils.e(TAG, "启动网络监听失败: ${e.message}")
            true // 异常时默认认为有网，不阻塞上报
        }
    }

    /**
     * 启动定时上报协程
     * 每4秒执行一次上报，直到所有事件上报完成
     */
    private fun startPeriodicUpload() {
        // isPeriodicUploadRunning, checked under uploadLock, also guards against a second launch
        // if this is reached while a loop is active.
        synchronized(uploadLock) {
            if (isPeriodicUploadRunning) return
            isPeriodicUploadRunning = true
        }

        // Waits 500 ms, then repeats every 4000 ms: probe for a batch, stop if empty, otherwise
        // upload one batch.
        periodicUploadScope.launch {
            LogUtils.d(TAG, "启动定时上报，首次延迟500ms")
            delay(500L)

            while (isActive) {
                try {
                    // The probe applies the same exclusions as uploadEvents, so the loop ends once
                    // no eligible row remains. uploadEvents then runs its own query.
                    val events = queryPendingBatch()
                    if (events.isEmpty()) {
                        LogUtils.d(TAG, "所有事件已上报完成，停止定时上报")
                        synchronized(uploadLock) {
                            isPeriodicUploadRunning = false
                            isUploadScheduled = false
                        }
                        break
                    }

                    // A failed upload does not end the loop. The rows stay stored and are retried
                    // on a later pass.
                    val success = uploadEvents()
                    if (!success) {
                        LogUtils.w(TAG, "上报失败，4秒后重试")
                    }
                    delay(4000)
                } catch (e: Exception) {
                    LogUtils.e(TAG, "定时上报异常: ${e.message}")
                    // An exception also waits 4000 ms before the next pass, so a repeating error
                    // does not spin the loop.
                    delay(4000)
                }
            }
            LogUtils.d(TAG, "定时上报已停止")
        }
    }

    /**
     * 上报事件到服务器（实际网络请求）
     */
    private suspend fun uploadToServer(validEvents: List<ATFOEvent>): Boolean {
        // Returns true only when the response reports success. An empty list or any exception
        // gives false.
        return try {
            LogUtils.d(TAG, "uploadToServer 开始，事件数量: ${validEvents.size}")
            if (validEvents.isEmpty()) {
                LogUtils.w(TAG, "没有有效事件可上报")
                return false
            }

            LogUtils.d(TAG, "调用 ATFOApiClient.uploadEvents，事件数量: ${validEvents.size}")
            val response = ATFOApiClient.uploadEvents(withDeviceForUpload(validEvents))
            LogUtils.d(TAG, "uploadEvents 返回成功，响应类型: ${response.javaClass.name}, 状态码: ${response.statusCode}")

            val success = response.isSuccess
            LogUtils.d(TAG, "上报结果: $success")
            success
        } catch (e: Exception) {
            LogUtils.e(TAG, "上报到服务器失败 - 异常类型: ${e.javaClass.name}, 消息: ${e.message}")
            LogUtils.e(TAG, "上报到服务器失败 - 堆栈信息:$e")
            e.printStackTrace()
            false
        }
    }

    /** 上报前刷新 device 易变字段 */
    internal fun withDeviceForUpload(events: List<ATFOEvent>): List<ATFOEvent> {
        // Device info is collected once per call and applied to every event in the list. The level
        // is FULL only when sensitive collection is enabled.
        if (events.isEmpty()) return events
        return try {
            val level = if (ATFOADSDKManager.getInstance().isSensitiveCollectionEnabled()) {
                ATFODeviceInfoCollector.CollectionLevel.FULL
            } else {
                ATFODeviceInfoCollector.CollectionLevel.BASIC
            }
            val collector = ATFODeviceInfoCollector.collectRealtimeDeviceInfo(appContext, level)
            // memo, tzoffset, mem and storage are set only in this snapshot, so they reach only
            // events that had no stored device.
            val device = collector.toEventDeviceInfo().copy(
                memo = CommonUtil.getPhysicalResolution(appContext),
                tzoffset = CommonUtil.getLogicalResolution(appContext),
                mem = CommonUtil.getSystemMemory(appContext).toString(),
                storage = CommonUtil.getDiskSize().toString()
            )
            events.map { event ->
                val eventDevice = event.device
                // An event without a device gets the whole snapshot. An event with one keeps its
                // stored fields except the seven overwritten below.
                if (eventDevice == null) {
                    event.copy(device = device)
                } else {
                    event.copy(
                        device = eventDevice.copy(
                            screenHeight = device.screenHeight,
                            screenWidth = device.screenWidth,
                            orientation = device.orientation,
                            connectType = device.connectType,
                            carrier = device.carrier,
                            wifiBssid = device.wifiBssid,
                            geo = device.geo
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // 含 SecurityException、NoClassDefFoundError、NoSuchMethodError 等，一律回退为落库值上报
            LogUtils.e(TAG, "上报前刷新 device 易变字段失败，按落库值上报: ${e.message}")
            // On any Throwable the input list is returned unchanged, so the upload proceeds with
            // the stored values.
            events
        }
    }

    /**
     * 即时事件追踪入口。
     */
    fun trackEventImmediatelyInternal(reportEvent: ATFOEvent, priority: Int = 1) {
        // Despite its name, this only stores the event on the background scope through
        // persistImmediateFallback.
        scope.launch {
            persistImmediateFallback(reportEvent, priority, priorityLabel(priority), "")
        }
    }

    /**
     * 追踪事件（写入数据库，等待批量上报）
     */
    fun trackEventInternal(reportEvent: ATFOEvent, priority: Int = 1) {
        // Under trackLock it merges the event into localEvent and serializes it. Storage happens
        // after the lock is released.
        scope.launch {
            try {
                val priorityLabel = priorityLabel(priority)
                var eventEntity: ATFOEventEntity? = null
                synchronized(trackLock) {
                    try {
                        val eventTime = System.currentTimeMillis()
                        // Each non-null field of reportEvent replaces the template's value, and
                        // cTime is set to now. paramsApp is replaced as a whole here, not merged
                        // key by key as in applyTemplate. The first tracked event becomes the
                        // template itself.
                        localEvent = when (localEvent) {
                            null -> reportEvent.copy(cTime = eventTime)
                            else -> {
                                val template = localEvent!!
                                val mergedSdkVersion = reportEvent.sdkVersion ?: template.sdkVersion
                                val mergedApp = reportEvent.app ?: template.app
                                val mergedParamsApp = reportEvent.paramsApp ?: template.paramsApp
                                val mergedLaunchType = reportEvent.launchType ?: template.launchType
                                val mergedIsFirstReq = reportEvent.isFirstReq ?: template.isFirstReq
                                template.copy(
                                    cTime = eventTime,
                                    sdkVersion = mergedSdkVersion,
                                    launchType = mergedLaunchType,
                                    isFirstReq = mergedIsFirstReq,
                                    app = mergedApp,
                                    paramsApp = mergedParamsApp
                                )
                            }
                        }

                        // What gets stored is the caller's event with only cTime added, not the
                        // merged template.
                        val eventEntryToSave = reportEvent.copy(cTime = eventTime)
                        val reportEventJson = ATFOAdNetworkClient.getInstance().gsonOjb.toJson(eventEntryToSave)
                        eventEntity = ATFOEventEntity.createEncrypted(reportEventJson, priority = priority)
                    } catch (e: Exception) {
                        ATFOCounterReporter.reportSdkError("EVENT_SERIALIZE_FAIL", "trackEventInternal toJson/createEncrypted: " + (e.message ?: "unknown"))
                        LogUtils.e(TAG, "创建${priorityLabel}事件实体失败: ${e.message}")
                    }
                }

                // A serialization or encryption failure leaves eventEntity null, and the event is
                // dropped after being reported.
                val entity = eventEntity ?: return@launch
                // Without the pipeline, each event is inserted at once and the periodic loop is
                // started if it is idle.
                if (!ATFOUploadPolicy.isPipelineEnabled()) {
                    try {
                        dao.insert(entity)
                        schedulePeriodicUpload()
                        LogUtils.d(TAG, "${priorityLabel}事件已写入数据库，等待上报")
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "${priorityLabel}事件数据库插入失败: ${e.message}")
                        ATFOCounterReporter.reportSdkError("EVENT_DB_INSERT_FAIL", "trackEventInternal dao.insert: " + (e.message ?: "unknown"))
                    }
                    return@launch
                }
                eventBuffer.add(entity)
                LogUtils.d(TAG, "${priorityLabel}事件已写入 buffer，等待批量落库")
            } catch (e: Exception) {
                LogUtils.e(TAG, "trackEventInternal 异常: ${e.message}")
            }
        }
    }

    /**
     * 实际上报事件到服务器（批量上报实现）
     */
    public suspend fun uploadEvents(): Boolean = withContext(Dispatchers.IO) {
        // Moves to IO and uploads one batch. The result is true when nothing needed sending or the
        // send succeeded, and false on failure or exception.
        try {
            val events = queryPendingBatch()
            if (events.isEmpty()) {
                LogUtils.d(TAG, "没有待上报事件")
                return@withContext true
            }

            LogUtils.d(TAG, "开始上报事件，数量: ${events.size}")

            // The IDs are marked as in flight before decryption, so a concurrent query cannot
            // select the same rows before the delete or update finishes.
            val eventIds = events.map { it.id }
            synchronized(processingEventLock) {
                for (id in eventIds) {
                    processingEventLRUCache.put(id, System.currentTimeMillis())
                }
            }

            try {
                // 解密并转换为 ATFOEvent，过滤无效事件
                val eventLists = events.map { it to it.toEvent() }
                val invalidList = eventLists.filter { it.second == null }.map { it.first }
                val validList = eventLists.filter { it.second != null }.map { it.first to it.second!! }

                if (invalidList.isNotEmpty()) {
                    dao.deleteByIds(invalidList.map { it.id })
                    LogUtils.w(TAG, "删除 ${invalidList.size} 个无效事件")
                }

                if (validList.isEmpty()) {
                    LogUtils.d(TAG, "没有有效事件可上报")
                    // This early return still runs the finally block, which clears the in-flight
                    // marks.
                    return@withContext true
                }

                // 批量上报
                val events = validList.map { it.second }
                val success = uploadToServer(events)

                // 处理结果
                if (success) {
                    // 成功：删除已上报的事件
                    dao.deleteByIds(validList.map { it.first.id })
                    // Successful IDs are removed from the failure map, so the map holds only rows
                    // still waiting.
                    synchronized(failedEventLock) {
                        for (item in validList) {
                            failedEventLRUCache.remove(item.first.id)
                        }
                    }
                    LogUtils.d(TAG, "上报成功，删除 ${validList.size} 个事件")
                    return@withContext true
                } else {
                    // 失败：重试次数+1
                    for (item in validList) {
                        val event = item.first
                        try {
                            // The retry count is incremented on every failure. A row is added to
                            // the failure map, and so hidden from later queries, only when the
                            // updated entity has reportFail set.
                            val updatedEvent = event.withRetryIncremented()
                            dao.update(updatedEvent)

                            // 标记为上报失败的事件加入内存存储，暂时排除
                            if (updatedEvent.reportFail) {
                                synchronized(failedEventLock) {
                                    val currentTime = System.currentTimeMillis()
                                    failedEventLRUCache.put(event.id, currentTime)
                                }
                            }
                        } catch (e: Exception) {
                            // A failed update for one row is logged and reported, and the loop
                            // moves on to the remaining rows.
                            LogUtils.e(TAG, "更新事件重试次数失败: ${e.message}")
                            ATFOCounterReporter.reportSdkError("EVENT_DB_UPDATE_FAIL", "uploadEvents dao.update: " + (e.message ?: "unknown"))
                        }
                    }
                    LogUtils.w(TAG, "上报失败，更新 ${validList.size} 个事件重试次数")
                    return@withContext false
                }
            } finally {
                // 无论成功失败都从处理集合中移除
                synchronized(processingEventLock) {
                    // Runs on every exit from the inner try, so rows never stay marked as in
                    // flight.
                    for (id in eventIds) {
                        processingEventLRUCache.remove(id)
                    }
                }
            }
        } catch (e: Exception) {
            // Also catches failures from the initial query and from the deletes, reporting them as
            // EVENT_DB_OP_FAIL.
            LogUtils.e(TAG, "uploadEvents 异常: ${e.message}")
            ATFOCounterReporter.reportSdkError("EVENT_DB_OP_FAIL", "ATFOEventTracker uploadEvents: " + (e.message ?: "unknown"))
            return@withContext false
        }
    }
}
