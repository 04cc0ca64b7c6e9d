package com.sollazo.ad.source

import android.content.Context
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.config.SdkConfig
import com.sollazo.ad.core.ATFOInitTracker
import com.sollazo.ad.core.AdInitHelper
import com.sollazo.ad.listener.IAdSDK
import com.sollazo.ad.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 广告源注册表
 *
 * 负责管理广告源初始化器和SDK实例的注册与查询
 * 支持按服务器配置过滤，只初始化服务器配置中存在且映射正确的SDK
 *
 * 支持并行初始化模式（aos_parallel_init_enable=1）：
 * - 拿到 ServerConfig 后，三方广告SDK异步完成初始化
 * - 每个SDK注册 CompletableDeferred，awaitAdSDKInstance 被动等待就绪
 */
object ATFOAdSourceRegistry {

    private const val TAG = "ATFOAdSourceRegistry"

    /**
     * 是否为调试模式，用于控制详细的调试日志输出
     */
    internal val isDebug: Boolean by lazy { LogUtils.isDebug }

    /**
     * 广告源初始化器接口
     *
     * 支持从服务器配置中解析广告源配置并进行动态初始化，
     * 由各模块实现并注册。
     */
    interface IAdSourceInitializer {
        /**
         * 当前初始化器对应的模块名称，用于日志和调试
         */
        fun getModuleName(): String

        /**
         * 当前模块支持的广告源列表
         */
        fun getSupportedAdSources(): List<AdSource>

        /**
         * 支持从服务器配置中读取并初始化对应的SDK实例
         * @param context 应用上下文
         * @param sdkConfigList 服务器返回的SDK配置列表
         * @return 成功初始化的SDK实例映射（广告源 -> SDK实例），默认返回空映射
         */
        fun initializeFromServerConfig(
            context: android.content.Context,
            sdkConfigList: List<SdkConfig>
        ): Map<AdSource, IAdSDK> = emptyMap()
    }

    private val adSourceInitializers = mutableListOf<IAdSourceInitializer>()

    /**
     * SDK初始化实例缓存
     */
    private val adSdkInstances = mutableMapOf<AdSource, IAdSDK>()

    // ==================== 并行初始化相关 ====================

    /**
     * 是否开启三方广告SDK并行初始化模式（aos_parallel_init_enable）
     */
    @Volatile
    var isParallelInitEnabled: Boolean = false
        private set

    /**
     * SupervisorJob keeps one failing initializer launch from cancelling the others, and
     * Dispatchers.IO keeps blocking SDK setup off the caller's thread.
     */
    private val initScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 每个广告源的初始化完成信号（并行模式下使用）
     */
    private val initDeferreds = ConcurrentHashMap<AdSource, CompletableDeferred<Boolean>>()

    /**
     * 每个广告源的实例就绪信号（CompletableDeferred<Unit>）
     */
    private val instanceDeferreds = ConcurrentHashMap<AdSource, CompletableDeferred<Unit>>()

    /**
     * 禁止初始化的广告源集合
     */
    @Volatile
    private var forbiddenSources: Set<AdSource> = emptySet()

    /**
     * 获取该广告源是否已被禁止初始化
     */
    internal fun isForbidden(adSource: AdSource): Boolean = adSource in forbiddenSources

    /**
     * 设置禁止初始化的广告源集合
     */
    internal fun setForbiddenSources(sources: Set<AdSource>) {
        forbiddenSources = sources
    }

    /**
     * 注册广告源初始化器
     * @param initializer 广告源初始化器
     */
    fun registerAdSourceInitializer(initializer: IAdSourceInitializer) {
        // Duplicates are detected by equals, so registering the same initializer twice has no
        // effect.
        if (!adSourceInitializers.contains(initializer)) {
            adSourceInitializers.add(initializer)
            LogUtils.d("ATFOAdSourceRegistry", "注册广告源初始化器: ${initializer.getModuleName()}" +
                    "\n支持的广告源: ${initializer.getSupportedAdSources().joinToString { it.name }}")
        }
    }

