/*
 * Process-wide access point, through INSTANCE, to handlers supplied by the host and kept in
 * serviceConfig. Almost every member reads the current serviceConfig on each call, so replacing it
 * takes effect immediately. Missing handlers turn into empty strings, 0, null or skipped calls
 * rather than errors. writeTracker also enriches one ETA failure event with order context from
 * sctxContextProvider before forwarding it to the tracker.
 */
package com.tortelix.imservice

import android.content.Context
import com.tortelix.imservice.config.IIMConfig
import com.tortelix.imservice.config.IServiceDbHandler
import com.tortelix.imservice.config.IUserInfoHandler
import com.tortelix.imservice.config.ServiceConfig

class IMServiceEngine {

    var context: Context? = null

    /**
     * Volatile so that a provider set on one thread is seen by writeTracker on another. When it is
     * null, the ETA event still gets the copied map, just without extra context.
     */
    @Volatile
    var sctxContextProvider: SctxContextProvider? = null

    companion object {

        /**
         * Created on first access under a lock, so every caller shares one instance.
         */
        val INSTANCE: IMServiceEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IMServiceEngine()
        }
    }

    var serviceConfig: ServiceConfig = ServiceConfig()

    /**
     * 传入的appVersion
     */
    val appVersion: String get() = serviceConfig.imConfig?.getAppVersion() ?: ""

    /**
     * 用户信息
     */
    fun getUserToken() = serviceConfig.userInfoHandler?.getUserToken() ?: ""
    /**
     * Like getUserToken, yields an empty string instead of null when no user info handler is
     * configured.
     */
    val userCid: String get() = serviceConfig.userInfoHandler?.getUserCid() ?: ""

    val userInfoHandler: IUserInfoHandler? get() = serviceConfig.userInfoHandler

    /**
     * 当前的im状态
     */
    val imStatus: Int get() = serviceConfig.userInfoHandler?.getImStatus() ?: 0

    /**
     * 获取异常处理对象
     */
    val errorHandler get() = serviceConfig.errorHandler

    /**
     * 获取Scheduler
     */
    fun getScheduler() = serviceConfig.scheduler

    val failHandlers get() = serviceConfig.failHandlerList

    /**
     * 请求接口回调
     */
    val connectListener get() = serviceConfig.connectListener

    val cacheCallback get() = serviceConfig.cacheCallback

    val dnsListener get() = serviceConfig.dnsListener

    val signalerHandler get() = serviceConfig.signalerHandler

    val locationHandler get() = serviceConfig.locationHandler

    fun getSpUserString(key: String): String {
        return serviceConfig.spHandler?.getUserString(key) ?: ""
    }

    fun setSpUserString(key: String, value: String) {
        serviceConfig.spHandler?.setUserString(key, value)
    }

    fun writeTracker(eventId: String, params: Map<String, Any>? = null) {
        // Stays the caller's map unless enrichment completes. Any exception inside the try leaves
        // it unchanged, and the event is still sent.
        var tempParams = params
        // The ETA send failure event is enriched with the SCTX context of the order
        if (eventId == "ckd_service_sfc_driver_sctx_calETASendFail") try {
            // Copies params into a mutable map so context can be added without touching the
            // caller's map. With null params, the event is sent with this empty map instead of
            // null.
            val sb = HashMap<String, Any>().apply { if (params != null) putAll(params) }
            // ride_only takes precedence over sctxid, and with neither key an empty id is looked
            // up. Example: {sctxid=42} gives orderIdString "42".
            val orderId = params?.get("ride_only") ?: params?.get("sctxid") ?: ""
            val orderIdString = orderId.toString()
            // Provider context is merged only when the caller has not already supplied
            // tencent_type_present. Merged keys overwrite caller keys of the same name.
            if (!sb.containsKey("tencent_type_present")) {
                sctxContextProvider?.context(orderIdString)?.let { sb.putAll(it) }
            }
            // The provider receives the enriched map for its own logging before the tracker does.
            sctxContextProvider?.log(eventId, sb)
            tempParams = sb
        } catch (e: Exception) {
        }
        serviceConfig.serviceTracker?.onPlutoEvent(eventId, tempParams)
    }

    fun writeHarleyTracker(eventId: String, params: Map<String, Any>? = null) {
        serviceConfig.serviceTracker?.onHarleyEvent(eventId, params)
    }

    fun writeMobileErrorTracker(type: String, params: Map<String, Any>? = null) {
        serviceConfig.serviceTracker?.mobileErrorEvent(type, params)
    }


    /**
     * The !! throws NullPointerException when no serviceHttpFactory is configured or when the
     * factory returns null.
     */
    fun <T> createApi(clazz: Class<T>?): T {
        return serviceConfig.serviceHttpFactory?.createApi(clazz)!!
    }


    val iMConfig: IIMConfig?
        get() = serviceConfig.imConfig


    fun getDbHandler(): IServiceDbHandler? {
        return serviceConfig.dbHandler
    }

    fun writeLog(log: String) {
        serviceConfig.serviceLog?.writeLog(log)
    }

    /**
     * Supplies per-order context for writeTracker's ETA failure event and receives that event
     * first.
     */
    interface SctxContextProvider {
        fun context(orderId: String): MutableMap<String, Any>

        fun log(eventId: String, params: Map<String, Any>)
    }

}
