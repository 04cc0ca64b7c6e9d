package com.sollazo.ad.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.debug.DebugManager
import com.sollazo.ad.listener.ATFInitListener
import com.sollazo.ad.listener.ATFOAdInitListener
import com.sollazo.ad.listener.ATFOInitError
import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

/**
 * 广告 SDK 入口：保存配置与上下文，跑一次初始化流水线（网络、埋点、拉取 setting、按 setting 初始化各广告源），
 * 并跟踪当前前台 Activity。
 */
class ATFOADSDKManager private constructor() {

    companion object {
        private const val TAG = "ATFO_SDKManager"

        private const val SDK_VERSION = "2.11.2"

        /** 各广告源适配模块的初始化器；模块未打包时跳过。 */
        private val SOURCE_INITIALIZERS = listOf(
            "com.sollazo.ad.adapt.gromore.initializer.GRMAdSourceInitializer",
            "com.sollazo.ad.adapt.gdt.initializer.GDTAdSourceInitializer",
            "com.sollazo.ad.adapt.noah.initializer.NoahAdSourceInitializer",
            "com.sollazo.ad.adapt.baidu.initializer.BaiduAdSourceInitializer",
            "com.sollazo.ad.adapt.bz.initializer.BZAdSourceInitializer",
            "com.sollazo.ad.adapt.qumeng.initializer.QuMengAdSourceInitializer",
            "com.sollazo.ad.adapt.yk.initializer.YKAdSourceInitializer",
            "com.sollazo.ad.adapter.ms.initializer.MSAdSourceInitializer"
        )

        @Volatile
        private var sInstance: ATFOADSDKManager? = null

        val instance: ATFOADSDKManager
            @JvmName("instanceValue") get() = getInstance()

        @JvmStatic
        fun getInstance(): ATFOADSDKManager = sInstance ?: synchronized(this) {
            sInstance ?: ATFOADSDKManager().also { sInstance = it }
        }

        private var currentActivityRef: WeakReference<Activity>? = null

        /** 当前处于前台（最近一次 resume）的 Activity */
        @JvmStatic
        val currentActivity: Activity?
            get() = currentActivityRef?.get()
    }

    @Volatile
    var sdkConfig: ATFOSDKConfig? = null

    @Volatile
    var context: Context? = null
        private set

    @Volatile
    private var initialized = false

    private var lifecycleRegistered = false

    private var startedActivities = 0

    private val initScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getSDKConfig(): ATFOSDKConfig? = sdkConfig

    fun getSDKVersion(): String = SDK_VERSION

    fun isInitialized(): Boolean = initialized

    /** 敏感字段（android_id、imei 等）采集开关；宿主未开启，按基础级别采集。 */
    fun isSensitiveCollectionEnabled(): Boolean = false

    /**
     * 初始化 SDK。已初始化时直接回调成功；流水线进行中时排队等本轮结果。
     */
    fun init(context: Context, config: ATFOSDKConfig, listener: ATFOAdInitListener?) {
        if (initialized) {
            listener?.onSuccess()
            return
        }
        val appContext = context.applicationContext ?: context
        this.context = appContext
        this.sdkConfig = config
        LogUtils.isDebug = config.isDebug
        DebugManager.init(appContext, config.isDebug)
        if (context is Activity) {
            currentActivityRef = WeakReference(context)
        }
        registerLifecycle(appContext)

        synchronized(this) {
            if (AdInitHelper.sdkInitPipelineStarted) {
                AdInitHelper.registerSdkInitPendingListener(listener)
                return
            }
            AdInitHelper.sdkInitPipelineStarted = true
        }
        AdInitHelper.resetPipelineCompletionState()
        AdInitHelper.setOutcomeBridgeOnce(object : ATFOAdInitListener {
            override fun onSuccess() {
                initialized = true
                ATFOInitTracker.finishInit()
                deliver(listener, true)
            }

            override fun onFail() {
                AdInitHelper.sdkInitPipelineStarted = false
                ATFOInitTracker.finishInit()
                deliver(listener, false)
            }
        })

        initScope.launch {
            try {
                ATFOInitTracker.beginInit()
                ATFOAdNetworkClient.getInstance().init(config.toNetWorkConfig(), config.isDebug)
                ATFOEventTracker.init(appContext, ATFOEvent(sdkVersion = SDK_VERSION, platform = 1))
                ATFOInitTracker.onTrackerReady()
                ATFOAdSourceRegistry.setForbiddenSources(config.forbidNetworkList.toSet())
                registerSourceInitializers()
                ATFOApiClient.init(config.extras, config.isDebug)
                TrackingRouter.appContext = appContext
                TrackingRouter.debug = config.isDebug
                TrackingRouter.initialized = true
                ATFOAdConfigManager.getInstance().init(appContext, config.isDebug)
                val finished = withTimeoutOrNull(config.initTimeoutMs) {
                    ATFOAdConfigManager.getInstance().preloadConfigBlocking()
                    AdInitHelper.awaitSdkInitPipelineFinish()
                }
                if (finished == null) {
                    LogUtils.w(TAG, "SDK 初始化超时（${config.initTimeoutMs}ms）")
                    AdInitHelper.settleOuterInitTimeout()
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "SDK 初始化异常", e)
                AdInitHelper.abortSdkInitDueToException()
            }
        }
    }

    /**
     * 旧版监听：onStart 在开始初始化时回调，失败时带 [ATFOInitError]。
     */
    fun init(context: Context, config: ATFOSDKConfig, listener: ATFInitListener?) {
        listener?.onStart()
        init(context, config, object : ATFOAdInitListener {
            override fun onSuccess() {
                listener?.onSuccess()
            }

            override fun onFail() {
                listener?.onFail(ATFOInitError(ATFOInitError.ERROR_INIT_FAILED, "SDK 初始化失败"))
            }
        })
    }

    /**
     * 外层已按超时回调后，迟到的三方 SDK 初始化成功：标记已初始化并通知排队的监听。
     */
    fun notifyLateThirdPartyInitSuccess() {
        if (initialized) return
        initialized = true
        LogUtils.d(TAG, "超时后三方 SDK 初始化成功，补发成功回调")
        AdInitHelper.deliverSdkInitToPendingExternals(true)
    }

    private fun deliver(listener: ATFOAdInitListener?, success: Boolean) {
        initScope.launch(Dispatchers.Main) {
            if (success) listener?.onSuccess() else listener?.onFail()
            AdInitHelper.deliverSdkInitToPendingExternals(success)
        }
    }

    private suspend fun registerSourceInitializers() = withContext(Dispatchers.Default) {
        for (name in SOURCE_INITIALIZERS) {
            try {
                Class.forName(name).getMethod("register").invoke(null)
            } catch (e: ReflectiveOperationException) {
                LogUtils.d(TAG, "广告源模块未打包: $name")
            } catch (e: LinkageError) {
                LogUtils.w(TAG, "广告源模块不可用: $name", e)
            }
        }
    }

    private fun registerLifecycle(appContext: Context) {
        val app = appContext as? Application ?: return
        synchronized(this) {
            if (lifecycleRegistered) return
            lifecycleRegistered = true
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (startedActivities == 1) {
                    ATFOEventTracker.onAppForeground()
                    ATFOAdConfigManager.getInstance().onAppForegroundRefresh()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (startedActivities <= 0) {
                    startedActivities = 0
                    ATFOEventTracker.onAppBackground()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivityRef?.get() === activity) {
                    currentActivityRef = null
                }
            }
        })
    }
}
