/*
 * Routes Thresh exception, performance and log callbacks to AdReporter events and AppLogger,
 * serializing each map to JSON with a new Gson instance.
 */
package app.passenger.router

import android.app.Application
import com.google.gson.Gson
import app.util2.AdReporter
import app.xlog.AppLogger
import io.manbang.frontend.thresh.manager.handler.interfaces.IReportHandler

/**
 * Thresh上报处理器
 */
class ThreshReportHandler(private val application: Application) : IReportHandler {
    
    override fun reportException(event: Map<String, Any>) {
        AdReporter.onEvent(application, "Thresh_Error", event)
        // Exceptions are also filed as a mobile error under the thresh category, in addition to
        // the Thresh_Error event.
        AdReporter.reportMobileError(application, "thresh", event)
        AppLogger.infoTagged("DidaThresh", Gson().toJson(event))
    }
    
    override fun reportFlutterPerformance(key: String, perfMap: Map<String, Any>) {
        AdReporter.onEvent(application, key, perfMap)
        AppLogger.infoTagged("DidaThresh", Gson().toJson(perfMap))
    }
    
    /**
     * Engine lifecycle data is always sent under one fixed event name.
     */
    override fun reportPerformance(perfMap: Map<String, Any>) {
        AdReporter.onEvent(application, "Thresh_Engine_lifeCycle", perfMap)
        AppLogger.infoTagged("DidaThresh", "key" + Gson().toJson(perfMap))
    }
    
    override fun log(level: Int, tag: String, msg: String?, throwable: Throwable?) {
        // Null messages are dropped; level and throwable are not used.
        msg ?: return
        AppLogger.infoTagged(tag, msg)
    }
}
