/*
 * Lets script-side code call methods on native views registered in ThreshNativeViewStore under a
 * view id. invoke reads viewType, methodName, methodParams and the id from the nested params map.
 * It looks the view up and routes the call to the adapter matching viewType, returning that
 * adapter's result. A call naming an id with no registered view yet is queued in mTodoInvokeMap.
 * Any later call that is not itself queued first runs checkTodoEvent, which replays queued calls
 * for views that now exist and then drops them.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.annotation.SuppressLint
import android.text.TextUtils
import app.report.AppLogger
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.ThreshNativeViewStore
import com.belralor.booking.thresh.nativeSafeBall.DriverAuthCameraViewAdapter
import com.belralor.booking.thresh.nativeSafeBall.DriverCropImageViewAdapter
import com.belralor.booking.thresh.nativeSafeBall.HtmlViewAdapter
import com.belralor.booking.thresh.nativeSafeBall.SafeBallViewAdapter
import com.belralor.booking.thresh.nativemap.DidaFlutterMapViewAdapter
import com.belralor.booking.thresh.nativeview.CustomLinearLayout
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.belralor.booking.thresh.nativeview.DiDaTextView
import com.belralor.booking.thresh.nativeview.DidaDriverVerifyCropImageView
import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView
import com.belralor.booking.thresh.nativeview.DidaSafetyBallView
import com.belralor.booking.thresh.nativeview.DidaSafetyPsgBallView
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.DidaFlutterNaviMapViewAdapter
import com.tortelix.imservice.util.GsonUtil
import io.manbang.frontend.thresh.runtime.ThreshEngine
import io.manbang.frontend.thresh.channel.nativemodule.NativeModule
import java.lang.ref.WeakReference

/**
 * The container is held only through a WeakReference, so every use reads it again with get() and
 * may see null.
 */
class InvokeNativeViewMethodBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) : NativeModule.INativeInvoke {

    /**
     * Pending calls per view id, each list in arrival order. Each element is the same inner params
     * map that invoke received, and an id is removed only after checkTodoEvent has replayed its
     * list.
     */
    private var mTodoInvokeMap: MutableMap<String, ArrayList<Map<String, Any?>>> = mutableMapOf()

