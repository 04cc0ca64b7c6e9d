/*
 * Sets up the Thresh engine at app start. init reads engine options from the dynamic config into
 * an EvlaTec config and adds ThreshEventListener as the report handler. It then registers the
 * router, open-router, Thresh open-router and business adapters with DidaThresh.
 * ThreshEventListener forwards engine errors, lifecycle events and trace logs to analytics and the
 * app log.
 */
package com.belralor.booking.app.thresh

import android.app.Application
import app.report.AppLogger
import com.belralor.booking.app.AppConfig
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.util.AdTrackUtil
import com.google.gson.Gson
import logging.Tracker
import report.ReportFacade
import evlatec.EvlaTec
import io.manbang.frontend.thresh.util.ThreshLogger

/**
 * Thresh 引擎初始化.
 */
object ThreshInitializer {

    fun init(app: Application) {
        val config = ReportFacade
        val configManager: DynamicConfigManager = DynamicConfigManager.getInstance()
        // A config value of 0 selects a single JS thread, and 0 for the callback optimization
        // makes calls synchronous. v8MemorySize is passed through as the extra engine memory.
        val isSwitchSingleThread = configManager.getConfig().jsEngineThread == 0
        val engineExtraMem = configManager.getConfig().v8MemorySize
        val isSyncCall = configManager.getConfig().threshCallbackOptimization == 0
        config.addConfig(
            EvlaTec(
                false,
                isSwitchSingleThread,
                "main",
                engineExtraMem,
                isSyncCall
            )
        )
        // Engine reports go to ThreshEventListener, which holds the application for its analytics
        // calls.
        config.addReportHandler(ThreshEventListener(app))
        DidaThresh.registerRouter(RouterAdapter())
        DidaThresh.registerOpenRouter(OpenRouterAdapter())
        DidaThresh.registerThreshOpenRouter(ThreshOpenRouterAdapter())
        DidaThresh.registerBusiness(BusinessAdapter())
        // Engine debug logging is switched off and log lines are tagged Thresh#.
        ThreshLogger.DEBUG = false
        ThreshLogger.setTag("Thresh#")
    }

    class ThreshEventListener(private val app: Application) : Tracker {
        /**
         * A copy of the caller's map gets an environment entry before it is reported three ways:
         * as an event, as a mobile error and as a log.
         */
        override fun trackEvent(params: Map<String, Any?>) {
            val report = AppConfig.getEnv()
            val data = params.toMutableMap()
            data["environment"] = report

            AdTrackUtil.onEvent(app, "Thresh_Error", data)
            AdTrackUtil.reportMobileError(app, "thresh", data)
            AppLogger.info("DidaThresh", Gson().toJson(data))
        }

        /**
         * Keyed events are forwarded under their own key without changes.
         */
        override fun trackEventWithKey(key: String, params: Map<String, Any?>) {
            AdTrackUtil.onEvent(app, key, params)
        }

        override fun log(logLever: Int, log: String, info: String?, throwable: Throwable?) {
            // Trace logs are written only when the dynamic config value is 1 and info is non-null.
            // info is logged under log as its tag.
            val enableReport =
                DynamicConfigManager.getInstance().getConfig().getthresh_trace_log() == 1

            if (enableReport && info != null) {
                AppLogger.info(log, info)
            }
        }

        /**
         * Lifecycle maps are tracked as Thresh_Engine_lifeCycle and also logged as JSON.
         */
        override fun trackParams(key: MutableMap<String, Any?>) {
            AdTrackUtil.onEvent(app, "Thresh_Engine_lifeCycle", key)
            AppLogger.info("DidaThresh", "key${Gson().toJson(key)}")
        }
    }
}