    /**
     * 基于服务器配置动态初始化SDK
     * 只初始化：
     * 1. 服务器配置中实际存在的SDK
     * 2. 有映射关系的广告源
     * 3. 已注册初始化器支持的广告源
     *
     * 支持并行初始化模式（aos_parallel_init_enable）：
     * 若开启，三方SDK的初始化将异步开始，不阻塞主链路
     * 成功后自动 complete 对应的 CompletableDeferred<Unit>，
     * 被 awaitAdSDKInstance() 被动等待的协程将自动收到事件
     *
     * @param context 应用上下文
     * @param sdkConfigList 服务器返回的SDK配置列表
     */
    fun initializeFromServerConfig(
        context: android.content.Context,
        sdkConfigList: List<SdkConfig>?
    ) {
        if (isDebug) {
            val configNames = sdkConfigList?.joinToString("\n") { "   - ${it.name}: ${it.appId}" } ?: ""
            LogUtils.d(
                TAG,
                "🚀 基于服务器配置动态初始化\n" +
                "📋 服务器SDK配置数量: ${sdkConfigList?.size}\n" +
                configNames
            )
        }

        // 过滤出实际存在且有映射关系的配置
        val validConfigs = sdkConfigList?.filter { config ->
            val adSource = AdSource.fromString(config.name)
            if (adSource == null && isDebug) {
                LogUtils.w(TAG, "⚠️ 广告源 '${config.name}' 暂不支持，已跳过")
            } else if (adSource != null && isForbidden(adSource) && isDebug) {
                LogUtils.w(TAG, "🚫 广告源 '${config.name}' 已被屏蔽，跳过初始化")
            }
            // Unknown names and forbidden sources are both dropped. forbiddenSources is read again
            // on each call, so a later setForbiddenSources only affects later runs.
            adSource != null && !isForbidden(adSource)
        }

        // A null list and a list emptied by filtering both count as a successful init.
        if (validConfigs.isNullOrEmpty()) {
            if (isDebug) {
                LogUtils.d(TAG, "没有支持的三方广告源配置")
            }
            // 无三方源，直接回调成功
            AdInitHelper.callSuccess()
            return
        }

        // 将广告源字符串转换为AdSource枚举
        val configuredSources = validConfigs.mapNotNull { config ->
            AdSource.fromString(config.name)
        }.distinct()

        // 获取所有注册的初始化器支持的广告源
        val initializerSupportedSources = adSourceInitializers
            .flatMap { it.getSupportedAdSources() }
            .distinct()

        // 找出实际需要初始化的广告源：服务器配置中存在 且 有对应的初始化器
        val activeSources = configuredSources.intersect(initializerSupportedSources.toSet())

        // Configured sources that no registered initializer supports are ignored. If none remain,
        // init still reports success.
        if (activeSources.isEmpty()) {
            if (isDebug) {
                LogUtils.d(TAG, "没有匹配的初始化器")
            }
            AdInitHelper.callSuccess()
            return
        }

        // 读取 sdk_options 中的 aos_parallel_init_enable 开关
        val serverConfig = ATFOAdConfigManager.getInstance().getCachedConfig()
        val sdkOptions = serverConfig?.sdkOptions
        // Only the exact string "1" enables parallel mode. A missing cached config, missing
        // options or any other value falls back to sequential init.
        isParallelInitEnabled = sdkOptions?.get("aos_parallel_init_enable") == "1"

        // 找到所有需要处理的初始化器
        val sdkInitializers = adSourceInitializers.filter { initializer ->
            initializer.getSupportedAdSources().any { it in activeSources }
        }

        // 提前注册所有广告源的 Deferred，让被动获取实例的协程可以在 setAdSDK 前先等待
        activeSources.forEach { source ->
            instanceDeferreds.putIfAbsent(source, CompletableDeferred())
        }

        if (isParallelInitEnabled) {
            // ========== 并行初始化模式：异步启动，不阻塞主链路 ==========
            if (isDebug) {
                LogUtils.d(TAG, "⚡ 并行初始化模式已开启，异步启动 ${sdkInitializers.size} 个SDK初始化器")
            }

            // 为每个支持的广告源创建 Deferred
            activeSources.forEach { source ->
                initDeferreds.putIfAbsent(source, CompletableDeferred())
            }

            // 在 IO 线程异步执行各个初始化器
            sdkInitializers.forEach { initializer ->
                initScope.launch {
                    val supportedSources = initializer.getSupportedAdSources().filter { it in activeSources }
                    // 未找到对应配置时，用广告源枚举名作为名称
                    supportedSources.forEach { source ->
                        val config = validConfigs.firstOrNull { cfg -> AdSource.fromString(cfg.name) == source }
                        // If no config entry maps to the source, its enum name is used for
                        // tracking and the appId is null.
                        val sdkName = config?.name ?: source.name
                        ATFOInitTracker.onSdkInitStart(sdkName, config?.appId)
                    }
                    try {
                        // Each initializer receives the whole filtered config list and picks its
                        // own entries from it.
                        val initializedSdks = initializer.initializeFromServerConfig(context, validConfigs)
                        // On success this completes only the instance signals. initDeferreds are
                        // completed here just on failure; a successful result has to come through
                        // completeInitDeferred.
                        setAdSDK(initializedSdks) // 内部会 complete instanceDeferreds
                        if (isDebug) {
                            LogUtils.d(TAG, "✅ 模块 ${initializer.getModuleName()} 异步初始化完成")
                        }
                    } catch (e: Exception) {
                        if (isDebug) {
                            LogUtils.e(TAG, "❌ 模块 ${initializer.getModuleName()} 动态初始化失败$e")
                        }
                        // 初始化失败时将对应广告源的 initDeferreds 标记为失败
                        initializer.getSupportedAdSources()
                            .filter { it in activeSources }
                            .forEach { source -> completeInitDeferred(source, false) }
                    }
                    // 未返回实例的广告源也结束等待，awaitAdSDKInstance 返回 null
                    supportedSources.forEach { source -> instanceDeferreds[source]?.complete(Unit) }
                }
            }

            // 并行模式：不等待三方 SDK，立即回调成功
            AdInitHelper.callSuccess()
            // Success is reported before any launched initializer has finished; readiness is
            // signalled later through the deferred maps.
            LogUtils.d(TAG, "并行初始化模式：已异步启动 ${sdkInitializers.size} 个SDK初始化器，不等待完成")
        } else {
            // ========== 顺序初始化模式（默认） ==========
            // CREATIVE 未被屏蔽时标记核心广告源初始化成功
            if (AdSource.CREATIVE !in forbiddenSources) {
                // This is the sequential path only, and CREATIVE is checked against
                // forbiddenSources directly rather than against the server list.
                AdInitHelper.markCoreSourceInitSuccess()
            }
            // 设置三方 SDK 源总数
            AdInitHelper.setSdkSourceTotal(sdkInitializers.size)

            // 若没有三方 SDK，直接回调成功
            if (sdkInitializers.isEmpty()) {
                if (isDebug) {
                    LogUtils.d(TAG, "没有成功初始化的SDK")
                }
                // 直接回调成功
                AdInitHelper.callSuccess()
                return
            }

            // 创建SDK映射表
            val initializedSdks = mutableMapOf<AdSource, IAdSDK>()

            // 针对每个支持的广告源执行初始化
            sdkInitializers.forEach { initializer ->
                val supportedSources =
                    initializer.getSupportedAdSources().filter { it in activeSources }
                // 为该初始化器支持的每个广告源记录开始时间
                supportedSources.forEach { source ->
                    // 从服务器配置中找到对应的 config；未找到时用广告源枚举名作为名称
                    val config = validConfigs.firstOrNull { cfg ->
                        AdSource.fromString(cfg.name) == source
                    }
                    val sdkName = config?.name ?: source.name
                    ATFOInitTracker.onSdkInitStart(sdkName, config?.appId)
                }
                // A throwing initializer is skipped so the rest still run. Its sources never reach
                // setAdSDK.
                try {
                    val sdks = initializer.initializeFromServerConfig(context, validConfigs)
                    // If two initializers return the same source, the later one's instance
                    // replaces the earlier.
                    initializedSdks.putAll(sdks)
                } catch (e: Exception) {
                    if (isDebug) {
                        LogUtils.e(TAG, "❌ 模块 ${initializer.getModuleName()} 动态初始化失败$e")
                    }
                }
            }

            // 将成功的 SDK 注册到管理器（内部会 complete instanceDeferreds）
            setAdSDK(initializedSdks)
            // 未返回实例的广告源也结束等待，awaitAdSDKInstance 返回 null
            activeSources.forEach { source -> instanceDeferreds[source]?.complete(Unit) }

            LogUtils.d(
                TAG,
                "需要初始化的SDK源的个数是: ${sdkInitializers.size}\n" +
                "成功创建实例的广告源: ${initializedSdks.keys.joinToString { it.name }}"
            )
        }
    }

