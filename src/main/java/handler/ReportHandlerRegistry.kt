package handler

import logging.Tracker

/**
 * Holds the one Tracker that the Thresh bridges report through; ReportFacade.addReportHandler
 * registers it at start. Until then reports are dropped.
 */
object ReportHandlerRegistry {

    private val none = object : Tracker {
        override fun trackParams(params: MutableMap<String, Any?>) {}

        override fun trackEvent(params: Map<String, Any?>) {}

        override fun log(level: Int, tag: String, message: String?, throwable: Throwable?) {}

        override fun trackEventWithKey(key: String, params: Map<String, Any?>) {}
    }

    @Volatile
    private var handler: Tracker? = null

    /**
     * A later registration replaces the earlier one.
     */
    fun register(tracker: Tracker) {
        handler = tracker
    }

    fun getHandler(): Tracker = handler ?: none
}
