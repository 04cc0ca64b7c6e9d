/*
 * Forwards navigation requests from TS to DidaThresh.iOpenRouterAdapter, passing the container,
 * target url, request code, flag, extras and jump style together with the callback.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.thresh.DidaThresh
import com.belralor.booking.thresh.DidaThreshContainer
import java.lang.ref.WeakReference

//跳转路由
class OpenNativeRouterBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    companion object {
        const val REQUEST_URL = "requestUrl"
        const val REQUEST_FLAG = "flag"
        const val REQUEST_PARAM = "params"
        const val JUMP_STYLE = "jumpStyle"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // 接收 TS 方法传过来的 数据
        val requestUrl = params[REQUEST_URL] as String
        //跳转参数
        var extras = params[REQUEST_PARAM] as HashMap<String, Any>?
        //是否需要flg启动
        val flag =
            if (params.containsKey(REQUEST_FLAG)) (params[REQUEST_FLAG] as Int) else 0
        //跳转方式
        var jumpStyle = if (params.containsKey(JUMP_STYLE)) params[JUMP_STYLE] as Int else 0
        // Absent flag, jumpStyle and requestCode keys all default to 0, and a key that is present
        // must hold an Int.
        var requestCode = if (params.containsKey("requestCode")) params["requestCode"] as Int else 0

        // Nothing opens if the container was released or no adapter is set. TS gets a result only
        // if the adapter itself uses the callback.
        didaThreshContainerWeakReference.get()?.let {
            DidaThresh.iOpenRouterAdapter?.openActivity(
                it,
                requestUrl,
                requestCode,
                flag,
                extras,
                jumpStyle,
                callback
            )
        }
        return null
    }
}