    /**
     * 获取已注册的所有广告源列表
     * @return 已注册的广告源枚举列表
     */
    fun getAllRegisteredAdSources(): List<AdSource> {
        return adSourceInitializers.flatMap { it.getSupportedAdSources() }.distinct()
    }

    // ==================== SDK 实例注册 ====================

    /**
     * 设置广告 SDK 初始化实例
     * 同时 complete 对应广告源的 CompletableDeferred<Unit>，
     * 被 awaitAdSDKInstance() 被动等待的协程在此处自动唤醒
     * @param adSDKMap 广告 SDK 初始化实例
     */
    fun setAdSDK(adSDKMap: Map<AdSource, IAdSDK>) {
        // The lock guards only the instance map; the deferred maps are concurrent and handled
        // outside it.
        synchronized(adSdkInstances) {
            // Existing instances for the same source are overwritten. complete() on an already
            // completed signal is a no-op, so waiters are woken only once.
            adSdkInstances.putAll(adSDKMap)
        }
        // complete instanceDeferreds: 被动获取实例的协程在此处自动收到事件
        adSDKMap.keys.forEach { source ->
            instanceDeferreds.getOrPut(source) { CompletableDeferred() }.complete(Unit)
        }
    }

    /**
     * 异步等待指定广告源的 SDK 初始化实例就绪
     *
     * 调用方在协程内直接调用，await() 会挂起协程（不阻塞线程），
     * 初始化完成后 CompletableDeferred 自动 complete，协程自动恢复，**非轮询**。
     *
     * @param adSource 广告源
     * @return 该广告源的 SDK 实例；不支持或初始化失败时返回 null
     */
    suspend fun awaitAdSDKInstance(adSource: AdSource): IAdSDK? {
        // await() 挂起当前协程（不阻塞线程），CompletableDeferred.complete() 触发后自动恢复
        instanceDeferreds[adSource]?.await()
        // setAdSDK completes the instance signal for sources in its map; sources left without an
        // instance by init, and clear(), complete it too, so the wait ends with null. A source
        // with no registered signal skips the wait and gets the current instance straight away,
        // possibly null.
        return getAdSDK(adSource)
    }