    /**
     * Returns the chosen adapter's result, or null when params are missing, the call was queued,
     * no viewType branch matches, or the branch yields no value.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun invoke(ignore: ThreshEngine?, params: Map<Any, Any>?): Any? {
        var result: Any? = null
        // The payload sits one level down under "params". If that is absent or not a map, the let
        // block is skipped and invoke returns null.
        val invokeParams = params?.get("params") as? Map<String, Any?>

        // 参数解释
        invokeParams?.let {
            val viewType: String? = it.get("viewType") as? String
            val methodName: String? = it.get("methodName") as? String

            val methodParams: HashMap<String, Any?>? = it.get("methodParams") as? HashMap<String, Any?>
            val viewParams: MutableMap<String, Any>? = it["viewParams"] as? MutableMap<String, Any>
            val sb = StringBuilder()
            sb.append("viewType =").append(viewType)
                .append(",methodName = ").append(methodName)
                .append(",methodParams = ").append(methodParams)
                .append(",viewParams = ").append(viewParams)

            // A missing __viewId__ becomes an empty id. That id is never queued, so the call is
            // dispatched at once with whatever the store returns for it.
            val viewId = viewParams?.get("__viewId__") as String? ?: ""
            val platformView = ThreshNativeViewStore.getNativeView(viewId)

            try {
                //没有初始化好，方法进入队列
                if (platformView == null && !TextUtils.isEmpty(viewId)) {
                    val toDoEvents = mTodoInvokeMap[viewId] ?: ArrayList()
                    toDoEvents.add(invokeParams)
                    mTodoInvokeMap[viewId] = toDoEvents
                    // let is inline, so this return leaves invoke itself. A queued call never
                    // reaches dispatch, and its caller gets null.
                    return null
                }
                //检查方法队列
                checkTodoEvent()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if ("thresh/native_map_view" == viewType) {
                val flutterMapViewProxy = platformView?.view as? DiDaMapViewProxy
                try {
                    // Adapter exceptions are logged and result stays null. The container is passed
                    // even if it has already been cleared.
                    result = DidaFlutterMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), flutterMapViewProxy, methodName, methodParams, null)
                } catch (e: Exception) {
                    AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                }
            } else if ("thresh/native_navi_map_view" == viewType) {
                val naviMapView = platformView?.view as? DiDaNaviMapView
                try {
                    result = DidaFlutterNaviMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), naviMapView, methodName, methodParams, null)
                } catch (e: Exception) {
                    AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                }
            } else if ("thresh/Linear_layout_view" == viewType) {
                // This view type may be registered as the map proxy itself or as a
                // CustomLinearLayout wrapping one, so both are tried before calling the map
                // adapter.
                var flutterMapViewProxy = platformView?.view as? DiDaMapViewProxy
                if (flutterMapViewProxy == null) {
                    val customLinearLayout = platformView?.view as? CustomLinearLayout
                    flutterMapViewProxy = customLinearLayout?.didaMapViewProxy
                }
                try {
                    result = DidaFlutterMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), flutterMapViewProxy, methodName, methodParams, null)
                } catch (e: Exception) {
                    AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                }
            } else if ("thresh/d_html_view" == viewType) {
                val dTextView = platformView as? DiDaTextView
                // The HTML and escort-safe adapters are called only while the container is alive;
                // otherwise result stays null. Both cast the stored entry itself rather than its
                // view.
                if (didaThreshContainerWeakReference.get() != null){
                    result = HtmlViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), dTextView, methodName, methodParams, null)
                }
            } else if ("thresh/native_escort_safe_view" == viewType) {
                val safeBallView = platformView as? DidaSafetyBallView
                if (didaThreshContainerWeakReference.get() != null){
                    result = SafeBallViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), safeBallView, methodName, methodParams, null)
                }
            } else if ("thresh/native_pa_escort_safe_view" == viewType) {
                // 更新乘客的行程信息
                val view = platformView as? DidaSafetyPsgBallView
                // Only "refresh" is handled here. The ride arrives as a JSON string under "ride"
                // and is parsed into a RideEntity before the view refreshes; result stays null.
                if ("refresh" == methodName)  {
                    val rideEntity = methodParams?.get("ride") as? String ?: ""
                    val currentRide = GsonUtil.jsonToObject(rideEntity, RideEntity::class.java)
                    view?.refresh(currentRide)
                }
            } else if ("thresh/native_auth_camera_view" == viewType) {
                val authCameraView = platformView as? DidaDriverVerifySurfaceView
                // The camera and crop adapters take no container and have no try block, so their
                // exceptions reach the caller of invoke.
                result = DriverAuthCameraViewAdapter.invokeMapMethod(authCameraView, methodName, methodParams, null)
            } else if ("thresh/native_photo_clip_view" == viewType) {
                val cropImageView = platformView as? DidaDriverVerifyCropImageView
                result = DriverCropImageViewAdapter.invokeMapMethod(cropImageView, methodName, methodParams, null)
            }
        }
        return result
    }

    /**
     * Replays queued calls for every id whose view is now registered; ids still unregistered keep
     * their lists for a later pass. Results of replayed calls are discarded.
     */
    private fun checkTodoEvent() {
        if (mTodoInvokeMap.isNotEmpty()) {
            val removeList = mutableListOf<String>()
            mTodoInvokeMap.forEach{
                val pnv = ThreshNativeViewStore.getNativeView(it.key)
                if (pnv == null) {
                    return@forEach
                }
                val events = it.value
                // An id with an empty list is skipped, so it is never removed.
                if (events.isNullOrEmpty()) {
                    return@forEach
                }
                events.forEach{ event ->
                    val viewType = event["viewType"] as? String
                    val methodName = event["methodName"] as? String
                    // Only a HashMap survives this cast; any other map type gives the adapter null
                    // methodParams.
                    val methodParams: HashMap<String,Any>? = event["methodParams"] as? HashMap<String, Any>

                    if ("thresh/native_map_view" == viewType) {
                        val flutterMapViewProxy = pnv?.view as? DiDaMapViewProxy

                        try {
                            // Unlike the direct path, a queued map call is skipped when the
                            // container is gone, and the id is still removed afterwards.
                            if (didaThreshContainerWeakReference.get() != null) {
                                DidaFlutterMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), flutterMapViewProxy,
                                    methodName, methodParams, null)
                            }
                        } catch (e: Exception) {
                            AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                        }
                    } else if ("thresh/d_html_view" == viewType) {
                        val dTextView = pnv as? DiDaTextView
                        if (didaThreshContainerWeakReference.get() != null){
                            HtmlViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), dTextView, methodName, methodParams, null)
                        }
                    } else if ("thresh/native_escort_safe_view" == viewType) {
                        val safeBallView = pnv as? DidaSafetyBallView
                        if (didaThreshContainerWeakReference.get() != null){
                            SafeBallViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), safeBallView, methodName, methodParams, null)
                        }
                    } else if ("thresh/native_pa_escort_safe_view" == viewType) {
                        val view = pnv as? DidaSafetyPsgBallView
                        if ("refresh" == methodName)  {
                            val rideEntity = methodParams?.get("ride") as? String ?: ""
                            val currentRide = GsonUtil.jsonToObject(rideEntity, RideEntity::class.java)
                            view?.refresh(currentRide)
                        }
                    } else if ("thresh/native_navi_map_view" == viewType) {
                        val naviMapView = pnv?.view as? DiDaNaviMapView
                        try {
                            // The navi map replay passes the container without checking it, as
                            // invoke does.
                            DidaFlutterNaviMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), naviMapView, methodName, methodParams, null)
                        } catch (e: Exception) {
                            AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                        }
                    } else if ("thresh/Linear_layout_view" == viewType) {
                        var flutterMapViewProxy = pnv?.view as? DiDaMapViewProxy
                        if (flutterMapViewProxy == null) {
                            val customLinearLayout = pnv?.view as? CustomLinearLayout
                            flutterMapViewProxy = customLinearLayout?.didaMapViewProxy
                        }
                        try {
                            DidaFlutterMapViewAdapter.invokeMapMethod(didaThreshContainerWeakReference.get(), flutterMapViewProxy, methodName, methodParams, null)
                        } catch (e: Exception) {
                            AppLogger.instance.info("InvokeNativeViewMethodBridge", "exception=" + e.message)
                        }
                    } else if ("thresh/native_auth_camera_view" == viewType) {
                        val authCameraView = pnv as? DidaDriverVerifySurfaceView
                        DriverAuthCameraViewAdapter.invokeMapMethod(authCameraView, methodName, methodParams, null)
                    } else if ("thresh/native_photo_clip_view" == viewType) {
                        val cropImageView = pnv as? DidaDriverVerifyCropImageView
                        DriverCropImageViewAdapter.invokeMapMethod(cropImageView, methodName, methodParams, null)
                    }

                }
                // Reached only after every event for this id has run. An exception escaping a
                // replayed call without its own try stops the whole pass before removeAll, so
                // every queued entry is kept.
                removeList.add(it.key)
            }
            // Keys are removed after the iteration because removing them from the map inside
            // forEach would break the iteration.
            mTodoInvokeMap.keys.removeAll(removeList.toSet())
        }
    }
}
