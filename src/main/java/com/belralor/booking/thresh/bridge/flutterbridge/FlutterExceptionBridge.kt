/*
 * Forwards a Flutter error report to the report handler, copying every param into a map tagged
 * with errorType "Flutter". The page name comes from params, or else from the weakly held
 * container. When the first-page timeout error arrives on a lifecyclePage container and the
 * engine-restart config value is 0, it starts the engine again, calls setFlutterBoost and logs an
 * event. Reports whose page resolves to lifecyclePage are not tracked.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import io.manbang.frontend.thresh.manager.EngineRegistry
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import com.belralor.booking.util.AdTrackUtil
import callback.ResultCallback
import handler.ReportHandlerRegistry
import java.lang.ref.WeakReference

class FlutterExceptionBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {


    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val reportMap = mutableMapOf<String, Any?>()
        reportMap["errorType"] = "Flutter"
        params.forEach {
            reportMap[it.key] = it.value
        }
        val paramPageName = params["pageName"]?.toString() ?: ""
        var pageName = paramPageName
        // An empty or missing param falls back to the container's name, and a cleared container
        // yields an empty string.
        if (pageName == ""){
            val container = didaThreshContainerWeakReference.get()
            pageName = container?.pageName ?: ""
        }

        // This checks the container's page, not the param, so the restart can run even when params
        // name another page.
        if((params["error"] == "init first page timeourt") && ConfigDynamic.getInstance().configm.getisEngineRestart() == 0){
            val container = didaThreshContainerWeakReference.get()
            val container_page = container?.pageName
            if(container_page == "lifecyclePage"){
                EngineRegistry.getInstance().startEngine()
                (DiDaApplicationLike.application).setFlutterBoost()
                AdTrackUtil.onEvent(DiDaApplicationLike.context,"ddcx_flutter_engine_start")
            }
        }

        if(pageName != "lifecyclePage"){
            val container = didaThreshContainerWeakReference.get()
            // The param still wins over the container, and this value overwrites any pageName
            // copied from params.
            val pageName = if (paramPageName != "") paramPageName else container?.pageName ?: ""
            reportMap["pageName"] = pageName
            ReportHandlerRegistry.getHandler().trackEvent(reportMap)
        }
        return null
    }
}