    /**
     * 获取广告 SDK 初始化实例
     * @param adSource 广告源
     * @return 广告 SDK 初始化实例
     */
    fun getAdSDK(adSource: AdSource): IAdSDK? {
        synchronized(adSdkInstances) {
            return adSdkInstances[adSource]
        }
    }

    /**
     * 获取已初始化的广告源列表
     * @return 已初始化的广告源列表
     */
    fun getAvailableAdSources(): List<AdSource> {
        synchronized(adSdkInstances) {
            // isAdSourceAvailable takes the same monitor again, which is allowed because JVM
            // monitors are reentrant.
            return adSdkInstances.keys.filter { isAdSourceAvailable(it) }
        }
    }

    /**
     * 检查广告源是否可用
     * @param adSource 广告源
     * @return 是否可用
     */
    fun isAdSourceAvailable(adSource: AdSource): Boolean {
        val sdk = getAdSDK(adSource)
        // A registered instance is not enough; it must also report itself initialized.
        return sdk != null && sdk.isInitialized()
    }

    /**
     * 异步等待指定广告源的初始化完成
     * @param adSource 广告源
     * @return 该广告源是否初始化成功
     */
    suspend fun awaitAdSourceInit(adSource: AdSource): Boolean {
        // Sequential mode never creates initDeferreds, so outside parallel mode this returns false
        // at once instead of waiting.
        val deferred = initDeferreds[adSource] ?: return false
        return deferred.await()
    }

    /**
     * 标记指定广告源初始化完成
     * @param adSource 广告源
     * @param success 是否初始化成功
     */
    fun completeInitDeferred(adSource: AdSource, success: Boolean) {
        // The first completion wins; later calls and calls for sources without a signal change
        // nothing.
        initDeferreds[adSource]?.complete(success)
    }

    /**
     * 清理所有注册的初始化器和SDK实例
     */
    fun clear() {
        // The initializer list is cleared outside the instance lock. Signals are removed from the
        // maps after being completed, and forbiddenSources is left as it was.
        adSourceInitializers.clear()
        synchronized(adSdkInstances) {
            adSdkInstances.clear()
            initDeferreds.values.forEach { it.complete(false) }
            instanceDeferreds.values.forEach { it.complete(Unit) }
            initDeferreds.clear()
            instanceDeferreds.clear()
        }
        isParallelInitEnabled = false
        if (isDebug) {
            LogUtils.d(TAG, "广告源注册表已清理")
        }
    }
}
